/*
 * Fills the about screen with the app's name and with the version name that the package manager
 * reports for this app's own package.
 */
package com.fentavik.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.fentavik.R;

/**
 * 关于我们: the app's name and version.
 */
public class AboutUsActivity extends SideTransitionBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(getString(R.string.about_us), R.layout.about_us_activity_layout, false, 0);
        ((TextView) findViewById(R.id.tv_about_name)).setText(R.string.app_name);
        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.tv_about_version)).setText(getString(R.string.about_version, version));
        } catch (PackageManager.NameNotFoundException e) {
            // When the package lookup throws, the stack trace is printed and the version view
            // keeps whatever text its layout gives it.
            e.printStackTrace();
        }
    }
}
