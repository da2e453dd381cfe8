// Stand-in for one side of a Bukkit sign: four lines.
package org.bukkit.block.sign;

public class SignSide {
    private final String[] lines;

    public SignSide(String[] lines) { this.lines = lines; }

    public String[] getLines() { return lines.clone(); }

    public void setLine(int index, String line) { lines[index] = line; }
}
