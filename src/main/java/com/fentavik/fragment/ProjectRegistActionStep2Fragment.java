/*
 * Lets the user manage the non-tech projects of a fair sign-up and pick tech projects, then
 * submits both. setProjectData splits signInfo.projectList by isTec. Entries with isTec 0 go to
 * projectList and are drawn as editable header rows above the list; the rest go to
 * techProjectList, which becomes the adapter's preset data. Adding or editing goes through
 * AddProjectActivity and returns in onActivityResult, and deleting goes through a confirm dialog
 * and a delete request. Each change is applied to both projectList and signInfo.projectList, and
 * submit sends projectList ids with the adapter's selected id types.
 */
package com.fentavik.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.keyi.middleplugin.utils.ToastUtil;
import com.ky.syntask.config.ApiConfig;
import com.ky.syntask.request.TaskRequest;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.utils.TaskUtil;
import com.fentavik.R;
import com.fentavik.adapter.action.ProjectSelectAdapter;
import com.fentavik.activity.action.AddProjectActivity;
import com.fentavik.callback.ConfirmCallback;
import com.fentavik.callback.ProjectRegistListener;
import com.fentavik.dialog.PromptDialog;
import com.fentavik.protocol.data.UserSignInfoResponse;
import com.fentavik.utils.AppLog;
import com.sch.rfview.MyRefreshRecyclerView;
import com.sch.rfview.manager.AnimRFLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;

public class ProjectRegistActionStep2Fragment extends LazyBaseFragment {

	private String TAG = ProjectRegistActionStep2Fragment.class.getSimpleName();

	private ProjectSelectAdapter adapter;
	private MyRefreshRecyclerView recyclerView;
	private TextView addProjectView;
	private TextView submitView;
	private LinearLayout headerLayout;
	private View headerLine;

	/**
	 * Set only by setProjectData, and initViews and openAddProject dereference it, so
	 * setProjectData has to run before the views are built.
	 */
	private UserSignInfoResponse.UserSignInfo signInfo;
	private String fairId;
	private ProjectRegistListener listener;
	/**
	 * Non-tech projects shown as header rows; added or edited projects are inserted at index 0.
	 */
	private ArrayList<UserSignInfoResponse.ProjectInfo> projectList = new ArrayList<UserSignInfoResponse.ProjectInfo>();
	private ArrayList<UserSignInfoResponse.ProjectInfo> techProjectList = new ArrayList<UserSignInfoResponse.ProjectInfo>();

	private PromptDialog deleteDialog;

	/**
	 * Written by checkSubmitInput and read by submitProjects. submitIdTypes is only replaced when
	 * the adapter's check passes, so a failed check leaves the previous value.
	 */
	private String submitProjectIds = "";
	private String submitIdTypes = "";

