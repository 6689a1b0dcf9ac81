/*
 * Shows one list of the user's own published technologies, set by the int type argument and a
 * draft flag, and handles the actions on each row. Clicks from MyTecAdapter lead to an edit page,
 * a detail or reason page, or a delete that is confirmed first. A delete is sent as a background
 * request and the row is removed only when the answer is 1. Results from PublishTecActivity with
 * request code 1 update rows locally and send refresh broadcasts with numeric codes.
 */
package com.fentavik.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.keyi.middleplugin.utils.ToastUtil;
import com.ky.syntask.request.TaskRequest;
import com.ky.syntask.config.ApiConfig;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.utils.TaskUtil;
import com.fentavik.R;
import com.fentavik.adapter.MyTecAdapter;
import com.fentavik.activity.ResultsAndDemandsDetailActivity;
import com.fentavik.activity.publishTec.LookReasonActivity;
import com.fentavik.activity.publishTec.PublishTecActivity;
import com.fentavik.callback.ConfirmCallback;
import com.fentavik.dialog.PromptDialog;
import com.fentavik.protocol.data.mode.MyTecInfo;
import com.sch.rfview.MyRefreshRecyclerView;
import com.sch.rfview.manager.AnimRFLinearLayoutManager;

import java.util.HashMap;

/**
 * 我发布的技术、需求
 */

public class MyPublishTecFragment extends LazyBaseFragment {
    private int type;
    private MyRefreshRecyclerView recyclerView;
    private MyTecAdapter adapter;
    private PromptDialog dialog;
    /**
     * Read from the boolean argument, false if absent. It is passed to the adapter and makes the
     * editor's isDraft extra 1 when true and 0 when false.
     */
    private boolean isDraft = false;

