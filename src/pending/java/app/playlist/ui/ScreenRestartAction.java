/*
 * Stores the arguments for five different screen calls in one shared set of generic fields, and
 * invoke casts them back according to variant. Three constructors fix the variant: 0 for the
 * add-playlist screen, 1 for the action panel and 2 for playlist detail. The YouTube constructor
 * takes the variant from the caller, where 3 selects accountLayout and any value outside 0 to 3
 * selects youTubeScreen. Each composer call gets the captured flags with the lowest bit set,
 * passed through Q.d_2.d0, and the flags argument itself is never read.
 */
package app.playlist.ui;

import addplaylist.AddPlaylistScreen;
import com.ralretia.player.core.DeviceManager;
import com.ralretia.player.data.models.Playlist;
import com.ralretia.player.data.models.UserAccount;
import com.ralretia.player.data.models.YouTubeConfig;
import com.ralretia.player.data.repository.AccountRepository;
import com.ralretia.player.data.repository.ContentRepository;
import com.ralretia.player.data.repository.PlaylistManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import layout.AccountLayout;
import panel.PanelModel;
import youtube.YouTubeScreen;
import youtube.YouTubeState;

// Re-invokes one of several screen composables; the variant picks which one.
public final class ScreenRestartAction implements Function2 {
   /**
    * Must agree with the constructor used, because invoke casts the shared fields to the types
    * each variant expects; a YouTube instance given 0, 1 or 2 would reach casts meant for other
    * argument types.
    */
   public final int variant;
   public final Object subject;
   public final Object second;
   public final Object third;
   public final Object fourth;
   public final Function0 firstAction;
   public final Function0 secondAction;
   /**
    * Holds a c0.q_2 modifier for variants 0, 1, 2 and the default case, but for variant 3 it must
    * be a Y.a_2, because invoke casts it to that type.
    */
   public final Object slot;
   public final int changed;

   public ScreenRestartAction(DeviceManager device, PlaylistManager playlistManager, ContentRepository repository, AccountRepository accountRepository, Function0 firstAction, Function0 secondAction,
           c0.q_2 modifier, int changed) {
      variant = 0;
      this.subject = device;
      this.second = playlistManager;
      this.third = repository;
      this.fourth = accountRepository;
      this.firstAction = firstAction;
      this.secondAction = secondAction;
      this.slot = modifier;
      this.changed = changed;
   }

   /**
    * Stores playlistManager in second and repository in third, the same fields variant 0 uses,
    * even though the parameter order differs; case 2 in invoke reads them back from those fields.
    */
   public ScreenRestartAction(Playlist playlist, ContentRepository repository, AccountRepository accountRepository, PlaylistManager playlistManager, Function0 firstAction, Function0 secondAction,
           c0.q_2 modifier, int changed) {
      variant = 2;
      this.subject = playlist;
      this.third = repository;
      this.fourth = accountRepository;
      this.second = playlistManager;
      this.firstAction = firstAction;
      this.secondAction = secondAction;
      this.slot = modifier;
      this.changed = changed;
   }

   public ScreenRestartAction(YouTubeState state, Function1 onChange, UserAccount account, Function0 firstAction, YouTubeConfig config, Function0 secondAction, Object slot,
           int changed, int variant) {
      this.variant = variant;
      this.subject = state;
      this.second = onChange;
      this.third = account;
      this.firstAction = firstAction;
      this.fourth = config;
      this.secondAction = secondAction;
      this.slot = slot;
      this.changed = changed;
   }

   /**
    * The last three callbacks go into second, third and fourth, so for variant 1 those generic
    * fields hold Function0 values rather than managers or repositories.
    */
   public ScreenRestartAction(PanelModel model, Function0 firstAction, Function0 secondAction, Function0 thirdAction, Function0 fourthAction, Function0 fifthAction, c0.q_2 modifier, int changed) {
      variant = 1;
      this.subject = model;
      this.firstAction = firstAction;
      this.secondAction = secondAction;
      this.second = thirdAction;
      this.third = fourthAction;
      this.fourth = fifthAction;
      this.slot = modifier;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      switch (variant) {
         case 0: {
            Q.n_2 composer = (Q.n_2) composerArg;
            int updatedChanged = Q.d_2.d0(changed | 1);
            Function0 secondAction = this.secondAction;
            c0.q_2 modifier = (c0.q_2) this.slot;
            AddPlaylistScreen.addPlaylistScreen((DeviceManager) subject, (PlaylistManager) this.second, (ContentRepository) third,
                    (AccountRepository) this.fourth, firstAction, secondAction, modifier, composer, updatedChanged);
            return Unit.INSTANCE;
         }
         case 1: {
            Q.n_2 composer = (Q.n_2) composerArg;
            int updatedChanged = Q.d_2.d0(changed | 1);
            // The fifth callback comes from fourth, the third from second and the fourth from
            // third, mirroring how the constructor stored them.
            Function0 fifthAction = (Function0) this.fourth;
            c0.q_2 modifier = (c0.q_2) this.slot;
            ActionPanel.actionPanel((PanelModel) subject, firstAction, this.secondAction, (Function0) this.second, (Function0) third, fifthAction, modifier, composer, updatedChanged);
            return Unit.INSTANCE;
         }
         case 2: {
            Q.n_2 composer = (Q.n_2) composerArg;
            int updatedChanged = Q.d_2.d0(changed | 1);
            Function0 secondAction = this.secondAction;
            c0.q_2 modifier = (c0.q_2) this.slot;
            PlaylistDetailScreen.playlistDetail((Playlist) subject, (ContentRepository) third, (AccountRepository) this.fourth, (PlaylistManager) this.second,
                    firstAction, secondAction, modifier, composer, updatedChanged);
            return Unit.INSTANCE;
         }
         case 3: {
            Q.n_2 composer = (Q.n_2) composerArg;
            int updatedChanged = Q.d_2.d0(changed | 1);
            // The double cast needs slot to be a Y.a_2 instance; anything else throws
            // ClassCastException here during recomposition rather than at construction.
            Y.a_2 content = (Y.a_2) (Function2) this.slot;
            AccountLayout.accountLayout((YouTubeState) subject, (Function1) this.second, (UserAccount) third, firstAction, (YouTubeConfig) this.fourth, this.secondAction, content, composer, updatedChanged);
            return Unit.INSTANCE;
         }
         // Reached only through the YouTube constructor with a variant outside 0 to 3, and it
         // passes slot on as a modifier.
         default: {
            Q.n_2 composer = (Q.n_2) composerArg;
            int updatedChanged = Q.d_2.d0(changed | 1);
            Function0 secondAction = this.secondAction;
            c0.q_2 modifier = (c0.q_2) this.slot;
            YouTubeScreen.youTubeScreen((YouTubeState) subject, (Function1) this.second, (UserAccount) third, firstAction, (YouTubeConfig) this.fourth, secondAction, modifier, composer, updatedChanged);
            return Unit.INSTANCE;
         }
      }
   }
}
