/*
 * Shows the demands of one sign-up as rows in a vertical list, lets the user add, edit or delete
 * them, and submits the listed ids with a match flag for a fair. setSignInfo must be called before
 * the view is created, because setupViews reads matchState and loadDemands reads signInfo. Each
 * row's tag carries its demand id, and refreshing, deleting and submitting all find rows through
 * that tag, so the rows decide what gets submitted. Adding and editing go through
 * AddProjectDemandActivity under request code 10, and onActivityResult applies the result.
 * Deleting and submitting run as TaskUtil network tasks.
 */
package com.fentavik.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.keyi.middleplugin.utils.ToastUtil;
import com.ky.syntask.config.ApiConfig;
import com.ky.syntask.request.TaskRequest;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.utils.TaskUtil;
import com.fentavik.R;
import com.fentavik.activity.action.AddProjectDemandActivity;
import com.fentavik.callback.ConfirmCallback;
import com.fentavik.callback.ProjectRegistListener;
import com.fentavik.dialog.PromptDialog;
import com.fentavik.protocol.data.UserSignInfoResponse;

import java.util.ArrayList;
import java.util.HashMap;

public class RequireRegistActionStep2Fragment extends BaseFragment {
    private ImageView checkView;
    /**
     * Last edit flag returned by the editor activity; it is only read inside onActivityResult.
     */
    private boolean isEditMode;
    private LayoutInflater inflater;
    /**
     * Source data: demandList gives the initial rows, industryType is passed to the editor, and
     * isMatch sets the starting checkbox state.
     */
    private UserSignInfoResponse.UserSignInfo signInfo;
    private LinearLayout demandLayout;
    private TextView addProjectView;
    private TextView submitView;
    private ProjectRegistListener submitCallback;
    private String fairId;
    private boolean isChecked;
    /**
     * 1 when the checkbox is ticked and 0 otherwise; it is seeded from signInfo.isMatch and sent
     * as isMatch on submit.
     */
    private int matchState = 0;

    private PromptDialog deleteDialog;

    /**
     * Must run before onCreateView, because setupViews uses the copied isMatch value to draw the
     * checkbox.
     */
    public void setSignInfo(UserSignInfoResponse.UserSignInfo signInfo, String fairId) {
        this.signInfo = signInfo;
        this.fairId = fairId;
        matchState = signInfo.isMatch;
    }

