/*
 * Switches one container between two fragments with two text tabs. The tapped tab takes the theme
 * colour, the other takes the attached colour, and the matching fragment replaces the container's
 * content. The first tab comes from the intent's "type" extra and falls back to the online one.
 */
package com.fentavik.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.fragment.OfflineFragment;
import com.fentavik.fragment.OnlineFragment;

/**
 * 更多活动: the online fairs and the offline activities, one tab each. "type" is the tab shown
 * first (0 online, 1 offline).
 */
public class ActionActivity extends SideTransitionBaseActivity implements View.OnClickListener {
    private TextView onlineView, offlineView;
    private OnlineFragment onlineFragment = new OnlineFragment();
    private OfflineFragment offlineFragment = new OfflineFragment();

    private void selectTab(int type) {
        onlineView.setTextColor(getResources().getColor(type == 0 ? R.color.theme_color : R.color.attached_word_color));
        offlineView.setTextColor(getResources().getColor(type == 1 ? R.color.theme_color : R.color.attached_word_color));
        // Any type other than 1 shows the online fragment, so an unknown extra such as 5 falls
        // back to it.
        replaceFragment(R.id.fl_action_content, type == 1 ? offlineFragment : onlineFragment);
    }

    @Override
    public void onClick(View v) {
        // Only the two tab views carry this listener, so any view but the offline one means the
        // online tab.
        selectTab(v.getId() == R.id.tv_offline ? 1 : 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(getString(R.string.more_action), R.layout.action_activity_layout, false, R.id.ll_action);
        onlineView = (TextView) findViewById(R.id.tv_online);
        offlineView = (TextView) findViewById(R.id.tv_offline);
        onlineView.setOnClickListener(this);
        offlineView.setOnClickListener(this);
        selectTab(getIntent().getIntExtra("type", 0));
    }
}
