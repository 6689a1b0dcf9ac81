/*
 * Two tab texts pick a kind of fair list. selectKind recolours both tabs so only the chosen one
 * has the theme colour, then swaps in a fresh MyActionFragment carrying that kind. onCreate opens
 * on the project kind.
 */
package com.fentavik.activity.action;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.fragment.MyActionFragment;

/**
 * 我的线上活动: the fairs to register projects for and the ones to register demands for, one tab
 * each (MyActionFragment with "actionType" 1 and 2).
 */
public class MyActionKindListActivity extends SideTransitionBaseActivity implements View.OnClickListener {
    /**
     * The project tab is kind 1 and the demand tab kind 2.
     */
    private TextView projectView, demandView;

    private void selectKind(int actionType) {
        projectView.setTextColor(getResources().getColor(actionType == 1 ? R.color.theme_color : R.color.attached_word_color));
        demandView.setTextColor(getResources().getColor(actionType == 2 ? R.color.theme_color : R.color.attached_word_color));
        // A new fragment is built on every tap, including a tap on the tab already selected.
        MyActionFragment fragment = new MyActionFragment();
        Bundle args = new Bundle();
        args.putInt("actionType", actionType);
        fragment.setArguments(args);
        replaceFragment(R.id.fl_my_action_content, fragment);
    }

    @Override
    public void onClick(View v) {
        // Any view other than the demand tab selects kind 1.
        selectKind(v.getId() == R.id.tv_require_kind ? 2 : 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(getString(R.string.my_online_action), R.layout.my_action_kind_list_layout, false, 0);
        projectView = (TextView) findViewById(R.id.tv_project_kind);
        demandView = (TextView) findViewById(R.id.tv_require_kind);
        projectView.setOnClickListener(this);
        demandView.setOnClickListener(this);
        selectKind(1);
    }
}
