/*
 * Opens the web page screen on the configured policy url rather than an intent extra.
 */
package com.fentavik.activity;

import com.ky.syntask.config.ApiConfig;

/**
 * 政策: the policy page.
 */
public class PolicyH5Activity extends OfflineActionActivity {

    @Override
    protected String getPageUrl() {
        return ApiConfig.getInstance().policyUrl;
    }
}
