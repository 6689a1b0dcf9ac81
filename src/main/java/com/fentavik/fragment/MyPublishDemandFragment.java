/*
 * Shows one list of the user's own published demands and handles the actions on each row. The int
 * argument stored in type sets the adapter mode and decides what a detail tap opens. A delete
 * needs a confirmation dialog and then a background request, and the row leaves the adapter only
 * when the answer is 1. An edit opens PublishDemandActivity with request code 1. onActivityResult
 * then reads the returned extras, drops or adds rows locally and sends a refresh broadcast with a
 * numeric code.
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
import com.ky.syntask.utils.UserSession;
import com.fentavik.R;
import com.fentavik.adapter.DemandListAdapter;
import com.fentavik.activity.ResultsAndDemandsDetailActivity;
import com.fentavik.activity.publishDemand.PublishDemandActivity;
import com.fentavik.activity.publishTec.LookReasonActivity;
import com.fentavik.callback.ConfirmCallback;
import com.fentavik.dialog.PromptDialog;
import com.fentavik.protocol.data.mode.MyDemandInfo;
import com.sch.rfview.MyRefreshRecyclerView;
import com.sch.rfview.manager.AnimRFLinearLayoutManager;

import java.util.HashMap;

/**
 * 我发布的技术、需求
 */

public class MyPublishDemandFragment extends LazyBaseFragment {
    /**
     * The list kind from the arguments, with 0 if missing. It is passed to the adapter, picks the
     * detail target and sets the isDraft code sent to the editor.
     */
    private int type;
    private MyRefreshRecyclerView recyclerView;
    private DemandListAdapter adapter;
    private PromptDialog dialog;

    /**
     * position is the adapter index when the row was tapped. It is used unchanged when the answer
     * arrives.
     */
    private void deleteDemand(final int id, final int position) {
        HashMap<String, Object> bodyParams = new HashMap<String, Object>();
        // The id is sent as a string, along with the current user name from UserSession.
        bodyParams.put("id", id + "");
        bodyParams.put("username", UserSession.getUserName());
        TaskRequest request = new TaskRequest();
        request.setUrl(ApiConfig.getInstance().deleteDemandUrl);
        request.setParams(bodyParams);
        request.setResponseClass(BaseResponse.class);

        TaskUtil.TaskThread taskThread = TaskUtil.createTaskThread(request, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(int result, KyException error, Bundle extras) {
                // The loading indicator is hidden on every outcome. Only result 1 removes the row;
                // any other code goes to handleNetException and the list is left unchanged.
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

    /**
     * The code goes in the "type" extra. getActivity() is dereferenced, so call this only while
     * the fragment is attached.
     */
    private void sendRefreshBroadcast(int type) {
        Intent intent = new Intent();
        intent.setAction("action.key.refresh.my.demand.list");
        intent.putExtra("type", type);
        getActivity().sendBroadcast(intent);
    }

    /**
     * An open dialog is reused, but its texts and callback are set again, so the latest id and
     * position replace earlier ones. Confirm starts the delete and cancel does nothing.
     */
    private void showDeleteDialog(final int id, final int position) {
        if (dialog == null) {
            dialog = new PromptDialog(getActivity());
        }
        dialog.setContent(getResources().getString(R.string.delete_demand_tip));
        dialog.setLeftText(getResources().getString(R.string.common_cancel));
        dialog.setRightText(getResources().getString(R.string.common_confirm));
        dialog.setRightTextColor(getResources().getColor(R.color.theme_color));
        dialog.setCallback(new ConfirmCallback() {
            @Override
            public void onConfirm(Bundle extra) {
                deleteDemand(id, position);
            }

            @Override
            public void cancel() {

            }
        });
        // The parameter hides the field, which is why this is qualified. Clearing the field makes
        // the next call build a new dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                MyPublishDemandFragment.this.dialog = null;
            }
        });
        dialog.show();
    }

    private void openReasonPage(int id, String reason) {
        Intent intent = new Intent();
        intent.putExtra("id", id);
        intent.putExtra("com.fentavik.string", reason);
        intent.putExtra("type", 1);
        intent.setClass(getActivity(), LookReasonActivity.class);
        startActivity(intent);
    }

    private void openDetail(int id) {
        Intent intent = new Intent();
        // The id goes as a String here but as an int to the reason and edit pages. Each receiver
        // must read it with the matching type.
        intent.putExtra("id", id + "");
        intent.putExtra("type", 1);
        intent.setClass(getActivity(), ResultsAndDemandsDetailActivity.class);
        startActivity(intent);
    }

    /**
     * isDraft is 1 when type is 3 and 2 for any other type; for example, type 1 sends 2. editPos
     * comes back in the result so the same row can be changed.
     */
    private void openEditPage(int id, int position) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), PublishDemandActivity.class);
        intent.putExtra("com.fentavik.boolean", true);
        intent.putExtra("id", id);
        if (type == 3) {
            intent.putExtra("isDraft", 1);// 草稿
        } else {
            intent.putExtra("isDraft", 2);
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
        // getArguments() is dereferenced directly, so the fragment must be created with an
        // arguments Bundle.
        type = bundle.getInt("com.fentavik.int", 0);
        bundle.getBoolean("com.fentavik.boolean");
    }

    @Override
    protected void initViews() {
        recyclerView = (MyRefreshRecyclerView) rootView.findViewById(R.id.rv_com_recyclerview);
        AnimRFLinearLayoutManager linearLayoutManager = new AnimRFLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new DemandListAdapter(getActivity(), type);
        adapter.initRecyclerView(recyclerView);

        adapter.setListener(new DemandListAdapter.DemandItemListener() {
            @Override
            public void onModifyClick(int id, int position) {
                openEditPage(id, position);
            }

            // Type 1 opens the detail page and type 2 opens the reason page with the row's reason.
            // Any other type ignores the tap.
            @Override
            public void onLookDetailClick(int id, String reason) {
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
            MyDemandInfo info = (MyDemandInfo) data.getSerializableExtra("com.fentavik.object");
            // type and editPos default to -1 and isdraft to 0, so a result without editPos matches
            // no branch.
            int returnType = data.getIntExtra("type", -1);
            int isDraft = data.getIntExtra("isdraft", 0);
            int editPos = data.getIntExtra("editPos", -1);
            // In this case, isdraft 1 removes the row at editPos and sends code 4. Any other
            // isdraft value adds info and redraws the whole list.
            if (returnType == 0 && editPos != -1 && info != null) {
                if (isDraft == 1) {
                    adapter.reMove(editPos);
                    sendRefreshBroadcast(4);

                } else {
                    adapter.addItem(info);
                    recyclerView.getAnimRFRecyclerView().getAdapter().notifyDataSetChanged();

                }
            } else if (returnType == 2 && editPos != -1) {
                adapter.reMove(editPos);
                if (isDraft != 1) {
                    sendRefreshBroadcast(2);
                } else {
                    sendRefreshBroadcast(4);
                }

            }
        }
    }
}
