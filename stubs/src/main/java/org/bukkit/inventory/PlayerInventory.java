// Stand-in for a player's inventory: 36 slots of stacks up to 64; addItem returns what did not fit.
package org.bukkit.inventory;

import java.util.HashMap;

public class PlayerInventory {
    public final ItemStack[] contents = new ItemStack[36];

    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int left = items[i].getAmount();
            for (int slot = 0; slot < contents.length && left > 0; slot++) {
                ItemStack s = contents[slot];
                if (s == null) {
                    contents[slot] = s = new ItemStack(items[i].getType(), 0);
                }
                // Matches by type alone and caps at 64, whereas Bukkit also compares meta and uses
                // each item's own stack limit.
                if (s.getType() == items[i].getType()) {
                    int moved = Math.min(left, 64 - s.getAmount());
                    s.setAmount(s.getAmount() + moved);
                    left -= moved;
                }
            }
            if (left > 0) leftover.put(i, new ItemStack(items[i].getType(), left));
        }
        return leftover;
    }
}
