/*
 * The /reroll command tree for the mod loaders, doing what the Paper command does: help, setup
 * [query], list [page], find <enchantment> and clear. Enchantment matching and prices go through
 * LibrarianCore_forge. glowingVillagersByPlayer records which villagers each player's last find
 * made glow, so the next find or clear can remove that glow first.
 */
package com.welteza;

import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.npc.villager.VillagerProfession;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LecternBlock;
import net.minecraft.world.level.block.WallSignBlock;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SignText;
import net.minecraft.world.phys.AABB;

/**
 * Holds no instances; register builds the tree once, and the handlers share only
 * glowingVillagersByPlayer, which executeFind writes and clearPreviousGlow empties.
 */
public class LibrarianCommands_forge {

    /**
     * Maps a player UUID to the UUIDs of the villagers that player's last find lit. It is static,
     * so it outlives any single command and is shared across levels. clearPreviousGlow removes a
     * player's entry, and executeFind puts a new one only when at least one villager matched.
     */
    private static final Map<UUID, Set<UUID>> glowingVillagersByPlayer = new HashMap<>();

    /**
     * Brigadier tries a matching literal before an argument, so the greedy "unknown" argument only
     * catches words other than setup, list, find and clear, and "/reroll bogus" prints help.
     * Missing arguments fall back to defaults: setup uses query "eff", list uses page "1", and a
     * bare find prints its usage line instead of searching.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(LiteralArgumentBuilder.<CommandSourceStack>literal("reroll")
            .executes(ctx -> sendHelp(ctx.getSource()))
            .then(LiteralArgumentBuilder.<CommandSourceStack>literal("setup")
                .executes(ctx -> executeSetup(ctx.getSource(), "eff"))
                .then(RequiredArgumentBuilder.<CommandSourceStack, String>argument("query", StringArgumentType.greedyString())
                    .executes(ctx -> executeSetup(ctx.getSource(), StringArgumentType.getString(ctx, "query")))))
            .then(LiteralArgumentBuilder.<CommandSourceStack>literal("list")
                .executes(ctx -> executeList(ctx.getSource(), "1"))
                .then(RequiredArgumentBuilder.<CommandSourceStack, String>argument("page", StringArgumentType.word())
                    .executes(ctx -> executeList(ctx.getSource(), StringArgumentType.getString(ctx, "page")))))
            .then(LiteralArgumentBuilder.<CommandSourceStack>literal("find")
                .executes(ctx -> send(ctx.getSource(), "§cUsage: /reroll find <enchantment>"))
                .then(RequiredArgumentBuilder.<CommandSourceStack, String>argument("enchantment", StringArgumentType.greedyString())
                    .executes(ctx -> executeFind(ctx.getSource(), StringArgumentType.getString(ctx, "enchantment")))))
            .then(LiteralArgumentBuilder.<CommandSourceStack>literal("clear")
                .executes(ctx -> executeClear(ctx.getSource())))
            // Unknown subcommands show help, as on Paper.
            .then(RequiredArgumentBuilder.<CommandSourceStack, String>argument("unknown", StringArgumentType.greedyString())
                .executes(ctx -> sendHelp(ctx.getSource()))));
    }

    /**
     * Always returns 1, and every handler returns through it, so each /reroll call reports a
     * result of 1 even when its message is a refusal.
     */
    private static int send(CommandSourceStack source, String message) {
        source.sendSystemMessage(Component.literal(message));
        return 1;
    }

    private static int sendHelp(CommandSourceStack source) {
        send(source, "§6=== Librarian Filter Commands ===");
        send(source, "§e/reroll setup [query] §7- Spawns trade booth with lectern, sign, and librarian");
        send(source, "§e/reroll list [page] §7- Lists enchantments with lowest prices and short codes");
        send(source, "§e/reroll find <enchantment> §7- Highlights nearby librarians offering the enchantment");
        return send(source, "§e/reroll clear §7- Clears glowing effect from highlighted librarians");
    }

