/*
 * Holds a title, a FontSpec, two booleans and two callbacks so that NavigationScreens.NavItem can
 * be called later as a function of composer and changed. invoke passes them on in the same order
 * that the constructor takes them.
 */
package app.home.ui;

import app.path.FontSpec;
import app.playlist.ui.NavigationScreens;
import functions.Function0;
import functions.Function1;
import functions.Function2;
import runtime.Composer;
import runtime.ComposeKt;
import model2.Unit;

public final class ContentLambdaE implements Function2 {

    public final String title;

    public final Function0 onDismiss;

    public final FontSpec content;

    public final boolean enabled;
    public final Function1 onClick;
    
    public final boolean visible;
    public final int flags;

    public ContentLambdaE(String title, FontSpec content, boolean enabled, boolean visible, Function1 onClick, Function0 onDismiss, int flags) {
        this.title = title;
        this.content = content;

        this.enabled = enabled;
        
        this.visible = visible;

        this.onClick = onClick;

        this.onDismiss = onDismiss;
        
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object $changed) {
        ((Integer) $changed).intValue();
        // The changed argument is unboxed but not used; flags with its low bit set, so 0 becomes
        // 1, goes through ComposeKt.updateChangedFlags.
        NavigationScreens.NavItem(this.title, this.content, this.enabled, this.visible, this.onClick, this.onDismiss, (Composer) composer, ComposeKt.updateChangedFlags(this.flags | 1));
        return Unit.INSTANCE;
    }
}
