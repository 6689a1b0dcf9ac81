package com.fentavik.activity.publishDemand;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.keyi.middleplugin.utils.ToastUtil;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.protocol.data.LoginResponse;
import com.ky.syntask.request.TaskRequest;
import com.ky.syntask.config.ApiConfig;
import com.ky.syntask.utils.TaskUtil;
import com.ky.syntask.utils.UserSession;
import com.fentavik.R;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.dialog.SaveDraftDialog;
import com.fentavik.fragment.PublishDemandstep1Fragment;
import com.fentavik.fragment.PublishDemandstep3Fragment;
import com.fentavik.fragment.PublishDemandstep4Fragment;
import com.fentavik.callback.DemandSaveListener;
import com.fentavik.protocol.data.GetDemandDetailResponse;
import com.fentavik.protocol.data.PublishDemandResponse;
import com.fentavik.protocol.data.mode.MyDemandInfo;
import com.fentavik.protocol.data.mode.PubishDemandInfo;
import com.fentavik.protocol.data.mode.TecCategoryInfo;
import com.fentavik.utils.ClickUtils;

import java.util.HashMap;

/**
 * 发布需求页面，上层容器
 *
 */
public class PublishDemandActivity extends SideTransitionBaseActivity implements DemandSaveListener {

    /**
     * There is no step 2 fragment. The step counter runs 1 (form), 2 (step3Fragment), 3
     * (step4Fragment).
     */
    private PublishDemandstep1Fragment step1Fragment;
    private PublishDemandstep3Fragment step3Fragment;
    private PublishDemandstep4Fragment step4Fragment;

    private int step = 1;
    private boolean isEdit = false;
    /**
     * If extras are present but lack "id", getInt sets this to 0, not -1.
     */
    private int demandId = -1;
    private PubishDemandInfo demandInfo;
    private SaveDraftDialog draftDialog;
    /**
     * If extras are present but lack "isDraft", onCreate sets this to 0.
     */
    private int isDraft = 2;
    private int listType;
    private int editPos = -1; //如果是修改,返回列表要刷新的项

    private void addStepFragment(Fragment fragment) {
        Bundle bundle = new Bundle();
        // Each fragment gets demandInfo as it stands at the moment it is added. Any field it needs
        // must be set before this call.
        bundle.putSerializable("com.fentavik.object", demandInfo);
        fragment.setArguments(bundle);
        replaceFragment(R.id.ll_publish_demand_step_container, fragment);
    }

    private void sendRefreshBroadcast(int refreshType) {
        Intent intent = new Intent();
        intent.setAction("action.key.refresh.my.demand.list");
        intent.putExtra("type", refreshType);
        sendBroadcast(intent);
    }

