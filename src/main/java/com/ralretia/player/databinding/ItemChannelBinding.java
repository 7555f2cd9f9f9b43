/*
 * Holds the child views of one channel row so an adapter can fill them without repeated lookups:
 * bind casts the row's root to LinearLayout and the constructor resolves the number, logo, title
 * and indicator views by id once. A row whose root is not a LinearLayout throws ClassCastException
 * in bind.
 */
package com.ralretia.player.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ralretia.player.R;

/**
 * View binding of res/layout/item_channel.xml, written by hand in the form the view-binding
 * generator gives (no generator runs in this build).
 */
public final class ItemChannelBinding {
    private final LinearLayout rootView;
    public final TextView number;
    public final ImageView imgChannelLogo;
    public final TextView title;
    /**
     * Typed as plain View, so only View methods such as visibility and background apply to it.
     */
    public final View indicator;

    private ItemChannelBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.number = rootView.findViewById(R.id.number);
        this.imgChannelLogo = rootView.findViewById(R.id.imgChannelLogo);
        this.title = rootView.findViewById(R.id.title);
        this.indicator = rootView.findViewById(R.id.indicator);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ItemChannelBinding bind(View rootView) {
        return new ItemChannelBinding((LinearLayout) rootView);
    }
}
