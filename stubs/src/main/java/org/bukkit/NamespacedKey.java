// Stand-in for Bukkit's NamespacedKey: namespace and key, written "namespace:key".
package org.bukkit;

public record NamespacedKey(String namespace, String key) {
    public String getKey() { return key; }

    @Override
    public String toString() { return namespace + ":" + key; }
}
