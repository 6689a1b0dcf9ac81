// Stand-in for the refresh list library (com.sch.rfview): the RecyclerView inside MyRefreshRecyclerView.
package com.sch.rfview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

public class AnimRFRecyclerView extends RecyclerView {

    /** PULL_REFRESH: pull down to refresh only; PULL_REFRESH_BOTH: also load the next page at the end. */
    public enum Mode {
        PULL_REFRESH, PULL_REFRESH_BOTH
    }

    public AnimRFRecyclerView(Context context) {
        super(context);
    }
}
