/*
 * When a player right-clicks a lectern with the main hand and a sign with text is attached to it,
 * this code reads the sign as an enchantment name with an optional level and rewrites one trade of
 * the villager who works at that lectern so it sells that enchanted book. handleRightClick runs
 * the whole path. findAttachedSign and getSignLines supply the text, and findAssignedVillager
 * picks the villager. hasTradedForCurrentLevel blocks villagers whose offers have been used.
 * findMatchingEnchantment and findEnchantmentHolder resolve the text against the enchantment
 * registry, and applyEnchantedBookTrade installs the offer, priced by getLowestPrice. On the
 * client the work stops after the sign checks, and every server outcome ends in sendSuccess or
 * sendFailure.
 */
package com.welteza;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.EnchantmentTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.npc.villager.VillagerProfession;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LecternBlock;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SignText;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class LibrarianCore_forge {

    /**
     * The enchantment chosen from the sign, paired with a level that is either the requested one
     * inside the enchantment's min..max range or its max level.
     */
    public record MatchResult_forge(Holder.Reference<Enchantment> holder, int level) {}

    // Regex: matches name followed by delimiter and trailing integer (e.g. "sharpness 5", "sharpness_5")
    private static final Pattern LEVEL_PATTERN = Pattern.compile("^(.*?)[\\s\\-_:]+(\\d+)$");

    // Fixed emerald prices for enchanted books at the enchantment's max level
    public static final Map<String, Integer> LOWEST_PRICES_FOR_MAX_LEVEL = Map.ofEntries(
        // Price 17
        Map.entry("efficiency", 17), Map.entry("sharpness", 17), Map.entry("smite", 17),
        Map.entry("bane_of_arthropods", 17), Map.entry("power", 17), Map.entry("impaling", 17),
        Map.entry("density", 17),
        
        // Price 14
        Map.entry("protection", 14), Map.entry("fire_protection", 14), Map.entry("feather_falling", 14),
        Map.entry("blast_protection", 14), Map.entry("projectile_protection", 14), Map.entry("piercing", 14),
        Map.entry("breach", 14),
        
        // Price 11
        Map.entry("unbreaking", 11), Map.entry("fortune", 11), Map.entry("looting", 11),
        Map.entry("respiration", 11), Map.entry("quick_charge", 11), Map.entry("depth_strider", 11),
        Map.entry("thorns", 11), Map.entry("sweeping_edge", 11), Map.entry("loyalty", 11),
        Map.entry("riptide", 11), Map.entry("luck_of_the_sea", 11), Map.entry("lure", 11),
        
        // Price 22
        Map.entry("soul_speed", 22), Map.entry("swift_sneak", 22), Map.entry("wind_burst", 22),
        
        // Price 8
        Map.entry("fire_aspect", 8), Map.entry("knockback", 8), Map.entry("punch", 8),
        
        // Price 16
        Map.entry("frost_walker", 16),
        
        // Price 5
        Map.entry("silk_touch", 5), Map.entry("infinity", 5), Map.entry("flame", 5),
        Map.entry("aqua_affinity", 5), Map.entry("multishot", 5), Map.entry("channeling", 5),
        
        // Price 10
        Map.entry("mending", 10), Map.entry("binding_curse", 10), Map.entry("vanishing_curse", 10)
    );

    /**
     * Uses the fixed table only when the level equals the enchantment's max level and its id path,
     * without namespace, is a table key. Otherwise it charges 2 + 3 × level, doubled for
     * DOUBLE_TRADE_PRICE enchantments. Mending at level 1 of max 1 costs 10, while a level 3
     * enchantment outside the table costs 11, or 22 if double-priced.
     */
    public static int getLowestPrice(Holder.Reference<Enchantment> holder, int level) {
        String path = holder.key().identifier().getPath().toLowerCase(Locale.ROOT);
        Enchantment enchantment = holder.value();
        
        if (level == enchantment.getMaxLevel() && LOWEST_PRICES_FOR_MAX_LEVEL.containsKey(path)) {
            return LOWEST_PRICES_FOR_MAX_LEVEL.get(path);
        }
        
        // Fallback base pricing rule if no specific override found
        boolean isDoublePrice = holder.is(EnchantmentTags.DOUBLE_TRADE_PRICE);
        int cost = 2 + 3 * level;
        if (isDoublePrice) {
            cost *= 2;
        }
        // Clamps the result into one stack of 1..64 emeralds. A double-priced level 10 gives 64,
        // and level 21 gives 65, which becomes 64.
        return Math.max(1, Math.min(64, cost));
    }

    public static InteractionResult handleRightClick(Player player, Level level, BlockPos clickedPos, InteractionHand hand) {
        // Only the main-hand call does the work, so one click is not handled once per hand.
        if (hand != InteractionHand.MAIN_HAND) return InteractionResult.PASS;

        BlockState clickedState = level.getBlockState(clickedPos);
        if (!clickedState.is(Blocks.LECTERN)) return InteractionResult.PASS;

        SignBlockEntity signEntity = findAttachedSign(level, clickedPos, clickedState);
        // PASS when there is no sign, so the lectern's normal interaction still happens.
        if (signEntity == null) return InteractionResult.PASS;

        List<String> rawLines = getSignLines(signEntity);
        boolean hasText = rawLines.stream().anyMatch(s -> !s.isBlank());
        // findAttachedSign can return a blank sign as a fallback, and this check lets that case
        // pass through as well.
        if (!hasText) return InteractionResult.PASS;

        // Only the server resolves the villager and changes trades. The client just reports
        // success so the click is consumed on both sides.
        if (level.isClientSide()) return InteractionResult.SUCCESS;

        ServerLevel serverLevel = (ServerLevel) level;
        Villager villager = findAssignedVillager(serverLevel, clickedPos);
        if (villager == null) {
            sendFailure(serverLevel, player, null, clickedPos, "No villager found with this lectern as their job station.");
            return InteractionResult.SUCCESS;
        }

        Holder<VillagerProfession> profHolder = villager.getVillagerData().profession();
        // A villager with no profession is made a librarian when the registry has that profession.
        // If the lookup fails, the check below rejects it.
        if (profHolder.is(VillagerProfession.NONE)) {
            var opt = serverLevel.registryAccess().lookupOrThrow(Registries.VILLAGER_PROFESSION).get(VillagerProfession.LIBRARIAN);
            if (opt.isPresent()) {
                profHolder = opt.get();
                villager.setVillagerData(villager.getVillagerData().withProfession(profHolder));
            }
        }

        if (!profHolder.is(VillagerProfession.LIBRARIAN)) {
            sendFailure(serverLevel, player, villager, clickedPos, "Workstation must belong to a Librarian.");
            return InteractionResult.SUCCESS;
        }

        // Refuses any villager with a used offer, so trades someone has already bought from are
        // never rerolled.
        if (hasTradedForCurrentLevel(villager)) {
            sendFailure(serverLevel, player, villager, clickedPos, "Villager has already been traded with at their current level.");
            return InteractionResult.SUCCESS;
        }

        MatchResult_forge match = findMatchingEnchantment(serverLevel, rawLines);
        if (match == null) {
            // The lines arrive trimmed and non-empty from getSignLines, so the summary is just
            // those lines joined with commas.
            String filterSummary = String.join(", ", rawLines.stream().map(String::trim).filter(s -> !s.isEmpty()).toList());
            sendFailure(serverLevel, player, villager, clickedPos, "No matching enchantment found for: " + filterSummary);
            return InteractionResult.SUCCESS;
        }

        boolean updated = applyEnchantedBookTrade(villager, match.holder(), match.level());
        if (!updated) {
            sendFailure(serverLevel, player, villager, clickedPos, "Failed to update villager trades.");
            return InteractionResult.SUCCESS;
        }

        sendSuccess(serverLevel, player, villager, match);
        return InteractionResult.SUCCESS;
    }

    /**
     * Looks at the four horizontal neighbours, starting with the facing side, then its opposite,
     * clockwise and counter-clockwise, and then above and below. It returns the first sign with
     * text, otherwise the first blank sign it saw, otherwise null.
     */
    public static SignBlockEntity findAttachedSign(Level level, BlockPos lecternPos, BlockState lecternState) {
        List<BlockPos> candidates = new ArrayList<>();
        if (lecternState.hasProperty(LecternBlock.FACING)) {
            Direction lecternFacing = lecternState.getValue(LecternBlock.FACING);
            candidates.add(lecternPos.relative(lecternFacing));
            candidates.add(lecternPos.relative(lecternFacing.getOpposite()));
            candidates.add(lecternPos.relative(lecternFacing.getClockWise()));
            candidates.add(lecternPos.relative(lecternFacing.getCounterClockWise()));
        } else {
            // Without a FACING property, the four horizontal directions are tried in the plane's
            // own order.
            for (Direction dir : Direction.Plane.HORIZONTAL) {
                candidates.add(lecternPos.relative(dir));
            }
        }
        candidates.add(lecternPos.above());
        candidates.add(lecternPos.below());

        SignBlockEntity fallbackSign = null;
        for (BlockPos pos : candidates) {
            if (level.getBlockEntity(pos) instanceof SignBlockEntity sign) {
                List<String> lines = getSignLines(sign);
                boolean hasText = lines.stream().anyMatch(s -> !s.isBlank());
                if (hasText) {
                    return sign;
                }
                if (fallbackSign == null) {
                    fallbackSign = sign;
                }
            }
        }

        return fallbackSign;
    }

    /**
     * Reads the four front lines, trimmed, with blank ones dropped. The back side is read only
     * when the front gives nothing, so the two sides are never mixed. The list can come back
     * empty.
     */
    public static List<String> getSignLines(SignBlockEntity sign) {
        List<String> lines = new ArrayList<>();
        SignText frontText = sign.getText(true);
        for (int i = 0; i < 4; i++) {
            String line = frontText.getMessage(i, false).getString().trim();
            if (!line.isEmpty()) lines.add(line);
        }

        if (lines.isEmpty()) {
            SignText backText = sign.getText(false);
            for (int i = 0; i < 4; i++) {
                String line = backText.getMessage(i, false).getString().trim();
                if (!line.isEmpty()) lines.add(line);
            }
        }
        return lines;
    }

    /**
     * Works in three stages over living villagers in a box that reaches 16 blocks around the
     * lectern. First it takes a villager whose JOB_SITE memory is this lectern in this dimension.
     * Next, if there is exactly one villager and it has no job site, it takes that one. Last, it
     * takes the nearest jobless villager. Returns null if all three fail.
     */
    public static Villager findAssignedVillager(ServerLevel level, BlockPos lecternPos) {
        AABB box = new AABB(lecternPos).inflate(16.0);
        List<Villager> villagers = level.getEntitiesOfClass(Villager.class, box, entity -> entity.isAlive());

        for (Villager v : villagers) {
            Optional<GlobalPos> jobSite = v.getBrain().getMemory(MemoryModuleType.JOB_SITE);
            if (jobSite.isPresent()) {
                GlobalPos pos = jobSite.get();
                if (pos.dimension().equals(level.dimension()) && pos.pos().equals(lecternPos)) {
                    return v;
                }
            }
        }

        // This stage has no distance limit. A lone villager offset (16, 0, 16) from the lectern
        // lies about 22 blocks from its centre, and it is still chosen here although stage three
        // would skip it.
        if (villagers.size() == 1 && villagers.get(0).getBrain().getMemory(MemoryModuleType.JOB_SITE).isEmpty()) {
            return villagers.get(0);
        }

        Villager closest = null;
        double closestDist = Double.MAX_VALUE;
        for (Villager v : villagers) {
            // Squared distance to the lectern's centre. The 256 bound below equals 16 blocks.
            double d = v.distanceToSqr(lecternPos.getX() + 0.5, lecternPos.getY() + 0.5, lecternPos.getZ() + 0.5);
            if (d < closestDist && d <= 256.0 && v.getBrain().getMemory(MemoryModuleType.JOB_SITE).isEmpty()) {
                closestDist = d;
                closest = v;
            }
        }
        return closest;
    }

    /**
     * Counts an offer with at least one use at any position in the list. Null or empty offers
     * count as not traded.
     */
    public static boolean hasTradedForCurrentLevel(Villager villager) {
        MerchantOffers offers = villager.getOffers();
        if (offers == null || offers.isEmpty()) return false;
        for (MerchantOffer offer : offers) {
            if (offer.getUses() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tries the lines top to bottom and returns the first one that resolves. The pattern splits
     * off a trailing number after spaces, hyphens, underscores or colons, so "sharpness 5" becomes
     * the query "sharpness" with level 5. Returns null when no line matches.
     */
    public static MatchResult_forge findMatchingEnchantment(ServerLevel level, List<String> lines) {
        Registry<Enchantment> registry = level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
        List<Holder.Reference<Enchantment>> allEnchantments = registry.listElements().toList();

        for (String line : lines) {
            String cleaned = line.trim();
            if (cleaned.isEmpty()) continue;

            Matcher matcher = LEVEL_PATTERN.matcher(cleaned);
            int requestedLevel = -1;
            String textQuery;

            if (matcher.matches()) {
                textQuery = matcher.group(1).trim();
                try {
                    // Digits too large for an int, as in "power 99999999999", leave the level at
                    // -1, which later selects the max level.
                    requestedLevel = Integer.parseInt(matcher.group(2));
                } catch (NumberFormatException ignored) {}
            } else {
                textQuery = cleaned;
            }

            // A line such as "-5" matches the pattern with an empty name and is skipped.
            if (textQuery.isEmpty()) continue;

            Holder.Reference<Enchantment> bestMatch = findEnchantmentHolder(allEnchantments, textQuery);

            if (bestMatch != null) {
                Enchantment ench = bestMatch.value();
                int maxLevel = ench.getMaxLevel();
                int minLevel = ench.getMinLevel();
                
                int selectedLevel;
                // A missing or out-of-range level falls back to the max. "sharpness 9" gives level
                // 5 because sharpness has a max of 5.
                if (requestedLevel >= minLevel && requestedLevel <= maxLevel) {
                    selectedLevel = requestedLevel;
                } else {
                    selectedLevel = maxLevel;
                }
                
                return new MatchResult_forge(bestMatch, selectedLevel);
            }
        }
        return null;
    }

    /**
     * Ranks each enchantment by the best tier it reaches. Tier 1 is an exact match on path, spaced
     * path, stripped path, description or full id, tier 2 a prefix, tier 3 a prefix after removing
     * non-alphanumerics, and tier 4 a substring. "prot" reaches tier 2 for protection and only
     * tier 4 for fire_protection, so protection wins. Returns null when nothing matches.
     */
    public static Holder.Reference<Enchantment> findEnchantmentHolder(List<Holder.Reference<Enchantment>> allEnchantments, String textQuery) {
        String q = textQuery.trim().toLowerCase(Locale.ROOT);
        // Lowercases and then strips everything outside a-z0-9, so "Fire-Protection" and "fire
        // protection" both become "fireprotection" and match fire_protection at tier 1.
        String qClean = q.replaceAll("[^a-z0-9]", "");
        String qSpaced = q.replace("_", " ");

        Holder.Reference<Enchantment> bestMatch = null;
        int bestPriority = Integer.MAX_VALUE;
        int bestLength = Integer.MAX_VALUE;

        for (Holder.Reference<Enchantment> holder : allEnchantments) {
            Identifier id = holder.key().identifier();
            String path = id.getPath().toLowerCase(Locale.ROOT);
            String fullId = id.toString().toLowerCase(Locale.ROOT);
            String desc = holder.value().description().getString().toLowerCase(Locale.ROOT);

            String pathClean = path.replaceAll("[^a-z0-9]", "");
            String pathSpaced = path.replace("_", " ");
            String descClean = desc.replaceAll("[^a-z0-9]", "");

            int priority;
            if (path.equals(q) || pathSpaced.equals(qSpaced) || pathClean.equals(qClean) || desc.equals(q) || fullId.equals(q)) {
                priority = 1;
            } else if (path.startsWith(q) || pathSpaced.startsWith(qSpaced) || desc.startsWith(q) || fullId.startsWith(q)) {
                priority = 2;
            } else if (!qClean.isEmpty() && (pathClean.startsWith(qClean) || descClean.startsWith(qClean))) {
                // The emptiness guards stop a query made only of symbols from prefix-matching
                // every enchantment.
                priority = 3;
            } else if (path.contains(q) || pathSpaced.contains(qSpaced) || desc.contains(q) || (!qClean.isEmpty() && pathClean.contains(qClean))) {
                priority = 4;
            } else {
                continue;
            }

            // A lower tier wins. Within a tier the shorter path wins, and the strict comparison
            // keeps the first one met among equal lengths.
            if (priority < bestPriority || (priority == bestPriority && path.length() < bestLength)) {
                bestPriority = priority;
                bestLength = path.length();
                bestMatch = holder;
            }
        }

        return bestMatch;
    }

    /**
     * Replaces, among the last two offers, the first one that sells an enchanted book. If neither
     * does, it replaces the last offer, and with no offers at all it appends. With five offers and
     * a book at index 3, index 3 is replaced. With no book at index 3 or 4, index 4 is replaced.
     */
    public static boolean applyEnchantedBookTrade(Villager villager, Holder.Reference<Enchantment> holder, int level) {
        MerchantOffers offers = villager.getOffers();
        if (offers == null) {
            offers = new MerchantOffers();
        }

        ItemStack bookStack = EnchantmentHelper.createBook(new EnchantmentInstance(holder, level));
        
        int emeraldCost = getLowestPrice(holder, level);

        int targetIndex = -1;
        if (!offers.isEmpty()) {
            int size = offers.size();
            // With one offer the window starts at 0, so only that offer is checked.
            int startIndex = Math.max(0, size - 2);
            for (int i = startIndex; i < size; i++) {
                if (offers.get(i).getResult().is(Items.ENCHANTED_BOOK)) {
                    targetIndex = i;
                    break;
                }
            }
            if (targetIndex == -1) {
                targetIndex = size - 1;
            }
        }

        // The offer costs emeraldCost emeralds plus one plain book. emeraldCost is at most 64, so
        // it fits in one stack.
        MerchantOffer newOffer = new MerchantOffer(
                new ItemCost(Items.EMERALD, emeraldCost),
                Optional.of(new ItemCost(Items.BOOK)),
                bookStack,
                12, // Max uses
                1,  // Villager XP
                0.05f // Price multiplier
        );

        // The new list holds every existing offer, and the replacement is set into it before
        // setOffers hands it to the villager.
        MerchantOffers updatedOffers = new MerchantOffers();
        updatedOffers.addAll(offers);

        if (targetIndex >= 0 && targetIndex < updatedOffers.size()) {
            updatedOffers.set(targetIndex, newOffer);
        } else {
            updatedOffers.add(newOffer);
        }

        villager.setOffers(updatedOffers);
        return true;
    }

    private static void sendSuccess(ServerLevel serverLevel, Player player, Villager villager, MatchResult_forge match) {
        // Fifteen happy-villager particles at about head height, together with the villager's yes
        // sound.
        serverLevel.sendParticles(ParticleTypes.HAPPY_VILLAGER, villager.getX(), villager.getY() + 1.0, villager.getZ(), 15, 0.5, 0.5, 0.5, 0.02);
        serverLevel.playSound(null, villager.getX(), villager.getY() + 1.0, villager.getZ(), SoundEvents.VILLAGER_YES, SoundSource.NEUTRAL, 1.0F, 1.0F);
        // Glowing for 200 ticks, or 10 seconds, at amplifier 0 with its particles hidden, so the
        // player can spot the villager that changed.
        villager.addEffect(new MobEffectInstance(MobEffects.GLOWING, 200, 0, false, false));
        String enchName = match.holder().value().description().getString();
        // Recomputed with the same inputs that applyEnchantedBookTrade used, so the message shows
        // the base price that was set.
        int lowestCost = getLowestPrice(match.holder(), match.level());
        // §a colours the message green.
        player.displayClientMessage(Component.literal("§a[Librarian Filter] Updated trade to: " + enchName + " " + match.level() + " (" + lowestCost + " Emeralds - Lowest Price)"), false);
    }

    /**
     * Shows effects at the villager when one is known, otherwise above the lectern's block centre,
     * otherwise none. The chat message is always sent.
     */
    private static void sendFailure(ServerLevel serverLevel, Player player, Villager villager, BlockPos fallbackPos, String reason) {
        if (villager != null) {
            serverLevel.sendParticles(ParticleTypes.ANGRY_VILLAGER, villager.getX(), villager.getY() + 1.0, villager.getZ(), 8, 0.4, 0.4, 0.4, 0.02);
            serverLevel.playSound(null, villager.getX(), villager.getY() + 1.0, villager.getZ(), SoundEvents.VILLAGER_NO, SoundSource.NEUTRAL, 1.0F, 1.0F);
        } else if (fallbackPos != null) {
            serverLevel.sendParticles(ParticleTypes.ANGRY_VILLAGER, fallbackPos.getX() + 0.5, fallbackPos.getY() + 1.0, fallbackPos.getZ() + 0.5, 5, 0.3, 0.3, 0.3, 0.02);
            serverLevel.playSound(null, fallbackPos.getX() + 0.5, fallbackPos.getY() + 1.0, fallbackPos.getZ() + 0.5, SoundEvents.VILLAGER_NO, SoundSource.NEUTRAL, 1.0F, 1.0F);
        }
        // §c colours the failure message red.
        player.displayClientMessage(Component.literal("§c[Librarian Filter] " + reason), false);
    }
}
