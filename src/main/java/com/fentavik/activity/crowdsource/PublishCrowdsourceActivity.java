/*
 * Runs a two-step form that creates or edits a crowdsourcing demand, keeping the form data in one
 * shared info object that is handed to each step fragment through its arguments. onCreate reads
 * the launch extras. In edit mode it fetches the existing demand with loadDetail and fills the
 * info object before building the fragments; otherwise it builds them at once. Step 1 returns its
 * info through onStep1Next, which swaps in step 2, and step 2 calls onStep2Submit, which sends
 * every field through submitPublish. On success the result intent carries the edit flag, the list
 * position and, when editing, a rebuilt list item, and then the screen closes.
 */
package com.fentavik.activity.crowdsource;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.keyi.middleplugin.utils.ToastUtil;
import com.ky.syntask.config.ApiConfig;
import com.ky.syntask.request.TaskRequest;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.utils.TaskUtil;
import com.fentavik.R;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.constant.CrowdsourceDict;
import com.fentavik.fragment.PublishCrowdsourceStep1Fragment;
import com.fentavik.fragment.PublishCrowdsourceStep2Fragment;
import com.fentavik.callback.CrowdsourceCallback;
import com.fentavik.protocol.data.GetCrowdsourceDetailAllResponse;
import com.fentavik.protocol.data.mode.MyCrowdsourceListInfo;
import com.fentavik.protocol.data.mode.OrganizationInfo;
import com.fentavik.protocol.data.mode.PublishCrowdsourceInfo;

import java.util.HashMap;

