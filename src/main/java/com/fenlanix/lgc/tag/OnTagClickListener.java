package com.fenlanix.lgc.tag;

import android.view.View;

/**
 * Told which tag of a FlowTagLayout was tapped.
 */
public interface OnTagClickListener {
    /**
     * view is the tapped tag; position is its index in the adapter.
     */
    void onItemClick(FlowTagLayout parent, View view, int position);
}
