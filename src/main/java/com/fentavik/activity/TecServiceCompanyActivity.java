/*
 * Builds a two-page pager for a service provider. The intro page is filled from a server request
 * made here, while the services page gets only the id through its arguments. Collecting is
 * registered at once with null content, and the reply callback later builds a ProviderInfo from
 * the detail and the intent's recommendation and stores it in collectContent. The two tab texts
 * switch pages through onClick.
 */
package com.fentavik.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.adapter.FragmentListAdapter;
import com.fentavik.fragment.ServerCompanyIntroFragment;
import com.fentavik.fragment.ServerCompanyProFragment;
import com.fentavik.protocol.data.GetServerCompanyDetailResponse;
import com.fentavik.protocol.data.mode.ProviderInfo;
import com.fentavik.protocol.data.mode.TecServerCompanyDetail;
import com.ky.syntask.config.ApiConfig;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.request.TaskRequest;
import com.ky.syntask.utils.TaskUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A service provider, by its id ("com.fentavik.int"): its recommendation ("serviceRecom"), its
 * profile loaded from the server, and the services it offers. Once loaded it can be collected (type 7)
 * as the ProviderInfo its collected list reads.
 */
public class TecServiceCompanyActivity extends CollectBaseActivity implements View.OnClickListener {

    /**
     * Page 0 is the intro and page 1 the services, matching the order the fragments are added.
     */
    private ViewPager viewPager;

    /**
     * Kept in a field so the reply callback can hand it the detail after the request returns.
     */
    private ServerCompanyIntroFragment introFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gives 0 when the extra is missing. The same id goes to collecting, the services page and
        // the request.
        int id = getIntent().getIntExtra("com.fentavik.int", 0);
        setContentLayout(getString(R.string.res_service_detail), R.layout.tec_service_company_activity, false, 0);
        // Content is null here; it is replaced by a ProviderInfo in the reply callback.
        initCollect(7, String.valueOf(id), null);
        ((TextView) findViewById(R.id.tv_service_recom)).setText(getIntent().getStringExtra("serviceRecom"));
        viewPager = (ViewPager) findViewById(R.id.vp_service_company);
        findViewById(R.id.tv_company_intro).setOnClickListener(this);
        findViewById(R.id.tv_company_pro).setOnClickListener(this);

        ArrayList<Fragment> fragments = new ArrayList<>();
        introFragment = new ServerCompanyIntroFragment();
        ServerCompanyProFragment proFragment = new ServerCompanyProFragment();
        Bundle args = new Bundle();
        args.putInt("id", id);
        proFragment.setArguments(args);
        // This order fixes the page indexes that onClick uses.
        fragments.add(introFragment);
        fragments.add(proFragment);
        viewPager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), fragments));

        showProgress(null);
        HashMap<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(id));
        final TaskRequest request = new TaskRequest();
        request.setUrl(ApiConfig.getInstance().serverCompanyDetailUrl);
        request.setResponseClass(GetServerCompanyDetailResponse.class);
        request.setParams(params);
        addTask(TaskUtil.execute(request, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(int code, KyException e, Bundle data) {
                hideLoading();
                // On failure or null data, the intro page stays unfilled and collectContent is not
                // set.
                if (code != 1) {
                    handleTaskError(code, e);
                } else if (((GetServerCompanyDetailResponse) request.getResponse()).data != null) {
                    TecServerCompanyDetail detail = ((GetServerCompanyDetailResponse) request.getResponse()).data;
                    introFragment.setCompanyDetail(detail);
                    ProviderInfo provider = new ProviderInfo();
                    provider.id = id;
                    provider.facePhoto = detail.facePhoto;
                    provider.companyName = detail.companyName;
                    // The recommendation comes from the intent, not the reply, matching what the
                    // header shows.
                    provider.serviceRecom = getIntent().getStringExtra("serviceRecom");
                    collectContent = provider;
                }
            }
        }));
    }

    @Override
    public void onClick(View v) {
        // Any view other than the intro tab selects page 1.
        viewPager.setCurrentItem(v.getId() == R.id.tv_company_intro ? 0 : 1);
    }
}