public class PublishCrowdsourceActivity extends SideTransitionBaseActivity implements
        CrowdsourceCallback {

    /**
     * This is 1 or 2. onBackAction uses it to decide whether to return to step 1 or close the screen.
     */
    private int currentStep = 1;

    /**
     * Form data shared by both steps. In create mode it stays null until step 1 hands back its
     * info. In edit mode loadDetail fills it, and each step callback replaces it with the object
     * the fragment returns.
     */
    private PublishCrowdsourceInfo publishInfo;

    /**
     * Created together with step2Fragment in initFragments. Both stay null while edit-mode details
     * are loading, so the step callbacks ignore calls until then.
     */
    private PublishCrowdsourceStep1Fragment step1Fragment;

    private PublishCrowdsourceStep2Fragment step2Fragment;

    /**
     * Read from the launch extras. It selects loadDetail over a blank form, adds the "id"
     * parameter to the request, and causes a rebuilt list item to be returned on success.
     */
    private boolean isEdit = false;

    /**
     * Passed back unchanged as "pos" so the caller can locate its row. It stays -1 only when the
     * launch intent has no extras at all, because getInt returns 0 for a missing key.
     */
    private int position = -1;

    /**
     * When present, it is passed to both fragments and makes submitPublish send isjszyjg "1"
     * together with the organization and broker fields.
     */
    private OrganizationInfo organizationInfo;

    private int crowdsourceId = -1;

    /**
     * Builds a fresh argument bundle on every switch, so the fragment being shown receives the
     * current publishInfo rather than the object from an earlier switch.
     */
    private void showFragment(Fragment fragment) {
        Bundle args = new Bundle();
        args.putSerializable("com.fentavik.object", publishInfo);
        if (organizationInfo != null) {
            args.putSerializable("organizationInfo", organizationInfo);
        }
        fragment.setArguments(args);
        replaceFragment(R.id.ll_publish_crowdsource_step_container, fragment);
    }

    /**
     * Fetches the full demand by crowdsourceId and copies the reply into a new publishInfo. Some
     * fields are renamed on the way, for example lingyu becomes hangye, position becomes post and
     * jsjjrenID becomes jsjjrID.
     */
    private void loadDetail() {
        HashMap<String, String> partMap = new HashMap();
        //ID: 需求id
        partMap.put("ID", crowdsourceId+"");

        TaskRequest request = new TaskRequest();
        request.setUrl(ApiConfig.getInstance().crowdsourceDetailAllUrl);
        request.setParams(partMap);
        request.setResponseClass(GetCrowdsourceDetailAllResponse.class);
        TaskUtil.TaskThread task = TaskUtil.createTaskThread(request, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(int code, KyException exception, Bundle bundle) {
                hideLoading();
                // A code of 1 is the success case; every other code goes to handleTaskError.
                if (code == 1) {
                    GetCrowdsourceDetailAllResponse response = (GetCrowdsourceDetailAllResponse)request.getResponse();
                    if(response != null && response.data != null){
                        publishInfo = new PublishCrowdsourceInfo();
                        publishInfo.ID = crowdsourceId;
                        publishInfo.title = response.data.title;
                        publishInfo.desc = response.data.desc;
                        publishInfo.target = response.data.target;
                        publishInfo.basis = response.data.basis;
                        publishInfo.hangye = response.data.lingyu;
                        publishInfo.xuqiutype = response.data.type;
                        publishInfo.moneytype = response.data.moneytype;
                        publishInfo.endtime = response.data.endtime;
                        publishInfo.remark = response.data.remark;
                        publishInfo.companyname = response.data.companyname;
                        publishInfo.contactname = response.data.contactname;
                        publishInfo.mobileortelephone = response.data.mobileortelephone;
                        publishInfo.post = response.data.position;
                        publishInfo.province = response.data.province;
                        publishInfo.city = response.data.city;
                        publishInfo.area = response.data.area;
                        publishInfo.street = response.data.street;
                        publishInfo.mainbusiness = response.data.mainbusiness;
                        publishInfo.jigouname = response.data.jigouname;
                        publishInfo.jsjjrID = response.data.jsjjrenID;
                        publishInfo.jsjjrencontact = response.data.jsjjrencontact;
                        publishInfo.servicetype = response.data.servicetype;
                        // Fragments are created only after the detail has arrived. If the response
                        // or its data is null, no step is ever shown and both step callbacks stay
                        // inert.
                        initFragments();
                    }
                } else {
                    handleTaskError(code, exception);
                }
            }
        });
        // The task is registered with the activity before its thread starts, so the activity
        // tracks it while it is running.
        addTask(task);
        startThread(task);
    }

    private void initFragments() {
        step1Fragment = new PublishCrowdsourceStep1Fragment();
        step2Fragment = new PublishCrowdsourceStep2Fragment();
        showFragment(step1Fragment);
    }

    /**
     * Sends the form as string parameters. Numeric codes are turned into strings with +"", for
     * example hangye 3 becomes "3".
     */
    private void submitPublish() {
        HashMap<String, String> partMap = new HashMap();
        // id:发布需求时不传
        if (isEdit) {
            // Only an edit includes "id", and its value is the ID copied from the loaded detail.
            partMap.put("id", publishInfo.ID+"");
        }
        //title:标题,
        partMap.put("title", publishInfo.title);
        // desc:需求描述
        partMap.put("desc", publishInfo.desc);
        // target:合作目标
        partMap.put("target", publishInfo.target);
        //basis: 合作基础,
        partMap.put("basis", publishInfo.basis);
        //hangye: 所属领域,
        partMap.put("hangye", publishInfo.hangye+"");
        // xuqiutype: 需求类型,
        partMap.put("xuqiutype", publishInfo.xuqiutype+"");
        //moneytype: 合作预算,
        partMap.put("moneytype", publishInfo.moneytype+"");
        //endtime:  截至时间,
        partMap.put("endtime", publishInfo.endtime);
        //remark:备注,
        partMap.put("remark", publishInfo.remark);
        //companyname:单位名称,
        partMap.put("companyname", publishInfo.companyname);
        //contactname:联系人名称,
        partMap.put("contactname", publishInfo.contactname);
        //mobileortelephone:电话,
        partMap.put("mobileortelephone", publishInfo.mobileortelephone);
        //post:职务,
        partMap.put("post", publishInfo.post);
        //province:省,
        partMap.put("province", publishInfo.province);
        //city:市,
        partMap.put("city", publishInfo.city);
        //area:区,
        partMap.put("area", publishInfo.area);
        //street:街道,
        partMap.put("street", publishInfo.street);
        // mainbusiness:企业主营业务
        partMap.put("mainbusiness", publishInfo.mainbusiness);

        // The broker-related fields are sent only when an organization was passed in at launch;
        // otherwise the flag alone is sent as "0".
        if(organizationInfo != null){
            // 是否技术经纪人委托
            partMap.put("isjszyjg", "1");
            //jigouname:机构名称,
            partMap.put("jigouname", publishInfo.jigouname);
            //jsjjrID:技术经纪人ID,
            partMap.put("jsjjrID", publishInfo.jsjjrID+"");
            // jsjjrencontact:技术经纪人、联系人,
            partMap.put("jsjjrencontact", publishInfo.jsjjrencontact);
            //servicetype:服务类型
            partMap.put("servicetype", publishInfo.servicetype+"");
        }else{
            partMap.put("isjszyjg", "0");
        }

        TaskRequest request = new TaskRequest();
        request.setUrl(ApiConfig.getInstance().publishCrowdsourceUrl);
        request.setParams(partMap);
        request.setResponseClass(BaseResponse.class);
        TaskUtil.TaskThread task = TaskUtil.createTaskThread(request, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(int code, KyException exception, Bundle bundle) {
                hideLoading();
                if (code == 1) {
                    ToastUtil.show(PublishCrowdsourceActivity.this, "发布成功");

                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("com.fentavik.boolean", isEdit);
                    resultIntent.putExtra("pos", position);
                    // Rebuilds the edited row locally so the caller can show it without reloading.
                    // Its status is reset to 0 with the awaiting-review label.
                    if (isEdit) {
                        MyCrowdsourceListInfo item = new MyCrowdsourceListInfo();
                        item.ID = crowdsourceId;
                        item.code = "";
                        item.title = publishInfo.title;
                        item.checkstatus = 0;
                        item.status = 0;
                        item.statusStr = "待审核";
                        // A servicetype of 1 maps to the first label, and any other value maps to
                        // the second.
                        item.servicetype = publishInfo.servicetype == 1 ? "自行服务" : "合作服务";
                        // The codes index the dictionary arrays directly, for example hangye 2
                        // picks demandAreas[2]. Each code must therefore be a valid index into its
                        // array.
                        item.xuqiulingyu = CrowdsourceDict.demandAreas[publishInfo.hangye];
                        item.xuqiutype = CrowdsourceDict.demandTypes[publishInfo.xuqiutype];
                        item.moneytype = CrowdsourceDict.budgetNames[publishInfo.moneytype];
                        item.endtime = publishInfo.endtime;

                        resultIntent.putExtra("com.fentavik.object", item);
                    }
                    setResult(Activity.RESULT_OK, resultIntent);
                    finish();
                } else {
                    handleTaskError(code, exception);
                }
            }
        });
        addTask(task);
        startThread(task);
    }

    @Override
    public void onStep2Submit(PublishCrowdsourceInfo info) {
        // Ignored until the fragments exist, so a submit that arrives while edit-mode details are
        // still loading does nothing.
        if(step2Fragment != null){
            this.publishInfo = info;
            submitPublish();
        }
    }

    @Override
    public void onStep1Next(PublishCrowdsourceInfo info) {
        if(step2Fragment != null){
            this.publishInfo = info;
            // Moves from step 1 to step 2, which onBackAction uses to go back to step 1 instead of
            // closing.
            currentStep += 1;
            showFragment(step2Fragment);
        }
    }

    @Override
    protected void onBackAction() {
        switch (currentStep) {
            case 1:
                finish();
                break;
            case 2:
                // Reuses the existing step 1 instance, so returning from step 2 shows the same
                // fragment object again.
                if(step1Fragment != null){
                    replaceFragment(R.id.ll_publish_crowdsource_step_container, step1Fragment);
                    currentStep--;
                }else{
                    finish();
                }
                break;
            default:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every launch extra is optional. Without a bundle the screen opens in create mode with id
        // and position set to -1 and no organization.
        final Bundle b = this.getIntent().getExtras();
        if (b != null) {
            crowdsourceId = b.getInt("id");
            position = b.getInt("pos");
            isEdit = b.getBoolean("com.fentavik.boolean");
            organizationInfo = (OrganizationInfo)b.getSerializable("com.fentavik.object");
        }

        setContentLayout("发布科研众包需求", R.layout.publish_crowdsource_activity_layout, false,0);

        // The fragments are built only after the detail request completes when editing, but right
        // away for a new demand.
        if (isEdit) {
            loadDetail();
        } else {
            initFragments();
        }
    }
}
