/*
 * Points the inherited offline-action page at the fair-detail url, with the fair id appended, and
 * then sets the title bar from the intent after the parent's setup.
 */
package com.fentavik.activity.city;

import android.os.Bundle;

import com.fentavik.activity.OfflineActionActivity;
import com.ky.syntask.config.ApiConfig;

/**
 * 展会详情: the fair's page, "com.fentavik.fairId" (String) under the "com.fentavik.title" title.
 */
public class FairDetailActivity extends OfflineActionActivity {

    @Override
    protected String getPageUrl() {
        // The id is joined directly to the url, with no separator added.
        return ApiConfig.getInstance().fairDetailUrl + getIntent().getStringExtra("com.fentavik.fairId");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getIntent().getStringExtra("com.fentavik.title"));
    }
}
