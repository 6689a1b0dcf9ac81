/*
 * Shows one live event. It reads the event id from the launching intent, fetches the event's
 * details from the server and loads its cover page in a WebView. An action button opens a playback
 * screen, or, for a logged-in user allowed to broadcast, a recording screen once camera and audio
 * checks pass. The first title-bar button toggles a favourite record in a local database. Each
 * database read or write runs on a new thread and reports back through the handler, which updates
 * the collected flag, the cached record list and the icon on the main thread. A custom chrome
 * client moves page video into a fullscreen container shown in landscape.
 */
package com.fentavik.activity.live;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.keyi.middleplugin.utils.ShareUtils;
import com.keyi.middleplugin.utils.ToastUtil;
import com.ky.syntask.config.ApiConfig;
import com.ky.syntask.request.TaskRequest;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.utils.NetworkUtil;
import com.ky.syntask.utils.TaskUtil;
import com.ky.syntask.utils.UserSession;
import com.fentavik.R;
import com.fentavik.activity.BaseActivity;
import com.fentavik.activity.login.LoginActivity;
import com.fentavik.myInterface.JsWebViewInterface;
import com.fentavik.protocol.data.LiveDetailInfoResponse;
import com.fentavik.protocol.data.mode.LiveDetailInfo;
import com.fentavik.utils.ClickUtils;
import storage.db.base.dao.CollectStore;
import storage.db.collect.CollectRecord;
import storage.db.collect.dao.CollectDao;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 实况详情
 */

public class LiveDetailActivity extends BaseActivity {

    /**
     * Shows detailInfo.liveCoverUrl. It stays null when onCreate finishes early because the id is
     * empty, which is why onPause and onResume check it.
     */
    private WebView webView;

    /**
     * Visible only when actState is 2. Its label is push_stream when canLive is true, otherwise
     * play_video.
     */
    private TextView operateButton;

    /**
     * Null until the detail request succeeds. share and showDetail return early while it is null.
     */
    private LiveDetailInfo detailInfo;


    /**
     * Non-empty once onCreate passes its check. It is sent as actId in the detail request and used
     * as typeId in favourite records.
     */
    private String liveId;

