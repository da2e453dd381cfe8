// Stand-in for a Bukkit villager: profession, a mutable list of trades and potion effects.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.inventory.MerchantRecipe;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Villager extends Entity {
    public enum Profession { NONE, FARMER, LIBRARIAN }

    private Profession profession = Profession.NONE;
    private List<MerchantRecipe> recipes = new ArrayList<>();
    private final Map<PotionEffectType, PotionEffect> effects = new EnumMap<>(PotionEffectType.class);

    public Villager(Location location) { super(location); }

    public Profession getProfession() { return profession; }
    public void setProfession(Profession profession) { this.profession = profession; }
    /**
     * The live list is returned, so callers can edit trades in place, whereas Bukkit returns an
     * immutable list.
     */
    public List<MerchantRecipe> getRecipes() { return recipes; }
    public void setRecipes(List<MerchantRecipe> recipes) { this.recipes = new ArrayList<>(recipes); }

    public boolean addPotionEffect(PotionEffect effect) {
        effects.put(effect.type(), effect);
        return true;
    }

    public void removePotionEffect(PotionEffectType type) { effects.remove(type); }
    public boolean hasPotionEffect(PotionEffectType type) { return effects.containsKey(type); }
}
