// Stand-in for the maker's IM plugin (com.keyi.middleplugin.nim): the message screen, the
// conversation list on a screen of its own (the app opens it by name).
package com.keyi.middleplugin.nim.main.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.keyi.middleplugin.nim.main.fragment.ConversationFragment;

public class MessageActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.setId(android.R.id.list);
        setContentView(content);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.list, new ConversationFragment()).commit();
        }
    }
}
