/*
 * Gives app fragments a shared base that lazy-loads data, shows loading dialogs, stops worker
 * threads, routes runtime-permission results and applies a slide-in transition to started
 * activities. Data loading runs once both the view exists and the fragment is visible to the user,
 * through tryLoadData and the onCanLoad hook. A loading dialog is tied to one XThread, so
 * dismissing it with the back key or cancelLoading interrupts that task. Permission results for
 * request codes 100 to 104 are matched to one permission each and passed to empty hook methods
 * that subclasses override. A login result under code 1000 brings MainActivity back to the top.
 */
package com.fentavik.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.keyi.middleplugin.utils.OfflineNoticeUtil;
import com.ky.syntask.XThread;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.utils.UserSession;
import com.fentavik.R;
import com.fentavik.activity.MainActivity;
import com.fentavik.dialog.LoadingDialog;
import com.fentavik.utils.AppLog;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class BaseFragment extends Fragment {

    /**
     * Subclasses must assign this in inflateView, because onCreateView returns it as the
     * fragment's view.
     */
    protected View rootView;
    public LoadingDialog blockingDialog;
    /**
     * Threads registered through addThread; onPause interrupts the live ones and empties the list.
     */
    private final List<Thread> threads = new ArrayList<>();
    public LoadingDialog loadingDialog;
    /**
     * Task bound to the loading dialog; each showLoading call replaces it, so the back key
     * interrupts only the latest task.
     */
    private XThread loadingThread;

    /**
     * Together with viewCreated, this gates tryLoadData; both must be true before onCanLoad runs.
     */
    protected boolean userVisible = false;
    protected boolean viewCreated = false;

    /**
     * The dialog is built on the first call and reused afterwards, so the key listener and flags
     * are set once while the task can change per call.
     */
    private synchronized void showLoadingDialog(int resid, XThread task) {
        loadingThread = task;
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
            loadingDialog.setCancelable(false);
            loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface arg0, int keyCode,
                        KeyEvent arg2) {
                    // The back key both closes the dialog and interrupts an unfinished task;
                    // returning true consumes the key.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        cancelLoading();
                        if (loadingThread != null) {
                            if (!loadingThread.isFinished()) {
                                loadingThread.interrupt();
                            }
                        }
                        return true;
                    }
                    return false;
                }
            });
            loadingDialog.setCanceledOnTouchOutside(false);

        }
        loadingDialog.show();

    }

    /**
     * Only the first entry of permissions and grantResults is checked, so each request code must
     * ask for exactly one permission. Empty arrays (an interrupted request) return false. A denial of the matching
     * permission opens the settings dialog instead of returning true.
     */
    private boolean checkPermissionResult(int requestCode, String[] permissions, int[] grantResults, int code,
            String permission, int permission_reason_ids) {
        boolean isPermissionGranted = false;
        // An empty permissions array, sent when the request is interrupted, skips both checks and
        // yields false.
        if (requestCode == code && permissions.length > 0) {
            if (permissions[0].equals(permission) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                isPermissionGranted = true;
            }
            else if (permissions[0].equals(permission)) {
                showPermissionSettingsDialog(permission_reason_ids, permission);
            }
        }
        return isPermissionGranted;
    }

    private void goToMainActivity() {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        // With NEW_TASK and CLEAR_TOP, an existing MainActivity is brought to the top and the
        // activities above it are finished. The value 2 under "com.fentavik.int" is passed to
        // MainActivity as is.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("com.fentavik.int", 2);
        startActivity(intent);
    }

    protected void onCallPhoneGranted() {
    }

    protected void onCameraPermissionGranted() {
    }

    /**
     * 处理网络异常
     * 
     * @param code 错误码
     * @param exception
     */
    protected void handleNetException(int code, KyException exception) {
        // Listeners receive the error code and the exception message as extras; nothing is sent
        // while the fragment is detached from its activity.
        Intent intent = new Intent("com.keyi.netexception");
        intent.putExtra("code", code);
        intent.putExtra("message", exception.getMessage());
        if (getActivity() != null) {
            getActivity().sendBroadcast(intent);
            // Code -99 additionally shows the offline notice with the same message.
            if (code == -99) {
                OfflineNoticeUtil.show(getActivity(), exception.getMessage());
            }
        }
    }

    protected void onReadSmsPermissionGranted() {

    }

    protected void onReadStoragePermissionGranted() {

    }

    public void showPermissionSettingsDialog(int msgId, final String permission) {
        // After a denial, a false rationale flag means the system will not prompt again, so the
        // only way forward is the app's settings page; otherwise no dialog is shown.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) {
            AlertDialog dialog = new AlertDialog.Builder(getActivity())
                    .setMessage(msgId)
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // A "package" URI with this app's name points the settings screen at
                            // this app's details.
                            Uri uri = Uri.fromParts("package", getContext().getPackageName(), null);
                            intent.setData(uri);
                            getContext().startActivity(intent);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).create();
            dialog.show();
        }
    }

    /**
     * 当onCreateView方法被调用时，此方法被调用
     * 
     * @param inflater
     * @param container
     * @param savedInstanceState
     */
    protected void inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    }

    /**
     * 显示loading框
     * 
     * @param task
     */
    protected synchronized void showLoading(XThread task) {
        // Passes 0 as the resource id; the shared dialog is shown with the given task.
        showLoadingDialog(0, task);
    }

    /**
     * 添加到需要退出fragment时stop的线程
     * 
     * @param thread
     */
    protected void addThread(Thread thread) {
        threads.add(thread);
    }

    /**
     * Runs from both onCreateView and setUserVisibleHint, so whichever arrives second triggers the
     * load. For example, a hint of true before the view exists does nothing; the later
     * onCreateView sets viewCreated and loads.
     */
    protected void tryLoadData() {
        if (viewCreated && userVisible) {
            // 防止重复加载
            viewCreated = false;
            onCanLoad();
        }
    }

    protected void cancelLoading() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
        // Interrupts only a task that is still running, and only then forgets it.
        if (loadingThread != null) {
            if (loadingThread.isAlive()) {
                loadingThread.interrupt();
                loadingThread = null;
            }
        }
    }

    protected void dismissBlockingDialog() {
        if (blockingDialog != null) {
            blockingDialog.dismiss();
        }
    }

    protected void onCanLoad() {
        AppLog.log("BaseFragment", "canLoad");
    }

    /**
     * Unlike the loading dialog, this one has no task, so the back key only dismisses it.
     */
    protected synchronized void showBlockingDialog() {
        if (blockingDialog == null) {
            blockingDialog = new LoadingDialog(getActivity());
            blockingDialog.setCancelable(false);
            blockingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface arg0, int keyCode,
                        KeyEvent arg2) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dismissBlockingDialog();
                        return true;
                    }
                    return false;
                }
            });
            blockingDialog.setCanceledOnTouchOutside(false);

        }
        blockingDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1000 with RESULT_OK opens MainActivity only when the session's user id
        // differs from the default id.
        if (requestCode == 1000) {
            if (resultCode == Activity.RESULT_OK) {
                if (!UserSession.getUserId().equals(UserSession.getDefaultUserId())) {
                    goToMainActivity();
                }
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    public void onClick(View v) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The subclass inflates first, so rootView is set before the flag is raised and
        // tryLoadData may call onCanLoad.
        inflateView(inflater, container, savedInstanceState);
        AppLog.log("BaseFragment", "onCreateView");
        viewCreated = true;
        tryLoadData();
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // 杀掉所有线程
        for (Thread thread : threads) {
            if (thread != null && thread.isAlive()) {
                thread.interrupt();
            }
        }
        threads.clear();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each case checks its code against one permission and calls the matching hook only when
        // it is granted; a denial may show the settings dialog instead.
        switch (requestCode) {
            case 100: {
                if (checkPermissionResult(requestCode, permissions, grantResults, 100,
                        Manifest.permission.CAMERA, R.string.camera_permission)) {
                    onCameraPermissionGranted();
                }
            }
                break;
            case 101: {
                if (checkPermissionResult(requestCode, permissions, grantResults,
                        101,
                        Manifest.permission.CALL_PHONE, R.string.call_phone_permission)) {
                    onCallPhoneGranted();
                }
            }
                break;
            case 102: {
                if (checkPermissionResult(requestCode, permissions, grantResults, 102,
                        Manifest.permission.READ_SMS, R.string.read_sms_permission)) {
                    onReadSmsPermissionGranted();
                }
            }
                break;
            case 103: {
                // For code 103 the result only decides whether the settings dialog appears; no
                // hook is called.
                checkPermissionResult(requestCode, permissions, grantResults,
                        103,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.read_storage_permission);
            }
                break;
            case 104:
                if (checkPermissionResult(requestCode, permissions, grantResults,
                        104,
                        Manifest.permission.READ_EXTERNAL_STORAGE, R.string.read_storage_permission)) {
                    onReadStoragePermissionGranted();
                }
                break;
            default:
                break;
        }
        // The superclass is called after the local handling, for every request code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The stored visibility is fed straight into the load gate, so becoming visible after the
        // view exists starts the load.
        userVisible = isVisibleToUser;
        tryLoadData();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // The transition is set after the activity starts and requires the fragment to be
        // attached, since getActivity is used directly.
        getActivity().overridePendingTransition(R.anim.push_right_in, 0);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        // Results started this way, including code 1000, come back through onActivityResult above.
        getActivity().overridePendingTransition(R.anim.push_right_in, 0);

    }
}
