// Stand-in for NetEase's IM UI kit (com.netease.nim.uikit): the chat screen, showing whom the session is with.
package com.netease.nim.uikit.api;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class P2PSessionActivity extends Activity {
    static final String EXTRA_ACCOUNT = "account";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setText("与 " + getIntent().getStringExtra(EXTRA_ACCOUNT) + " 的会话");
        setContentView(textView);
    }
}