	@Override
	protected void inflateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.project_regist_action_step2_layout, null, false);
	}

	/**
	 * Clears both lists before loadProjects, so a second call replaces the earlier split instead
	 * of appending to it. It does not redraw the header; initViews or a later change does that.
	 */
	public void setProjectData(UserSignInfoResponse.UserSignInfo info, String fairId) {
		this.signInfo = info;
		this.fairId = fairId;
		projectList.clear();
		techProjectList.clear();
		loadProjects();
	}

	@Override
	protected void initViews() {
		View headerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.regitstration_action_step2_header, null, false);
		headerLayout = (LinearLayout) headerView.findViewById(R.id.ll_action_step2_header);
		headerLine = headerView.findViewById(R.id.line);
		// Stays hidden until refreshProjectViews finds at least one project.
		headerLine.setVisibility(View.GONE);

		recyclerView = (MyRefreshRecyclerView) rootView.findViewById(R.id.rv_com_recyclerview);
		// The adapter takes fairId and industryType here, so both must already be set through
		// setProjectData.
		adapter = new ProjectSelectAdapter(getActivity(), fairId);
		adapter.setIndustryTypes(signInfo.industryType);
		recyclerView.addHeaderView(headerView);
		AnimRFLinearLayoutManager layoutManager = new AnimRFLinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(layoutManager);
		adapter.initRecyclerView(recyclerView);
		// The tech projects become the adapter's preset data, so loadProjects has to fill this
		// list before initViews runs.
		adapter.setPreDataList(techProjectList);
		recyclerView.setRefresh(true);

		addProjectView = (TextView) rootView.findViewById(R.id.tv_add_project);
		submitView = (TextView) rootView.findViewById(R.id.tv_submit);

		addProjectView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Id 0 opens AddProjectActivity in add mode.
				openAddProject(0);
			}
		});

		submitView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkSubmitInput()) {
					submitProjects();
				}
			}
		});
		// Draws header rows for non-tech projects loaded before the view existed.
		refreshProjectViews();
	}

	/**
	 * Nothing loads lazily; the data comes in through setProjectData.
	 */
	@Override
	protected void onCanLoad() {

	}

	/**
	 * Rebuilds the header from scratch. All rows are removed first, so repeated calls never
	 * duplicate them. An empty list hides the header and its divider, and null entries get no row.
	 * Each row's listeners capture their own project, so edit and delete act on that row's id.
	 */
	private void refreshProjectViews() {
		headerLayout.removeAllViews();
		final int size = projectList.size();
		if (size <= 0) {
			headerLayout.setVisibility(View.GONE);
			headerLine.setVisibility(View.GONE);
			return;
		}
		headerLayout.setVisibility(View.VISIBLE);
		headerLine.setVisibility(View.VISIBLE);

		for (int i = 0; i < size; i++) {
			final UserSignInfoResponse.ProjectInfo project = projectList.get(i);
			if (project != null) {
				View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.action_project_item, null, false);
				TextView titleView = (TextView) itemView.findViewById(R.id.tv_action_project_title);
				TextView editView = (TextView) itemView.findViewById(R.id.tv_action_project_edit);
				TextView deleteView = (TextView) itemView.findViewById(R.id.tv_action_project_delete);
				titleView.setText(project.title);

				editView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Ids of 0 or less are ignored, because openAddProject would treat them as
						// a new project.
						if (project.id <= 0) {
							return;
						}
						openAddProject(project.id);
					}
				});
				deleteView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						confirmDelete(project.id);
					}
				});

				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				headerLayout.addView(itemView, params);
			}
		}
	}

	/**
	 * Appends without clearing, because setProjectData clears both lists first. Any isTec value
	 * other than 0 counts as tech.
	 */
	private void loadProjects() {
		if (signInfo != null && signInfo.projectList != null) {
			final int size = signInfo.projectList.size();
			AppLog.log(TAG, "initData = " + size);
			for (int i = 0; i < size; i++) {
				final UserSignInfoResponse.ProjectInfo project = signInfo.projectList.get(i);
				if (project.isTec == 0) {
					projectList.add(project);
				} else {
					techProjectList.add(project);
				}
			}
		}
	}

	/**
	 * Sends the strings built by checkSubmitInput, so it must only run after that returns true. A
	 * code of 1 means success, and anything else goes to handleNetException.
	 */
	private void submitProjects() {
		HashMap<String, String> requestMap = new HashMap<>();
		// String concatenation turns a null fairId into the text "null".
		requestMap.put("eId", fairId + "");
		requestMap.put("ids", submitProjectIds);
		requestMap.put("idTypes", submitIdTypes);
		TaskRequest taskRequest = new TaskRequest();
		taskRequest.setUrl(ApiConfig.getInstance().signProjectSubmitUrl);
		taskRequest.setParams(requestMap);
		taskRequest.setResponseClass(BaseResponse.class);
		TaskUtil.TaskThread taskThread = TaskUtil.createTaskThread(taskRequest, new TaskUtil.TaskCallback() {
			@Override
			public void onComplete(int code, KyException e, Bundle bundle) {
				cancelLoading();
				if (code == 1) {
					ToastUtil.show(getActivity(), R.string.submit_success);
					if (listener != null) {
						// The host activity set in onAttach decides what follows a successful
						// submit.
						listener.onSubmitSuccess();
					}
				} else {
					handleNetException(code, e);
				}
			}
		});
		addThread(taskThread);
		startThread(taskThread);
	}

	/**
	 * Passes when a non-tech project exists or the adapter has a selection, and
	 * adapter.checkSelection also passes. ids holds only projectList ids, joined with commas and
	 * with the trailing comma cut: ids 12 and 15 build "12,15," and then "12,15". With no non-tech
	 * projects, ids stays empty.
	 */
	private boolean checkSubmitInput() {
		submitProjectIds = "";
		if (projectList.size() <= 0 && TextUtils.isEmpty(adapter.getSelectedIds())) {
			ToastUtil.show(getActivity(), R.string.please_select_project);
			return false;
		}

		for (int i = 0; i < projectList.size(); i++) {
			submitProjectIds += (projectList.get(i).id + ",");
		}
		if (submitProjectIds.length() > 0) {
			submitProjectIds = submitProjectIds.substring(0, submitProjectIds.length() - 1);
		}
		if (adapter.checkSelection()) {
			submitIdTypes = adapter.getSelectedIdTypes();
			return true;
		}
		return false;
	}

	/**
	 * Each call makes a new dialog, and only the latest one is kept in deleteDialog for onDestroy
	 * to dismiss. Cancel does nothing.
	 */
	private void confirmDelete(final int projectId) {
		deleteDialog = new PromptDialog(getContext(),
				getString(R.string.project_delete_tip),
				"", getString(R.string.common_cancel), getString(R.string.common_confirm));

		deleteDialog.setCallback(new ConfirmCallback() {
			@Override
			public void cancel() {
			}

			@Override
			public void onConfirm(Bundle bundle) {
				deleteProject(projectId);
			}
		});
		deleteDialog.show();
	}

	private void openAddProject(int id) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), AddProjectActivity.class);
		// A null industryType is replaced with an empty list stored back on signInfo, so the extra
		// is never null and later calls reuse that list.
		if (signInfo.industryType == null) {
			signInfo.industryType = new ArrayList<>();
		}
		intent.putExtra("com.fentavik.object", signInfo.industryType);
		// Positive ids open edit mode and also pass the id as a string; 0 or less opens add mode.
		if (id > 0) {
			intent.putExtra("com.fentavik.boolean", true);
			intent.putExtra("id", id + "");
		} else {
			intent.putExtra("com.fentavik.boolean", false);
		}
		intent.putExtra("com.fentavik.fairId", fairId);
		startActivityForResult(intent, 0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results for request code 0 that carry data are handled; a missing id extra gives
		// -1.
		if (requestCode == 0 && resultCode == Activity.RESULT_OK && data != null) {
			int id = data.getIntExtra("id", -1);
			String title = data.getStringExtra("title");
			boolean isUpdate = data.getBooleanExtra("com.fentavik.boolean", false);

			UserSignInfoResponse.ProjectInfo projectInfo = new UserSignInfoResponse.ProjectInfo();
			projectInfo.id = id;
			projectInfo.title = title;
			projectInfo.isTec = 0; //新增的项目默认为非科技

			// For an edit, the old entry is removed by id from both lists. The new entry then goes
			// first in projectList and last in signInfo.projectList, and updateProjectTitle sets
			// the title on the first entry in signInfo.projectList with that id.
			if (isUpdate) {
				removeProjectFromList(projectList, id);
				projectList.add(0, projectInfo); //添加项目到第一条
				removeProjectFromList(signInfo.projectList, id);
				signInfo.projectList.add(projectInfo);
				updateProjectTitle(id, title);
			} else {
				projectList.add(0, projectInfo); //添加项目到第一条
				signInfo.projectList.add(projectInfo);
			}

			// Needed on the add path, where removeProjectFromList has not already redrawn the
			// header.
			refreshProjectViews();
		}
	}

	/**
	 * Ids of 0 or less never reach the server.
	 */
	private void deleteProject(final int projectId) {
		if (projectId <= 0) {
			return;
		}
		requestDeleteProject(projectId);
	}

	private void requestDeleteProject(final int projectId) {
		HashMap<String, String> requestMap = new HashMap<>();
		requestMap.put("id", projectId + "");

		TaskRequest taskRequest = new TaskRequest();
		taskRequest.setUrl(ApiConfig.getInstance().deleteProjectUrl);
		taskRequest.setParams(requestMap);
		taskRequest.setResponseClass(BaseResponse.class);
		TaskUtil.TaskThread taskThread = TaskUtil.createTaskThread(taskRequest, new TaskUtil.TaskCallback() {
			@Override
			public void onComplete(int code, KyException e, Bundle bundle) {
				cancelLoading();
				if (code == 1) {
					ToastUtil.show(getActivity(), R.string.common_delete_success);
					// Local lists change only after the server reports code 1; on failure the row
					// stays.
					removeProjectFromList(projectList, projectId);
					removeProjectFromInfo(projectId);
				} else {
					handleNetException(code, e);
				}
			}
		});
		addThread(taskThread);
		startThread(taskThread);
	}

	private void updateProjectTitle(int id, String title) {
		if (signInfo != null && signInfo.projectList != null) {
			final int size = signInfo.projectList.size();
			for (int i = 0; i < size; i++) {
				final UserSignInfoResponse.ProjectInfo info = signInfo.projectList.get(i);
				if (info.id == id) {
					info.title = title;
					break;
				}
			}
		}
	}

	/**
	 * Removes only the first entry with this id, so later duplicates remain. The break also stops
	 * the loop from indexing past the list after it shrinks, because size was read before the
	 * removal.
	 */
	private void removeProjectFromInfo(int id) {
		if (signInfo != null && signInfo.projectList != null) {
			final int size = signInfo.projectList.size();
			for (int i = 0; i < size; i++) {
				final UserSignInfoResponse.ProjectInfo info = signInfo.projectList.get(i);
				if (info.id == id) {
					signInfo.projectList.remove(i);
					break;
				}
			}
		}
	}

	/**
	 * Uses the same first-match removal, then redraws the header even when nothing matched.
	 */
	private void removeProjectFromList(ArrayList<UserSignInfoResponse.ProjectInfo> projects, int id) {
		final int size = projects.size();
		for (int i = 0; i < size; i++) {
			if (projects.get(i).id == id) {
				projects.remove(i);
				break;
			}
		}
		refreshProjectViews();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement ProjectRegistListener, or this cast throws
		// ClassCastException.
		listener = (ProjectRegistListener) activity;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (deleteDialog != null) {
			deleteDialog.dismiss();
			deleteDialog = null;
		}
	}
}
