/*
 * Draws the playback state's title as a composable lambda that takes a composer and a flags value.
 * Index 0 and every other index run the same steps. When the low two bits of the flags equal 2 and
 * D() on the composer returns true, S() is called instead of drawing; otherwise the title, fixed
 * arguments and the composer are passed to N.K0_2.b.
 */
package app.playlist.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ContentPanelContent implements Function2 {
    public final PlaybackState state;
    public final int index;

   public ContentPanelContent(PlaybackState state, int index) {
      this.index = index;
      this.state = state;
   }

    @Override
   public final Object invoke(Object composerArg, Object changed) {
       switch(this.index) {
       default: {
           Q.n_2 composer = (Q.n_2)composerArg;
           // Example: a flags value of 6 gives 6 & 3 = 2, so D() decides whether drawing is
           // skipped.
           if ((((Number)changed).intValue() & 3) == 2 && ((Q.r_2)composer).D()) {
               ((Q.r_2)composer).S();
           } else {
               N.K0_2.b(this.state.title, null, j0.t_2.c, t0.c_2.K(13), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3456, 0, 131058);
           }
           break;
       }
      case 0: {
         Q.n_2 composer = (Q.n_2)composerArg;
         if ((((Number)changed).intValue() & 3) == 2 && ((Q.r_2)composer).D()) {
            ((Q.r_2)composer).S();
         } else {
            N.K0_2.b(this.state.title, null, j0.t_2.c, t0.c_2.K(13), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3456, 0, 131058);
         }
      }
      }

      return Unit.INSTANCE;
   }
}
