/*
 * Tests ServerActivity, the WebView screen. The first test covers which URL it loads from its
 * intent and how its download listener treats a link that no app can open. The second covers the
 * file chooser, which chains permission requests into an image pick and answers the page's
 * callback. loaded reads the last URL the shadow WebView was asked to load.
 */
package com.fentavik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.ServerTestBase;
import com.ky.syntask.config.ApiConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

public class ServerActivityTest extends ServerTestBase {

    private static String loaded(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.wv)).getLastLoadedUrl();
    }

    @Test
    public void opensThePageItsCallerPassesWithTheTitleElseCustomerService() throws Exception {
        logIn();
        // As AllActionActivity starts it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServerActivity.class)
                .putExtra("com.fentavik.string", ApiConfig.getInstance().serviceUrl).putExtra("title", "服务");
        ServerActivity page = Robolectric.buildActivity(ServerActivity.class, intent).setup().get();
        assertEquals("服务", ((TextView) page.findViewById(R.id.base_title)).getText().toString());
        String url = loaded(page);
        // The screen appends a custom_channel query to the URL it is given. The URL is then
        // fetched from the server; toASCIIString percent-encodes the Chinese characters so that
        // URL can open it.
        assertEquals(ApiConfig.getInstance().serviceUrl + "&custom_channel=demo+科技成果app1", url);
        try (InputStream in = new URL(new URI(url).toASCIIString()).openStream()) {
            // With the \A delimiter, Scanner returns the whole stream as one token.
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("服务大厅"));
        }

        // A download that no installed app opens starts nothing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf((WebView) page.findViewById(R.id.wv)).getDownloadListener().onDownloadStart("blob:http://127.0.0.1/1", "", "", "", 0);
        assertNull(shadowOf(page).getNextStartedActivity());

        // As OnlineFragment starts it: no extras.
        page = Robolectric.setupActivity(ServerActivity.class);
        assertEquals(ApiConfig.getInstance().customerServiceUrl + "&custom_channel=demo+科技成果app1", loaded(page));
    }

    @Test
    public void fileInputAsksPermissionsThenPicksAnImageForThePage() {
        ServerActivity page = Robolectric.setupActivity(ServerActivity.class);
        ShadowActivity shadow = shadowOf(page);
        // A one-element array lets the lambda store what the screen answers.
        final Uri[][] answer = {null};
        // The view and params are null; only the callback is used here.
        page.onShowFileChooser(null, value -> answer[0] = value, null);
        // The chain runs in order: the storage permission request comes first with code 103, then
        // the camera request with 100, then the picker is started for a result with code 1.
        assertEquals(103, shadow.getLastRequestedPermission().requestCode);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The permission is granted in the shadow application so later checks pass, and the result
        // is delivered by hand because Robolectric does not call onRequestPermissionsResult
        // itself.
        page.onRequestPermissionsResult(103, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(100, shadow.getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        page.onRequestPermissionsResult(100, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, shadow.getNextStartedActivityForResult().requestCode);

        ArrayList<String> picked = new ArrayList<>();
        picked.add("/sdcard/a.png");
        page.onActivityResult(1, Activity.RESULT_OK, new Intent().putStringArrayListExtra("EXTRA_RESULT_SELECTION", picked));
        assertEquals(Uri.parse("file:///sdcard/a.png"), answer[0][0]);

        // A cancelled pick or a refused permission answers nothing picked.
        answer[0] = new Uri[0];
        page.onActivityResult(1, Activity.RESULT_CANCELED, null);
        assertNull(answer[0]);
        answer[0] = new Uri[0];
        page.onRequestPermissionsResult(100, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(answer[0]);
    }
}
