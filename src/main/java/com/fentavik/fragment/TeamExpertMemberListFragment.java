/*
 * Lists the members of an expert team. initViews attaches an empty adapter to the list, and
 * onCanLoad reads the expert from the arguments and either hands its member list to the adapter or
 * shows the empty view.
 */
package com.fentavik.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fentavik.R;
import com.fentavik.adapter.TeamMemberAdapter;
import com.fentavik.protocol.data.mode.TalentExpertDetailInfo;

/**
 * Member list of an expert team, read from the expert passed under "com.fentavik.object". The empty
 * view stands in for the list when there are no members.
 */
public class TeamExpertMemberListFragment extends LazyBaseFragment {

    private View emptyView;
    private ListView memberList;

    private TalentExpertDetailInfo expertInfo;

    private TeamMemberAdapter memberAdapter;

    @Override
    protected void inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.team_expert_member_list_layout,container,false);
    }

    @Override
    protected void initViews() {
        emptyView = rootView.findViewById(R.id.empty_view);
        memberList = (ListView) rootView.findViewById(R.id.lv_member_list);
        memberAdapter = new TeamMemberAdapter(getActivity());
        memberList.setAdapter(memberAdapter);
    }

    @Override
    protected void onCanLoad() {
        expertInfo = (TalentExpertDetailInfo) getArguments().getSerializable("com.fentavik.object");
        showMembers();
    }

    /**
     * Only a non-null expert with a non-empty member list hides the empty view; a null expert, a
     * null list and zero members all show it. In the empty case the adapter is not given new data,
     * so any rows set earlier remain.
     */
    private void showMembers() {
        if(expertInfo != null && expertInfo.teammemberlist != null && expertInfo.teammemberlist.size() > 0){
            emptyView.setVisibility(View.GONE);
            memberAdapter.setData(expertInfo.teammemberlist);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }
}
