// Stand-in for a Minecraft villager: profession, brain, trades and mob effects.
package net.minecraft.world.entity.npc.villager;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;

public class Villager extends Entity {
    private VillagerData data;
    private final Brain brain = new Brain();
    private MerchantOffers offers = new MerchantOffers();
    private final Map<String, MobEffectInstance> effects = new HashMap<>();

    public Villager(EntityType<Villager> type, Level level) {
        super(level);
        data = new VillagerData(level.registryAccess().lookupOrThrow(net.minecraft.core.registries.Registries.VILLAGER_PROFESSION)
                .get(VillagerProfession.NONE).orElseThrow());
    }

    public VillagerData getVillagerData() { return data; }
    public void setVillagerData(VillagerData data) { this.data = data; }
    public Brain getBrain() { return brain; }
    public MerchantOffers getOffers() { return offers; }
    public void setOffers(MerchantOffers offers) { this.offers = offers; }
    /**
     * An existing effect of the same name is always replaced here; Minecraft merges it with the
     * existing effect.
     */
    public boolean addEffect(MobEffectInstance effect) { return effects.put(effect.effect(), effect) == null; }
    public boolean removeEffect(String effect) { return effects.remove(effect) != null; }
    public boolean hasEffect(String effect) { return effects.containsKey(effect); }
}
