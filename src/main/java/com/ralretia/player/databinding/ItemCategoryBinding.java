package com.ralretia.player.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ralretia.player.R;

/**
 * View binding of res/layout/item_category.xml, written by hand in the form the view-binding
 * generator gives (no generator runs in this build).
 */
public final class ItemCategoryBinding {
    private final LinearLayout rootView;
    public final TextView text;
    public final TextView count;

    private ItemCategoryBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.text = rootView.findViewById(R.id.text);
        this.count = rootView.findViewById(R.id.count);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ItemCategoryBinding bind(View rootView) {
        return new ItemCategoryBinding((LinearLayout) rootView);
    }
}
