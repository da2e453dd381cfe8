// Stand-in for a Minecraft villager trade: costs, result and uses.
package net.minecraft.world.item.trading;

import java.util.Optional;

import net.minecraft.world.item.ItemStack;

public class MerchantOffer {
    private final ItemCost costA;
    private final Optional<ItemCost> costB;
    private final ItemStack result;
    private final int maxUses;
    private int uses;

    /**
     * xp and priceMultiplier are ignored here; Minecraft keeps both for the trade.
     */
    public MerchantOffer(ItemCost costA, Optional<ItemCost> costB, ItemStack result, int maxUses, int xp, float priceMultiplier) {
        this.costA = costA;
        this.costB = costB;
        this.result = result;
        this.maxUses = maxUses;
    }

    public ItemStack getResult() { return result; }
    public int getUses() { return uses; }
    public void increaseUses() { uses++; }

    public String toString() {
        return result + " for " + costA + costB.map(b -> ", " + b).orElse("") + " uses " + uses + "/" + maxUses;
    }
}
