/*
 * Shows a pull-to-refresh list of questionnaires of one type, passed in the "type" argument. The
 * type is read during inflateView so initViews can build the adapter with it. A tap on an item
 * opens its detail screen, or the login screen when no user is logged in. Loading starts only when
 * the lazy base calls onCanLoad.
 */
package com.fentavik.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ky.syntask.utils.UserSession;
import com.fentavik.R;
import com.fentavik.activity.QuestionnaireDetailActivity;
import com.fentavik.activity.login.LoginActivity;
import com.fentavik.adapter.QuestionnaireAdapter;
import com.fentavik.utils.ClickUtils;
import com.sch.rfview.MyRefreshRecyclerView;
import com.sch.rfview.manager.AnimRFLinearLayoutManager;

public class QuestionnaireFragment extends LazyBaseFragment {

    private MyRefreshRecyclerView recyclerView;
    private QuestionnaireAdapter adapter;
    private int listType = 0; // 列表类型，取自参数 "type"


    /**
     * The detail screen receives the item's type as "from" and its id as "id".
     */
    private void openDetail(int type, int id) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), QuestionnaireDetailActivity.class);
        intent.putExtra("from", type);
        intent.putExtra("id", id);
        startActivity(intent);
    }

    private void navigateToLogin() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), LoginActivity.class);
        startActivity(intent);
    }

    @Override
    protected void inflateView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.single_recyclerview, null, false);
        // Read here because initViews runs later and needs it for the adapter; a missing "type"
        // key yields 0.
        listType = getArguments().getInt("type");
    }

    @Override
    protected void initViews() {
        recyclerView = (MyRefreshRecyclerView) rootView.findViewById(R.id.rv_com_recyclerview);
        AnimRFLinearLayoutManager layoutManager = new AnimRFLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);


        adapter = new QuestionnaireAdapter(getActivity(), listType);
        adapter.initRecyclerView(recyclerView);
        adapter.setListener(new QuestionnaireAdapter.QuestionnaireActionListener() {
            @Override
            public void onQuestionnaireClick(int type, int id) {
                // Ignores taps that come too fast, so one tap cannot open two screens.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if(!UserSession.isLogin()) {
                    navigateToLogin();
                } else {
                    openDetail(type, id);
                }
            }
        });
    }

    @Override
    protected void onCanLoad() {
        // Starts the first load through the list's refresh when the lazy base allows loading.
        recyclerView.setRefresh(true);
    }
}
