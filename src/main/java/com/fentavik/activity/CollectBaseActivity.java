package com.fentavik.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.fentavik.R;
import com.fentavik.activity.login.LoginActivity;
import com.fentavik.utils.ClickUtils;
import com.google.gson.Gson;
import com.keyi.middleplugin.utils.ToastUtil;
import com.ky.syntask.utils.UserSession;

import java.util.ArrayList;
import java.util.List;

import storage.db.collect.CollectRecord;
import storage.db.collect.dao.CollectDao;

/**
 * A detail screen whose item is collected with its iv_collect button, as the expert screens
 * collect theirs: a CollectRecord of the item's type and id for the logged-in user, its content the
 * item as JSON, the way the item's collected list reads it back.
 */
public class CollectBaseActivity extends SideTransitionBaseActivity {
    private int collectType;
    private String collectTypeId;
    /** The item as its collected list reads it; while it is null a tap stores nothing. */
    protected Object collectContent;
    private final List<CollectRecord> collectList = new ArrayList<>();
    private ImageView collectIcon;

    /** what: 0 after an insert, 1 after a query, 2 after a delete; obj: the item's records now. */
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            boolean wasCollected = !collectList.isEmpty();
            collectList.clear();
            collectList.addAll((List<CollectRecord>) msg.obj);
            boolean collected = !collectList.isEmpty();
            collectIcon.setImageResource(collected ? R.drawable.collection_selected : R.drawable.collection);
            if (msg.what == 0 && !collected) {
                ToastUtil.show(CollectBaseActivity.this, getString(R.string.collect_fail));
            } else if (msg.what != 1 && collected != wasCollected) {
                sendBroadcast(new Intent("action.refresh.collect"));
                sendBroadcast(new Intent("action.refresh.collect.list"));
                ToastUtil.show(CollectBaseActivity.this, getString(collected
                        ? R.string.tribe_collect_success : R.string.tribe_cancel_collect_success));
            }
            return false;
        }
    });

    /** After setContentLayout: the item's type and id in the store, and its content when known. */
    protected void initCollect(int type, String typeId, Object content) {
        collectType = type;
        collectTypeId = typeId;
        collectContent = content;
        collectIcon = (ImageView) findViewById(R.id.iv_collect);
        collectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (!UserSession.isLogin()) {
                    startActivity(new Intent(CollectBaseActivity.this, LoginActivity.class));
                } else if (collectContent != null) {
                    store(collectList.isEmpty() ? 0 : 2);
                }
            }
        });
    }

    /** Back from the login or the collected list, the icon shows the item's state again. */
    @Override
    protected void onResume() {
        super.onResume();
        if (collectIcon != null && UserSession.isLogin()) {
            store(1);
        }
    }

    private void store(final int what) {
        // Copied here, as the main thread refills collectList while the store runs.
        final List<CollectRecord> records = new ArrayList<>(collectList);
        new Thread(new Runnable() {
            @Override
            public void run() {
                CollectDao collectDao = new CollectDao(CollectBaseActivity.this);
                if (what == 0) {
                    CollectRecord collectRecord = new CollectRecord();
                    collectRecord.type = collectType;
                    collectRecord.userName = UserSession.getUserName();
                    collectRecord.userId = UserSession.getUserId();
                    collectRecord.content = new Gson().toJson(collectContent);
                    collectRecord.typeId = collectTypeId;
                    collectDao.insert(collectRecord);
                } else if (what == 2) {
                    collectDao.delete(records.get(0).id);
                }
                List<CollectRecord> result = collectDao.query(null, "type=? and userId =? and typeId=?",
                        new String[]{"" + collectType, UserSession.getUserId(), collectTypeId}, null, null, null, null);
                handler.obtainMessage(what, result).sendToTarget();
            }
        }).start();
    }
}
