// Stand-in for a Minecraft level: block states, sign block entities, entities and the registries.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.WallSignBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(ResourceKey.<Level>createRegistryKey("dimension"),
            Identifier.withDefaultNamespace("overworld"));

    private final RegistryAccess registryAccess = new RegistryAccess();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    public final List<Entity> entities = new ArrayList<>();

    public RegistryAccess registryAccess() { return registryAccess; }
    /**
     * Always the overworld here, whatever the level.
     */
    public ResourceKey<Level> dimension() { return OVERWORLD; }
    /**
     * Fixed false here; a Minecraft client level returns true.
     */
    public boolean isClientSide() { return false; }
    public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }
    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        blocks.put(pos, state);
        if (state.getBlock() instanceof WallSignBlock) blockEntities.put(pos, new SignBlockEntity());
        else blockEntities.remove(pos);
        return true;
    }

    public boolean addFreshEntity(Entity entity) { return entities.add(entity); }
    public Entity getEntity(UUID id) { return entities.stream().filter(e -> e.getUUID().equals(id)).findFirst().orElse(null); }

    /**
     * Tests each entity's position point, not its bounding box as Minecraft does.
     */
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        return entities.stream().filter(type::isInstance).map(type::cast)
                .filter(e -> box.contains(e.getX(), e.getY(), e.getZ()) && filter.test(e)).toList();
    }
}
