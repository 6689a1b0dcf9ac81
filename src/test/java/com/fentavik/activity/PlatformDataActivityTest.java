/*
 * Opens PlatformDataActivity and checks its title, the server page its WebView loads and the
 * mixed-content setting.
 */
package com.fentavik.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PlatformDataActivityTest extends ServerTestBase {

    @Test
    public void showsThePlatformDataPageFromTheServer() {
        PlatformDataActivity activity = Robolectric.setupActivity(PlatformDataActivity.class);
        assertEquals("平台数据", ((TextView) activity.findViewById(R.id.base_title)).getText().toString());
        WebView page = activity.findViewById(R.id.wv_com_webview);
        // The URL is built from the server property that ServerTestBase sets, so it follows this
        // test's port.
        assertEquals(server.baseUrl() + "page/platformData", shadowOf(page).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.getSettings().getMixedContentMode());
    }
}
