/*
 * Shows one college through three parts that share the intent's extras. The collect button is set
 * up through the base with type 2. The results and demands pages sit in a pager and get the
 * account id as "userId". A request fetches the header fields. The request runs while the loading
 * dialog shows; on completion it hides the dialog and either toasts the error or fills the header.
 * The two header tabs move the pager.
 */
package com.fentavik.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.adapter.FragmentListAdapter;
import com.fentavik.fragment.PersonalDemandFragment;
import com.fentavik.fragment.PersonalTecFragment;
import com.fentavik.protocol.data.GetCollegeDetailResponse;
import com.fentavik.protocol.data.mode.CollegeInfo;
import com.ky.syntask.config.ApiConfig;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.image.ImageLoader;
import com.ky.syntask.request.TaskRequest;
import com.ky.syntask.utils.TaskUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A college loaded by its "ID", with the results and the demands its account ("id") published;
 * collected (type 2) as the CollegeInfo its list sent ("com.fentavik.content").
 */
public class CollegeDetailActivity extends CollectBaseActivity implements View.OnClickListener {

    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(getString(R.string.res_college_detail), R.layout.college_detail_activity, false, 0);
        // The collect id is the intent's int "ID" as text, with "0" when the extra is missing. The
        // content may be null, and then a tap on the icon stores nothing.
        initCollect(2, String.valueOf(getIntent().getIntExtra("ID", 0)), getIntent().getSerializableExtra("com.fentavik.content"));
        viewPager = (ViewPager) findViewById(R.id.vp_college);
        findViewById(R.id.tv_college_results).setOnClickListener(this);
        findViewById(R.id.tv_college_demands).setOnClickListener(this);

        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new PersonalTecFragment());
        fragments.add(new PersonalDemandFragment());
        // Each fragment gets its own Bundle with the same "userId" string, which is read from the
        // "id" extra, not from "ID".
        for (Fragment fragment : fragments) {
            Bundle args = new Bundle();
            args.putString("userId", getIntent().getStringExtra("id"));
            fragment.setArguments(args);
        }
        viewPager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), fragments));

        // The dialog is given no task, so Back only hides it while the request keeps running.
        showProgress(null);
        HashMap<String, String> params = new HashMap<>();
        params.put("ID", String.valueOf(getIntent().getIntExtra("ID", 0)));
        final TaskRequest request = new TaskRequest();
        request.setUrl(ApiConfig.getInstance().collegeDetailUrl);
        request.setResponseClass(GetCollegeDetailResponse.class);
        request.setParams(params);
        // The returned thread is registered with addTask, so it is interrupted in onDestroy if the
        // screen closes first.
        addTask(TaskUtil.execute(request, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(int code, KyException e, Bundle data) {
                hideLoading();
                // Code 1 means success; on success with null data the header stays as its layout
                // sets it.
                if (code != 1) {
                    handleTaskError(code, e);
                } else if (((GetCollegeDetailResponse) request.getResponse()).data != null) {
                    show(((GetCollegeDetailResponse) request.getResponse()).data);
                }
            }
        }));
    }

    private void show(CollegeInfo info) {
        ImageLoader.getInstance().displayImage(info.facePhoto, (ImageView) findViewById(R.id.iv_college_icon));
        ((TextView) findViewById(R.id.tv_college_name)).setText(info.collegeName);
        ((TextView) findViewById(R.id.tv_research_field)).setText(info.subject);
        ((TextView) findViewById(R.id.tv_area)).setText(info.province + " " + info.city);
        ((TextView) findViewById(R.id.tv_achievement_num)).setText(info.tecNum);
        ((TextView) findViewById(R.id.tv_expert_num)).setText(info.expertNum);
        ((TextView) findViewById(R.id.tv_test_num)).setText(info.labNum);
    }

    @Override
    public void onClick(View v) {
        // Any tapped view other than the results tab selects the demands page, index 1.
        viewPager.setCurrentItem(v.getId() == R.id.tv_college_results ? 0 : 1);
    }
}
