/*
 * Tests LibrarianCore_forge against fixed expectations: lowest prices, query matching and sign
 * levels, which villager a lectern belongs to, which trade gets the enchanted book, and the red
 * refusal messages of a lectern click. The first four tests call the core directly on a
 * ServerLevel the test builds, whose enchantment registry fills all and feeds holder. The last
 * test drives a ModServer for the fabric loader by text commands and reads back the player's
 * messages.
 */
package com.welteza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import standin.ModServer;

class LibrarianCoreForgeTest {
    private final ServerLevel level = new ServerLevel();
    private final List<Holder.Reference<Enchantment>> all =
            level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).listElements().toList();

    private Holder.Reference<Enchantment> holder(String path) {
        return all.stream().filter(h -> h.key().identifier().getPath().equals(path)).findFirst().orElseThrow();
    }

    private Villager villager(double x, double z) {
        Villager villager = new Villager(EntityType.VILLAGER, level);
        villager.setPos(x, 64, z);
        level.addFreshEntity(villager);
        return villager;
    }

    private static MerchantOffer offer(ItemStack result) {
        // Costs one emerald with no second item, and has 12 uses, 1 xp and a 0.05 price
        // multiplier; only the result matters to these tests.
        return new MerchantOffer(new ItemCost(Items.EMERALD), Optional.empty(), result, 12, 1, 0.05f);
    }

    @Test
    void lowestPrice() {
        // Expected prices: sharpness 5 costs 17, sharpness 4 costs 14 and frost_walker 1 costs 10,
        // while protection at level 30, far past its maximum, gives 64.
        assertEquals(17, LibrarianCore_forge.getLowestPrice(holder("sharpness"), 5));
        assertEquals(14, LibrarianCore_forge.getLowestPrice(holder("sharpness"), 4));
        assertEquals(10, LibrarianCore_forge.getLowestPrice(holder("frost_walker"), 1));
        assertEquals(64, LibrarianCore_forge.getLowestPrice(holder("protection"), 30));
    }

    @Test
    void queryRankingAndSignLevel() {
        // "prot" must pick protection over fire_protection, and "fire" must pick fire_aspect.
        // Words in another order still find binding_curse, and an inner fragment finds efficiency.
        assertSame(holder("protection"), LibrarianCore_forge.findEnchantmentHolder(all, "prot"));
        assertSame(holder("fire_aspect"), LibrarianCore_forge.findEnchantmentHolder(all, "fire"));
        assertSame(holder("binding_curse"), LibrarianCore_forge.findEnchantmentHolder(all, "curse of binding"));
        assertSame(holder("efficiency"), LibrarianCore_forge.findEnchantmentHolder(all, "ficien"));
        // A trailing number sets the level, and lines without a match are skipped. Sharpness 9
        // comes back as 5. A line whose name matches nothing gives null even with a level.
        assertEquals(new LibrarianCore_forge.MatchResult_forge(holder("sharpness"), 3),
                LibrarianCore_forge.findMatchingEnchantment(level, List.of("sharpness 3")));
        assertEquals(new LibrarianCore_forge.MatchResult_forge(holder("sharpness"), 5),
                LibrarianCore_forge.findMatchingEnchantment(level, List.of("zzz", "sharpness-9")));
        assertNull(LibrarianCore_forge.findMatchingEnchantment(level, List.of("zzz 2")));
        assertNull(LibrarianCore_forge.findEnchantmentHolder(all, "!!!"));
    }

    @Test
    void villagerSearch() {
        // A lone villager 12 blocks off on each axis is found, and a closer unassigned one at 3
        // blocks replaces it. A JOB_SITE memory on the lectern then outranks distance. Once the
        // close villager moves 13 blocks off on each axis and the other's job site points
        // elsewhere, none is found.
        BlockPos lectern = new BlockPos(0, 64, 0);
        Villager far = villager(12.5, 12.5);
        assertSame(far, LibrarianCore_forge.findAssignedVillager(level, lectern));
        Villager near = villager(3.5, 0.5);
        assertSame(near, LibrarianCore_forge.findAssignedVillager(level, lectern));
        far.getBrain().setMemory(MemoryModuleType.JOB_SITE, new GlobalPos(level.dimension(), lectern));
        assertSame(far, LibrarianCore_forge.findAssignedVillager(level, lectern));
        near.setPos(-12.5, 64, -12.5);
        far.getBrain().setMemory(MemoryModuleType.JOB_SITE, new GlobalPos(level.dimension(), new BlockPos(9, 9, 9)));
        assertNull(LibrarianCore_forge.findAssignedVillager(level, lectern));
    }

    @Test
    void replacesTheBookAmongTheLastTwoTradesElseTheLast() {
        // The trades are a plain book, an enchanted book and an emerald. The enchanted book at
        // index 1 is among the last two, so it is the one rewritten, and a second call rewrites it
        // rather than adding a trade.
        Villager villager = villager(0, 0);
        MerchantOffers offers = new MerchantOffers();
        offers.addAll(List.of(offer(new ItemStack(Items.BOOK, 1)), offer(new ItemStack(Items.ENCHANTED_BOOK, 1)),
                offer(new ItemStack(Items.EMERALD, 1))));
        villager.setOffers(offers);
        LibrarianCore_forge.applyEnchantedBookTrade(villager, holder("mending"), 1);
        assertEquals("1 enchanted_book mending 1", villager.getOffers().get(1).getResult().toString());
        LibrarianCore_forge.applyEnchantedBookTrade(villager, holder("mending"), 1);
        assertEquals(3, villager.getOffers().size());
        // With the enchanted book gone, the last two trades are the plain book and the emerald, so
        // the last trade, now at index 1, takes mending.
        offers.remove(1);
        villager.setOffers(offers);
        LibrarianCore_forge.applyEnchantedBookTrade(villager, holder("mending"), 1);
        assertEquals("1 enchanted_book mending 1", villager.getOffers().get(1).getResult().toString());
    }

    @Test
    void clickRefusals() throws Exception {
        ModServer server = new ModServer("fabric");
        server.run("place 10 64 10 lectern south");
        server.run("place 10 64 11 oak_wall_sign south");
        // With a blank sign the click returns false, so it is passed on rather than handled.
        assertFalse(server.click(new BlockPos(10, 64, 10), InteractionHand.MAIN_HAND));
        server.run("sign 10 64 11 back eff");
        server.run("click 10 64 10");
        server.run("villager 10 64 13 farmer");
        // A farmer three blocks from the lectern is found but refused as not a librarian.
        server.run("click 10 64 10");
        server.run("/reroll setup zzz");
        server.run("click 0 64 -2");
        server.run("sign 0 64 -1 front eff");
        server.run("click 0 64 -2");
        server.run("trade 0 64 -3");
        server.run("click 0 64 -2");
        // Only §c lines are compared, so the successful front-side "eff" click does not appear.
        // The back-side "eff" is read too, since it moved the click past the blank-sign case.
        assertEquals(List.of("§c[Librarian Filter] No villager found with this lectern as their job station.",
                "§c[Librarian Filter] Workstation must belong to a Librarian.",
                "§c[Librarian Filter] No matching enchantment found for: zzz",
                "§c[Librarian Filter] Villager has already been traded with at their current level."),
                server.player.messages.stream().filter(m -> m.startsWith("§c")).toList());
    }
}
