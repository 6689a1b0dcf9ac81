/*
 * Shows one expert's profile and lets a logged-in user bookmark it locally, share it or open a
 * chat. onCreate reads the expert id and a serialized PersonalExpertInfo from the intent extras.
 * initData then fetches a TalentExpertDetailResponse in a task thread, and fillExpertInfo writes
 * it into the views. Bookmarks live in a local CollectDao table keyed by type 14, user id and
 * expert id. addCollect, cancelCollect and loadCollectState run on plain background threads and
 * report to the handler with what codes 0, 2 and 1. The handler updates collected, collectList and
 * the icon, and LoginActivity is started with request code 1 when login is needed.
 */
package com.fentavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.keyi.middleplugin.utils.ShareUtils;
import com.keyi.middleplugin.utils.ToastUtil;
import com.ky.keyiimageview.CircleImageView;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.image.ImageLoader;
import com.ky.syntask.config.ApiConfig;
import com.ky.syntask.request.TaskRequest;
import com.ky.syntask.utils.TaskUtil;
import com.ky.syntask.utils.UserSession;
import com.fentavik.R;
import com.fentavik.activity.login.LoginActivity;
import com.fentavik.protocol.data.TalentExpertDetailResponse;
import com.fentavik.protocol.data.mode.PersonalExpertInfo;
import com.fentavik.protocol.data.mode.TalentExpertDetailInfo;
import com.fentavik.utils.ClickUtils;
import com.fentavik.utils.DimenUtil;
import com.netease.nim.uikit.api.NimUIKit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import storage.db.collect.CollectRecord;
import storage.db.collect.dao.CollectDao;
import storage.db.base.dao.CollectStore;

public class PersonalExpertDetailActivity extends SideTransitionBaseActivity implements View.OnClickListener {
    private ImageView headBgView;
    private CircleImageView facePhotoView;
    private TextView showNameView;
    private TextView experienceView;
    private TextView cityView;
    private TextView unitView;
    private TextView post;
    private TextView fieldView;
    private TextView educationView;
    private TextView degreeView;
    private TextView subjectView;
    private TextView achievementView;
    private ImageView collectIcon;

    private String expertId;

    private PersonalExpertInfo personalExpert;
    private TalentExpertDetailInfo expertDetail;
    /**
     * Whether a bookmark row exists for this user and expert; onClick reads it to choose between
     * adding and removing, and updateCollectIcon draws from it.
     */
    private boolean collected;
    /**
     * Rows returned by the last loadCollectState query; cancelCollect deletes only the first of
     * them, by its id.
     */
    private List<CollectRecord> collectList = new ArrayList<>();
    /**
     * Limits the bookmark check to once, either after the detail load or after a successful login
     * return; it is set back to false when the detail arrives while logged out.
     */
    private boolean initialCheckDone;

