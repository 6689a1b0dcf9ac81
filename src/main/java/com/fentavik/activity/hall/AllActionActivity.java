/*
 * Shows a pull-to-refresh list of fair entries filled by FairAdapter, with two floating buttons:
 * one opens the service page and one scrolls back to the top. A child screen that returns with
 * request code 5 triggers a list refresh. onCreate sets the layout first, and initViews then wires
 * the views, the adapter and the click handlers.
 */
package com.fentavik.activity.hall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ky.syntask.config.ApiConfig;
import com.fentavik.R;
import com.fentavik.activity.ServerActivity;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.adapter.FairAdapter;
import com.sch.rfview.MyRefreshRecyclerView;
import com.sch.rfview.manager.AnimRFLinearLayoutManager;

public class AllActionActivity extends SideTransitionBaseActivity implements View.OnClickListener {
    private FairAdapter adapter;
    private MyRefreshRecyclerView recyclerView;
    private ImageView topButton;
    private ImageView serviceButton;

    /**
     * The layout manager is set before the adapter attaches itself, and refreshing is turned on
     * once all of the wiring is done.
     */
    private void initViews() {
        serviceButton = (ImageView) findViewById(R.id.iv_service);
        topButton = (ImageView) findViewById(R.id.iv_top);

        serviceButton.setOnClickListener(this);
        topButton.setOnClickListener(this);

        recyclerView = (MyRefreshRecyclerView) findViewById(R.id.rv_com_recyclerview);
        AnimRFLinearLayoutManager manager = new AnimRFLinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);

        adapter = new FairAdapter(this);
        adapter.initRecyclerView(recyclerView);

        recyclerView.setRefresh(true);
    }


    /**
     * Opens ServerActivity with the service URL and the service title passed as extras.
     */
    private void openService() {
        Intent intent = new Intent();
        intent.setClass(this, ServerActivity.class);
        intent.putExtra("com.fentavik.string", ApiConfig.getInstance().serviceUrl);
        intent.putExtra("title", getString(R.string.service));
        startActivity(intent);
    }

    /**
     * Request code 5 reloads the list whatever the result code is, so a child that is cancelled
     * also causes a refresh.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 5:
                // The null check covers a result that arrives before initViews has created the
                // list.
                if (recyclerView != null) {
                    recyclerView.refresh();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_service:
                openService();
                break;
            case R.id.iv_top:
                // Jumps straight to the first entry; the guard skips the jump while the list is
                // not yet created.
                if (recyclerView != null) {
                    recyclerView.scrollToPosition(0);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(getResources().getString(R.string.science_innovate_fair), R.layout.all_action_activity, false,R.id.ll_all_action);

        initViews();
    }

}