    /**
     * Sets up the page WebView and the action button. It must run after setContentLayout so that
     * the view ids resolve.
     */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void initViews() {
        // Looked up here because FullscreenChromeClient adds fullscreen video views to this
        // container.
        fullscreenContainer = (FrameLayout) findViewById(R.id.fl_webview_full);
        webView = (WebView) findViewById(R.id.wv_live_detail);
        // Returning true consumes the long press, so the WebView's own long-press handling does
        // not run.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        operateButton = (TextView) findViewById(R.id.tv_live_opt);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // The mode is chosen once, at setup. Online, every page is fetched fresh with
        // LOAD_NO_CACHE; offline, LOAD_DEFAULT lets cached copies be used.
        webSettings.setCacheMode(NetworkUtil.isNetworkAvailable(this) ? WebSettings.LOAD_NO_CACHE : WebSettings.LOAD_DEFAULT);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // Applies only to pages that do not declare their own charset.
        webSettings.setDefaultTextEncodingName("gb2312");
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setBuiltInZoomControls(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21, HTTPS pages load no HTTP resources.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // Any certificate error cancels that load instead of proceeding.
                handler.cancel();
            }

        });
        // Also stores the client in chromeClient within the same expression.
        webView.setWebChromeClient(this.chromeClient = new FullscreenChromeClient());
        // Page script reaches this object as keyiJs; calling setTitle from the page replaces the
        // screen title.
        webView.addJavascriptInterface(new JsWebViewInterface() {
            @Override
            @JavascriptInterface
            public void setTitle(String title) {
                LiveDetailActivity.super.setTitleText(title);
            }
        }, "keyiJs");  // 绑定js对象

        operateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Anyone not logged in, or without canLive, gets the playback screen. For example,
                // a logged-in user with canLive false still lands in openPlayActivity. Only
                // logged-in broadcasters go on to the permission checks.
                if (!(UserSession.isLogin() && detailInfo.canLive)) {
                    openPlayActivity();
                    return;
                }
                // From API 23, camera is checked first, then audio, and recording opens only when
                // both checks return true. If either returns false, this click ends without
                // opening any screen.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    if (checkOrRequestPermission(LiveDetailActivity.this, Manifest.permission.CAMERA, 100)) {
                        if (checkOrRequestPermission(LiveDetailActivity.this, Manifest.permission.RECORD_AUDIO, 106)) {
                            openRecordActivity();
                            return;
                        }
                        return;
                    } else {
                        return;
                    }
                }
                // Below API 23, isCameraUsable decides: an unusable camera leads to
                // checkSetPermissions with the camera message, otherwise recording starts.
                if (!isCameraUsable()) {
                    checkSetPermissions(R.string.camera_permission_plugin, Manifest.permission.CAMERA);
                } else {
                    openRecordActivity();
                }
            }
        });
    }

    /**
     * Records from the latest favourite query, replaced in handler case 1 on the main thread.
     * cancelCollect deletes only its first entry.
     */
    private List<CollectRecord> collectList = new ArrayList<>();

    /**
     * Passes the session user and event fields as extras and targets the screen by class-name
     * string, so this class needs no compile-time reference to it.
     */
    private void openPlayActivity() {
        Intent intent = new Intent();
        intent.putExtra("intent.key.user.id", UserSession.getUserId());
        intent.putExtra("intent.key.user.name", UserSession.getUserName());
        intent.putExtra("intent.key.user.facephoto", UserSession.getFacePhoto());
        intent.putExtra("intent.key.user.roomid", detailInfo.roomId);

        intent.putExtra("intent.key.user.finalPlayRtmpUrl", detailInfo.playRtmpUrl);
        intent.putExtra("intent.key.user.title", detailInfo.actTitle);
        intent.putExtra("intent.key.user.content", detailInfo.actContent);
        intent.putExtra("intent.key.user.date", detailInfo.actDate);
        intent.putExtra("intent.key.user.time", detailInfo.actTime);
        intent.setComponent(new ComponentName(getPackageName(), "com.fentavik.livemodule.PlayActivity"));
        startActivity(intent);
    }

    /**
     * The recording screen receives only the publish address, under the key "url".
     */
    private void openRecordActivity() {
        Intent intent = new Intent();
        intent.putExtra("url", detailInfo.publishUrl);
        intent.setComponent(new ComponentName(getPackageName(), "com.fentavik.livemodule.RecordActivity"));
        startActivity(intent);
    }

    /**
     * Sends two broadcasts with different actions, one for each of the two refresh actions.
     */
    private void sendRefreshBroadcast() {
        Intent intent = new Intent();
        sendBroadcast(new Intent("action.refresh.collect"));
        intent.setAction("action.refresh.collect.list");
        sendBroadcast(intent);
    }

    private void share() {
        if (null != detailInfo) {
            String shareContent;
            // Text over 100 characters is cut to its first 100 plus "...". A 150-character text
            // becomes 103 characters; null or shorter text passes unchanged.
            if (null != detailInfo.shareContent && detailInfo.shareContent.length() > 100) {
                shareContent = detailInfo.shareContent.substring(0, 100) + "...";
            } else {
                shareContent = detailInfo.shareContent;
            }
            // The URL and image default to empty strings when the detail lacks them.
            String shareUrl = "";
            if (!TextUtils.isEmpty(detailInfo.shareUrl))
                shareUrl = detailInfo.shareUrl;
            String shareImageUrl = "";
            if (!TextUtils.isEmpty(detailInfo.shareImg)) {
                // Collapses a doubled slash before upload. For example, "h//upload/a.jpg" becomes
                // "h/upload/a.jpg".
                shareImageUrl = detailInfo.shareImg.replace("//upload/", "/upload/");
            }
            ShareUtils.share(this, detailInfo.shareTitle, shareContent, shareUrl, shareImageUrl);
        }
    }

    private void openLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        // Request code 1 is the one onActivityResult reacts to.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful login, favourite state is reloaded for the now-logged-in user. Other
        // results and request codes are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (resultCode == Activity.RESULT_OK) {
                        loadCollectState();
                    }
                    break;
            }
        }
    }

    /**
     * Set only by the handler, from query results or save and delete outcomes. It decides whether
     * the first button saves or cancels.
     */
    private boolean collected;

    private void updateCollectIcon() {
        setFirstDrawable(collected ? R.drawable.collection_selected : R.drawable.collection);
    }

    /**
     * 显示详情信息
     */
    private void showDetail() {
        // Stops here while no detail has arrived.
        if (detailInfo == null) {
            return;
        }
        webView.loadUrl(detailInfo.liveCoverUrl);
        operateButton.setVisibility(detailInfo.actState == 2 ? View.VISIBLE : View.GONE);
        operateButton.setText(detailInfo.canLive ? R.string.push_stream : R.string.play_video);

        // The first favourite query waits until the detail has loaded, so the icon reflects this
        // event.
        loadCollectState();
    }

    /**
     * Stores the whole detailInfo as JSON, with type 10 and typeId set to liveId. An insert result
     * above 0 counts as success and is posted as a Boolean under what 0.
     */
    private void saveCollect() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Gson gson = new Gson();
                // Checked inside the thread because it runs after the click, apart from the main
                // flow.
                if (detailInfo == null) {
                    return;
                }
                String json = gson.toJson(detailInfo);
                CollectStore<CollectRecord> collectStore = new CollectDao(LiveDetailActivity.this);
                CollectRecord collectRecord = new CollectRecord();
                collectRecord.type = 10;
                collectRecord.userName = UserSession.getAccount();
                collectRecord.userId = UserSession.getUserId();
                collectRecord.content = json;
                collectRecord.typeId = "" + liveId;
                long ret = collectStore.insert(collectRecord);
                Message message = handler.obtainMessage();
                message.what = 0;
                message.obj = ret > 0;
                message.sendToTarget();
            }
        }).start();
    }

    private void cancelCollect() {
        // Copied here, as the main thread refills collectList while the delete runs.
        final List<CollectRecord> records = new ArrayList<>(collectList);
        new Thread(new Runnable() {
            @Override
            public void run() {
                CollectStore<CollectRecord> collectStore = new CollectDao(LiveDetailActivity.this);
                // Only the first cached record is deleted. With an empty list no message is sent,
                // so the flag and icon stay as they were.
                if (records.size() > 0) {
                    collectStore.delete(records.get(0).id);
                    Message message = handler.obtainMessage();
                    message.what = 2;
                    message.sendToTarget();
                }
            }
        }).start();
    }

    /**
     * Matches the same type, user id and liveId that saveCollect writes, then posts the list under
     * what 1.
     */
    private void loadCollectState() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                CollectDao collectDao = new CollectDao(LiveDetailActivity.this);
                List<CollectRecord> list = collectDao.query(null, "type=? and userId =? and typeId=?",
                        new String[]{"10", UserSession.getUserId(), "" + liveId},
                        null, null, null, null);
                Message message = handler.obtainMessage();
                message.what = 1;
                message.obj = list;
                message.sendToTarget();
            }
        }).start();
    }

    /**
     * Requests the detail for liveId. Code 1 means success; hideLoading runs on every outcome. A
     * null response or null data leaves detailInfo unchanged and nothing is shown.
     */
    private void loadDetail() {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("actId", liveId);
        final TaskRequest request = new TaskRequest();
        request.setParams(paramsMap);
        request.setResponseClass(LiveDetailInfoResponse.class);
        request.setUrl(ApiConfig.getInstance().liveDetailUrl);
        TaskUtil.TaskThread thread = TaskUtil.execute(request, new TaskUtil.TaskCallback() {

            @Override
            public void onComplete(int code, KyException ex, Bundle para) {
                hideLoading();
                if (code == 1) {
                    LiveDetailInfoResponse response = (LiveDetailInfoResponse) request.getResponse();
                    if (response != null) {
                        LiveDetailInfo data = response.data;
                        if (data != null) {
                            detailInfo = data;
                            showDetail();
                        }
                    }
                } else {
                    handleTaskError(code, ex);
                }
            }

        });
        // Hands the request thread to addTask.
        addTask(thread);
    }

    private FullscreenChromeClient chromeClient;

    private FrameLayout fullscreenContainer;

    /**
     * Non-null only while page video is shown fullscreen.
     */
    private View customView = null;

    @Override
    protected void onFirstButtonClick() {
        super.onFirstButtonClick();
        // Rapid repeat taps are dropped, so one favourite operation starts per tap.
        if (ClickUtils.isFastClick()) {
            return;
        }
        // Logged-out users go to login, and onActivityResult later refreshes the state. Logged-in
        // users toggle according to collected.
        if (!UserSession.isLogin()) {
            openLogin();
        } else {
            if (collected) {
                cancelCollect();
            } else {
                saveCollect();
            }
        }
    }

    @Override
    protected void onShareClick() {
        super.onShareClick();
        if (ClickUtils.isFastClick()) {
            return;
        }
        share();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The live id arrives under "com.fentavik.int". Without it the screen closes before any
        // layout is built.
        liveId = getIntent().getStringExtra("com.fentavik.int");
        if (TextUtils.isEmpty(liveId)) {
            // Nothing else runs without an id, so webView and the views stay null.
            finish();
            return;
        }
        // The layout must exist before initViews looks up its views, and initViews must run before
        // loadDetail's callback calls showDetail.
        setContentLayout("", R.layout.live_detail_activity, false, 0);
        setFirstDrawable(R.drawable.collection);
        setSecondDrawable(R.drawable.share);
        initViews();
        loadDetail();
    }

    // 0: 收藏结果, 1: 收藏状态查询结果, 2: 取消收藏完成
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // The Boolean posted by saveCollect.
                    collected = (boolean) msg.obj;
                    if (collected) {
                        sendRefreshBroadcast();
                        // Requeries so collectList holds the new record with its id, which a later
                        // cancel needs to delete it.
                        loadCollectState();
                        ToastUtil.show(LiveDetailActivity.this, getString(R.string.tribe_collect_success));
                    } else {
                        ToastUtil.show(LiveDetailActivity.this, getString(R.string.collect_fail));
                    }
                    break;

                case 1:
                    // Clears first so the list always mirrors the latest query and never
                    // accumulates earlier results.
                    collectList.clear();
                    List<CollectRecord> collects = (List<CollectRecord>) msg.obj;
                    if (collects.size() > 0) {
                        collected = true;
                    } else {
                        collected = false;
                    }
                    collectList.addAll(collects);
                    break;
                case 2:
                    sendRefreshBroadcast();
                    collected = false;
                    ToastUtil.show(LiveDetailActivity.this, getString(R.string.tribe_cancel_collect_success));
                    break;
                // Unknown codes return before the icon update.
                default:
                    return false;

            }
            // Runs after each of the three known cases, so the icon always follows collected.
            updateCollectIcon();
            return false;
        }
    });

    /**
     * Handles fullscreen video from the page. It hides the WebView, rotates to landscape and shows
     * the video view in fullscreenContainer until the page asks to leave fullscreen.
     */
    private class FullscreenChromeClient extends WebChromeClient {
        /**
         * The callback from the accepted fullscreen request, told when fullscreen ends.
         */
        private CustomViewCallback callback = null;

        @Override
        public void onHideCustomView() {
            if (customView == null)
                return;
            // Reverses onShowCustomView: back to portrait, the view removed, the container hidden,
            // the page notified, and the WebView shown again.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            customView.setVisibility(View.GONE);
            fullscreenContainer.removeView(customView);
            customView = null;
            fullscreenContainer.setVisibility(View.GONE);
            callback.onCustomViewHidden();

            webView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            webView.setVisibility(View.INVISIBLE);
            // A second fullscreen request while one is active is refused at once through its own
            // callback. The rotation and hidden WebView above have already been applied.
            if (customView != null) {
                customViewCallback.onCustomViewHidden();
                return;
            }

            fullscreenContainer.addView(view);
            customView = view;
            callback = customViewCallback;
            fullscreenContainer.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only delegates, so key handling is left to the superclass.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        if (webView != null) {
            // Reloads the current page each time the screen pauses.
            webView.reload();
        }

        super.onPause();
        // WebView.onPause is called by reflection; any reflection failure is printed and the pause
        // continues.
        if (webView != null) {
            try {
                // WebView.onPause 通过反射调用
                Method method = webView.getClass().getMethod("onPause");
                method.invoke(webView, (Object[]) null);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps landscape when it was requested, as during fullscreen video; any other orientation
        // becomes portrait.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (webView != null) {
            try {
                // Mirrors onPause and calls WebView.onResume by reflection.
                Method method = webView.getClass().getMethod("onResume");
                method.invoke(webView, (Object[]) null);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }
}
