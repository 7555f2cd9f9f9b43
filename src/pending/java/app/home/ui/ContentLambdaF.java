/*
 * Holds a title, a subtitle, an enabled flag and two callbacks so that
 * NavigationScreens.AccountHeader can be called later as a function of composer and changed, with
 * the values in constructor order.
 */
package app.home.ui;

import app.playlist.ui.NavigationScreens;
import functions.Function0;
import functions.Function1;
import functions.Function2;
import runtime.Composer;
import runtime.ComposeKt;
import model2.Unit;

public final class ContentLambdaF implements Function2 {

    public final String title;

    public final String subtitle;

    public final Function0 onDismiss;

    public final boolean enabled;
    public final Function1 onClick;
    
    public final int flags;

    public ContentLambdaF(String title, String subtitle, boolean enabled, Function1 onClick, Function0 onDismiss, int flags) {
        this.title = title;
        this.subtitle = subtitle;

        this.enabled = enabled;

        this.onClick = onClick;

        this.onDismiss = onDismiss;
        
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object $changed) {
        ((Integer) $changed).intValue();
        // changed is unboxed but not used; flags, for example 2, is passed on as 3 through
        // updateChangedFlags.
        NavigationScreens.AccountHeader(this.title, this.subtitle, this.enabled, this.onClick, this.onDismiss, (Composer) composer, ComposeKt.updateChangedFlags(this.flags | 1));
        return Unit.INSTANCE;
    }
}
