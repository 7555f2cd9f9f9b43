/*
 * Re-runs DeviceSetupScreen.deviceSetupPanel with the device, the two button visibility flags, the
 * change and reset callbacks, the content lambda and the modifier captured at construction, so a
 * recomposition can call it with only a composer and a flags value.
 */
package app.playlist.ui;

import com.ralretia.player.core.DeviceManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DeviceSetupAction implements Function2 {
   public final DeviceManager device;
   public final boolean showChangeButton;
   public final boolean showResetButton;
   public final Function0 onChange;
   public final Function0 onReset;
   /**
    * Passed through to the panel without being invoked here.
    */
   public final Function2 content;
   public final c0.q_2 modifier;
   public final int changed;

   public DeviceSetupAction(DeviceManager device, boolean showChangeButton, boolean showResetButton, Function0 onChange, Function0 onReset, Function2 content, c0.q_2 modifier, int changed) {
      this.device = device;
      this.showChangeButton = showChangeButton;
      this.showResetButton = showResetButton;
      this.onChange = onChange;
      this.onReset = onReset;
      this.content = content;
      this.modifier = modifier;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object composer, Object changedArg) {
      Q.n_2 currentComposer = (Q.n_2)composer;
      ((Number)changedArg).intValue();
      // The flags value received is discarded; the captured changed value, with its lowest bit
      // set, goes through Q.d_2.d0 and is passed on instead.
      int updatedChanged = Q.d_2.d0(this.changed | 1);
      DeviceSetupScreen.deviceSetupPanel(
              this.device,
              this.showChangeButton,
              this.showResetButton,
              this.onChange,
              this.onReset,
              this.content,
              this.modifier,
              currentComposer,
              updatedChanged);
      return Unit.INSTANCE;
   }
}
