// Stand-in for a mod-loader server (forge, neoforge or fabric, the first argument): it creates the mod that loader's
// metadata file names, as that loader does, registers its commands, puts one player in a level and runs the lines of
// standard input as the Paper server stand-in does (see README), printing what the player, the console and the level get.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.annotation.Annotation;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.npc.villager.VillagerProfession;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LecternBlock;
import net.minecraft.world.level.block.WallSignBlock;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SignText;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.NeoForge;

public class ModServer {
    public final ServerLevel level = new ServerLevel();
    public final Player player = new Player(level);
    public final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final String loader;
    private int permission = 4;

    public ModServer(String loader) throws Exception {
        this.loader = loader;
        player.setPos(0.5, 64, 0.5);
        player.yaw = 180;
        switch (loader) {
            case "forge" -> {
                // Only a public constructor taking FMLJavaModLoadingContext is used, whereas Forge
                // also falls back to a no-argument constructor.
                modClass("/META-INF/mods.toml", net.minecraftforge.fml.common.Mod.class)
                        .getConstructor(FMLJavaModLoadingContext.class).newInstance(new FMLJavaModLoadingContext());
                net.minecraftforge.event.RegisterCommandsEvent.BUS.post(new net.minecraftforge.event.RegisterCommandsEvent(dispatcher));
            }
            case "neoforge" -> {
                // Only a public constructor taking the mod bus alone is found, whereas NeoForge
                // also accepts constructors that take a ModContainer or Dist, in any order.
                modClass("/META-INF/neoforge.mods.toml", net.neoforged.fml.common.Mod.class)
                        .getConstructor(IEventBus.class).newInstance(BusBuilder.builder().build());
                NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.RegisterCommandsEvent(dispatcher));
            }
            // Only the first main entrypoint is run, and only when it is a plain class name,
            // whereas Fabric runs every main entry, which may also name a field or method or be an
            // object with an adapter.
            case "fabric" -> {
                ((ModInitializer) Class.forName(metadata("/fabric.mod.json", "\"main\"\\s*:\\s*\\[\\s*\"([^\"]+)\""))
                        .getDeclaredConstructor().newInstance()).onInitialize();
                CommandRegistrationCallback.EVENT.listeners.forEach(l -> l.register(dispatcher, level.registryAccess(), "dedicated"));
            }
            default -> throw new IllegalArgumentException("unknown loader: " + loader);
        }
    }

    public static void main(String[] args) throws Exception {
        PaperServer.runLines(new ModServer(args.length > 0 ? args[0] : "")::run);
    }

    private String metadata(String file, String regex) {
        String text = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream(file))).lines().reduce("", String::concat);
        Matcher m = Pattern.compile(regex).matcher(text);
        if (!m.find()) throw new IllegalStateException("no mod in " + file);
        return m.group(1);
    }

    // The class beside the metadata file whose @Mod value is the metadata's mod id.
    private Class<?> modClass(String file, Class<? extends Annotation> mod) throws Exception {
        // Only the first modId in the file is used, whereas Forge and NeoForge load every mod
        // entry the file lists.
        String modId = metadata(file, "modId\\s*=\\s*\"([^\"]+)\"");
        Path root = Path.of(getClass().getResource(file).toURI()).getParent().getParent();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path p : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                String name = root.relativize(p).toString().replace('/', '.').replaceAll("\\.class$", "");
                Annotation a = Class.forName(name, false, getClass().getClassLoader()).getAnnotation(mod);
                if (a != null && modId.equals(a.annotationType().getMethod("value").invoke(a))) return Class.forName(name);
            }
        }
        throw new IllegalStateException("no @Mod(\"" + modId + "\") class");
    }

    public void run(String line) throws Exception {
        String[] w = line.trim().split(" +", 6);
        switch (w[0]) {
            case "" -> { }
            case "console" -> dispatcher.execute(line.trim().substring(7).trim().substring(1), new CommandSourceStack(null, level, 4));
            case "place" -> {
                BlockState state = ((Block) Blocks.class.getField(w[4].toUpperCase()).get(null)).defaultBlockState();
                if (w.length > 5) {
                    Direction facing = Direction.valueOf(w[5].toUpperCase());
                    state = state.is(Blocks.LECTERN) ? state.setValue(LecternBlock.FACING, facing) : state.setValue(WallSignBlock.FACING, facing);
                }
                level.setBlockAndUpdate(pos(w), state);
            }
            case "sign" -> {
                SignBlockEntity sign = (SignBlockEntity) level.getBlockEntity(pos(w));
                String[] lines = w.length > 5 ? w[5].split("\\|", -1) : new String[0];
                SignText text = new SignText();
                for (int i = 0; i < 4; i++) text = text.setMessage(i, Component.literal(i < lines.length ? lines[i] : ""));
                sign.setText(text, w[4].equals("front"));
            }
            case "villager" -> {
                Villager villager = new Villager(EntityType.VILLAGER, level);
                BlockPos at = pos(w);
                villager.setPos(at.getX() + 0.5, at.getY(), at.getZ() + 0.5);
                villager.setVillagerData(villager.getVillagerData().withProfession(level.registryAccess()
                        .lookupOrThrow(Registries.VILLAGER_PROFESSION).get(VillagerProfession.key(w[4].toLowerCase())).orElseThrow()));
                level.addFreshEntity(villager);
            }
            case "trade" -> {
                BlockPos at = pos(w);
                level.entities.stream().filter(Villager.class::isInstance).map(Villager.class::cast)
                        .min(Comparator.comparingDouble(v -> v.distanceToSqr(at.getX(), at.getY(), at.getZ())))
                        .orElseThrow().getOffers().get(0).increaseUses();
            }
            case "click" -> System.out.println("cancelled: " + click(pos(w), w.length > 4 && w[4].equals("off") ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND));
            case "gamemode" -> player.creative = w[1].equalsIgnoreCase("creative");
            case "deny" -> permission = 0;
            case "player" -> {
                player.setPos(Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3]));
                player.yaw = Float.parseFloat(w[4]);
            }
            case "villagers" -> {
                for (Entity e : level.entities) {
                    Villager v = (Villager) e;
                    System.out.println("villager at " + v.getX() + " " + v.getY() + " " + v.getZ() + " "
                            + ((net.minecraft.core.Holder.Reference<VillagerProfession>) v.getVillagerData().profession()).key().identifier().getPath()
                            + (v.hasEffect(MobEffects.GLOWING) ? " glowing" : ""));
                    v.getOffers().forEach(o -> System.out.println("  " + o));
                }
            }
            case "inventory" -> {
                for (ItemStack item : player.getInventory().items) System.out.println("  " + item);
            }
            default -> {
                if (!line.trim().startsWith("/")) throw new IllegalArgumentException("unknown line: " + line);
                dispatcher.execute(line.trim().substring(1), new CommandSourceStack(player, level, permission));
            }
        }
    }

    private BlockPos pos(String[] w) {
        return new BlockPos(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]));
    }

    // The player's right click on a block through the loader's event; true when the click was taken.
    public boolean click(BlockPos pos, InteractionHand hand) {
        switch (loader) {
            case "forge" -> {
                var event = new net.minecraftforge.event.entity.player.PlayerInteractEvent.RightClickBlock(player, hand, pos);
                return net.minecraftforge.event.entity.player.PlayerInteractEvent.RightClickBlock.BUS.post(event);
            }
            case "neoforge" -> {
                var event = new net.neoforged.neoforge.event.entity.player.PlayerInteractEvent.RightClickBlock(player, hand, pos);
                NeoForge.EVENT_BUS.post(event);
                return event.isCanceled();
            }
            default -> {
                for (UseBlockCallback callback : UseBlockCallback.EVENT.listeners) {
                    if (callback.interact(player, level, hand, new BlockHitResult(pos)) != InteractionResult.PASS) return true;
                }
                return false;
            }
        }
    }
}
