// Stand-in for Bukkit's Sign state: a copy of both sides' lines, written back by update.
package org.bukkit.block;

import org.bukkit.block.sign.Side;
import org.bukkit.block.sign.SignSide;

public class Sign extends BlockState {
    private final Block block;
    private final SignSide[] sides;

    Sign(Block block) {
        this.block = block;
        sides = new SignSide[] {new SignSide(block.lines[0].clone()), new SignSide(block.lines[1].clone())};
    }

    public SignSide getSide(Side side) { return sides[side.ordinal()]; }

    public boolean update(boolean force) {
        block.lines = new String[][] {sides[0].getLines(), sides[1].getLines()};
        return true;
    }
}
