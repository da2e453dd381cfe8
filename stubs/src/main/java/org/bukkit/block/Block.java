// Stand-in for a Bukkit block: type, block data with facing, and the lines of a sign.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.type.Lectern;
import org.bukkit.block.data.type.WallSign;

public class Block {
    private final World world;
    private final int x, y, z;
    private Material type = Material.AIR;
    private BlockData data = new BlockData();
    String[][] lines = new String[2][4];

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Material getType() { return type; }

    public void setType(Material type) {
        this.type = type;
        data = type == Material.LECTERN ? new Lectern() : type == Material.OAK_WALL_SIGN ? new WallSign() : new BlockData();
        lines = new String[][] {{"", "", "", ""}, {"", "", "", ""}};
    }

    public BlockData getBlockData() { return data.clone(); }

    /**
     * applyPhysics is ignored; Bukkit runs physics when it is true.
     */
    public void setBlockData(BlockData data, boolean applyPhysics) { this.data = data.clone(); }

    public Block getRelative(BlockFace face) { return getRelative(face, 1); }

    public Block getRelative(BlockFace face, int distance) {
        return world.getBlockAt(x + face.dx * distance, y + face.dy * distance, z + face.dz * distance);
    }

    public BlockState getState() {
        // Only signs get a special state here; Bukkit also gives lecterns a Lectern state.
        return type.name().endsWith("SIGN") ? new Sign(this) : new BlockState();
    }

    public Location getLocation() { return new Location(world, x, y, z); }
}
