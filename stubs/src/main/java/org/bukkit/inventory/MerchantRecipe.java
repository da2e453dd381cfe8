// Stand-in for Bukkit's MerchantRecipe: result, ingredients, uses and max uses.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

public class MerchantRecipe {
    private final ItemStack result;
    private final int maxUses;
    private final List<ItemStack> ingredients = new ArrayList<>();
    private int uses;

    public MerchantRecipe(ItemStack result, int maxUses) {
        this.result = result;
        this.maxUses = maxUses;
    }

    public ItemStack getResult() { return result; }
    public List<ItemStack> getIngredients() { return ingredients; }
    public void addIngredient(ItemStack item) { ingredients.add(item); }
    public int getUses() { return uses; }
    public void setUses(int uses) { this.uses = uses; }
    public int getMaxUses() { return maxUses; }
    /**
     * Both setters discard their value, whereas Bukkit stores it for the trade.
     */
    public void setVillagerExperience(int experience) { }
    public void setPriceMultiplier(float multiplier) { }
}