    /**
     * Only the id is sent, as a string. position is the tap-time index that is removed on success.
     */
    private void deleteTec(final int id, final int position) {
        HashMap<String, Object> bodyParams = new HashMap<String, Object>();
        bodyParams.put("id", id + "");
        TaskRequest request = new TaskRequest();
        request.setUrl(ApiConfig.getInstance().deleteTecUrl);
        request.setParams(bodyParams);
        request.setResponseClass(BaseResponse.class);

        TaskUtil.TaskThread taskThread = TaskUtil.createTaskThread(request, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(int result, KyException error, Bundle extras) {
                // The loading indicator is hidden on every outcome. Failures go to handleNetException and
                // keep the row.
                cancelLoading();
                if (result == 1) {
                    onDeleteSuccess(position);
                } else {
                    handleNetException(result, error);
                }
            }
        });
        addThread(taskThread);
        startThread(taskThread);
    }

    private void sendRefreshBroadcast(int type) {
        Intent intent = new Intent();
        intent.setAction("action.key.refresh.my.tec.list");
        intent.putExtra("type", type);
        getActivity().sendBroadcast(intent);
    }

    /**
     * An open dialog is reused and its callback is replaced, so confirming deletes the most
     * recently tapped row. The dismiss listener clears the field, which makes the next call create
     * a new dialog.
     */
    private void showDeleteDialog(final int id, final int position) {
        if (dialog == null) {
            dialog = new PromptDialog(getActivity());
        }
        dialog.setContent(getResources().getString(R.string.delete_tec_tip));
        dialog.setLeftText(getResources().getString(R.string.common_cancel));
        dialog.setRightText(getResources().getString(R.string.common_confirm));
        dialog.setRightTextColor(getResources().getColor(R.color.theme_color));
        dialog.setCallback(new ConfirmCallback() {
            @Override
            public void onConfirm(Bundle extra) {
                deleteTec(id, position);
            }

            @Override
            public void cancel() {

            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                MyPublishTecFragment.this.dialog = null;
            }
        });
        dialog.show();
    }

    private void openReasonPage(int id, String reason) {
        Intent intent = new Intent();
        intent.putExtra("id", id);
        intent.putExtra("com.fentavik.string", reason);
        intent.putExtra("type", 0);//0是技术，1是需求
        intent.setClass(getActivity(), LookReasonActivity.class);
        startActivity(intent);
    }

    private void openDetail(int id) {
        Intent intent = new Intent();
        // The id is a String for the detail page but an int for the reason and edit pages.
        intent.putExtra("id", id + "");
        intent.putExtra("type", 0);
        intent.setClass(getActivity(), ResultsAndDemandsDetailActivity.class);
        startActivity(intent);
    }

    /**
     * The editor starts in edit mode with request code 1, which onActivityResult checks. editPos
     * goes out and comes back so the same row can be updated.
     */
    private void openEditPage(int id, int position) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), PublishTecActivity.class);
        intent.putExtra("com.fentavik.boolean", true);
        intent.putExtra("id", id);
        if (isDraft) {
            intent.putExtra("isDraft", 1);// 草稿
        } else {
            intent.putExtra("isDraft", 0);
        }
        intent.putExtra("editPos", position);
        intent.putExtra("type", type);
        startActivityForResult(intent, 1);
    }

    private void onDeleteSuccess(int position) {
        ToastUtil.show(getActivity(), getResources().getString(R.string.delete_success));
        adapter.reMove(position);

    }

    @Override
    protected void inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.single_recyclerview, null, false);
        Bundle bundle = getArguments();
        type = bundle.getInt("com.fentavik.int", 0);
        // getArguments() is dereferenced directly, so an arguments Bundle is required.
        isDraft = bundle.getBoolean("com.fentavik.boolean");
    }

    @Override
    protected void initViews() {
        recyclerView = (MyRefreshRecyclerView) rootView.findViewById(R.id.rv_com_recyclerview);
        AnimRFLinearLayoutManager linearLayoutManager = new AnimRFLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new MyTecAdapter(getActivity(), type, isDraft);
        adapter.initRecyclerView(recyclerView);
        adapter.setListener(new MyTecAdapter.TecActionListener() {
            @Override
            public void onModifyClick(int id, int position) {
                openEditPage(id, position);
            }

            @Override
            public void onLookDetailClick(int id, String reason) {
                // Type 1 opens details and type 2 opens the reason page. For other types this
                // click does nothing.
                if (type == 1) {
                    openDetail(id);
                } else if (type == 2) {
                    openReasonPage(id, reason);
                }

            }

            @Override
            public void onDeleteClick(int id, int position) {
                showDeleteDialog(id, position);
            }
        });

    }

    @Override
    protected void onCanLoad() {
        recyclerView.setRefresh(true);
    }

    public void refresh() {
        recyclerView.refresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            MyTecInfo info = (MyTecInfo) data.getSerializableExtra("com.fentavik.object");
            // This local type hides the field. The branches below test the returned value, which
            // defaults to -1, not the list's own type.
            int type = data.getIntExtra("type", -1);
            int isDraft = data.getIntExtra("isdraft", 0);
            int editPos = data.getIntExtra("editPos", -1);
            // With returned type 0, isdraft 0 adds info and redraws the list. Any other isdraft
            // value removes the row at editPos and sends code 4.
            if (type == 0 && editPos != -1 && info != null) {

                if (isDraft == 0) {
                    adapter.addItem(info);
                    recyclerView.getAnimRFRecyclerView().getAdapter().notifyDataSetChanged();
                } else {
                    adapter.reMove(editPos);
                    sendRefreshBroadcast(4);
                }

            } else if (type == 2 && editPos != -1) {
                adapter.reMove(editPos);
                if (isDraft != 1) {
                    sendRefreshBroadcast(2);
                } else {
                    sendRefreshBroadcast(4);
                }
            } else if (type == 3 && editPos != -1) {
                if (isDraft == 0) {
                    adapter.reMove(editPos);
                    sendRefreshBroadcast(2);
                } else {
                    adapter.addItem(info);
                    recyclerView.getAnimRFRecyclerView().getAdapter().notifyDataSetChanged();
                }
            }
        }
    }
}