    /**
     * Elements come in registry order; executeList sorts its own copy, while executeFind hands
     * this list to findEnchantmentHolder unsorted.
     */
    private static List<Holder.Reference<Enchantment>> enchantments(ServerLevel level) {
        return level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).listElements().toList();
    }

    /**
     * Builds the booth relative to where the player stands and faces. For a player at 0,64,0
     * facing north, the lectern goes to 0,64,-2, the villager to 0,64,-3 and the sign to 0,64,-1,
     * between the player and the lectern.
     */
    private static int executeSetup(CommandSourceStack source, String query) {
        if (!(source.getEntity() instanceof Player player)) {
            return send(source, "§cThis command must be executed by a player.");
        }
        // Creative mode is enough on its own; otherwise the source needs permission level 2.
        if (!player.isCreative() && !source.hasPermission(2)) {
            return send(source, "§cYou must be in creative mode to use /reroll setup.");
        }
        ServerLevel level = source.getLevel();
        Direction facing = player.getDirection();
        Direction opposite = facing.getOpposite();
        BlockPos playerPos = player.blockPosition();
        BlockPos workstationPos = playerPos.relative(facing, 2);
        BlockPos villagerPos = playerPos.relative(facing, 3);

        // Stone floor and glass ceiling over the 3x3 booth, glass back wall and sides, two high.
        for (int d = 2; d <= 4; d++) {
            for (int lat = -1; lat <= 1; lat++) {
                // getClockWise turns lat into a sideways offset, so lat -1..1 spans three columns
                // across the facing.
                BlockPos column = playerPos.relative(facing, d).relative(facing.getClockWise(), lat);
                level.setBlockAndUpdate(column.below(), Blocks.STONE.defaultBlockState());
                level.setBlockAndUpdate(column.above(2), Blocks.GLASS.defaultBlockState());
                // Only the centre column at depths 2 and 3 stays open, for the lectern and the
                // villager. Depth 4 and both side columns get glass at feet and head height, which
                // leaves the booth open toward the player.
                Block wall = d == 4 || lat != 0 ? Blocks.GLASS : Blocks.AIR;
                level.setBlockAndUpdate(column, wall.defaultBlockState());
                level.setBlockAndUpdate(column.above(), wall.defaultBlockState());
            }
        }
        // This runs after the loop, which had set this cell to air. The lectern faces back toward
        // the player.
        level.setBlockAndUpdate(workstationPos, Blocks.LECTERN.defaultBlockState().setValue(LecternBlock.FACING, opposite));
        BlockPos signPos = workstationPos.relative(opposite);
        // The sign sits one block toward the player, on the lectern's front face; the block above
        // it is then set to air.
        level.setBlockAndUpdate(signPos, Blocks.OAK_WALL_SIGN.defaultBlockState().setValue(WallSignBlock.FACING, opposite));
        level.setBlockAndUpdate(signPos.above(), Blocks.AIR.defaultBlockState());
        if (level.getBlockEntity(signPos) instanceof SignBlockEntity sign) {
            sign.setText(new SignText().setMessage(0, Component.literal(query)), true);
        }

        Villager villager = new Villager(EntityType.VILLAGER, level);
        villager.setPos(villagerPos.getX() + 0.5, villagerPos.getY(), villagerPos.getZ() + 0.5);
        // If the registry has no librarian entry, the villager keeps its default profession. The
        // profession is set before addFreshEntity, so the villager joins the level already a
        // librarian.
        level.registryAccess().lookupOrThrow(Registries.VILLAGER_PROFESSION).get(VillagerProfession.LIBRARIAN)
            .ifPresent(librarian -> villager.setVillagerData(villager.getVillagerData().withProfession(librarian)));
        level.addFreshEntity(villager);

        // Three rounds of 64 emeralds and 64 books; what does not fit is dropped at the player.
        for (int i = 0; i < 3; i++) {
            for (ItemStack stack : List.of(new ItemStack(Items.EMERALD, 64), new ItemStack(Items.BOOK, 64))) {
                // add takes what fits out of the stack itself, so drop gets only the remainder;
                // with a full inventory the whole 64 is dropped.
                if (!player.getInventory().add(stack)) {
                    player.drop(stack, false);
                }
            }
        }
        return send(source, "§a[Librarian Filter] Setup complete with filter: \"" + query + "\"! Supplied 3 stacks of emeralds and books.");
    }

    /**
     * The reported count covers only villagers still found in the sender's current level, not
     * every id that was recorded.
     */
    private static int executeClear(CommandSourceStack source) {
        if (!(source.getEntity() instanceof Player player)) {
            return send(source, "§cThis command must be executed by a player.");
        }
        int removed = clearPreviousGlow(source.getLevel(), player.getUUID());
        return send(source, "§a[Librarian Filter] Removed glowing effect from " + removed + " previously highlighted villager(s).");
    }

    /**
     * Removes the player's whole entry before the loop, so recorded ids that no longer resolve in
     * this level are forgotten along with the rest. Returns the number of removeEffect calls made;
     * for example, 3 recorded ids with one villager gone gives 2.
     */
    private static int clearPreviousGlow(ServerLevel level, UUID playerUuid) {
        Set<UUID> previous = glowingVillagersByPlayer.remove(playerUuid);
        int count = 0;
        if (previous != null) {
            for (UUID id : previous) {
                if (level.getEntity(id) instanceof Villager villager) {
                    villager.removeEffect(MobEffects.GLOWING);
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Sorting by id path puts "aqua_affinity" before "bane_of_arthropods" and gives the same page
     * contents on every call.
     */
    private static int executeList(CommandSourceStack source, String requestedPage) {
        List<Holder.Reference<Enchantment>> enchantments = enchantments(source.getLevel()).stream()
            .sorted(Comparator.comparing(h -> h.key().identifier().getPath())).toList();
        if (enchantments.isEmpty()) {
            return send(source, "§cNo enchantments found in registry.");
        }
        int page = 1;
        // A non-numeric page leaves page at 1; out-of-range numbers are clamped.
        try { page = Integer.parseInt(requestedPage); } catch (NumberFormatException ignored) {}
        int pageSize = 7;
        // With 40 enchantments, ceil(40/7) = 6 pages. Page 99 clamps to 6, giving startIndex 35
        // and endIndex min(42, 40) = 40, so the last page shows five entries. Page 0 or -3 clamps
        // to 1.
        int totalPages = (int) Math.ceil((double) enchantments.size() / pageSize);
        page = Math.max(1, Math.min(page, totalPages));
        int startIndex = (page - 1) * pageSize;
        int endIndex = Math.min(startIndex + pageSize, enchantments.size());

        send(source, "§6=== Librarian Filter: Available Enchantments (Page " + page + "/" + totalPages + ") ===");
        for (Holder.Reference<Enchantment> holder : enchantments.subList(startIndex, endIndex)) {
            String path = holder.key().identifier().getPath();
            int maxLevel = holder.value().getMaxLevel();
            // The price shown is for the enchantment's maximum level, the same level printed
            // beside it.
            int lowestCost = LibrarianCore_forge.getLowestPrice(holder, maxLevel);
            int underscore = path.indexOf('_');
            // The short code is the part before the first underscore, so "fire_aspect" gives
            // "fire". Without an underscore it is the first four letters, so "efficiency" gives
            // "effi". Paths of four letters or fewer stay whole.
            String shortType = underscore > 0 ? path.substring(0, underscore) : path.length() > 4 ? path.substring(0, 4) : path;
            send(source, " §e* Type: §f\"" + shortType + "\" §7(or \"" + path + "\") §8-> §a" + path.replace("_", " ") + " " + maxLevel + " §6[" + lowestCost + " Emeralds]");
        }
        send(source, "§6----------------------------------------");
        return send(source, "§7Page " + page + " of " + totalPages + " §8(Use: §e/reroll list <page>§8)");
    }

    /**
     * Clears the player's last highlight first, so even a query that matches nothing leaves no
     * earlier villagers glowing and no map entry for the player.
     */
    private static int executeFind(CommandSourceStack source, String query) {
        if (!(source.getEntity() instanceof Player player)) {
            return send(source, "§cThis command must be executed by a player.");
        }
        ServerLevel level = source.getLevel();
        clearPreviousGlow(level, player.getUUID());
        Holder.Reference<Enchantment> matched = LibrarianCore_forge.findEnchantmentHolder(enchantments(level), query);
        if (matched == null) {
            return send(source, "§cNo enchantment found matching: \"" + query + "\"");
        }
        String enchName = matched.key().identifier().getPath().replace("_", " ");

        // Villagers within 96 blocks that sell a book storing the matched enchantment glow for 30s.
        Set<UUID> foundVillagers = new HashSet<>();
        // This is a box, not a sphere: the player's one-block AABB grown by 96 sideways and 48 up
        // and down. At block 0,64,0 it spans x -96..97 and y 16..113, and a villager near a
        // horizontal corner can be about 136 blocks away yet still count.
        AABB box = new AABB(player.blockPosition()).inflate(96, 48, 96);
        for (Villager villager : level.getEntitiesOfClass(Villager.class, box, Villager::isAlive)) {
            for (MerchantOffer offer : villager.getOffers()) {
                ItemStack result = offer.getResult();
                if (result.is(Items.ENCHANTED_BOOK) && EnchantmentHelper.getEnchantmentsForCrafting(result).getLevel(matched) > 0) {
                    // 600 ticks is 30 seconds at the normal 20 ticks per second. The amplifier is
                    // 0, and the two false flags make the effect non-ambient with no particles.
                    villager.addEffect(new MobEffectInstance(MobEffects.GLOWING, 600, 0, false, false));
                    foundVillagers.add(villager.getUUID());
                    // One matching offer is enough; break skips the villager's remaining trades.
                    break;
                }
            }
        }
        if (foundVillagers.isEmpty()) {
            return send(source, "§c[Librarian Filter] No nearby librarians found offering " + enchName + " (searched 96-block radius).");
        }
        glowingVillagersByPlayer.put(player.getUUID(), foundVillagers);
        return send(source, "§a[Librarian Filter] Found " + foundVillagers.size() + " librarian(s) offering " + enchName + "! Glowing for 30s.");
    }
}
