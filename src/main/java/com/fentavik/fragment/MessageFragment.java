/*
 * Messages tab that hosts a ConversationFragment and keeps its data current from two server calls.
 * When the base class allows loading, onCanLoad fetches the latest-contact list, requests runtime
 * permissions, shows a progress dialog until login data sync finishes, and attaches the
 * conversation view once. Contact names and photos are cached in MessageStore before the list is
 * refreshed. Every onResume fetches the appraisal count, stores it in MessageStore, and uses it to
 * show or hide the conversation fragment's appraisal indicator.
 */
package com.fentavik.fragment;

import android.Manifest;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.keyi.middleplugin.nim.main.fragment.ConversationFragment;
import com.keyi.middleplugin.task.AppraiseNumResponse;
import com.keyi.middleplugin.task.GetLastTalkResponse;
import com.keyi.middleplugin.task.mode.LastTalkListInfo;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.config.ApiConfig;
import com.ky.syntask.request.TaskRequest;
import com.ky.syntask.utils.MessageStore;
import com.ky.syntask.utils.TaskUtil;
import com.fentavik.R;
import com.netease.nim.uikit.api.model.main.LoginSyncDataStatusObserver;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.netease.nim.uikit.support.permission.BaseMPermission;
import com.netease.nim.uikit.support.permission.MPermission;
import com.netease.nimlib.sdk.Observer;

import java.util.ArrayList;
import java.util.HashMap;

public class MessageFragment extends LazyBaseFragment {
    private static final String logTag = MessageFragment.class.getSimpleName();
    private ConversationFragment conversationFragment;

    /**
     * Last appraisal count read from MessageStore by updateUnreadCount; zero or less hides the
     * indicator.
     */
    private int unreadCount = 0;

    private ResumeListener resumeListener;

