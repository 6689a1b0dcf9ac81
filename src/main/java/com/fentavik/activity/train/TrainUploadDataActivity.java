/*
 * Lets the user pick any openable file through the system picker and copies it into the app cache
 * directory under its display name. That copy is then uploaded as the "file" parameter to the
 * upload endpoint. onActivityResult reacts only to this screen's request code with RESULT_OK and a
 * data URI, and a read failure during the copy becomes a toast. When the upload returns code 1
 * with a parsed body and data, the server's file name is shown in the label.
 */
package com.fentavik.activity.train;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.TextView;

import com.keyi.middleplugin.utils.ToastUtil;
import com.ky.syntask.config.ApiConfig;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.request.TaskRequest;
import com.ky.syntask.utils.TaskUtil;
import com.fentavik.R;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.protocol.data.GetUploadDataResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

/**
 * 文件名：TrainUploadDataActivity
 * 描 述：上传培训资料：选择文件后上传到服务器
 */
public class TrainUploadDataActivity extends SideTransitionBaseActivity implements View.OnClickListener {

    /**
     * Request code that lets onActivityResult tell the picker's result apart from any other result
     * this activity receives.
     */
    private static final int REQUEST_CHOOSE_FILE = 1;

    private TextView fileNameText;

    /* 选择文件 */
    private void chooseFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, REQUEST_CHOOSE_FILE);
    }

    /* 文件名：有显示名用显示名 */
    private String fileNameOf(Uri uri) {
        // Only the display-name column is asked for. A null cursor, or a cursor with no first row,
        // falls through to the URI's last path segment.
        Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            } finally {
                cursor.close();
            }
        }
        return uri.getLastPathSegment();
    }

    /* 复制到缓存目录再上传 */
    private File copyToCache(Uri uri) throws IOException {
        // The copy is named after the source file, so picking two files with the same name
        // replaces the earlier cache copy, because FileOutputStream truncates an existing file.
        File file = new File(getCacheDir(), fileNameOf(uri));
        // try-with-resources closes both streams even when a read or write throws; the IOException
        // then reaches onActivityResult, which shows a toast.
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[4096];
            int len;
            // read returns -1 at end of stream, and each pass writes only the len bytes actually
            // read. A final chunk of 1000 bytes writes 1000, not the full 4096.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
        return file;
    }

    /* 上传资料 */
    private void upload(File file) {
        // The map holds Object values because the parameter is the File itself rather than a
        // string.
        HashMap<String, Object> params = new HashMap<>();
        params.put("file", file);
        final TaskRequest request = new TaskRequest();
        request.setUrl(ApiConfig.getInstance().uploadFileUrl);
        request.setResponseClass(GetUploadDataResponse.class);
        request.setParams(params);
        // TaskUtil.execute returns the thread that is then given to showProgress and addTask;
        // unlike the login screens, no separate startThread call follows.
        TaskUtil.TaskThread thread = TaskUtil.execute(request, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(int status, KyException error, Bundle extra) {
                hideLoading();
                if (status == 1) {
                    GetUploadDataResponse response = (GetUploadDataResponse) request.getResponse();
                    // A code-1 result with no parsed body or no data leaves the label unchanged
                    // and shows no toast.
                    if (response != null && response.data != null) {
                        fileNameText.setText("已上传：" + response.data.filename);
                        ToastUtil.show(TrainUploadDataActivity.this, "上传成功");
                    }
                } else {
                    handleTaskError(status, error);
                }
            }
        });
        showProgress(thread);
        addTask(thread);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without a URI, is ignored without any message.
        if (requestCode == REQUEST_CHOOSE_FILE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                upload(copyToCache(data.getData()));
            } catch (IOException e) {
                ToastUtil.show(this, "文件读取失败");
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_choose_file) {
            chooseFile();
        }
    }

    /**
     * fileNameText is looked up here because the upload callback writes the uploaded name into it.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout("上传资料", R.layout.train_upload_data_activity_layout, false, 0);
        fileNameText = (TextView) findViewById(R.id.tv_file_name);
        findViewById(R.id.tv_choose_file).setOnClickListener(this);
    }

}
