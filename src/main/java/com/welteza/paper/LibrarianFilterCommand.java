/*
 * Implements the /reroll command and its tab completion for Paper. onCommand sends the first
 * argument to setup, list, find or clear. Setup builds a glass booth in front of the player with a
 * lectern, sign and librarian and hands out supplies. List pages through the enchantment registry
 * with prices from LibrarianFilterCore. Find makes nearby librarians that sell a matching book
 * glow. Find and clear share glowingVillagersByPlayer, which records which villagers each player
 * last highlighted so the next find or clear can remove that glow first.
 */
package com.welteza.paper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Registry;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Sign;
import org.bukkit.block.data.type.Lectern;
import org.bukkit.block.data.type.WallSign;
import org.bukkit.block.sign.Side;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.MerchantRecipe;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class LibrarianFilterCommand implements CommandExecutor, TabCompleter {

    private final LibrarianFilterPlugin plugin;
    /**
     * Keyed by player UUID; each value holds the villager UUIDs that the player's last successful
     * find made glow. Each find removes the entry and stores a new one only if something matched;
     * clear also removes it.
     */
    private final Map<UUID, Set<UUID>> glowingVillagersByPlayer = new HashMap<>();

    public LibrarianFilterCommand(LibrarianFilterPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length == 0) {
            sendHelp(sender);
            return true;
        }

        String sub = args[0].toLowerCase(Locale.ROOT);
        switch (sub) {
            case "setup" -> {
                // With no query the sign text defaults to "eff"; further arguments are joined with
                // single spaces, so "/reroll setup silk touch" puts "silk touch" on the sign.
                String query = args.length > 1 ? String.join(" ", Arrays.copyOfRange(args, 1, args.length)) : "eff";
                executeSetup(sender, query);
            }
            case "list" -> {
                int page = 1;
                if (args.length > 1) {
                    // A non-numeric page leaves page at 1; executeList clamps out-of-range
                    // numbers.
                    try { page = Integer.parseInt(args[1]); } catch (NumberFormatException ignored) {}
                }
                executeList(sender, page);
            }
            case "find" -> {
                if (args.length < 2) {
                    sender.sendMessage("§cUsage: /reroll find <enchantment>");
                    return true;
                }
                String query = String.join(" ", Arrays.copyOfRange(args, 1, args.length));
                executeFind(sender, query);
            }
            case "clear" -> executeClear(sender);
            // Unknown subcommands show help, and the method always returns true, so Bukkit never
            // prints its own usage message.
            default -> sendHelp(sender);
        }
        return true;
    }

    private void sendHelp(CommandSender sender) {
        sender.sendMessage("§6=== Librarian Filter Commands ===");
        sender.sendMessage("§e/reroll setup [query] §7- Spawns trade booth with lectern, sign, and librarian");
        sender.sendMessage("§e/reroll list [page] §7- Lists enchantments with lowest prices and short codes");
        sender.sendMessage("§e/reroll find <enchantment> §7- Highlights nearby librarians offering the enchantment");
        sender.sendMessage("§e/reroll clear §7- Clears glowing effect from highlighted librarians");
    }

    private void executeSetup(CommandSender sender, String query) {
        if (sender instanceof Player player) {
            // Creative mode is enough on its own; a player in any other mode needs the
            // librarianfilter.setup permission.
            if (player.getGameMode() != GameMode.CREATIVE && !player.hasPermission("librarianfilter.setup")) {
                sender.sendMessage("§cYou must be in creative mode to use /reroll setup.");
                return;
            }

            setupBooth(player, query);

            // Gives three rounds of 64 emeralds and 64 books; giveItem drops whatever does not fit
            // at the player's feet.
            for (int i = 0; i < 3; i++) {
                giveItem(player, new ItemStack(Material.EMERALD, 64));
                giveItem(player, new ItemStack(Material.BOOK, 64));
            }

            player.sendMessage("§a[Librarian Filter] Setup complete with filter: \"" + query + "\"! Supplied 3 stacks of emeralds and books.");
        } else {
            sender.sendMessage("§cThis command must be executed by a player.");
        }
    }

    /**
     * Places everything relative to the block the player stands in, stepping along the facing
     * direction: 2 ahead is the lectern, 3 the villager, 4 the back wall. Example: facing NORTH
     * from (0,64,0), the lectern is at (0,64,-2), the villager at (0,64,-3) and the back wall row
     * at z=-4; the floor is laid at y=63 and the ceiling at y=66, leaving a two-block-high
     * interior at y=64 and 65.
     */
    private void setupBooth(Player player, String signText) {
        World world = player.getWorld();
        Location playerLoc = player.getLocation();

        BlockFace facing = getPlayerFacing(player);
        BlockFace opposite = getOpposite(facing);
        BlockFace left = getCounterClockwise(facing);
        BlockFace right = getClockwise(facing);

        Block playerBlock = playerLoc.getBlock();

        // Configure anchor blocks
        Block workstationBlock = getRelative(playerBlock, facing, 2); // The lectern
        Block villagerBlock = getRelative(playerBlock, facing, 3);
        Block backBlock = getRelative(playerBlock, facing, 4);

        // 1. Stone floor (3x3 area)
        for (int d = 2; d <= 4; d++) {
            for (int lat = -1; lat <= 1; lat++) {
                Block floor = getRelative(getRelative(playerBlock, facing, d), right, lat).getRelative(BlockFace.DOWN);
                floor.setType(Material.STONE);
            }
        }

        // 2. Glass ceiling (3x3 area)
        for (int d = 2; d <= 4; d++) {
            for (int lat = -1; lat <= 1; lat++) {
                Block ceiling = getRelative(getRelative(playerBlock, facing, d), right, lat).getRelative(BlockFace.UP, 2);
                ceiling.setType(Material.GLASS);
            }
        }

        // 3. Back glass walls (2 high)
        for (int lat = -1; lat <= 1; lat++) {
            Block lowerBlock = getRelative(backBlock, right, lat);
            Block upperBlock = lowerBlock.getRelative(BlockFace.UP);
            lowerBlock.setType(Material.GLASS);
            upperBlock.setType(Material.GLASS);
        }

        // 4. Side glass barriers (2 high)
        // Adjacent to villager block
        getRelative(villagerBlock, left, 1).setType(Material.GLASS);
        getRelative(villagerBlock, left, 1).getRelative(BlockFace.UP).setType(Material.GLASS);
        getRelative(villagerBlock, right, 1).setType(Material.GLASS);
        getRelative(villagerBlock, right, 1).getRelative(BlockFace.UP).setType(Material.GLASS);

        // Clear the two blocks where the villager spawns
        villagerBlock.setType(Material.AIR);
        villagerBlock.getRelative(BlockFace.UP).setType(Material.AIR);

        // Adjacent to workstation block
        getRelative(workstationBlock, left, 1).setType(Material.GLASS);
        getRelative(workstationBlock, left, 1).getRelative(BlockFace.UP).setType(Material.GLASS);
        getRelative(workstationBlock, right, 1).setType(Material.GLASS);
        getRelative(workstationBlock, right, 1).getRelative(BlockFace.UP).setType(Material.GLASS);

        // 5. Setup lectern facing the player
        workstationBlock.setType(Material.LECTERN);
        // The instanceof check guards against the block data not being a Lectern; setBlockData
        // with true applies physics updates to neighbours.
        if (workstationBlock.getBlockData() instanceof Lectern lecternData) {
            lecternData.setFacing(opposite); // Face towards the player
            workstationBlock.setBlockData(lecternData, true);
        }
        workstationBlock.getRelative(BlockFace.UP).setType(Material.AIR); // Clear the block above the lectern

        // 6. Setup wall sign in front of the lectern, facing the player
        Block signBlock = getRelative(workstationBlock, opposite, 1);
        signBlock.setType(Material.OAK_WALL_SIGN);
        if (signBlock.getBlockData() instanceof WallSign signData) {
            signData.setFacing(opposite); // Faces towards player
            signBlock.setBlockData(signData, true);
        }
        signBlock.getRelative(BlockFace.UP).setType(Material.AIR); // Ensure space above sign

        if (signBlock.getState() instanceof Sign sign) {
            sign.getSide(Side.FRONT).setLine(0, signText);
            sign.update(true);
        }

        // 7. Spawn Librarian Villager inside the glass barriers
        Location villLoc = villagerBlock.getLocation().add(0.5, 0, 0.5); // Perfectly center villager on the block
        villLoc.setYaw(faceToYaw(opposite)); // Face the villager towards the player
        villLoc.setPitch(0);

        // spawnEntity returns Entity; the cast holds because EntityType.VILLAGER is requested.
        Villager villager = (Villager) world.spawnEntity(villLoc, EntityType.VILLAGER);
        villager.setProfession(Villager.Profession.LIBRARIAN);
    }

    private void giveItem(Player player, ItemStack item) {
        // addItem returns the stacks that did not fit. Each leftover is dropped at the player's
        // location, so a full inventory loses nothing.
        HashMap<Integer, ItemStack> leftover = player.getInventory().addItem(item);
        if (!leftover.isEmpty()) {
            for (ItemStack drop : leftover.values()) {
                player.getWorld().dropItemNaturally(player.getLocation(), drop);
            }
        }
    }

    private void executeClear(CommandSender sender) {
        if (sender instanceof Player player) {
            int removed = clearPreviousGlow(player.getUniqueId());
            player.sendMessage("§a[Librarian Filter] Removed glowing effect from " + removed + " previously highlighted villager(s).");
        } else {
            sender.sendMessage("§cThis command must be executed by a player.");
        }
    }

    /**
     * The player's set is removed before any entity is touched, so the record is gone even when
     * some villagers cannot be found. Villagers that Bukkit.getEntity does not return are skipped
     * and not counted. The returned number therefore covers only villagers whose glow was actually
     * removed, and it is 0 when no record exists.
     */
    private int clearPreviousGlow(UUID playerUuid) {
        Set<UUID> previous = glowingVillagersByPlayer.remove(playerUuid);
        int count = 0;
        if (previous != null) {
            for (UUID id : previous) {
                Entity entity = Bukkit.getEntity(id);
                if (entity instanceof Villager villager) {
                    villager.removePotionEffect(PotionEffectType.GLOWING);
                    count++;
                }
            }
        }
        return count;
    }

    private void executeList(CommandSender sender, int requestedPage) {
        List<Enchantment> enchantments = new ArrayList<>();
        for (Enchantment ench : Registry.ENCHANTMENT) {
            enchantments.add(ench);
        }
        // Sorting by key path keeps page contents in a stable alphabetical order between calls.
        enchantments.sort(Comparator.comparing(e -> e.getKey().getKey()));

        if (enchantments.isEmpty()) {
            sender.sendMessage("§cNo enchantments found in registry.");
            return;
        }

        int pageSize = 7;
        // Example with 42 enchantments and 7 per page: 6 pages; a requested page 9 clamps to 6,
        // page 0 or a negative page to 1, and page 6 shows indices 35 to 41. The empty check above
        // ensures totalPages is at least 1, so clamping never yields page 0.
        int totalPages = (int) Math.ceil((double) enchantments.size() / pageSize);
        int page = Math.max(1, Math.min(requestedPage, totalPages));
        int startIndex = (page - 1) * pageSize;
        int endIndex = Math.min(startIndex + pageSize, enchantments.size());

        sender.sendMessage("§6=== Librarian Filter: Available Enchantments (Page " + page + "/" + totalPages + ") ===");

        for (int i = startIndex; i < endIndex; i++) {
            Enchantment ench = enchantments.get(i);
            String path = ench.getKey().getKey();
            int maxLevel = ench.getMaxLevel();

            String desc = path.replace("_", " ");
            // The price shown is whatever LibrarianFilterCore.getLowestPrice gives for the
            // enchantment at its maximum level.
            int lowestCost = LibrarianFilterCore.getLowestPrice(ench, maxLevel);

            String shortType = getSuggestedShortType(path);

            sender.sendMessage(" §e* Type: §f\"" + shortType + "\" §7(or \"" + path + "\") §8-> §a" + desc + " " + maxLevel + " §6[" + lowestCost + " Emeralds]");
        }

        sender.sendMessage("§6----------------------------------------");
        sender.sendMessage("§7Page " + page + " of " + totalPages + " §8(Use: §e/reroll list <page>§8)");
    }

    private void executeFind(CommandSender sender, String query) {
        if (sender instanceof Player player) {
            UUID playerUuid = player.getUniqueId();
            // The previous highlight is cleared before the query is resolved, so even an unmatched
            // query removes the last glow.
            clearPreviousGlow(playerUuid);

            Enchantment matched = LibrarianFilterCore.findEnchantment(query);
            if (matched == null) {
                player.sendMessage("§cNo enchantment found matching: \"" + query + "\"");
                return;
            }

            String enchName = matched.getKey().getKey().replace("_", " ");
            Location pLoc = player.getLocation();
            World world = player.getWorld();

            // Scan for villagers within a reasonable radius (96 blocks)
            Collection<Entity> nearby = world.getNearbyEntities(pLoc, 96, 48, 96, entity -> entity instanceof Villager && entity.isValid());
            Set<UUID> foundVillagers = new HashSet<>();
            int count = 0;

            for (Entity e : nearby) {
                Villager villager = (Villager) e;
                boolean offersTargetBook = false;

                // A villager counts if any trade's result is an enchanted book that stores the
                // matched enchantment at any level; the first hit ends the scan of that villager's
                // trades.
                for (MerchantRecipe recipe : villager.getRecipes()) {
                    ItemStack result = recipe.getResult();
                    if (result.getType() == Material.ENCHANTED_BOOK) {
                        if (result.getItemMeta() instanceof EnchantmentStorageMeta meta) {
                            if (meta.hasStoredEnchant(matched)) {
                                offersTargetBook = true;
                                break;
                            }
                        }
                    }
                }

                if (offersTargetBook) {
                    // Apply glowing effect for 30 seconds (600 ticks)
                    villager.addPotionEffect(new PotionEffect(PotionEffectType.GLOWING, 600, 0, false, false));
                    foundVillagers.add(villager.getUniqueId());
                    count++;
                }
            }

            // The set is stored only when something matched. After a find with no results, the
            // player has no entry, and clear reports 0.
            if (!foundVillagers.isEmpty()) {
                glowingVillagersByPlayer.put(playerUuid, foundVillagers);
                player.sendMessage("§a[Librarian Filter] Found " + count + " librarian(s) offering " + enchName + "! Glowing for 30s.");
            } else {
                player.sendMessage("§c[Librarian Filter] No nearby librarians found offering " + enchName + " (searched 96-block radius).");
            }
        } else {
            sender.sendMessage("§cThis command must be executed by a player.");
        }
    }

    /**
     * Builds the short code shown by list. Example: "fire_aspect" gives "fire", "efficiency" gives
     * "effi", and a path of four characters or fewer is returned whole. An underscore at index 0
     * does not count, so such a path falls through to the length rule.
     */
    private String getSuggestedShortType(String path) {
        int underscore = path.indexOf('_');
        if (underscore > 0) {
            return path.substring(0, underscore);
        }
        if (path.length() > 4) {
            return path.substring(0, 4);
        }
        return path;
    }

    /**
     * Moves one block per step, distance times; a distance of zero or less returns block itself.
     */
    private static Block getRelative(Block block, BlockFace face, int distance) {
        Block current = block;
        for (int i = 0; i < distance; i++) {
            current = current.getRelative(face);
        }
        return current;
    }

    /**
     * Bukkit yaw can be negative or beyond 360, so it is first mapped into [0,360); for example,
     * -90 becomes 270 and gives EAST. Each face owns a 90-degree band centred on 0 (south), 90
     * (west), 180 (north) and 270 (east), and 315 to 45 wraps to SOUTH.
     */
    public static BlockFace getPlayerFacing(Player player) {
        float yaw = player.getLocation().getYaw();
        yaw = (yaw % 360 + 360) % 360;
        if (yaw >= 45 && yaw < 135) return BlockFace.WEST;
        if (yaw >= 135 && yaw < 225) return BlockFace.NORTH;
        if (yaw >= 225 && yaw < 315) return BlockFace.EAST;
        return BlockFace.SOUTH;
    }

    public static BlockFace getOpposite(BlockFace face) {
        return face.getOppositeFace();
    }

    /**
     * Only the four horizontal faces rotate; any other face, such as UP, maps to NORTH.
     */
    public static BlockFace getClockwise(BlockFace face) {
        return switch (face) {
            case NORTH -> BlockFace.EAST;
            case EAST -> BlockFace.SOUTH;
            case SOUTH -> BlockFace.WEST;
            case WEST -> BlockFace.NORTH;
            default -> BlockFace.NORTH;
        };
    }

    public static BlockFace getCounterClockwise(BlockFace face) {
        return switch (face) {
            case NORTH -> BlockFace.WEST;
            case EAST -> BlockFace.NORTH;
            case SOUTH -> BlockFace.EAST;
            case WEST -> BlockFace.SOUTH;
            default -> BlockFace.NORTH;
        };
    }

    /**
     * Returns the centre yaw of each band used by getPlayerFacing, so getPlayerFacing applied to a
     * location with this yaw gives the same face back.
     */
    public static float faceToYaw(BlockFace face) {
        return switch (face) {
            case NORTH -> 180f;
            case EAST -> 270f;
            case SOUTH -> 0f;
            case WEST -> 90f;
            default -> 0f;
        };
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        if (args.length == 1) {
            List<String> subs = List.of("setup", "list", "find", "clear");
            String prefix = args[0].toLowerCase(Locale.ROOT);
            return subs.stream().filter(s -> s.startsWith(prefix)).toList();
        }

        if (args.length == 2 && args[0].equalsIgnoreCase("find")) {
            String prefix = args[1].toLowerCase(Locale.ROOT);
            List<String> suggestions = new ArrayList<>();
            for (Enchantment ench : Registry.ENCHANTMENT) {
                String key = ench.getKey().getKey();
                if (key.toLowerCase(Locale.ROOT).startsWith(prefix)) {
                    suggestions.add(key);
                }
            }
            return suggestions;
        }

        return Collections.emptyList();
    }
}
