// Stand-in for Bukkit's Lectern block data.
package org.bukkit.block.data.type;

import org.bukkit.block.data.BlockData;

public class Lectern extends BlockData {
}
