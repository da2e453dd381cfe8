// Stand-in for Forge's player interaction events: the right click on a block, with its cancellation result.
package net.minecraftforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.bus.CancellableEventBus;

public class PlayerInteractEvent {
    public static class RightClickBlock {
        public static final CancellableEventBus<RightClickBlock> BUS = new CancellableEventBus<>();

        private final Player player;
        private final InteractionHand hand;
        private final BlockPos pos;
        private InteractionResult cancellationResult = InteractionResult.PASS;

        public RightClickBlock(Player player, InteractionHand hand, BlockPos pos) { this.player = player; this.hand = hand; this.pos = pos; }

        public Player getEntity() { return player; }
        public Level getLevel() { return player.level(); }
        public InteractionHand getHand() { return hand; }
        public BlockPos getPos() { return pos; }
        /**
         * The result is stored but nothing reads it, since there is no getter; Forge's event
         * exposes it through getCancellationResult.
         */
        public void setCancellationResult(InteractionResult result) { cancellationResult = result; }
    }
}
