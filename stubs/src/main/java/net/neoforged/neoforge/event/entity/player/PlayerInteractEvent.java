// Stand-in for NeoForge's player interaction events: the cancellable right click on a block, with its cancellation result.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class PlayerInteractEvent extends Event {
    public static class RightClickBlock extends PlayerInteractEvent implements ICancellableEvent {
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
         * The result is kept but never read, since there is no getter; NeoForge's event exposes it
         * through getCancellationResult.
         */
        public void setCancellationResult(InteractionResult result) { cancellationResult = result; }
    }
}