    /**
     * When editing, the changed summary goes back to the list screen with RESULT_OK so it can
     * update row editPos. Otherwise the screen just closes.
     */
    private SaveDraftDialog.ClickListener clickListener = new SaveDraftDialog.ClickListener() {
        @Override
        public void click() {
            if (isEdit) {
                MyDemandInfo myDemandInfo = new MyDemandInfo();
                myDemandInfo.id = demandInfo.id;
                myDemandInfo.title = demandInfo.investname;
                myDemandInfo.investtype = demandInfo.investtype;
                // The budget is shown with a "万元" suffix, e.g. "50" becomes "50万元".
                myDemandInfo.price = demandInfo.inputbudget + "万元";
                myDemandInfo.endtime = demandInfo.endtime;
                Intent intent = new Intent();
                intent.putExtra("com.fentavik.object", myDemandInfo);
                intent.putExtra("isdraft", demandInfo.iscaogao);
                intent.putExtra("type", listType);
                intent.putExtra("editPos", editPos);
                setResult(RESULT_OK,intent);
            }
            finish();
        }
    };
    private void showDialog() {
        // The dialog is reused until it is dismissed. After that, the next call creates a new one.
        if (draftDialog == null) {
            draftDialog = new SaveDraftDialog(this, "", getString(R.string.save_draft_success));
        }
        draftDialog.setClickListener(clickListener);
        draftDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                draftDialog = null;
            }
        });
        draftDialog.show();
    }

    /**
     * 获取需求详情
     */
    private void loadDemandDetail() {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("id", "" + demandId);
        final TaskRequest task = new TaskRequest();
        task.setUrl(ApiConfig.getInstance().demandDetailUrl);
        task.setParams(paramMap);
        task.setResponseClass(GetDemandDetailResponse.class);
        TaskUtil.TaskThread taskThread = TaskUtil.createTaskThread(task, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(int i, KyException exception, Bundle bundle) {
                // The loading view is hidden first, whatever the result.
                hideLoading();
                if (i == 1) {//网络请求成功
                    GetDemandDetailResponse response = (GetDemandDetailResponse) task.getResponse();
                    if (response != null) {
                        if (response.data != null) {
                            // Fragments are created only when data is present. If the response or
                            // its data is null, no step is shown.
                            demandInfo = new PubishDemandInfo();
                            demandInfo.id = demandId;
                            demandInfo.investname = response.data.title;
                            demandInfo.desc = response.data.descript;
                            String classIds = "";
                            String classNames = "";
                            for (TecCategoryInfo info : response.data.hangye) {
                                if (info.clsid != 0 && !TextUtils.isEmpty(info.clsidname)) {
                                    classIds = classIds + "," + info
                                            .clsid;
                                    classNames = classNames + "," + info.clsidname;
                                } else {
                                    classIds = classIds + "," + info
                                            .clsmid;
                                    classNames = classNames + "," + info.clsmidname;
                                }
                            }
                            demandInfo.tecCategoryList.addAll(response.data.hangye);
                            demandInfo.investtype = response.data.investtype;
                            demandInfo.inputbudget = response.data.investmoney;
                            demandInfo.endtime = response.data.endtime;
                            demandInfo.truename = response.data.truename;
                            demandInfo.email = response.data.email;
                            demandInfo.companyname = response.data.companyname;
                            demandInfo.province = response.data.province;
                            demandInfo.city = response.data.city;
                            demandInfo.area = response.data.area;
                            demandInfo.newArea = response.data.park;
                            demandInfo.createArea = response.data.zcq;
                            demandInfo.isCreateArea = response.data.isinzcq;
                            demandInfo.isopen = response.data.isopen;
                            // The draft flag comes from the caller's "isDraft" extra, not from the
                            // response.
                            demandInfo.iscaogao = isDraft;
                            initStepFragments();
                        }
                    }
                } else {

                    handleTaskError(i, exception);
                }
            }
        });
        addTask(taskThread);
        startThread((Thread) taskThread);
    }

    private void initStepFragments() {
        step1Fragment = new PublishDemandstep1Fragment();
        step3Fragment = new PublishDemandstep3Fragment();
        step4Fragment = new PublishDemandstep4Fragment();
        addStepFragment(step1Fragment);
    }

    private void submitDemand() {
        HashMap<String, String> hashMap = new HashMap<>();
        // The id is sent only when editing. Without it, the request creates a new demand.
        if (isEdit){
            hashMap.put("id", "" + demandInfo.id);
        }
        hashMap.put("investname", demandInfo.investname);
        String classIds = "";
        if (demandInfo.tecCategoryList != null && demandInfo.tecCategoryList.size() > 0) {
            for (TecCategoryInfo info : demandInfo.tecCategoryList) {
                // Each entry is written as "clsmid|clsid". For (3,7) and (5,9) this builds
                // ",3|7,5|9", and the leading comma is stripped to give "3|7,5|9".
                classIds = classIds + "," + info.clsmid + "|" + info.clsid;
            }
        }
        // If there are no categories, "clslist" is left out.
        if (!TextUtils.isEmpty(classIds)) {
            hashMap.put("clslist", classIds.substring(1,classIds.length()));
        }
        hashMap.put("investtype", "" + demandInfo.investtype);
        hashMap.put("descript", demandInfo.desc);
        hashMap.put("inputbudget", demandInfo.inputbudget);
        hashMap.put("endtime", "" + demandInfo.endtime);
        hashMap.put("truename", demandInfo.truename);
        hashMap.put("companyname", demandInfo.companyname);
        hashMap.put("mobile", demandInfo.mobile);
        hashMap.put("email", demandInfo.email);
        hashMap.put("province", demandInfo.province);
        hashMap.put("city", demandInfo.city);
        hashMap.put("area", demandInfo.area);
        hashMap.put("park", demandInfo.newArea);
        hashMap.put("zcq", demandInfo.createArea);
        hashMap.put("isinzcq", "" + demandInfo.isCreateArea);
        hashMap.put("isopen", "" + demandInfo.isopen);
        hashMap.put("iscaogao", "" + demandInfo.iscaogao);
        hashMap.put("useras", UserSession.getUserAs());
        final TaskRequest task = new TaskRequest();
        task.setUrl(ApiConfig.getInstance().publishDemandUrl);
        task.setParams(hashMap);
        task.setResponseClass(PublishDemandResponse.class);
        TaskUtil.TaskThread taskThread = TaskUtil.createTaskThread(task, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(final int execResult, final KyException kyException, Bundle bundle) {
                hideLoading();
                if (execResult == 1) {
                    PublishDemandResponse response = (PublishDemandResponse) task.getResponse();
                    if (response != null && response.data != null) {
                        // Saving as a draft only shows the dialog. The list screen ignores refresh
                        // type 4.
                        if (demandInfo.iscaogao == 1) {
                            showDialog();
                            sendRefreshBroadcast(4);
                        } else {
                            if (isEdit) {
                                MyDemandInfo info = new MyDemandInfo();
                                info.id = demandInfo.id;
                                info.title = demandInfo.investname;
                                info.investtype = demandInfo.investtype;
                                info.price = demandInfo.inputbudget + "万元";
                                info.endtime = demandInfo.endtime;
                                Intent intent = new Intent();
                                intent.putExtra("com.fentavik.object", info);
                                intent.putExtra("isdraft", demandInfo.iscaogao);
                                intent.putExtra("type", listType);
                                intent.putExtra("editPos", editPos);
                                setResult(RESULT_OK,intent);
                                // When an existing draft is published, the screen goes on to the
                                // record step. A normal edit just closes.
                                if(isDraft == 1){
                                    step ++;
                                    addStepFragment(step4Fragment);
                                    setTitleText(getString(R.string.publish_record));
                                }else {
                                    ToastUtil.show(PublishDemandActivity.this,getString(R.string.modify_successfully));
                                    finish();
                                }
                            } else {
                                // The new id must be set before step4Fragment is added, so it
                                // receives that id in its arguments.
                                demandInfo.id = response.data.ID;
                                step++;
                                addStepFragment(step4Fragment);
                                setTitleText(getString(R.string.publish_record));
                                // Type 2 makes the list screen reload its state-0 page.
                                sendRefreshBroadcast(2);
                            }
                        }
                        // After any successful submit, the contact details entered on the form
                        // replace the ones stored in the session.
                        LoginResponse.LoginInfo loginInfo = UserSession.getLoginInfo();
                        loginInfo.trueName = demandInfo.truename;
                        loginInfo.mobile = demandInfo.mobile;
                        loginInfo.email = demandInfo.email;
                        loginInfo.unit = demandInfo.companyname;
                        loginInfo.province = demandInfo.province;
                        loginInfo.city = demandInfo.city;
                        loginInfo.area = demandInfo.area;
                        UserSession.saveLoginInfo(loginInfo);
                    }
                } else {
                    // After a failure the draft flag no longer reads as 1 until it is set again.
                    demandInfo.iscaogao = -1;
                    handleTaskError(execResult, kyException);
                }
            }
        });
        addTask(taskThread);
        startThread((Thread) taskThread);
    }

    private void startMyPublishDemandActivity(){
        Intent intent = new Intent();
        intent.setClass(this,MyPublishDemandActivity.class);
        startActivity(intent);
    }

    @Override
    public void onStep3Submit(PubishDemandInfo info) {
        // The step fragments exist only after initStepFragments. Until then, a step callback does
        // nothing.
        if (step4Fragment != null) {
            demandInfo = info;
            submitDemand();
        }
    }

    @Override
    public void onStep1Next(PubishDemandInfo info) {
        if (step3Fragment != null) {
            demandInfo = info;
            step++;
            // Shows step3Fragment with the updated info. This is step 2 of the counter.
            addStepFragment(step3Fragment);
        }
    }

    @Override
    protected void onBackAction() {
        switch (step) {
            case 1: {
                finish();
            }
            break;
            case 2: {
                // Going back from step 2 shows step1Fragment again, or closes the screen if it was
                // never created.
                if(step1Fragment!=null){
                    replaceFragment(R.id.ll_publish_demand_step_container,step1Fragment);
                }
                else
                {
                   finish();
                }
                step--;
            }
            break;
            // The record step, and any other value, closes the screen instead of going back.
            case 3:
            default: {
                finish();
            }
            break;
        }
    }

    @Override
    protected void onRightButtonClick() {
        super.onRightButtonClick();
        if (ClickUtils.isFastClick()) {
            return;
        }
        startMyPublishDemandActivity();
    }

    /**
     * 按下键盘响应，处理逻辑
     * @param event
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed. An open address picker is closed first, and only then does back
        // change the step.
        if (keyCode== KeyEvent.KEYCODE_BACK){
            // step fragments are not created until the demand detail has loaded
            if(step3Fragment != null && step3Fragment.dismissAddressPicker()){
                return true;
            }
            onBackAction();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle bundleInfo = getIntent().getExtras();
        if (bundleInfo != null) {
            isEdit = bundleInfo.getBoolean("com.fentavik.boolean");
            demandId = bundleInfo.getInt("id");
            demandInfo = (PubishDemandInfo) bundleInfo.getSerializable("com.fentavik.object");
            isDraft = bundleInfo.getInt("isDraft");
            listType = bundleInfo.getInt("type");
            editPos = bundleInfo.getInt("editPos");
        }
        setContentLayout(getString(R.string.publish_demand), R.layout.publish_demand_activity_layout, "", false, 0);
        // An edit without the demand passed in loads the details first. Step fragments are created
        // once they arrive.
        if (isEdit && demandInfo == null) {
            loadDemandDetail();
        } else {
            initStepFragments();
        }
    }
}
