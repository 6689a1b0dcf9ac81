/*
 * Displays an expert's team description in one text view. The layout is inflated and the view
 * looked up first. When loading is allowed, the expert is pulled from the arguments and its
 * description, if any, is written into the view.
 */
package com.fentavik.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.protocol.data.mode.TalentExpertDetailInfo;

/**
 * Shows the team description of one expert, passed in the arguments under "com.fentavik.object".
 */
public class TeamExpertIntroductionFragment extends LazyBaseFragment{

    private TextView introductionView;

    private TalentExpertDetailInfo expertInfo;

    @Override
    protected void inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.team_expert_introduction, container, false);
    }

    @Override
    protected void initViews() {
        introductionView = (TextView) rootView.findViewById(R.id.tv_introduction);
    }

    @Override
    protected void onCanLoad() {
        expertInfo = (TalentExpertDetailInfo) getArguments().getSerializable("com.fentavik.object");
        showTeamDesc();
    }

    /**
     * Does nothing unless both the view and the expert are present. An empty or null description
     * leaves whatever text the layout already holds.
     */
    private void showTeamDesc() {
        if(introductionView == null)
            return;
        if(expertInfo == null)
            return;
        if(!TextUtils.isEmpty(expertInfo.teamdesc)) {
            introductionView.setText(expertInfo.teamdesc);
        }
    }
}
