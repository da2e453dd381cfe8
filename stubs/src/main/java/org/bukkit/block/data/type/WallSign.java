// Stand-in for Bukkit's WallSign block data.
package org.bukkit.block.data.type;

import org.bukkit.block.data.BlockData;

public class WallSign extends BlockData {
}
