/*
 * Restores a saved playback state when invoked: the captured state is written into stateHolder,
 * and then flagState is set to false. Index 0 and every other index perform the same two writes in
 * the same order.
 */
package app.playlist.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetPlaybackState implements Function0 {
    public final PlaybackState state;
    public final int index;
    public final Q.d0_2 stateHolder;
    public final Q.d0_2 flagState;

   public ResetPlaybackState(PlaybackState state, Q.d0_2 stateHolder, Q.d0_2 flagState, int index) {
       this.index = index;
      this.state = state;
      this.stateHolder = stateHolder;
      this.flagState = flagState;
   }

    @Override
   public final Object invoke() {
      switch(this.index) {
          default:
              this.stateHolder.setValue((Object)this.state);
              this.flagState.setValue((Object)false);
              break;
      case 0:
          this.stateHolder.setValue((Object)this.state);
          this.flagState.setValue((Object)false);
      }

      return Unit.INSTANCE;
   }
}
