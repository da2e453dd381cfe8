/*
 * Lets a player rewrite a nearby librarian's enchanted-book trade by naming an enchantment on a
 * sign next to a lectern. handleRightClick drives the flow: it finds an adjacent sign, reads its
 * lines, picks the nearest villager, checks its profession and prior trading, turns the text into
 * an enchantment and level, replaces a trade, and gives feedback. The text goes from
 * findMatchingEnchantment through LEVEL_PATTERN to the ranked registry search in findEnchantment.
 * getLowestPrice sets the emerald cost for both the new trade and the success message. All members
 * are static and keep no state between calls.
 */
package com.welteza.paper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Particle;
import org.bukkit.Registry;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Sign;
import org.bukkit.block.sign.Side;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.MerchantRecipe;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class LibrarianFilterCore {

    /**
     * Pairs a resolved enchantment with its chosen level; the level always lies between the
     * enchantment's start and max level, because findMatchingEnchantment falls back to max level
     * otherwise.
     */
    public record MatchResult(Enchantment enchantment, int level) {}

    /**
     * Splits a trailing number off a line: the lazy first group stops at the last run of spaces,
     * hyphens, underscores or colons before the final digits, so "fire_aspect-2" gives
     * "fire_aspect" and 2, while "sharpness5" has no separator and does not match.
     */
    private static final Pattern LEVEL_PATTERN = Pattern.compile("^(.*?)[\\s\\-_:]+(\\d+)$");

    /**
     * Flat emerald prices, used only when the requested level equals the enchantment's max level;
     * keys are lowercase registry key paths, as getLowestPrice looks them up. An enchantment
     * missing here falls through to the level formula even at max level.
     */
    public static final Map<String, Integer> LOWEST_PRICES_FOR_MAX_LEVEL = Map.ofEntries(
        // 17 Emeralds Lowest Price
        Map.entry("efficiency", 17),
        Map.entry("sharpness", 17),
        Map.entry("smite", 17),
        Map.entry("bane_of_arthropods", 17),
        Map.entry("power", 17),
        Map.entry("impaling", 17),
        Map.entry("density", 17),

        // 14 Emeralds Lowest Price (Protection / Protection-like)
        Map.entry("protection", 14),
        Map.entry("fire_protection", 14),
        Map.entry("feather_falling", 14),
        Map.entry("blast_protection", 14),
        Map.entry("projectile_protection", 14),
        Map.entry("piercing", 14),
        Map.entry("breach", 14),

        // 11 Emeralds Lowest Price (Utility/Durability)
        Map.entry("unbreaking", 11),
        Map.entry("fortune", 11),
        Map.entry("looting", 11),
        Map.entry("respiration", 11),
        Map.entry("quick_charge", 11),
        Map.entry("depth_strider", 11),
        Map.entry("thorns", 11),
        Map.entry("sweeping_edge", 11),
        Map.entry("loyalty", 11),
        Map.entry("riptide", 11),
        Map.entry("luck_of_the_sea", 11),
        Map.entry("lure", 11),

        // 22 Emeralds Lowest Price (High Value)
        Map.entry("soul_speed", 22),
        Map.entry("swift_sneak", 22),
        Map.entry("wind_burst", 22),

        // 8 Emeralds Lowest Price (frost_walker: 16)
        Map.entry("fire_aspect", 8),
        Map.entry("knockback", 8),
        Map.entry("punch", 8),
        Map.entry("frost_walker", 16),

        // 5 Emeralds Lowest Price (Single-level enchantments)
        Map.entry("silk_touch", 5),
        Map.entry("infinity", 5),
        Map.entry("flame", 5),
        Map.entry("aqua_affinity", 5),
        Map.entry("multishot", 5),
        Map.entry("channeling", 5),

        // 10 Emeralds Lowest Price (Mending / Curses)
        Map.entry("mending", 10),
        Map.entry("binding_curse", 10),
        Map.entry("vanishing_curse", 10)
    );

    /**
     * Key paths whose formula price is doubled; this only applies to levels the max-level table
     * above does not already answer, since that lookup returns first.
     */
    private static final Set<String> DOUBLE_PRICE_ENCHANTMENTS = Set.of(
        "mending",
        "frost_walker",
        "binding_curse",
        "vanishing_curse",
        "soul_speed",
        "swift_sneak",
        "wind_burst"
    );

    /**
     * Price for a book at the given level: the table value at max level, otherwise 2 + 3 × level,
     * doubled for the listed paths, then clamped to 1..64. Example: sharpness III (max V) gives 2
     * + 9 = 11; frost walker I (max II) gives 5, doubled to 10; unbreaking III is at max and reads
     * 11 from the table.
     */
    public static int getLowestPrice(Enchantment enchantment, int level) {
        String path = enchantment.getKey().getKey().toLowerCase(Locale.ROOT);

        if (level == enchantment.getMaxLevel() && LOWEST_PRICES_FOR_MAX_LEVEL.containsKey(path)) {
            return LOWEST_PRICES_FOR_MAX_LEVEL.get(path);
        }

        boolean isDoublePrice = DOUBLE_PRICE_ENCHANTMENTS.contains(path);
        int cost = 2 + (3 * level);

        if (isDoublePrice) {
            cost = cost * 2;
        }

        // The clamp keeps the emerald ingredient within one stack; level 30 would give 92 and is
        // cut to 64.
        return Math.max(1, Math.min(64, cost));
    }

    /**
     * Returns true whenever it has taken over the click, including every failure after a sign with
     * text is found, so the caller cancels the vanilla lectern action; it returns false only when
     * there is no adjacent sign or only blank ones.
     */
    public static boolean handleRightClick(Player player, Block lecternBlock) {
        // 1. Find an attached sign
        Sign sign = findAttachedSign(lecternBlock);
        if (sign == null) {
            // Let standard book placing interaction occur
            return false;
        }

        // 2. Read lines from the front, or the back if the front is empty
        List<String> rawLines = getSignLines(sign);
        // getSignLines already drops blank lines, so this only tests whether any line is left.
        boolean hasText = rawLines.stream().anyMatch(s -> !s.isBlank());
        if (!hasText) {
            // Empty sign - let standard book placing interaction occur
            return false;
        }

        // 3. Locate assigned villager
        Villager villager = findAssignedVillager(lecternBlock);
        if (villager == null) {
            sendFailure(player, null, lecternBlock.getLocation(), "No villager found with this lectern as their job station.");
            return true;
        }

        // Auto-assign villager job if needed
        if (villager.getProfession() == Villager.Profession.NONE) {
            // An unemployed villager is made a librarian before the profession check, so it passes
            // that check; any other profession is rejected next.
            villager.setProfession(Villager.Profession.LIBRARIAN);
        }

        // Ensure assigned profession is Librarian
        if (villager.getProfession() != Villager.Profession.LIBRARIAN) {
            sendFailure(player, villager, lecternBlock.getLocation(), "Workstation must belong to a Librarian.");
            return true;
        }

        // Check if trade was already made for their current level
        if (hasTradedForCurrentLevel(villager)) {
            // This runs before text matching, so a villager that has traded is refused even when
            // the sign text would not match.
            sendFailure(player, villager, lecternBlock.getLocation(), "Villager has already been traded with at their current level.");
            return true;
        }

        // 4. Resolve enchantment match
        MatchResult match = findMatchingEnchantment(rawLines);
        if (match == null) {
            // Echoes the trimmed, non-empty sign lines back, comma separated, so the player sees
            // what was searched for.
            String filterSummary = String.join(", ", rawLines.stream().map(String::trim).filter(s -> !s.isEmpty()).toList());
            sendFailure(player, villager, lecternBlock.getLocation(), "No matching enchantment found for: " + filterSummary);
            return true;
        }

        // 5. Modify librarian's enchanted book trades
        boolean updated = applyEnchantedBookTrade(villager, match.enchantment(), match.level());
        if (!updated) {
            sendFailure(player, villager, lecternBlock.getLocation(), "Failed to update villager trades.");
            return true;
        }

        // 6. Success feedback
        sendSuccess(player, villager, match);
        return true;
    }

    /**
     * Checks the six neighbouring blocks in the fixed order north, south, east, west, up, down and
     * returns the first sign with text. If none has text, it returns the first sign found so the
     * caller can see it is blank, and null when no neighbour is a sign.
     */
    public static Sign findAttachedSign(Block lecternBlock) {
        BlockFace[] faces = {
            BlockFace.NORTH, BlockFace.SOUTH, BlockFace.EAST, BlockFace.WEST, BlockFace.UP, BlockFace.DOWN
        };
        Sign fallbackSign = null;
        for (BlockFace face : faces) {
            Block relative = lecternBlock.getRelative(face);
            if (relative.getState() instanceof Sign sign) {
                // Prefer signs with text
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
     * Collects the trimmed non-empty lines from the front side; the back side is read only when
     * the front yields nothing, so the two sides are never mixed.
     */
    public static List<String> getSignLines(Sign sign) {
        List<String> lines = new ArrayList<>();
        String[] frontLines = sign.getSide(Side.FRONT).getLines();
        for (String line : frontLines) {
            String trimmed = line.trim();
            if (!trimmed.isEmpty()) {
                lines.add(trimmed);
            }
        }
        if (lines.isEmpty()) {
            String[] backLines = sign.getSide(Side.BACK).getLines();
            for (String line : backLines) {
                String trimmed = line.trim();
                if (!trimmed.isEmpty()) {
                    lines.add(trimmed);
                }
            }
        }
        return lines;
    }

    /**
     * Searches a box reaching 16 blocks horizontally and 8 vertically from the lectern's centre
     * for valid villagers. A lone villager is returned without a distance check. With several, the
     * nearest one within 16 blocks wins, and null comes back if none is that close.
     */
    public static Villager findAssignedVillager(Block lecternBlock) {
        // Offset to the block centre so that distances are measured from the middle of the
        // lectern, not its corner.
        Location loc = lecternBlock.getLocation().add(0.5, 0.5, 0.5);
        World world = loc.getWorld();
        if (world == null) {
            return null;
        }

        // Nearby villagers search in 16x8x16 box
        Collection<Entity> nearby = world.getNearbyEntities(loc, 16, 8, 16, e -> e instanceof Villager && e.isValid());
        List<Villager> villagers = new ArrayList<>();
        for (Entity e : nearby) {
            villagers.add((Villager) e);
        }

        if (villagers.isEmpty()) {
            return null;
        }

        if (villagers.size() == 1) {
            return villagers.get(0);
        }

        // Prioritize nearest villager to lectern within 16 blocks
        Villager closest = null;
        double closestDist = Double.MAX_VALUE;
        for (Villager v : villagers) {
            double d = v.getLocation().distanceSquared(loc);
            if (d < closestDist && d <= 256) { // 256 squared distance is 16 blocks
                closestDist = d;
                closest = v;
            }
        }
        return closest;
    }

    /**
     * Counts any recipe with at least one use as a completed trade, whatever level unlocked it; a
     * villager with no recipes counts as untraded.
     */
    public static boolean hasTradedForCurrentLevel(Villager villager) {
        List<MerchantRecipe> recipes = villager.getRecipes();
        if (recipes == null || recipes.isEmpty()) {
            return false;
        }
        // If any of their trades has been used, they've traded
        for (MerchantRecipe recipe : recipes) {
            if (recipe.getUses() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tries lines top to bottom and returns on the first line that resolves to an enchantment, so
     * later lines act as fallbacks. A level outside start..max, a missing level, or one too large
     * to parse becomes the max level: "sharpness 9" gives sharpness V, and "looting" gives looting
     * III.
     */
    public static MatchResult findMatchingEnchantment(List<String> lines) {
        for (String line : lines) {
            String cleaned = line.trim();
            if (cleaned.isEmpty()) {
                continue;
            }

            Matcher matcher = LEVEL_PATTERN.matcher(cleaned);
            int requestedLevel = -1;
            String textQuery;

            if (matcher.matches()) {
                textQuery = matcher.group(1).trim();
                try {
                    // Digits that overflow int throw here and leave the level at -1, which later
                    // selects the max level.
                    requestedLevel = Integer.parseInt(matcher.group(2));
                } catch (NumberFormatException ignored) {
                }
            } else {
                textQuery = cleaned;
            }

            // A line like "- 3" leaves an empty name and is skipped.
            if (textQuery.isEmpty()) {
                continue;
            }

            Enchantment bestMatch = findEnchantment(textQuery);
            if (bestMatch != null) {
                int maxLevel = bestMatch.getMaxLevel();
                int minLevel = bestMatch.getStartLevel();
                
                // Cap to max level if specified level is too high/low or missing
                int selectedLevel = (requestedLevel >= minLevel && requestedLevel <= maxLevel) 
                    ? requestedLevel 
                    : maxLevel;
                
                return new MatchResult(bestMatch, selectedLevel);
            }
        }
        return null;
    }

    /**
     * Ranks every registered enchantment against the query and keeps the best: 1 for an exact
     * match on key path, spaced name, separator-free form or full namespaced id; 2 for a prefix; 3
     * for a separator-free prefix; 4 for a substring. Ties go to the shorter key path, and at
     * equal length the first in registry order stays. Example: "prot" is a prefix of protection
     * (2) but only inside fire_protection (4), so protection wins; "fire-aspect" matches
     * fire_aspect at priority 1 through the separator-free form.
     */
    public static Enchantment findEnchantment(String textQuery) {
        String q = textQuery.trim().toLowerCase(Locale.ROOT);
        String qClean = q.replaceAll("[^a-z0-9]", "");
        // Only underscores become spaces here, so a query with hyphens relies on the
        // separator-free form instead.
        String qSpaced = q.replace("_", " ");

        Enchantment bestMatch = null;
        int bestPriority = Integer.MAX_VALUE;
        int bestLength = Integer.MAX_VALUE;

        for (Enchantment ench : Registry.ENCHANTMENT) {
            NamespacedKey key = ench.getKey();
            String path = key.getKey().toLowerCase(Locale.ROOT);
            // The full id includes the namespace, so "minecraft:mending" is also an exact match.
            String fullId = key.toString().toLowerCase(Locale.ROOT);
            String pathClean = path.replaceAll("[^a-z0-9]", "");
            String pathSpaced = path.replace("_", " ");

            int priority;
            // Priority 1: Exact Match (standard ID, spaced name, clean ID, full namespaced ID)
            if (path.equals(q) || pathSpaced.equals(qSpaced) || pathClean.equals(qClean) || fullId.equals(q)) {
                priority = 1;
            // Priority 2: Starts-with Match
            } else if (path.startsWith(q) || pathSpaced.startsWith(qSpaced) || fullId.startsWith(q)) {
                priority = 2;
            // Priority 3: Clean Packed Match (separators ignored)
            } else if (!qClean.isEmpty() && pathClean.startsWith(qClean)) {
                priority = 3;
            // Priority 4: Contains Match
            } else if (path.contains(q) || pathSpaced.contains(qSpaced) || (!qClean.isEmpty() && pathClean.contains(qClean))) {
                priority = 4;
            } else {
                continue;
            }

            // Resolve ties: prioritize lower priority numbers, and if priority numbers are tied, 
            // prioritize shorter enchantment name length
            if (priority < bestPriority || (priority == bestPriority && path.length() < bestLength)) {
                bestPriority = priority;
                bestLength = path.length();
                bestMatch = ench;
            }
        }
        return bestMatch;
    }

    /**
     * Builds an enchanted book trade that costs the computed emeralds plus one book and has 12
     * uses, then swaps it into the villager's list. Only the last two recipes are searched for an
     * existing enchanted book, earlier index first. Without one, the last recipe is overwritten,
     * and an empty list gets the trade appended. Returns true whenever the book meta is available.
     */
    public static boolean applyEnchantedBookTrade(Villager villager, Enchantment enchantment, int level) {
        // Create the enchanted book item result
        ItemStack book = new ItemStack(Material.ENCHANTED_BOOK);
        EnchantmentStorageMeta meta = (EnchantmentStorageMeta) book.getItemMeta();
        if (meta == null) {
            return false;
        }
        // The true flag ignores level restrictions, so whatever level the match chose is stored.
        meta.addStoredEnchant(enchantment, level, true);
        book.setItemMeta(meta);

        // Compute the lowest price
        int emeraldCost = getLowestPrice(enchantment, level);

        // Create trade recipe costing emeralds and a book
        // maxUses: 12
        MerchantRecipe newRecipe = new MerchantRecipe(book, 12);
        newRecipe.addIngredient(new ItemStack(Material.EMERALD, emeraldCost));
        newRecipe.addIngredient(new ItemStack(Material.BOOK, 1));
        newRecipe.setVillagerExperience(1);
        newRecipe.setPriceMultiplier(0.05f);

        // Works on a copy and writes it back with setRecipes, which replaces the villager's whole
        // trade list in one call.
        List<MerchantRecipe> recipes = new ArrayList<>(villager.getRecipes());
        int targetIndex = -1;

        if (!recipes.isEmpty()) {
            // Look for an existing enchanted book trade among the last two trades
            int size = recipes.size();
            int startIndex = Math.max(0, size - 2);
            for (int i = startIndex; i < size; i++) {
                if (recipes.get(i).getResult().getType() == Material.ENCHANTED_BOOK) {
                    targetIndex = i;
                    break;
                }
            }
            // Fallback to overwriting the last trade if we couldn't find an existing Enchanted Book
            if (targetIndex == -1) {
                targetIndex = size - 1;
            }
        }

        // Overwrite or append at the matching index
        if (targetIndex >= 0 && targetIndex < recipes.size()) {
            recipes.set(targetIndex, newRecipe);
        } else {
            recipes.add(newRecipe);
        }

        villager.setRecipes(recipes);
        return true;
    }

    /**
     * Plays happy particles and a yes sound one block above the villager's feet and makes it glow.
     * It then reports the key path with underscores turned into spaces, the level, and the same
     * price getLowestPrice put on the trade.
     */
    public static void sendSuccess(Player player, Villager villager, MatchResult match) {
        Location loc = villager.getLocation().add(0, 1.0, 0);
        World world = villager.getWorld();

        // Villager Particle Effects & Sounds
        world.spawnParticle(Particle.HAPPY_VILLAGER, loc, 15, 0.5, 0.5, 0.5, 0.02);
        world.playSound(loc, Sound.ENTITY_VILLAGER_YES, 1.0f, 1.0f);

        // Glow effect for 10 seconds (200 ticks)
        villager.addPotionEffect(new PotionEffect(PotionEffectType.GLOWING, 200, 0, false, false));

        String enchName = match.enchantment().getKey().getKey().replace("_", " ");
        int lowestCost = getLowestPrice(match.enchantment(), match.level());
        player.sendMessage("§a[Librarian Filter] Updated trade to: " + enchName + " " + match.level() + " (" + lowestCost + " Emeralds - Lowest Price)");
    }

    /**
     * Feedback centres on the villager when one is known, otherwise on the block above
     * fallbackLoc, and the reason is sent in red either way; with both null, only the message is
     * sent.
     */
    public static void sendFailure(Player player, Villager villager, Location fallbackLoc, String reason) {
        if (villager != null) {
            Location loc = villager.getLocation().add(0, 1.0, 0);
            villager.getWorld().spawnParticle(Particle.ANGRY_VILLAGER, loc, 8, 0.4, 0.4, 0.4, 0.02);
            villager.getWorld().playSound(loc, Sound.ENTITY_VILLAGER_NO, 1.0f, 1.0f);
        } else if (fallbackLoc != null) {
            // Location.add changes the object it is called on, so the clone leaves the caller's
            // location intact; 0.5 centres the effect on the block and 1.0 lifts it above.
            Location loc = fallbackLoc.clone().add(0.5, 1.0, 0.5);
            fallbackLoc.getWorld().spawnParticle(Particle.ANGRY_VILLAGER, loc, 5, 0.3, 0.3, 0.3, 0.02);
            fallbackLoc.getWorld().playSound(loc, Sound.ENTITY_VILLAGER_NO, 1.0f, 1.0f);
        }
        player.sendMessage("§c[Librarian Filter] " + reason);
    }
}
