package com.fentavik.activity;

import android.os.Bundle;

import com.fentavik.R;

/**
 * The app's main screen, host of the tabs.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_layout);
    }
}
