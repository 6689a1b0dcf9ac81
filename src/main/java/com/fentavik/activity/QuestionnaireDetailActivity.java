package com.fentavik.activity;

import com.ky.syntask.config.ApiConfig;

/**
 * 问卷详情: the questionnaire "id" (int) of list "from" (its type), as a page to fill in.
 */
public class QuestionnaireDetailActivity extends OfflineActionActivity {

    @Override
    protected String getPageUrl() {
        return ApiConfig.getInstance().questionnaireDetailUrl + getIntent().getIntExtra("id", 0);
    }
}
