/*
 * Modifier node that passes each FocusTargetHolder given to attachTarget to its owner's configure
 * function; owner must be set first.
 */
package app.focus;

import c0.p_2;

public final class FocusTargetNode extends p_2 implements FocusTargetRegistry {

    public FocusTargetOwner owner;

    @Override
    public final void attachTarget(FocusTargetHolder focusTargetHolder) {
        FocusTargetOwner focusTargetOwner = this.owner;
        focusTargetOwner.configure.invoke(focusTargetHolder);
    }

}
