/*
 * Lists training documents fetched from the server for one download type and, when a row's
 * download action fires, either opens an already saved copy or downloads the file with OkHttp into
 * the download directory. onCreate reads the type from the intent extras, sets the title, wires
 * the list adapter and then requests the list; initData's callback fills the adapter or shows the
 * empty view. Download callbacks do not touch the UI themselves: they post messages to the
 * Handler, whose codes 1, 2 and 3 mean progress, failure and success. The saved file's name is
 * derived from the document title, so the same title always resolves to the same file.
 */
package com.fentavik.activity.train;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.keyi.middleplugin.utils.ToastUtil;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.config.ApiConfig;
import com.ky.syntask.request.TaskRequest;
import com.ky.syntask.utils.NetworkUtil;
import com.ky.syntask.utils.TaskUtil;
import com.fentavik.R;
import com.fentavik.train.adapter.TrainDataAdapter;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.dialog.ProgressDialog;
import com.fentavik.protocol.data.GetTrainDataListResponse;
import com.fentavik.utils.ClickUtils;
import com.fentavik.utils.FileUtils;
import com.netease.nim.uikit.common.util.file.FileUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.HashMap;

import okhttp3.Call;

/**
 * @Description: 下载界面
 */
public class TrainDataDownloadActivity extends SideTransitionBaseActivity {
    /**
     * Retry button inside the empty view; tapping it reloads the list, and showEmptyView swaps its
     * icon depending on whether the network is reachable.
     */
    private ImageButton imageButton;
    /**
     * 无数据提示
     */
    private TextView noDataView;
    /**
     * 空视图View
     */
    private View emptyView;
    private ListView listView;
    /**
     * 2：题库下载，其他：材料下载
     */
    private int downloadType = 1;
    /**
     * Created lazily by showProgressDialog and reused for later downloads; the Handler dismisses
     * it on success or failure.
     */
    private ProgressDialog progressDialog = null;
    private TrainDataAdapter adapter;

