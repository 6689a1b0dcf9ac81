/*
 * Robolectric tests check the live-detail screen against the test server: the page loaded into the
 * WebView, the title set through the JavaScript bridge, the play or push button, collecting,
 * sharing and fullscreen video. open starts the activity with the live id as a string under
 * com.fentavik.int, then waits until the WebView has loaded a URL before any test asserts.
 * Title-bar buttons go through tap, which lets the main looper's clock run first so the tap guard
 * allows the click.
 */
package com.fentavik.activity.live;

import static com.fentavik.fragment.ResFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fentavik.R;
import com.fentavik.ServerTestBase;
import com.fentavik.activity.login.LoginActivity;
import com.fentavik.myInterface.JsWebViewInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

public class LiveDetailActivityTest extends ServerTestBase {

    /**
     * The id is put as a String, not an int.
     */
    private LiveDetailActivity open(int id) {
        LiveDetailActivity activity = Robolectric.buildActivity(LiveDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LiveDetailActivity.class)
                        .putExtra("com.fentavik.int", String.valueOf(id))).setup().get();
        waitUntil(() -> shadowOf(webView(activity)).getLastLoadedUrl() != null);
        return activity;
    }

    private static WebView webView(LiveDetailActivity activity) {
        return activity.findViewById(R.id.wv_live_detail);
    }

    private static int collectIcon(LiveDetailActivity activity) {
        // getCreatedFromResId tells which drawable the collect icon was set from, so tests compare
        // it with R.drawable.collection and collection_selected.
        return shadowOf(((ImageView) activity.findViewById(R.id.base_first_button)).getDrawable()).getCreatedFromResId();
    }

    /** Taps the title-bar button once the tap guard's half second has passed. */
    private static void tap(LiveDetailActivity activity, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(id).performClick();
    }

    /** Asserts a permission request is showing (nothing else started) and closes it. */
    private static void answerPermissionRequest(LiveDetailActivity activity) {
        // Under Robolectric a permission request shows up as a started activity with
        // ACTION_REQUEST_PERMISSIONS. Answering it clears it, so the next request can be observed.
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent());
    }

    /**
     * Live 1 is open, so its button reads 开始直播; live 2 hides the button, and starting without any
     * id finishes at once.
     */
    @Test
    public void showsTheLivePageItsTitleAndTheButtonOnlyForAnOpenLive() {
        LiveDetailActivity activity = open(1);
        assertEquals(server.baseUrl() + "page/live1", shadowOf(webView(activity)).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView(activity).getSettings().getMixedContentMode());
        assertTrue(shadowOf(webView(activity)).getWebChromeClient().getClass().getName().endsWith("FullscreenChromeClient"));
        ((JsWebViewInterface) shadowOf(webView(activity)).getJavascriptInterface("keyiJs")).setTitle("科技成果转化政策解读直播");
        waitUntil(() -> "科技成果转化政策解读直播".equals(text(activity.findViewById(R.id.base_title))));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_live_opt).getVisibility());
        assertEquals("开始直播", text(activity.findViewById(R.id.tv_live_opt)));

        assertEquals(View.GONE, open(2).findViewById(R.id.tv_live_opt).getVisibility());
        LiveDetailActivity missing = Robolectric.setupActivity(LiveDetailActivity.class);
        assertTrue(missing.isFinishing());
    }

    @Test
    public void loggedOutTheButtonOpensThePlayerWithTheLive() {
        LiveDetailActivity activity = open(1);
        activity.findViewById(R.id.tv_live_opt).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.fentavik.livemodule.PlayActivity", play.getComponent().getClassName());
        assertEquals("room-1", play.getStringExtra("intent.key.user.roomid"));
        assertEquals(server.baseUrl() + "stream/room-1", play.getStringExtra("intent.key.user.finalPlayRtmpUrl"));
        assertEquals("科技成果转化政策解读直播", play.getStringExtra("intent.key.user.title"));
        assertEquals("2025-09-18", play.getStringExtra("intent.key.user.date"));
        assertEquals("15:00-16:30", play.getStringExtra("intent.key.user.time"));
    }

    /**
     * When logged in, the same button pushes the stream. With neither permission granted it
     * requests code 100, with only the camera granted it requests code 106, and with both granted
     * it starts RecordActivity with the push URL.
     */
    @Test
    public void aBroadcasterPushesOnlyOnceCameraAndMicrophoneAreGranted() {
        logIn();
        LiveDetailActivity activity = open(1);
        View button = activity.findViewById(R.id.tv_live_opt);
        button.performClick();
        answerPermissionRequest(activity);
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        button.performClick();
        answerPermissionRequest(activity);
        assertEquals(106, shadowOf(activity).getLastRequestedPermission().requestCode);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        button.performClick();
        Intent record = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.fentavik.livemodule.RecordActivity", record.getComponent().getClassName());
        assertEquals(server.baseUrl() + "stream/room-1/push", record.getStringExtra("url"));
    }

    /**
     * When logged out, collect asks for login for a result. When logged in, the icon starts
     * uncollected, switches after a tap, and the state survives reopening the screen; a further
     * tap uncollects.
     */
    @Test
    public void collectAsksForLoginThenCollectsAndUncollects() {
        LiveDetailActivity loggedOut = open(1);
        tap(loggedOut, R.id.base_first_button);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(loggedOut).getNextStartedActivityForResult().intent.getComponent().getClassName());

        logIn();
        LiveDetailActivity activity = open(1);
        waitUntil(() -> collectIcon(activity) == R.drawable.collection);
        tap(activity, R.id.base_first_button);
        waitUntil(() -> collectIcon(activity) == R.drawable.collection_selected);
        assertEquals(activity.getString(R.string.tribe_collect_success), ShadowToast.getTextOfLatestToast());
        // Both refresh broadcasts must be sent so that other screens showing collect state can
        // update.
        java.util.List<String> sent = new java.util.ArrayList<>();
        for (Intent broadcast : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            sent.add(broadcast.getAction());
        }
        assertTrue(sent.contains("action.refresh.collect") && sent.contains("action.refresh.collect.list"));

        LiveDetailActivity reopened = open(1);
        waitUntil(() -> collectIcon(reopened) == R.drawable.collection_selected);
        // The toast record is reset so shownToastCount counts only the toast from uncollecting.
        ShadowToast.reset();
        tap(reopened, R.id.base_first_button);
        waitUntil(() -> ShadowToast.shownToastCount() == 1);
        assertEquals(reopened.getString(R.string.tribe_cancel_collect_success), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.collection, collectIcon(reopened));
    }

    @Test
    public void shareHandsTheLiveToTheShareSheet() {
        LiveDetailActivity activity = open(1);
        tap(activity, R.id.base_second_button);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("科技成果转化政策解读直播", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("欢迎观看直播\n" + server.baseUrl() + "page/hall", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void fullscreenVideoMovesIntoTheFullscreenFrameInLandscapeAndBack() {
        LiveDetailActivity activity = open(1);
        WebChromeClient client = shadowOf(webView(activity)).getWebChromeClient();
        FrameLayout frame = activity.findViewById(R.id.fl_webview_full);
        View video = new View(activity);
        AtomicBoolean hidden = new AtomicBoolean();
        // The callback only records that it was called, so the hide step can prove the activity
        // calls back.
        client.onShowCustomView(video, () -> hidden.set(true));
        assertEquals(View.VISIBLE, frame.getVisibility());
        assertEquals(video, frame.getChildAt(0));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        client.onHideCustomView();
        assertEquals(View.GONE, frame.getVisibility());
        assertEquals(0, frame.getChildCount());
        assertTrue(hidden.get());
        assertEquals(View.VISIBLE, webView(activity).getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }
}
