// Stand-in for the live module's stream pusher (com.fentavik.livemodule, device-side camera and
// microphone, not in the tree): a plain screen naming the address it was asked to push to.
package com.fentavik.livemodule;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class RecordActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setText(getIntent().getStringExtra("url"));
        setContentView(textView);
    }
}