    /**
     * Built in a field initializer with no Looper argument, so it is bound to the thread that
     * constructs the activity; message code 1 carries an int percentage in obj, 2 signals a failed
     * download and 3 a finished one with the file name in obj.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // 进度值未在对话框中显示
                    int progress = (int) msg.obj;
                    break;
                case 2:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    ToastUtil.show(TrainDataDownloadActivity.this, "文档链接有问题");
                    break;
                case 3:
                    // Redraws the rows once the file has been written, before the success toast
                    // and closing the dialog.
                    adapter.notifyDataSetChanged();
                    ToastUtil.show(TrainDataDownloadActivity.this, R.string.download_successfully);
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * Opens a saved file in another app through ACTION_VIEW, with the MIME type looked up from the
     * file name's extension.
     */
    private void openFile(File f) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //设置intent的Action属性
        intent.setAction(Intent.ACTION_VIEW);
        Uri uriForFile;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uriForFile = FileProvider.getUriForFile(this, "com.fentavik.tjkjcg.provider", f);
        } else {
            uriForFile = Uri.fromFile(f);
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        //获取文件file的MIME类型
        String type = FileUtil.getMimeType(f.getName());
        //设置intent的data和Type属性。
        intent.setDataAndType(uriForFile, type);
        //跳转
        try {
            // When no installed app handles the type, startActivity throws
            // ActivityNotFoundException; it is caught here so a toast is shown instead of a crash.
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(this, "没有可以打开该文件的应用");
        }
    }

    /**
     * Shows the progress dialog with the URL as its text, then streams the response into fileName
     * inside the download directory; all results return through the Handler.
     */
    private void download(String url, final String fileName) {
        showProgressDialog(url);
        GetBuilder request1 = OkHttpUtils.get();
        request1.url(url);
        request1.build().execute(new FileCallBack(FileUtils.getDownloadDir(), fileName) {
            /**
             * 下载进度回调
             * @param progress
             * @param total
             */
            @Override
            public void inProgress(float progress, long total) {
                // Converts the fraction to a whole percent, e.g. 0.456 gives 45 and 1.0 gives 100.
                int currentProgress = (int) (progress * 100);
                if (currentProgress < 100) {
                    currentProgress = currentProgress % 100;
                }
                Message mess = handler.obtainMessage();
                mess.what = 1;
                mess.obj = (currentProgress);
                mess.sendToTarget();
            }

            /**
             * 下载成功
             * @param response
             */
            @Override
            public void onResponse(File response) {
                Message mess = handler.obtainMessage();
                mess.what = 3;
                mess.obj = (fileName);
                mess.sendToTarget();
            }

            /**
             * 网络异常
             * @param call
             * @param e
             */
            @Override
            public void onError(Call call, Exception e) {
                Message msg = handler.obtainMessage();
                msg.what = 2;
                msg.sendToTarget();
            }
        });
    }

    /**
     * The non-cancelable dialog is built only once; later calls just replace its text with the new
     * URL and show it again.
     */
    private void showProgressDialog(String url) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this, "",
                    getString(R.string.download_precess), getString(R.string.download_backgound));
            progressDialog.setCancelable(false);
            progressDialog.setButtonCallback(new ProgressDialog.ButtonCallback() {
                @Override
                public void click() {
                }
            });
        }
        progressDialog.setContent(url);
        progressDialog.show();
    }

    /**
     * 加载数据
     */
    private void initData() {
        // The server filters documents by the type taken from the intent, sent as a string such as
        // "2".
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "" + downloadType);

        TaskRequest request = new TaskRequest();
        request.setUrl(ApiConfig.getInstance().getTrainDataListUrl);
        request.setResponseClass(GetTrainDataListResponse.class);
        request.setParams(params);

        TaskUtil.TaskThread thread = TaskUtil.createTaskThread(request, new TaskUtil.TaskCallback() {

            @Override
            public void onComplete(int code, KyException exception, Bundle extras) {
                hideLoading();
                // Code 1 is treated as success; a missing or empty list shows the no-data tip
                // instead of rows.
                if (code == 1) {
                    GetTrainDataListResponse response = (GetTrainDataListResponse) request.getResponse();
                    if (response != null && response.data != null && response.data.size() > 0) {
                        emptyView.setVisibility(View.GONE);
                        adapter.setData(response.data);
                    } else {
                        showEmptyView(getResources().getString(R.string.no_data_tip));
                    }
                } else {
                    // On failure the exception's message becomes the empty-view text before the
                    // shared error handling runs.
                    showEmptyView(exception.getMessage());
                    handleTaskError(code, exception);
                }
            }
        });

        startThread(thread);
    }

    private void initView() {
        emptyView = findViewById(R.id.empty_view);
        imageButton = (ImageButton) findViewById(R.id.imageButton1);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry re-requests the list with the same download type.
                initData();
            }
        });
        noDataView = (TextView) findViewById(R.id.no_data);
        listView = (ListView) findViewById(R.id.listview);
        adapter = new TrainDataAdapter(this);
        listView.setAdapter(adapter);
        adapter.setListener(new TrainDataAdapter.DownloadListener() {
            @Override
            public void onDownload(String docTitle, String docUrl) {
                // Ignores rapid repeat taps so one press cannot start two downloads of the same
                // file.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                int startIndex = 0;
                if (docUrl.contains("https://")) {
                    startIndex = docUrl.lastIndexOf("https://");
                } else {
                    startIndex = docUrl.lastIndexOf("http://");
                }
                int endIndex = docUrl.length();
                String url = docUrl.substring(startIndex, endIndex);
                // The extension runs from the last dot, e.g. "Guide.v2.pdf" gives ".pdf"; a title
                // without a dot gives none.
                int start = docTitle.lastIndexOf(".");
                int end = docTitle.length();
                String extension = start < 0 ? "" : docTitle.substring(start, end);

                //根据标题生成文件名
                String fileName = docTitle.hashCode() + extension;
                File file = new File(FileUtils.getDownloadDir() + "/" + fileName);
                // A file already at that path is opened directly instead of being fetched again.
                if (file.exists()) {
                    openFile(file);
                } else {
                    download(url, fileName);
                }
            }
        });
    }

    /**
     * 加载数据失败显示的内容
     */
    public void showEmptyView(String info) {
        emptyView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(info)) {
            noDataView.setText(info);
        }
        if (!NetworkUtil.isNetworkAvailable(this)) {
            imageButton.setImageResource(R.drawable.ic_no_service);
        } else {
            imageButton.setImageResource(R.drawable.ic_no_data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without extras the type stays 1; extras lacking "type" make getInt return 0. Any value
        // other than 2 gets the material-download title.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            downloadType = extras.getInt("type");
        }
        setContentLayout(downloadType == 2 ? "题库下载" : "材料下载", R.layout.train_data_download_activity_layout, false, 0);
        // initView must run first, because initData's callback uses the adapter, emptyView and
        // noDataView it assigns.
        initView();
        initData();
    }
}