    /**
     * Built with the Callback constructor and no explicit Looper, so it binds to the thread that
     * creates the activity, the main thread; every view change below runs there even though the
     * database work happens on worker threads.
     */
    Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Result of addCollect: obj is true when the insert returned a row id above zero.
                // On success the state is queried again so that collectList holds the new row and
                // its id, which a later cancel deletes.
                case 0: {
                    collected = (Boolean) msg.obj;
                    if (collected) {
                        sendCollectRefresh();
                        sendCollectListRefresh();
                        loadCollectState();
                        ToastUtil.show(PersonalExpertDetailActivity.this, getString(R.string.tribe_collect_success));
                    } else {
                        ToastUtil.show(PersonalExpertDetailActivity.this, getString(R.string.collect_fail));
                    }
                }
                break;
                // Result of loadCollectState: one or more matching rows, duplicates included,
                // count as collected.
                case 1: {
                    collectList.clear();
                    List<CollectRecord> list = (List<CollectRecord>) msg.obj;
                    if (list.size() > 0) {
                        collected = true;
                    } else {
                        collected = false;
                    }
                    collectList.addAll(list);
                }
                break;
                // Returns straight away, so the shared updateCollectIcon call after the switch is
                // skipped; the icon is refreshed inside this case instead.
                case 2: {//取消收藏
                    sendCollectRefresh();
                    sendCollectListRefresh();
                    collected = false;
                    updateCollectIcon();
                    ToastUtil.show(PersonalExpertDetailActivity.this, getString(R.string.tribe_cancel_collect_success));
                }
                return false;
                default:
                    return false;
            }
            // Reached only from cases 0 and 1.
            updateCollectIcon();
            return false;
        }
    });

    private void closeActivity() {
        this.finish();
    }


    /**
     * Stores the intent-supplied personalExpert as JSON, not the fetched expertDetail. The insert
     * runs on a new thread to keep the database write off the main thread. When no expert object
     * came with the intent, the thread returns early and sends no message, so no toast appears.
     */
    private void addCollect() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                Gson gson = new Gson();
                if (personalExpert == null) {
                    return;
                }
                String source = gson.toJson(personalExpert);
                CollectStore<CollectRecord> collectStore = new CollectDao(PersonalExpertDetailActivity.this);
                CollectRecord collectRecord = new CollectRecord();
                // Type 14 must match the type argument in loadCollectState, or the inserted row
                // would never be found again.
                collectRecord.type = 14;
                collectRecord.userName = UserSession.getUserName();
                collectRecord.userId = UserSession.getUserId();
                collectRecord.content = source;
                collectRecord.typeId = expertId + "";

                long id = collectStore.insert(collectRecord);

                Message msg = handler.obtainMessage();
                msg.what = 0;
                // An insert that returns 0 or a negative id is reported as a failure.
                msg.obj = id > 0;
                msg.sendToTarget();
            }
        }).start();
    }

    /**
     * Sent after both a successful add and a cancel, so any receiver registered for this action
     * learns that the collection data changed.
     */
    private void sendCollectRefresh() {
        Intent intent = new Intent();
        intent.setAction("action.refresh.collect");
        sendBroadcast(intent);
    }

    private void sendCollectListRefresh() {
        Intent intent = new Intent();
        intent.setAction("action.refresh.collect.list");
        sendBroadcast(intent);
    }

    /**
     * Does nothing until expertDetail has loaded. The text is the company name, CRLF, then the
     * subject cut to its first 11 characters plus three dots when it is longer; a 15-character
     * subject becomes 11 characters followed by the dots.
     */
    private void shareExpert() {
        if (expertDetail != null) {
            String ellipsis = "";
            String shareText = "";
            String logo = "";

            if (expertDetail.subject != null && expertDetail.subject.length() > 11) {
                ellipsis = "...";
                shareText = expertDetail.companyname + "\r\n" + expertDetail.subject.substring(0, 11) + ellipsis;
            } else {
                shareText = expertDetail.companyname + "\r\n" + (expertDetail.subject == null ? "" : expertDetail.subject);
            }

            String shareUrl = "";
            if (!TextUtils.isEmpty(expertDetail.shareUrl)) {
                shareUrl = expertDetail.shareUrl;
            }

            if (!TextUtils.isEmpty(expertDetail.shareImg)) {
                // Collapses a doubled slash before upload in the image path, e.g.
                // host//upload/a.png becomes host/upload/a.png.
                logo = expertDetail.shareImg.replace("//upload/", "/upload/");
            }

            String shareTitle = "【专家推荐】" + expertDetail.truename;
            ShareUtils.share(this, shareTitle, shareText, shareUrl, logo);
        }
    }

    /**
     * The chat peer is the expert's username; without a loaded detail or with an empty username no
     * session is opened.
     */
    private void startChat() {
        if (expertDetail == null || TextUtils.isEmpty(expertDetail.username)) {
            return;
        }
        NimUIKit.startP2PSession(this, expertDetail.username);
    }

    /**
     * Request code 1 is the value onActivityResult checks before reloading the bookmark state.
     */
    private void goLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful login the bookmark state is queried once, unless the detail callback
        // has already done so.
        if (resultCode == RESULT_OK && requestCode == 1) {
            if (resultCode == RESULT_OK && !initialCheckDone) {
                loadCollectState();
                initialCheckDone = true;
            }
        }
    }

    /**
     * Needs expertDetail to be non-null and is called only from initData's callback. Each empty
     * field clears its view instead of keeping layout text, and the name falls back to username
     * when truename is empty.
     */
    private void fillExpertInfo() {
        if (!TextUtils.isEmpty(expertDetail.facephoto)) {
            ImageLoader.getInstance().displayImage(expertDetail.facephoto, facePhotoView);
        } else {
            facePhotoView.setImageResource(R.drawable.face_default_img);
        }

        if (!TextUtils.isEmpty(expertDetail.truename)) {
            showNameView.setText(expertDetail.truename);
        } else {
            showNameView.setText(expertDetail.username);
        }

        // Set with no empty check, unlike the other fields.
        experienceView.setText(expertDetail.experience + "年经验");

        if (!TextUtils.isEmpty(expertDetail.place)) {
            cityView.setText(expertDetail.place);
        } else {
            cityView.setText("");
        }

        if (!TextUtils.isEmpty(expertDetail.companyname)) {
            // Html.fromHtml renders the label in colour before the company name; the company name
            // is parsed as HTML along with it.
            String html = "<font color=\"#0868b7\">任职</font>" + expertDetail.companyname;
            unitView.setText(Html.fromHtml(html));
        } else {
            unitView.setText("");
        }

        // Shown as post/title, with the slash kept even when only one part is present; a post with
        // no title shows as the post followed by a slash.
        if (!TextUtils.isEmpty(expertDetail.post) || !TextUtils.isEmpty(expertDetail.title)) {
            post.setText((expertDetail.post == null ? "" : expertDetail.post) + "/"
                    + (expertDetail.title == null ? "" : expertDetail.title));
        } else {
            post.setText("");
        }

        if (!TextUtils.isEmpty(expertDetail.subject)) {
            String html = "<font color=\"#0868b7\">从事</font>" + expertDetail.subject;
            fieldView.setText(Html.fromHtml(html));
        } else {
            fieldView.setText("");
        }

        if (!TextUtils.isEmpty(expertDetail.university)) {
            educationView.setText(expertDetail.university);
        } else {
            educationView.setText("");
        }

        if (!TextUtils.isEmpty(expertDetail.education)) {
            degreeView.setText(expertDetail.education);
        } else {
            degreeView.setText("");
        }

        if (!TextUtils.isEmpty(expertDetail.research)) {
            subjectView.setText(expertDetail.research);
        } else {
            subjectView.setText("");
        }

        if (!TextUtils.isEmpty(expertDetail.achievement)) {
            achievementView.setText(expertDetail.achievement);
        } else {
            achievementView.setText("");
        }
    }

    /**
     * Sends the expert id to the detail URL. The parsed response is read back from the request
     * object, not from the callback's bundle.
     */
    private void initData() {
        HashMap<String, String> params = new HashMap<String, String>();

        final TaskRequest request = new TaskRequest();
        params.put("id", expertId);

        request.setUrl(ApiConfig.getInstance().expertDetailUrl);
        request.setResponseClass(TalentExpertDetailResponse.class);
        request.setParams(params);

        TaskUtil.TaskThread thread = TaskUtil.createTaskThread(request, new TaskUtil.TaskCallback() {

            @Override
            public void onComplete(int taskId, KyException error, Bundle bundle) {
                // Dismisses the progress shown in onCreate, whatever the outcome.
                hideLoading();
                // Task id 1 is handled as success, and any other id goes to handleTaskError.
                if (taskId == 1) {
                    TalentExpertDetailResponse response = (TalentExpertDetailResponse) request.getResponse();
                    if (response != null) {
                        TalentExpertDetailInfo info = response.data;
                        if (info != null) {
                            expertDetail = info;
                            fillExpertInfo();
                            // Checks the bookmark only when logged in and not yet checked.
                            // Otherwise the flag is cleared so that returning from login can still
                            // trigger the check.
                            if (UserSession.isLogin() && !initialCheckDone) {
                                loadCollectState();
                                initialCheckDone = true;
                            } else {
                                initialCheckDone = false;
                            }
                        }
                    }
                } else {
                    handleTaskError(taskId, error);
                }
            }
        });

        addTask(thread);
        startThread(thread);
    }

    /**
     * Deletes only the first matching row by its id, then sends code 2. If the copy is empty, no
     * message is sent and the icon keeps its state.
     */
    private void cancelCollect() {
        // Copied here, as the main thread refills collectList while the delete runs.
        final List<CollectRecord> records = new ArrayList<>(collectList);
        new Thread(new Runnable() {
            @Override
            public void run() {
                CollectStore<CollectRecord> collectStore = new CollectDao(PersonalExpertDetailActivity.this);
                if (records.size() > 0) {
                    CollectRecord record = records.get(0);
                    collectStore.delete(record.id);
                    Message msg = handler.obtainMessage();
                    msg.what = 2;
                    msg.sendToTarget();
                }
            }
        }).start();
    }

    /**
     * Selects rows of type 14 for the current user and this expert id. The three arguments fill
     * the placeholders in order, and the result list goes to the handler as code 1.
     */
    private void loadCollectState() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                CollectDao collectDao = new CollectDao(PersonalExpertDetailActivity.this);
                List<CollectRecord> result = collectDao
                        .query(null, "type=? and userId =? and typeId=?", new String[]{"14", UserSession.getUserId(), expertId + ""}, null, null, null, null);

                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = result;
                msg.sendToTarget();
            }
        }).start();
    }

    private void updateCollectIcon() {
        if (collected) {
            collectIcon.setImageResource(R.drawable.collection_selected);
        } else {
            collectIcon.setImageResource(R.drawable.collection);
        }
    }

    private void initViews() {
        this.headBgView = (ImageView) this.findViewById(R.id.iv_head_bg);
        this.facePhotoView = (CircleImageView) this.findViewById(R.id.iv_facephoto);
        this.showNameView = (TextView) this.findViewById(R.id.tv_showname);
        this.experienceView = (TextView) this.findViewById(R.id.tv_experience);
        this.cityView = (TextView) this.findViewById(R.id.tv_city);
        this.unitView = (TextView) this.findViewById(R.id.tv_unit);
        this.post = (TextView) this.findViewById(R.id.tv_post);
        this.fieldView = (TextView) this.findViewById(R.id.tv_field);
        this.educationView = (TextView) this.findViewById(R.id.tv_education);
        this.degreeView = (TextView) this.findViewById(R.id.tv_degree);
        this.subjectView = (TextView) this.findViewById(R.id.tv_subject);
        this.achievementView = (TextView) this.findViewById(R.id.tv_achievement);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.headBgView.getLayoutParams();
        params.width = DimenUtil.getScreenWidth(this);
        // The header image is two fifths of the screen width tall; a 1080 px wide screen gives 432
        // px.
        params.height = DimenUtil.getScreenWidth(this) * 2 / 5;

        this.headBgView.setLayoutParams(params);

        this.findViewById(R.id.ll_back).setOnClickListener(this);
        this.findViewById(R.id.iv_share).setOnClickListener(this);
        this.collectIcon = (ImageView) this.findViewById(R.id.iv_collect);
        this.collectIcon.setOnClickListener(this);
        this.findViewById(R.id.ll_talk).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtils.isFastClick flags are ignored, for every button.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_back:
                closeActivity();
                break;
            case R.id.iv_share:
                shareExpert();
                break;
            case R.id.iv_collect:
                if (!UserSession.isLogin()) {
                    goLogin();
                    return;
                }
                // Decides from the cached collected flag, which is only as current as the last
                // handler message.
                if (collected) {
                    cancelCollect();
                } else {
                    addCollect();
                }
                break;
            case R.id.ll_talk:
                if (!UserSession.isLogin()) {
                    goLogin();
                    return;
                }
                // chat
                startChat();
                break;
            default:
                break;
        }
    }

    /**
     * Without extras the screen closes at once. The id extra keys both the detail request and the
     * bookmark rows, and the serializable extra is what addCollect stores.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle param = getIntent().getExtras();
        if (param == null) {
            finish();
            return;
        }

        expertId = param.getString("id");
        this.personalExpert = (PersonalExpertInfo) param.getSerializable("com.fentavik.content");
        setContentLayout("", R.layout.personal_expert_detail_activity, false, 0);
        // The progress stays up until initData's callback calls hideLoading.
        showProgress(null);

        initViews();
        initData();
    }
}
