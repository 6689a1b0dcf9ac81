package com.fentavik.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.dialog.LoadingDialog;
import com.keyi.middleplugin.utils.ToastUtil;
import com.ky.syntask.XThread;
import com.ky.syntask.exception.KyException;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens: a title bar above the screen's layout, a loading dialog, the threads
 * to interrupt when the screen is destroyed, and the error toast of a failed request.
 */
public class BaseActivity extends FragmentActivity {
    /** Extra key for a string handed to a screen. */
    public static final String INTENT_KEY = "com.fentavik.string";

    private View titleBar;
    private TextView titleView;
    private TextView rightTextView;
    private ImageView rightButton;
    private ImageView firstButton;
    private ImageView secondButton;
    private LoadingDialog loadingDialog;
    private XThread loadingTask;
    /** Threads added with addTask; the ones still running are interrupted in onDestroy. */
    private final List<Thread> threads = new ArrayList<>();

    /**
     * Shows layoutResId under a title bar with a back button and the title. touchable and
     * touchViewId named the view that took the slide-back swipe, which is not kept, so they are
     * not read.
     */
    public void setContentLayout(String title, int layoutResId, boolean touchable, int touchViewId) {
        super.setContentView(R.layout.base_activity_layout);
        getLayoutInflater().inflate(layoutResId, (ViewGroup) findViewById(R.id.base_content));
        titleBar = findViewById(R.id.base_title_bar);
        titleView = (TextView) findViewById(R.id.base_title);
        titleView.setText(title);
        rightTextView = (TextView) findViewById(R.id.base_right_text);
        rightButton = (ImageView) findViewById(R.id.base_right_button);
        firstButton = (ImageView) findViewById(R.id.base_first_button);
        secondButton = (ImageView) findViewById(R.id.base_second_button);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == firstButton) {
                    onFirstButtonClick();
                } else if (v == secondButton) {
                    onShareClick();
                } else if (v == rightTextView || v == rightButton) {
                    onRightButtonClick();
                } else {
                    onBackAction();
                }
            }
        };
        findViewById(R.id.base_back).setOnClickListener(listener);
        rightTextView.setOnClickListener(listener);
        rightButton.setOnClickListener(listener);
        firstButton.setOnClickListener(listener);
        secondButton.setOnClickListener(listener);
    }

    /** The same, with a text button on the right of the title bar. */
    public void setContentLayout(String title, int layoutResId, String rightText, boolean touchable, int touchViewId) {
        setContentLayout(title, layoutResId, touchable, touchViewId);
        rightTextView.setText(rightText);
        rightTextView.setVisibility(View.VISIBLE);
    }

    /** The same, with a picture button on the right of the title bar. */
    public void setContentLayout(String title, int layoutResId, Drawable rightDrawable, boolean touchable, int touchViewId) {
        setContentLayout(title, layoutResId, touchable, touchViewId);
        rightButton.setImageDrawable(rightDrawable);
        rightButton.setVisibility(View.VISIBLE);
    }

    /** Called from any thread (a page's script sets it). */
    public void setTitleText(final String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                titleView.setText(title);
            }
        });
    }

    public void setTitleBarVisible(boolean visible) {
        titleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** The first button shows a search icon until setFirstDrawable changes it. */
    public void setFirstButtonVisible(boolean visible) {
        firstButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setFirstDrawable(int drawableResId) {
        firstButton.setImageResource(drawableResId);
        firstButton.setVisibility(View.VISIBLE);
    }

    public void setSecondDrawable(int drawableResId) {
        secondButton.setImageResource(drawableResId);
        secondButton.setVisibility(View.VISIBLE);
    }

    /** Tap on the right text or picture button. */
    protected void onRightButtonClick() {
    }

    /** Tap on the first drawable button. */
    protected void onFirstButtonClick() {
    }

    /** Tap on the second drawable button. */
    protected void onShareClick() {
    }

    /** The title's back button and the Back key both land here. */
    protected void onBackAction() {
        finish();
    }

    @Override
    public void onBackPressed() {
        onBackAction();
    }

    public void replaceFragment(int containerId, Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commit();
    }

    /**
     * Shows the loading dialog. It cannot be cancelled; Back closes it and interrupts task, which
     * may be null.
     */
    protected void showProgress(XThread task) {
        loadingTask = task;
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        hideLoading();
                        if (loadingTask != null) {
                            loadingTask.interrupt();
                        }
                        return true;
                    }
                    return false;
                }
            });
        }
        loadingDialog.show();
    }

    protected void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /** Registers a thread to interrupt in onDestroy; it does not start it. */
    protected void addTask(Thread thread) {
        threads.add(thread);
    }

    protected void startThread(Thread thread) {
        thread.start();
    }

    protected void handleTaskError(int code, KyException e) {
        ToastUtil.show(this, e.getMessage());
    }

    /** True when the permission is granted; otherwise asks for it and returns false. */
    public boolean checkOrRequestPermission(Activity activity, String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        return false;
    }

    /** Below API 23 a camera the user has turned off only shows when it fails to open. */
    public boolean isCameraUsable() {
        try {
            Camera camera = Camera.open();
            camera.release();
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Offers the app's settings page when the permission can no longer be asked for. */
    public void checkSetPermissions(int msgResId, String permission) {
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            new AlertDialog.Builder(this)
                    .setMessage(msgResId)
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (Thread thread : threads) {
            thread.interrupt();
        }
    }
}
