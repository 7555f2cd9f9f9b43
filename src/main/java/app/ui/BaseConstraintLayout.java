/*
 * Abstract ConstraintLayout base that also implements LayoutListener; subclasses must pass the
 * context and XML attributes straight to the parent constructor.
 */
package app.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.views.LayoutListener;

/**
 * Base constraint layout.
 */
public abstract class BaseConstraintLayout extends ConstraintLayout implements LayoutListener {

    public static final int DEFAULT_VALUE = 0;

    protected BaseConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
