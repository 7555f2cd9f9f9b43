package com.ralretia.player.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ralretia.player.R;

/**
 * View binding of res/layout/item_epg.xml, written by hand in the form the view-binding
 * generator gives (no generator runs in this build).
 */
public final class ItemEpgBinding {
    private final LinearLayout rootView;
    public final TextView time;
    public final TextView status;
    public final TextView title;
    public final TextView text;

    private ItemEpgBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.time = rootView.findViewById(R.id.time);
        this.status = rootView.findViewById(R.id.status);
        this.title = rootView.findViewById(R.id.title);
        this.text = rootView.findViewById(R.id.text);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ItemEpgBinding bind(View rootView) {
        return new ItemEpgBinding((LinearLayout) rootView);
    }
}
