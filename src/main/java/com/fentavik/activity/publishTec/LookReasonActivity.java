/*
 * Shows a reason text passed in the launching intent and offers to edit the item again or publish
 * a new one. The integer "type" extra picks the target: 0 leads to PublishTecActivity, 1 to
 * PublishDemandActivity, and it also picks the screen title. onCreate reads every extra before
 * setting the layout and calling initViews, because initViews depends on both type and reason. A
 * further row opens a WebViewActivity page whose URL comes from ApiConfig.
 */
package com.fentavik.activity.publishTec;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.activity.WebViewActivity;
import com.fentavik.activity.publishDemand.PublishDemandActivity;
import com.ky.syntask.config.ApiConfig;

public class LookReasonActivity extends SideTransitionBaseActivity implements
        View.OnClickListener {

    /**
     * onCreate may replace this with null when the extra is absent. initViews tests it with
     * TextUtils.isEmpty, which accepts null, and in that case leaves the layout's text in place.
     */
    private String reason = "";
    /**
     * Any value other than 0 or 1 shows the reason_title heading, and the modify and republish
     * buttons then do nothing.
     */
    private int type = 0;
    private int itemId;

    private TextView reasonView;
    private TextView modifyView;
    private TextView republishView;

    /**
     * The edit flag is always sent, but the id is sent only when editing. A republish therefore
     * carries no id.
     */
    private void openPublishDemandActivity(boolean isEdit) {
        Intent intent = new Intent();
        intent.setClass(this, PublishDemandActivity.class);
        intent.putExtra("com.fentavik.boolean", isEdit);
        if (isEdit) {
            intent.putExtra("id", itemId);
        }

        startActivity(intent);

    }

    private void openPublishTecActivity(boolean isEdit) {
        Intent intent = new Intent();
        intent.setClass(this, PublishTecActivity.class);
        intent.putExtra("com.fentavik.boolean", isEdit);
        if (isEdit) {
            intent.putExtra("id", itemId);
        }
        startActivity(intent);
    }

    private void initViews() {
        reasonView = (TextView) findViewById(R.id.tv_reason);
        modifyView = (TextView) findViewById(R.id.tv_modify);
        modifyView.setOnClickListener(this);
        republishView = (TextView) findViewById(R.id.tv_republish);
        republishView.setOnClickListener(this);
        View infoHelpView = findViewById(R.id.tv_info_description);
        infoHelpView.setOnClickListener(this);
        // The information-description help row is shown for type 0 and hidden for type 1; other
        // types keep the layout's.
        if (type == 0) {
            findViewById(R.id.ll_info_description).setVisibility(View.VISIBLE);
        } else if (type == 1) {
            findViewById(R.id.ll_info_description).setVisibility(View.GONE);
        }

        // With an empty or null reason, the view keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(reason)) {
            reasonView.setText(reason);
        }
    }

    private void openInfoDescriptionHelp() {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("com.fentavik.string", ApiConfig.getInstance().manualUrl);
        intent.putExtra("title", "信息描述建议");
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_info_description:
                openInfoDescriptionHelp();
                break;

            case R.id.tv_modify:
                if (type == 0) {
                    openPublishTecActivity(true);
                } else if (type == 1) {
                    openPublishDemandActivity(true);
                }
                break;
            case R.id.tv_republish:
                if (type == 0) {
                    openPublishTecActivity(false);
                } else if (type == 1) {
                    openPublishDemandActivity(false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Bundle.getInt returns 0 for a missing key. A missing "type" therefore behaves as 0,
            // the technology case.
            itemId = extras.getInt("id");
            reason = extras.getString("com.fentavik.string");
            type = extras.getInt("type");
            if (type == 0) {
                // The layout has to be set before initViews, because its findViewById calls need
                // the inflated views.
                setContentLayout(getString(R.string.publish_result), R.layout.look_reason_activity_layout, false, 0);
            } else if (type == 1) {
                setContentLayout(getString(R.string.publish_demand), R.layout.look_reason_activity_layout, false, 0);
            } else {
                setContentLayout(getString(R.string.reason_title), R.layout.look_reason_activity_layout, false, 0);
            }
            initViews();
        } else {
            // With no extras at all there is nothing to display, so the activity closes without
            // building any views.
            finish();
        }

    }

}
