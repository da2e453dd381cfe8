// Stand-in for Minecraft's namespaced identifier.
package net.minecraft.resources;

public record Identifier(String getNamespace, String getPath) {
    /**
     * Minecraft rejects invalid paths; this stub doesn't.
     */
    public static Identifier withDefaultNamespace(String path) { return new Identifier("minecraft", path); }
    public String toString() { return getNamespace + ":" + getPath; }
}
