// Stand-in for a Paper server: enables the plug-in named by plugin.yml, puts one player in a world and
// runs the lines of standard input (see README), printing what the player, the console and the world get.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Comparator;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Sign;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.sign.Side;
import org.bukkit.block.sign.SignSide;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.MerchantRecipe;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffectType;

public class PaperServer {
    public final World world;
    public final Player player;
    public final JavaPlugin plugin;
    private final CommandSender console = message -> System.out.println("[console] " + message);

    public PaperServer() throws Exception {
        Bukkit.setServer(new org.bukkit.Server());
        world = new World();
        player = new Player(new Location(world, 0, 64, 0, 180, 0));
        String main = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream("/plugin.yml")))
                .lines().filter(l -> l.startsWith("main:")).findFirst().orElseThrow().substring(5).trim();
        plugin = (JavaPlugin) Class.forName(main).getDeclaredConstructor().newInstance();
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        PaperServer server = new PaperServer();
        runLines(server::run);
        server.plugin.onDisable();
    }

    interface Lines { void run(String line) throws Exception; }

    // Runs each line of standard input, printing the error a line raises.
    static void runLines(Lines server) throws java.io.IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                server.run(line);
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
        }
    }

    public void run(String line) throws Exception {
        String[] w = line.trim().split(" +", 6);
        switch (w[0]) {
            case "" -> { }
            case "console" -> command(console, line.trim().substring(7).trim(), false);
            case "tab" -> command(player, line.trim().substring(3).trim(), true);
            case "place" -> {
                Block block = block(w);
                block.setType(Material.valueOf(w[4].toUpperCase()));
                if (w.length > 5) {
                    BlockData data = block.getBlockData();
                    data.setFacing(BlockFace.valueOf(w[5].toUpperCase()));
                    block.setBlockData(data, true);
                }
            }
            case "sign" -> {
                Sign sign = (Sign) block(w).getState();
                SignSide side = sign.getSide(Side.valueOf(w[4].toUpperCase()));
                String[] lines = w.length > 5 ? w[5].split("\\|", -1) : new String[0];
                for (int i = 0; i < 4; i++) side.setLine(i, i < lines.length ? lines[i] : "");
                sign.update(true);
            }
            case "villager" -> ((Villager) world.spawnEntity(block(w).getLocation().add(0.5, 0, 0.5),
                    org.bukkit.entity.EntityType.VILLAGER)).setProfession(Villager.Profession.valueOf(w[4].toUpperCase()));
            case "trade" -> {
                Location at = block(w).getLocation();
                Villager villager = (Villager) world.getEntities().stream().filter(e -> e instanceof Villager)
                        .min(Comparator.comparingDouble(e -> e.getLocation().distanceSquared(at))).orElseThrow();
                MerchantRecipe recipe = villager.getRecipes().get(0);
                // Unlike a trade made in the game, this only raises the use count of the nearest
                // villager's first recipe; no items change hands and the other recipes are
                // untouched.
                recipe.setUses(recipe.getUses() + 1);
            }
            case "click" -> {
                PlayerInteractEvent event = new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, block(w), EquipmentSlot.HAND);
                Bukkit.getServer().getPluginManager().callEvent(event);
                System.out.println("cancelled: " + event.isCancelled());
            }
            case "gamemode" -> player.setGameMode(GameMode.valueOf(w[1].toUpperCase()));
            case "deny" -> player.denied.add(w[1]);
            case "player" -> player.teleport(new Location(world, Double.parseDouble(w[1]), Double.parseDouble(w[2]),
                    Double.parseDouble(w[3]), Float.parseFloat(w[4]), 0));
            case "villagers" -> {
                for (Entity e : world.getEntities()) {
                    Villager v = (Villager) e;
                    System.out.println("villager at " + v.getLocation() + " " + v.getProfession()
                            + (v.hasPotionEffect(PotionEffectType.GLOWING) ? " glowing" : ""));
                    for (MerchantRecipe r : v.getRecipes()) {
                        System.out.println("  " + r.getResult() + " for " + r.getIngredients() + " uses " + r.getUses() + "/" + r.getMaxUses());
                    }
                }
            }
            case "inventory" -> {
                for (ItemStack item : player.getInventory().contents) if (item != null) System.out.println("  " + item);
            }
            default -> {
                if (!line.trim().startsWith("/")) throw new IllegalArgumentException("unknown line: " + line);
                command(player, line.trim(), false);
            }
        }
    }

    private Block block(String[] w) {
        return world.getBlockAt(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]));
    }

    private void command(CommandSender sender, String text, boolean tab) {
        String[] parts = text.substring(1).split(" ", -1);
        PluginCommand command = plugin.getCommand(parts[0]);
        String[] args = Arrays.copyOfRange(parts, 1, parts.length);
        if (command == null) throw new IllegalArgumentException("unknown command: " + parts[0]);
        // The tab completer and executor are called directly, so unlike Bukkit's own command
        // dispatch there is no permission check, no usage message when onCommand returns false,
        // and no fallback to player names when the command has no tab completer.
        if (tab) System.out.println("tab: " + command.getTabCompleter().onTabComplete(sender, command, parts[0], args));
        else command.getExecutor().onCommand(sender, command, parts[0], args);
    }
}
