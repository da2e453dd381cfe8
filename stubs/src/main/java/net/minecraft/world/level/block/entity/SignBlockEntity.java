// Stand-in for Minecraft's sign block entity: front and back text.
package net.minecraft.world.level.block.entity;

public class SignBlockEntity extends BlockEntity {
    private SignText front = new SignText(), back = new SignText();

    public SignText getText(boolean isFront) { return isFront ? front : back; }

    public boolean setText(SignText text, boolean isFront) {
        if (isFront) front = text; else back = text;
        return true;
    }
}