    /**
     * Storage, camera, phone-state and audio permissions, requested together with request code 100
     * in requestPermissions.
     */
    public static final String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO};

    public interface ResumeListener {
        void onResumed();
    }

    /**
     * The listener is called on every onResume, after the appraisal request is started and before
     * the message list is refreshed.
     */
    public void setResumeListener(ResumeListener resumeListener) {
        this.resumeListener = resumeListener;
    }

    private void requestPermissions() {
        BaseMPermission.printMPermissionResult(true, getActivity(), permissions);
        MPermission.with(getActivity())
                .setRequestCode(100)
                .permissions(permissions).request();
    }

    private void addConversationFragment() {
        // The null check keeps a single ConversationFragment, so later calls to onCanLoad neither
        // recreate nor replace it.
        if (conversationFragment == null) {
            conversationFragment = new ConversationFragment();
            showFragment(conversationFragment);
        }
    }

    @Override
    protected void inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.message_fragment_layout, null, false);
    }

    protected void showFragment(TFragment fragment) {
        // Uses the activity's fragment manager, not a child manager, and replaces whatever is in
        // ll_message_container.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.ll_message_container, fragment);
        try {
            // An exception from commit is printed and swallowed; the fragment is then not shown,
            // yet conversationFragment stays non-null.
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cacheUserInfo(ArrayList<LastTalkListInfo> list) {
        // Items that are null or have no userId are skipped, and a blank showName or facePhoto is
        // not written, so an earlier cached value for that user stays.
        for (LastTalkListInfo item : list) {
            if (item == null || TextUtils.isEmpty(item.userId)) {
                continue;
            }

            if (!TextUtils.isEmpty(item.showName)) {
                MessageStore.saveShowName(item.userId, item.showName);
            }

            if (!TextUtils.isEmpty(item.facePhoto)) {
                MessageStore.saveFacePhoto(item.userId, item.facePhoto);
            }
        }

    }

    protected void updateAppraiseVisibility(int visibility) {
        if(conversationFragment!=null){
            conversationFragment.setAppriseVisibility(visibility);
        }
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void onCanLoad() {
        loadLastTalkList();
        requestPermissions();
        // The returned flag, logged below, decides whether the progress dialog is shown; the
        // observer dismisses the dialog when the sync-completed event arrives.
        boolean syncCompleted = LoginSyncDataStatusObserver.getInstance().observeSyncDataCompletedEvent(new Observer<Void>() {
            @Override
            public void onEvent(Void v) {
                DialogMaker.dismissProgressDialog();
            }
        });

        AbsNimLog.i(logTag, "sync completed = " + syncCompleted);
        if (!syncCompleted) {
            DialogMaker.showProgressDialog(getActivity(), getString(R.string.prepare_data)).setCanceledOnTouchOutside(false);
        }

        addConversationFragment();
    }


    public void loadAppraiseNum() {
        //获取评价消息数
        HashMap<String, String> paramMap = new HashMap<String, String>();
        final TaskRequest request = new TaskRequest();
        // Sends an empty parameter map; the callback reads the result back from this same request
        // object, which is why it is final.
        request.setUrl(ApiConfig.getInstance().appraiseNumUrl);
        request.setParams(paramMap);
        request.setResponseClass(AppraiseNumResponse.class);

        addThread(TaskUtil.execute(request, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(int code, KyException ex, Bundle bundle) {
                // Only code 1 is handled and any other code is ignored here. On success
                // updateUnreadCount runs even when the response or its data is null, and then
                // reuses the count already stored in MessageStore.
                if (code == 1) {
                    AppraiseNumResponse response = (AppraiseNumResponse) request.getResponse();
                    if (response != null) {
                        AppraiseNumResponse.AppraiseNum appraiseNum = response.data;
                        if (appraiseNum != null) {
                            MessageStore.setAppraiseCount(appraiseNum.count);
                        }
                    }
                    updateUnreadCount();

                }
            }
        }));


    }


    public void loadLastTalkList() {
        //获取最新联系人列表
        HashMap<String, String> paramMap = new HashMap<String, String>();
        final TaskRequest request = new TaskRequest();
        request.setUrl(ApiConfig.getInstance().lastTalkListUrl);
        request.setParams(paramMap);
        request.setResponseClass(GetLastTalkResponse.class);

        addThread(TaskUtil.execute(request, new TaskUtil.TaskCallback() {
                    @Override
                    public void onComplete(int code, KyException ex, Bundle bundle) {
                        if (code == 1) {
                            GetLastTalkResponse response = (GetLastTalkResponse) request.getResponse();
                            // A null or empty list leads to no caching and no refresh; a code
                            // other than 1 goes to handleNetException.
                            ArrayList<LastTalkListInfo> list = response != null ? response.data : null;
                            if (list != null && list.size() > 0) {
                                cacheUserInfo(response.data);
                                // Runs after cacheUserInfo, so names and photos are stored before
                                // the conversation list redraws.
                                refreshMessageList();
                            }
                        } else {
                            handleNetException(code, ex);
                        }
                    }
                })
        );
    }

    public void updateUnreadCount() {
        unreadCount = MessageStore.getAppraiseCount();
        // For example a stored count of 3 gives VISIBLE and 0 gives GONE; updateAppraiseVisibility
        // does nothing while conversationFragment is null.
        int visibility = unreadCount > 0 ? View.VISIBLE : View.GONE;
        updateAppraiseVisibility(visibility);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The appraisal request is asynchronous, so the indicator updates later in its callback,
        // not before refreshMessageList below.
        loadAppraiseNum();
        if (resumeListener != null) {
            resumeListener.onResumed();
        }
        refreshMessageList();
    }


    public void refreshMessageList() {
        // Does nothing before addConversationFragment has run or while the fragment is not added,
        // so onResume can call it at any time.
        if (conversationFragment != null && conversationFragment.isAdded()) {
            conversationFragment.refreshMessageList();
        }


    }
}
