// Stand-in for the live module's stream player (com.fentavik.livemodule, device-side, not in the
// tree): a plain screen naming the live and the stream it was asked to play.
package com.fentavik.livemodule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class PlayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        TextView textView = new TextView(this);
        textView.setText(intent.getStringExtra("intent.key.user.title") + "\n"
                + intent.getStringExtra("intent.key.user.date") + " " + intent.getStringExtra("intent.key.user.time") + "\n"
                + intent.getStringExtra("intent.key.user.content") + "\n"
                + intent.getStringExtra("intent.key.user.finalPlayRtmpUrl"));
        setContentView(textView);
    }
}
