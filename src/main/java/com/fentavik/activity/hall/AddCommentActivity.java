/*
 * Lets the user write a comment on an item and send it to the comment service. onCreate reads the
 * channel, item id and title from the launching intent and finds the text field. The toolbar's
 * right button calls submitComment, which rejects blank input, sends the fields together with the
 * session user name, and on success returns RESULT_OK and closes.
 */
package com.fentavik.activity.hall;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.keyi.middleplugin.utils.ToastUtil;
import com.ky.syntask.config.ApiConfig;
import com.ky.syntask.request.TaskRequest;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.utils.TaskUtil;
import com.ky.syntask.utils.UserSession;
import com.fentavik.R;
import com.fentavik.activity.SideTransitionBaseActivity;

import java.util.HashMap;

/**
 * 类描述：添加评论
 */
public class AddCommentActivity extends SideTransitionBaseActivity {
    /**
     * The text field is found in initViews. The other three fields come from intent extras in
     * onCreate; they are null when an extra is missing and are then sent as they are.
     */
    EditText commentEdit;
    String channel;
    String infoId;
    String title;

    private void submitComment() {
        // Text made only of whitespace is rejected after trimming, but the untrimmed text is what
        // gets sent.
        if(TextUtils.isEmpty(commentEdit.getEditableText().toString().trim())){
            ToastUtil.show(AddCommentActivity.this, this.getString(R.string.content_can_not_null));
            return;
        }

        HashMap<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("userName", UserSession.getUserName());
        dataMap.put("content", commentEdit.getEditableText().toString());
        dataMap.put("channel", channel);
        dataMap.put("infoId", infoId);
        dataMap.put("title", title);
        // These three client fields are always sent as empty strings.
        dataMap.put("clientName", "");
        dataMap.put("clientSystem", "");
        dataMap.put("url", "");

        TaskRequest request = new TaskRequest();
        request.setParams(dataMap);
        request.setResponseClass(BaseResponse.class);
        request.setUrl(ApiConfig.getInstance().addCommentUrl);
        final com.ky.syntask.utils.TaskUtil.TaskThread task = com.ky.syntask.utils.TaskUtil.createTaskThread(
                request,
                new com.ky.syntask.utils.TaskUtil.TaskCallback() {
                    @Override
                    public void onComplete(int code, KyException ex, Bundle bundle) {
                        hideLoading();
                        // A code of 1 means the comment was stored. The caller receives RESULT_OK
                        // with no data, and any other code goes to handleTaskError.
                        if (code == 1) {
                            ToastUtil.show(AddCommentActivity.this, AddCommentActivity.this.getString(R.string.add_comment_successfully));
                            AddCommentActivity.this.setResult(RESULT_OK);
                            finish();
                        } else {
                            handleTaskError(code, ex);
                        }
                    }
                });
        addTask(task);
        startThread(task);
    }

    private void initViews() {
        commentEdit = (EditText) findViewById(R.id.et_zone_add_comment);
    }


    /**
     * The right toolbar button set up in onCreate with the common_complete label is the only
     * trigger for a submit.
     */
    @Override
    protected void onRightButtonClick() {
        submitComment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(getString(R.string.comment),R.layout.add_comment_activity, getString(R.string.common_complete), false, 0);

        channel = this.getIntent().getStringExtra("com.fentavik.tecType");
        infoId = this.getIntent().getStringExtra("com.fentavik.tecId");
        title = this.getIntent().getStringExtra("title");

        // initViews must run after setContentLayout, or findViewById would not find the comment
        // field.
        initViews();
    }


}