    /**
     * Binds the title and the edit and delete listeners to an inflated or reused row, then inserts
     * the row at index 0.
     */
    private void addItemView(final int demandId, String title, boolean isUpdate, View child) {
        // the tag holds the demand id, read back when refreshing or submitting
        child.setTag(demandId);
        TextView titleView = (TextView) child
                .findViewById(R.id.tv_action_project_title);
        TextView editButton = (TextView) child
                .findViewById(R.id.tv_action_project_edit);
        TextView deleteButton = (TextView) child
                .findViewById(R.id.tv_action_project_delete);
        titleView.setText(title);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDemandEditor(true, demandId);
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteDialog(demandId);
            }
        });

        // Inserting at the top reverses the load order, so a list A, B, C shows as C, B, A, and an
        // edited row moves to the top.
        demandLayout.addView(child, 0);
    }

    /**
     * The flags pick one of three cases: isUpdate replaces the row holding demandId, isDelete
     * removes it, and neither inflates a new row. In the update or delete case, an id with no
     * matching row changes nothing.
     */
    private void refreshItemView(int demandId, String title, boolean isUpdate, boolean isDelete) {
        if (isUpdate || isDelete) {
            if (isUpdate) {
                for (int i = 0; i < demandLayout.getChildCount(); i++) {
                    // Every tag is an Integer set by addItemView, so this unboxing cast holds for
                    // each row.
                    int id = (Integer) demandLayout.getChildAt(i).getTag();
                    if (id == demandId) {
                        View child = demandLayout.getChildAt(i);
                        // The same view is detached and passed back to addItemView, which rebinds
                        // its title and re-adds it at the top.
                        demandLayout.removeViewAt(i);
                        addItemView(demandId, title, isDelete, child);
                        return;
                    }
                }
            } else {
                for (int i = 0; i < demandLayout.getChildCount(); i++) {
                    int id = (Integer) demandLayout.getChildAt(i).getTag();
                    if (id == demandId) {
                        demandLayout.removeViewAt(i);
                        ToastUtil.show(getActivity(), getString(R.string.common_delete_success));
                        return;
                    }
                }
            }
        } else {
            // Inflated with no parent so that addItemView can add it to demandLayout itself.
            View child = inflater.inflate(
                    R.layout.action_project_item, null,
                    false);
            addItemView(demandId, title, isDelete, child);
        }
    }

    /**
     * Passing isEdit false with id 0 opens the editor for a new demand, while true carries the id
     * of the row to edit. The result returns to onActivityResult under request code 10.
     */
    private void openDemandEditor(boolean isEdit, int demandId) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), AddProjectDemandActivity.class);
        // Replaced with an empty list so that the extra is never null.
        if (signInfo.industryType == null) {
            signInfo.industryType = new ArrayList<>();
        }

        intent.putExtra("com.fentavik.object", signInfo.industryType);
        intent.putExtra("type", isEdit);
        intent.putExtra("com.fentavik.fairId", fairId);
        intent.putExtra("id", demandId);

        RequireRegistActionStep2Fragment.this.startActivityForResult(intent, 10);
    }

    /**
     * Sends the delete request, and only a status code of 1 counts as success. On success both the
     * row and the matching entry in signInfo.demandList are removed.
     */
    private void deleteDemand(final int demandId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", demandId + "");
        TaskRequest taskRequest = new TaskRequest();
        taskRequest.setUrl(ApiConfig.getInstance().deleteDemandUrl);
        taskRequest.setParams(params);
        taskRequest.setResponseClass(BaseResponse.class);
        TaskUtil.TaskThread taskThread = TaskUtil.execute(taskRequest, new TaskUtil.TaskCallback() {

            @Override
            public void onComplete(int statusCode, KyException exception, Bundle taskParams) {
                // The loading indicator is cleared first, on both the success and the failure
                // path.
                cancelLoading();
                if (statusCode == 1) {
                    refreshItemView(demandId, "", false, true);
                    removeDemandById(demandId);
                } else {
                    handleNetException(statusCode, exception);
                }
            }
        });

        showLoading(taskThread);

        addThread(taskThread);
    }

    /**
     * Keeps signInfo.demandList in step with an edited row's title, and stops at the first
     * matching id.
     */
    private void updateDemandTitle(int demandId, String demandTitle) {
        if (signInfo != null && signInfo.demandList != null) {
            int size = signInfo.demandList.size();
            for (int i = 0; i < size; i++) {
                UserSignInfoResponse.RequireInfo requireInfo = signInfo.demandList.get(i);
                if (requireInfo.id == demandId) {
                    requireInfo.title = demandTitle;

                    break;
                }
            }
        }
    }

    /**
     * Removes only the first entry whose id matches. The break is needed because the list shrinks,
     * which leaves size stale after the removal.
     */
    private void removeDemandById(int demandId) {
        if (signInfo != null && signInfo.demandList != null) {
            int size = signInfo.demandList.size();
            for (int i = 0; i < size; i++) {
                UserSignInfoResponse.RequireInfo requireInfo = signInfo.demandList.get(i);
                if (requireInfo.id == demandId) {
                    signInfo.demandList.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * The network delete starts only after the user confirms; cancelling does nothing.
     */
    private void showDeleteDialog(final int demandId) {
        deleteDialog = new PromptDialog(getContext(),
                getString(R.string.project_require_delete_hint), "",
                getString(R.string.common_cancel),
                getString(R.string.common_confirm));
        deleteDialog.setCallback(new ConfirmCallback() {

            @Override
            public void onConfirm(Bundle params) {
                deleteDemand(demandId);
            }

            @Override
            public void cancel() {
            }

        });

        deleteDialog.show();
    }

    /**
     * Flips the checkbox and keeps the icon and matchState in step: ticked gives 1 and unticked
     * gives 0.
     */
    private void toggleChecked() {
        isChecked = !isChecked;
        if (isChecked) {
            checkView
                    .setBackgroundResource(R.drawable.checked_mark);
            matchState = 1;
        } else {
            checkView
                    .setBackgroundResource(R.drawable.unchecked_mark);
            matchState = 0;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept for inflating new rows later in refreshItemView.
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.project_require_regist_action_step2_layout, container, false);
        setupViews();
        return rootView;
    }

    /**
     * A null or empty demandList leaves the list without rows.
     */
    private void loadDemands() {
        if (signInfo.demandList == null) {
            return;
        }
        if (signInfo.demandList.size() == 0) {
            return;
        }

        int size = signInfo.demandList.size();
        ArrayList<UserSignInfoResponse.RequireInfo> demandList = signInfo.demandList;
        for (int i = 0; i < size; i++) {
            UserSignInfoResponse.RequireInfo requireInfo = demandList.get(i);
            refreshItemView(requireInfo.id, requireInfo.title, false, false);
        }
    }

    protected void setupViews() {
        demandLayout = (LinearLayout) rootView.findViewById(R.id.ll_project_require_item);
        addProjectView = (TextView) rootView.findViewById(R.id.tv_add_project);
        submitView = (TextView) rootView.findViewById(R.id.tv_submit);
        checkView = (ImageView) rootView.findViewById(R.id.iv_projiet_demand_transaction);

        checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleChecked();
            }
        });

        addProjectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDemandEditor(false, 0);
            }
        });
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitDemands();
            }
        });

        // isChecked must mirror matchState here, or the first tap on the checkbox would flip it
        // the wrong way.
        if (matchState == 1) {
            checkView.setBackgroundResource(R.drawable.checked_mark);
            isChecked = true;
        } else {
            checkView.setBackgroundResource(R.drawable.unchecked_mark);
            isChecked = false;
        }

        // Runs after demandLayout has been found, because the rows are added into it.
        loadDemands();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results for request code 10 are applied, so a cancelled editor changes
        // nothing.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            isEditMode = data.getBooleanExtra("type", false);
            String demandTitle = data.getStringExtra("title");
            int demandId = data.getIntExtra("id", 0);
            // For a new demand this only adds a row, but submit reads its ids from the rows, so
            // the new demand is still sent.
            refreshItemView(demandId, demandTitle, isEditMode, false);
            if (isEditMode) {
                updateDemandTitle(demandId, demandTitle);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement ProjectRegistListener, or this cast throws
        // ClassCastException on attach.
        submitCallback = (ProjectRegistListener) activity;
    }

    /**
     * Builds the id string from the rows in on-screen order, top first. For example, rows tagged 9
     * then 5 give "9,5," with a trailing comma, which is sent together with eId and isMatch.
     */
    private void submitDemands() {
        // comma-separated ids of all listed demands
        String idsString = "";
        for (int i = 0; i < demandLayout.getChildCount(); i++) {
            int id = (Integer) demandLayout.getChildAt(i).getTag();
            idsString = idsString + id + ",";
        }

        // With no rows, no request is sent and a hint toast is shown instead.
        if (demandLayout.getChildCount() == 0) {
            ToastUtil.show(getActivity(), getString(R.string.project_require_hint));
            return;
        }
        HashMap<String, String> headerParams = new HashMap<String, String>();
        headerParams.put("ids", idsString);
        headerParams.put("eId", fairId);
        headerParams.put("isMatch", matchState + "");
        TaskRequest taskRequest = new TaskRequest();
        taskRequest.setUrl(ApiConfig.getInstance().submitDemandsUrl);
        taskRequest.setParams(headerParams);
        taskRequest.setResponseClass(BaseResponse.class);
        TaskUtil.TaskThread taskThread = TaskUtil.execute(taskRequest, new TaskUtil.TaskCallback() {

            @Override
            public void onComplete(int statusCode, KyException exception, Bundle taskParams) {
                cancelLoading();
                if (statusCode == 1) {
                    ToastUtil.show(getActivity(), getString(R.string.submit_success));
                    // The host is told to move on only after a status code of 1.
                    if (submitCallback != null) {
                        submitCallback.onSubmitSuccess();
                    }
                } else {
                    handleNetException(statusCode, exception);
                }
            }
        });

        showLoading(taskThread);

        addThread(taskThread);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissed here so the dialog does not outlive the fragment.
        if (deleteDialog != null) {
            deleteDialog.dismiss();
            deleteDialog = null;
        }
    }
}
