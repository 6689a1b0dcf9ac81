/*
 * Shows a web page in a WebView, by default the customer service page, with a channel tag built
 * from the signed-in user appended to its URL. onCreate builds the URL and title, then
 * setupWebView configures the view, exposes a JsBridge to page scripts and loads the page. When
 * the page asks for a file, onShowFileChooser keeps the callback and checkPermission walks through
 * the storage and camera permissions. openImagePicker then starts the picker with request code 1,
 * and onActivityResult hands the first picked file back to the page. Downloads are passed to an
 * outside app.
 */
package com.fentavik.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.imnjh.imagepicker.SImagePicker;
import com.fentavik.R;
import com.fentavik.web.JsBridge;
import com.fentavik.web.ServerChromeClient;
import com.fentavik.utils.FileUtils;
import com.ky.syntask.config.ApiConfig;
import com.ky.syntask.utils.UserSession;

import java.io.File;
import java.util.ArrayList;

/**
 * 服务
 */
public class ServerActivity extends SideTransitionBaseActivity
        implements ServerChromeClient.FileChooserCallback {

    private String serverUrl;
    private WebView webView;
    private ValueCallback<Uri> uploadCallbackLegacy;
    /**
     * Set in onShowFileChooser and answered with a file array or null, either by onActivityResult
     * or after a refused permission.
     */
    public ValueCallback<Uri[]> uploadCallback;

    /**
     * 检查权限，通过后打开相片选择
     */

    private void checkPermission() {
        // Storage is checked first, and the camera check follows only when
        // checkOrRequestPermission returns true. If a request is pending, the chain stops here and
        // onRequestPermissionsResult resumes it.
        if (checkOrRequestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 103)) {
            // Above API 22 the camera needs a runtime grant. At 22 and below it is probed with
            // isCameraUsable, and if unusable, checkSetPermissions is shown with the camera
            // message.
            if (Build.VERSION.SDK_INT > 22) {
                if (checkOrRequestPermission(this, Manifest.permission.CAMERA, 100)) {
                    openImagePicker();
                }
            } else {
                if (isCameraUsable()) {
                    openImagePicker();
                } else {
                    checkSetPermissions(R.string.camera_permission_plugin, Manifest.permission.CAMERA);
                }
            }
        }
    }

    /**
     * 浏览器打开网页
     *
     * @param url
     */
    private void openInBrowser(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // CATEGORY_BROWSABLE limits the match to activities that accept links opened from a
        // browser.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse(url));
        // A url that no installed app opens, such as a blob or data url, is dropped.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }



    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void setupWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        // Pages that declare no charset are decoded as gb2312.
        webSettings.setDefaultTextEncodingName("gb2312");
        if (Build.VERSION.SDK_INT >= 21) {
            // Compatibility mode lets an https page load some http content, such as images, as the
            // platform decides.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load instead of proceeding.
                handler.cancel();
            }
        });
        // The chrome client gets this activity as its FileChooserCallback, which routes the page's
        // file inputs to onShowFileChooser.
        webView.setWebChromeClient(new ServerChromeClient(this));
        // Page scripts reach the bridge as the global Android object.
        webView.addJavascriptInterface(new JsBridge(this), "Android");
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // Downloads are not saved in the app; a non-empty URL goes to an outside app
                // through openInBrowser.
                if (!TextUtils.isEmpty(url)) {
                    openInBrowser(url);
                }
            }
        });
        // Needs serverUrl to be set first, so onCreate calls this only after building it.
        webView.loadUrl(serverUrl);
    }

    // open Image picker
    private void openImagePicker() {


        SImagePicker imagePicker = SImagePicker.from(this);
        imagePicker.pickText(R.string.common_confirm);
        imagePicker.pickMode(1);
        imagePicker.showCamera(true);
        imagePicker.cropFilePath(FileUtils.getImageCachePath());
        // Request code 1 is the code onActivityResult matches to read the selection.
        imagePicker.forResult(1);

    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     WebChromeClient.FileChooserParams fileChooserParams) {

        // Returning true makes the WebView wait for uploadCallback to be answered, with files or
        // with null.
        uploadCallback = filePathCallback;
        checkPermission();
        return true;
    }

    /**
     * After a grant the checks run again and go on to the picker; a refusal answers the page.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, for both request codes 103 and 100.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            checkPermission();
        } else if (uploadCallback != null) {
            uploadCallback.onReceiveValue(null);
        }
    }

    /**
     * 相片选择回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker answers both callbacks with null, so the page's file input can be
        // used again.
        if (resultCode != RESULT_OK) {
            if (uploadCallbackLegacy != null) {
                uploadCallbackLegacy.onReceiveValue(null);
            }
            if (uploadCallback != null) {
                uploadCallback.onReceiveValue(null);
            }
        } else if (requestCode == 1) {
            try {
                // Only the first selected path is returned, wrapped as a file Uri, and an empty or
                // missing selection leaves the callbacks unanswered. Errors such as a null data
                // Intent are caught and printed.
                ArrayList<String> result = data.getStringArrayListExtra("EXTRA_RESULT_SELECTION");
                data.getBooleanExtra("EXTRA_RESULT_ORIGINAL", false);
                Uri uri;
                if (result != null && result.size() > 0) {

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        if (uploadCallbackLegacy == null) {
                            return;
                        }
                        uri = Uri.fromFile(new File(result.get(0)));
                        uploadCallbackLegacy.onReceiveValue(uri);
                    }
                    //5.0 以上
                    else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        if (uploadCallback == null) {
                            return;
                        }
                        uri = Uri.fromFile(new File(result.get(0)));
                        uploadCallback.onReceiveValue(new Uri[]{uri});
                    }


                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With session name "u1", app name "App" and user id "7", deviceId is "u1+Appapp7"; with
        // an empty id it is "u1+Appapp".
        String deviceId = !TextUtils.isEmpty(UserSession.getUserId()) ? UserSession.getUserName() +
                "+" + getResources().getString(R.string.app_name) + "app" + UserSession.getUserId()
                : UserSession.getUserName() +
                "+" + getResources().getString(R.string.app_name) + "app";
        // The caller's page, or else customer service. The URL must already carry a query string,
        // since the channel is appended with "&".
        String url = getIntent().getStringExtra(INTENT_KEY);
        if (TextUtils.isEmpty(url)) {
            url = ApiConfig.getInstance().customerServiceUrl;
        }
        // If both the extra and the configured URL are empty, a fixed fallback address that
        // already carries its own parameters is used.
        serverUrl = !TextUtils.isEmpty(url) ?
                url + "&custom_channel=" + deviceId :
                "https://tb.53kf.com/code/client/YOUR_CLIENT_ID/6?u_cust_id=999&device=android&custom_channel=" +
                        deviceId;

        String title = getIntent().getStringExtra("title");
        // A title extra overrides the default service title.
        setContentLayout(!TextUtils.isEmpty(title) ? title : getString(R.string.service),
                R.layout.server_activity_layout, true, R.id.ll_touch_view);
        setSlideBackEnabled(false);
        webView = (WebView) findViewById(R.id.wv);
        webView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Consuming long presses suppresses the WebView's default long-press handling.
                return true;
            }
        });

        // Runs after webView is found and serverUrl is built, since it configures the one and
        // loads the other.
        setupWebView();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
