// Stand-in for Bukkit's ItemMeta.
package org.bukkit.inventory.meta;

public class ItemMeta implements Cloneable {
    @Override
    public ItemMeta clone() {
        try {
            return (ItemMeta) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Bukkit's meta prints its kind and serialized data instead of nothing.
     */
    @Override
    public String toString() { return ""; }
}
