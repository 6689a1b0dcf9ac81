/*
 * Runs a three-page wizard that creates or edits a technology result and then shows a status page.
 * onCreate reads the launch extras and always requests the country list. When editing without a
 * passed PubishTecInfo it also requests the detail. Both callbacks set loaded flags, and whichever
 * finishes second shows page one. Each page hands back the shared PubishTecInfo through onPublish,
 * which advances currentStep. Step three triggers submitTec, which flattens the info into
 * comma-joined request parameters and, on success, shows a draft dialog, returns a summary to the
 * caller or opens the status page.
 */
package com.fentavik.activity.publishTec;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.keyi.middleplugin.utils.ToastUtil;
import com.fentavik.R;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.protocol.data.LoginResponse;
import com.ky.syntask.config.ApiConfig;
import com.ky.syntask.request.TaskRequest;
import com.ky.syntask.utils.TaskUtil;
import com.ky.syntask.utils.UserSession;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.dialog.SaveDraftDialog;
import com.fentavik.fragment.PublishTecOneFragment;
import com.fentavik.fragment.PublishTecStatusFragment;
import com.fentavik.fragment.PublishTecThreeFragment;
import com.fentavik.fragment.PublishTecTwoFragment;
import com.fentavik.callback.PublishCallback;
import com.fentavik.protocol.data.GetTecCountryResponse;
import com.fentavik.protocol.data.GetTecDetailResponse;
import com.fentavik.protocol.data.PublishTecResponse;
import com.fentavik.protocol.data.mode.MyTecInfo;
import com.fentavik.protocol.data.mode.PubishTecInfo;
import com.fentavik.protocol.data.mode.TecCategoryInfo;
import com.fentavik.protocol.data.mode.TecPicInfo;
import com.fentavik.protocol.data.mode.TransferTypeInfo;
import com.fentavik.utils.ClickUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 发布成果界面
 */
public class PublishTecActivity extends SideTransitionBaseActivity implements PublishCallback {
    /**
     * Tracks which page is in the container; STEPFOUR is the status page reached only after a
     * successful submit, where onPublish does nothing.
     */
    private enum Step {
        STEPONE, STEPTWO, STEPTHREE, STEPFOUR;
    }

    /**
     * Filled once by requestCountries and handed to every page through showFragment's argument
     * bundle.
     */
    private ArrayList<String> countryList = new ArrayList<>();
    private PublishTecOneFragment oneFragment;
    private PublishTecTwoFragment twoFragment;
    private PublishTecThreeFragment threeFragment;
    private PublishTecStatusFragment statusFragment;
    /**
     * Shared wizard data: taken from the launch extras, rebuilt from the detail response, or
     * replaced wholesale by each onPublish call.
     */
    private PubishTecInfo tecInfo;
    private Step currentStep;
    /**
     * Launch extra "isDraft", separate from tecInfo.isdraft; in edit mode it decides whether a
     * successful non-draft submit opens the status page or finishes.
     */
    private int isDraft;
    /**
     * Both flags gate hideLoading and initFragments, so the second of the two callbacks to finish
     * does the work whatever the arrival order.
     */
    private boolean countryLoaded = false, detailLoaded = false;
    private boolean isEditMode = false;
    /**
     * Stays -1 only when there are no extras at all; with extras but no "id" key, getInt gives 0.
     */
    private int tecId = -1;
    private SaveDraftDialog draftDialog;
    /**
     * Both values are only echoed back to the caller in the result intent.
     */
    private int editPos = -1, type;

    public PublishTecActivity() {
        currentStep = Step.STEPONE;
        isDraft = 0;
    }

    private void openMyPublishList() {
        Intent intent = new Intent();
        intent.setClass(this, MyPublishTecActivity.class);
        startActivity(intent);
    }

    /**
     * Arguments are rebuilt on every call, so the page always receives the current countryList and
     * tecInfo under the fixed keys.
     */
    private void showFragment(Fragment fragment) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("com.fentavik.list", countryList);
        bundle.putSerializable("com.fentavik.object", tecInfo);
        fragment.setArguments(bundle);
        replaceFragment(R.id.publish_tec_container, fragment);
    }

    /**
     * Called with 4 after a draft save and 2 after a new publish, so listeners can tell the two
     * cases apart.
     */
    private void sendRefreshBroadcast(int type) {
        Intent intent = new Intent();
        intent.setAction("action.key.refresh.my.tec.list");
        intent.putExtra("type", type);
        sendBroadcast(intent);
    }

    /**
     * 跳转到发布页
     */
    private void relaunch(boolean isReset) {
        // Starts a fresh instance and finishes this one. With isReset true, the new instance is in
        // edit mode and receives the object, so its onCreate skips the detail request. With false
        // it starts a blank publish.
        Intent intent = new Intent();
        intent.setClass(this, PublishTecActivity.class);
        intent.putExtra("com.fentavik.boolean", isReset);
        if (isReset) {
            intent.putExtra("id", tecInfo.ID);
            intent.putExtra("com.fentavik.object", tecInfo);
        }
        startActivity(intent);
        finish();
    }

    private void showDialog() {
        // Built lazily; the dismiss listener below nulls it, so each showDialog after a dismiss
        // builds a new dialog.
        if (draftDialog == null) {
            draftDialog = new SaveDraftDialog(this, "", getString(R.string.save_draft_success));
        }
        draftDialog.setClickListener(new SaveDraftDialog.ClickListener() {

            @Override
            public void click() {
                // Only in edit mode is a summary row returned to the caller; in create mode the
                // click just closes the screen.
                if (isEditMode) {
                    MyTecInfo item = new MyTecInfo();
                    item.id = tecInfo.ID;
                    item.tecname = tecInfo.tecname;
                    item.transfer = tecInfo.transferTypeList;
                    if (tecInfo.ispatent == 1) {
                        item.ispatent = true;
                    } else {
                        item.ispatent = false;
                    }
                    // Maps server maturity codes to array positions: 1→0, 5→1, 4→2, 2→3, 3→4. For
                    // example, mature 4 shows the third string, and any other code leaves
                    // item.mature unset.
                    if (tecInfo.mature == 1) {
                        item.mature = getResources().getStringArray(R.array.technology_maturity_types)[0];
                    } else if (tecInfo.mature == 5) {
                        item.mature = getResources().getStringArray(R.array.technology_maturity_types)[1];
                    } else if (tecInfo.mature == 4) {
                        item.mature = getResources().getStringArray(R.array.technology_maturity_types)[2];
                    } else if (tecInfo.mature == 2) {
                        item.mature = getResources().getStringArray(R.array.technology_maturity_types)[3];
                    } else if (tecInfo.mature == 3) {
                        item.mature = getResources().getStringArray(R.array.technology_maturity_types)[4];
                    }

                    Intent intent = new Intent();
                    intent.putExtra("com.fentavik.object", item);
                    intent.putExtra("isdraft", tecInfo.isdraft);
                    intent.putExtra("type", type);
                    intent.putExtra("editPos", editPos);
                    setResult(Activity.RESULT_OK, intent);
                }
                finish();
            }
        });
        draftDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                draftDialog = null;
            }
        });
        draftDialog.show();
    }

    /**
     * Takes no parameters; the response's data is a list of country names appended to countryList.
     */
    private void requestCountries() {
        HashMap<String, String> params = new HashMap<String, String>();
        TaskRequest request = new TaskRequest();
        request.setUrl(ApiConfig.getInstance().getTecCountryUrl);
        request.setParams(params);
        request.setResponseClass(GetTecCountryResponse.class);
        TaskUtil.TaskThread task = TaskUtil.execute(request, new TaskUtil.TaskCallback() {

            @Override
            public void onComplete(int id, KyException exception, Bundle args) {
                // Set before the outcome check, so a failed request still counts as finished and
                // does not leave the loading view stuck.
                countryLoaded = true;
                // A new publish waits only for countries; edit mode also waits for the detail
                // request.
                if (isEditMode) {
                    if (countryLoaded && detailLoaded) {
                        hideLoading();
                    }
                } else {
                    hideLoading();
                }

                // 1 means the request succeeded
                if (id == 1) {
                    GetTecCountryResponse response = (GetTecCountryResponse) request.getResponse();
                    // A null or empty list adds nothing and skips initFragments, so no page is
                    // shown.
                    if (response.data != null && response.data.size() > 0) {
                        countryList.addAll(response.data);
                        if (countryLoaded && detailLoaded) {
                            initFragments();
                        }
                    }
                } else {
                    handleTaskError(id, exception);
                }
            }
        });
        addTask(task);
    }

    private void requestTecDetail() {
        HashMap<String, String> params = new HashMap<String, String>();
        // The server expects the id as a string; tecId comes from the launch extra.
        params.put("id", "" + tecId);
        TaskRequest request = new TaskRequest();
        request.setUrl(ApiConfig.getInstance().getTecDetailUrl);
        request.setParams(params);
        request.setResponseClass(GetTecDetailResponse.class);
        TaskUtil.TaskThread task = TaskUtil.execute(request, new TaskUtil.TaskCallback() {

            @Override
            public void onComplete(int id, KyException exception, Bundle args) {
                detailLoaded = true;
                if (countryLoaded && detailLoaded) {
                    hideLoading();
                }
                if (id == 1) {
                    GetTecDetailResponse response = (GetTecDetailResponse) request.getResponse();
                    if (response != null && response.data != null) {
                        // Builds a new PubishTecInfo from the detail, turning the boolean ispatent
                        // into 1/0. Server fields park, zcq and isinzcq map to newArea, createArea
                        // and isCreateArea. File name lists are blanked, and ID and isdraft come
                        // from this activity rather than the response.
                        tecInfo = new PubishTecInfo();
                        tecInfo.tecname = response.data.tecname;
                        if (response.data.ispatent) {
                            tecInfo.ispatent = 1;
                        } else {
                            tecInfo.ispatent = 0;
                        }
                        tecInfo.tecCategoryList.addAll(response.data.hangye);
                        tecInfo.tecPatentList.addAll(response.data.patentlist);
                        tecInfo.descript = response.data.descript;
                        tecInfo.transferTypeList.addAll(response.data.transfer);
                        tecInfo.tecfilelist.addAll(response.data.piclist);
                        tecInfo.tecfilenamelist = "";
                        tecInfo.mature = response.data.mature;
                        tecInfo.mfilelist.addAll(response.data.maturelist);
                        tecInfo.mfilenamelist = "";
                        tecInfo.companyname = response.data.companyname;
                        tecInfo.truename = response.data.truename;
                        tecInfo.mobile = response.data.mobile;
                        tecInfo.email = response.data.email;
                        tecInfo.province = response.data.province;
                        tecInfo.city = response.data.city;
                        tecInfo.area = response.data.area;
                        tecInfo.newArea = response.data.park;
                        tecInfo.createArea = response.data.zcq;
                        tecInfo.isCreateArea = response.data.isinzcq;
                        tecInfo.ID = tecId;
                        tecInfo.isdraft = isDraft;
                        Log.e("PublishTecActivity", "getTecDetailResponse==" + tecInfo);
                        // Shows page one here only if the country callback already arrived;
                        // otherwise that callback will do it.
                        if (countryLoaded && detailLoaded) {
                            initFragments();
                        }
                    }
                } else {
                    handleTaskError(id, exception);
                }
            }
        });
        addTask(task);
    }

    /**
     * Creates all four pages once; later steps and back navigation reuse these instances, and
     * onPublish needs them to exist. The data is pushed into page one only when tecInfo is known,
     * which in edit mode is always the case here.
     */
    private void initFragments() {
        oneFragment = new PublishTecOneFragment();
        twoFragment = new PublishTecTwoFragment();
        threeFragment = new PublishTecThreeFragment();
        statusFragment = new PublishTecStatusFragment();
        if (tecInfo != null) {
            oneFragment.setTecInfo(tecInfo);
            oneFragment.setNeedsRefresh(true);
        }
        showFragment(oneFragment);
    }

    /**
     * Flattens tecInfo into form parameters. Every list becomes one string whose items are each
     * prefixed with a comma, after which substring(1) drops the leading comma.
     */
    private void submitTec() {
        HashMap<String, String> params = new HashMap<String, String>();

        // Sending ID makes the request an update of an existing record instead of a new one.
        if (isEditMode) {
            params.put("ID", "" + tecInfo.ID);
        }

        params.put("tecname", tecInfo.tecname);
        String clslist = "";
        if (tecInfo.tecCategoryList != null && tecInfo.tecCategoryList.size() > 0) {
            for (TecCategoryInfo item : tecInfo.tecCategoryList) {
                // Example: categories (clsmid 3, clsid 7) and (3, 9) build ",3|7,3|9", and
                // "3|7,3|9" is sent. With no categories the key is omitted.
                clslist = clslist + "," + item.clsmid + "|" + item.clsid;
            }
        }
        if (!TextUtils.isEmpty(clslist))
            params.put("clslist", clslist.substring(1, clslist.length()));

        params.put("ispatent", "" + tecInfo.ispatent);
        // The five patent lists are parallel: index i in each describes the same patent, so their
        // order must match. Unlike the category key, these keys are put even when empty.
        if (tecInfo.ispatent == 1) {
            String patentarealist = "";
            String patentnolist = "";
            String patentinglist = "";
            String patentdatelist = "";
            String patenttypelist = "";
            for (int i = 0; i < tecInfo.tecPatentList.size(); i++) {
                patentarealist = patentarealist + "," + tecInfo.tecPatentList.get(i).patentarea;
                patenttypelist = patenttypelist + "," + tecInfo.tecPatentList.get(i).patenttype;
                patentnolist = patentnolist + "," + tecInfo.tecPatentList.get(i).patentno;
                patentdatelist = patentdatelist + "," + tecInfo.tecPatentList.get(i).authorizedate;
                // An unauthorized (pending) patent is sent as 1, an authorized one as 0.
                if (tecInfo.tecPatentList.get(i).unauthorized)
                    patentinglist = patentinglist + ",1";
                else
                    patentinglist = patentinglist + ",0";
            }
            if (!TextUtils.isEmpty(patentarealist))
                patentarealist = patentarealist.substring(1, patentarealist.length());
            if (!TextUtils.isEmpty(patenttypelist))
                patenttypelist = patenttypelist.substring(1, patenttypelist.length());
            if (!TextUtils.isEmpty(patentnolist))
                patentnolist = patentnolist.substring(1, patentnolist.length());
            if (!TextUtils.isEmpty(patentdatelist))
                patentdatelist = patentdatelist.substring(1, patentdatelist.length());
            if (!TextUtils.isEmpty(patentinglist))
                patentinglist = patentinglist.substring(1, patentinglist.length());
            params.put("patentarealist", patentarealist);
            params.put("patentnolist", patentnolist);
            params.put("patenttypelist", patenttypelist);
            params.put("patentinglist", patentinglist);
            params.put("patentdatelist", patentdatelist);
        }

        params.put("descript", tecInfo.descript);
        String transfernames = "";
        String transferprices = "";
        if (tecInfo.transferTypeList != null && tecInfo.transferTypeList.size() > 0) {
            // Names and prices are built in the same loop, so the two lists stay aligned item for
            // item.
            for (TransferTypeInfo item : tecInfo.transferTypeList) {
                transfernames = transfernames + "," + item.name;
                transferprices = transferprices + "," + item.price;
            }
        }
        if (!TextUtils.isEmpty(transfernames))
            params.put("transfernamelist", transfernames.substring(1, transfernames.length()));
        if (!TextUtils.isEmpty(transferprices))
            params.put("transferpricelist", transferprices.substring(1, transferprices.length()));

        String tecfilelist = "";
        if (tecInfo.tecfilelist != null && tecInfo.tecfilelist.size() > 0) {
            // Only each picture's url is sent; the matching name list is always sent as an empty
            // string.
            for (TecPicInfo tp : tecInfo.tecfilelist) {
                tecfilelist = tecfilelist + "," + tp.url;
            }
        }
        if (!TextUtils.isEmpty(tecfilelist))
            params.put("tecfilelist", tecfilelist.substring(1, tecfilelist.length()));
        params.put("tecfilenamelist", "");
        params.put("mature", "" + tecInfo.mature);
        String mfilelist = "";
        if (tecInfo.mfilelist != null && tecInfo.mfilelist.size() > 0) {
            for (TecPicInfo tp : tecInfo.mfilelist) {
                mfilelist = mfilelist + "," + tp.url;
            }
        }
        if (!TextUtils.isEmpty(mfilelist))
            params.put("mfilelist", mfilelist.substring(1, mfilelist.length()));
        params.put("mfilenamelist", "");
        params.put("companyname", tecInfo.companyname);
        params.put("truename", tecInfo.truename);
        params.put("email", tecInfo.email);
        params.put("province", tecInfo.province);
        params.put("city", tecInfo.city);
        params.put("area", tecInfo.area);
        params.put("park", tecInfo.newArea);
        params.put("zcq", tecInfo.createArea);
        params.put("isinzcq", "" + tecInfo.isCreateArea);
        // The mobile number comes from the session, not from the value edited in tecInfo.
        params.put("mobile", UserSession.getMobile());
        // tecInfo.isdraft decides whether the server stores a draft or a published record, and
        // also which success branch runs below.
        params.put("draft", "" + tecInfo.isdraft);
        params.put("useras", UserSession.getUserAs());
        TaskRequest request = new TaskRequest();
        request.setUrl(ApiConfig.getInstance().publishTecUrl);
        request.setParams(params);
        request.setResponseClass(PublishTecResponse.class);
        TaskUtil.TaskThread task = TaskUtil.execute(request, new TaskUtil.TaskCallback() {

            @Override
            public void onComplete(int id, KyException exception, Bundle args) {
                // Loading is hidden for both success and failure.
                hideLoading();
                if (id == 1) {
                    PublishTecResponse response = (PublishTecResponse) request.getResponse();
                    if (response != null && response.data != null) {
                        // A draft save shows the confirmation dialog, whose click finishes the
                        // screen, and asks lists to refresh with type 4.
                        if (tecInfo.isdraft == 1) {
                            showDialog();
                            sendRefreshBroadcast(4);
                        } else {
                            // Editing an existing record returns the updated summary to the
                            // caller. If the record was launched as a draft it now counts as a
                            // first publish and shows the status page; otherwise it toasts and
                            // closes.
                            if (isEditMode) {
                                MyTecInfo item = new MyTecInfo();
                                item.id = tecInfo.ID;
                                item.tecname = tecInfo.tecname;
                                item.transfer = tecInfo.transferTypeList;
                                if (tecInfo.ispatent == 1) {
                                    item.ispatent = true;
                                } else {
                                    item.ispatent = false;
                                }
                                if (tecInfo.mature == 1) {
                                    item.mature = getResources().getStringArray(R.array.technology_maturity_types)[0];
                                } else if (tecInfo.mature == 5) {
                                    item.mature = getResources().getStringArray(R.array.technology_maturity_types)[1];
                                } else if (tecInfo.mature == 4) {
                                    item.mature = getResources().getStringArray(R.array.technology_maturity_types)[2];
                                } else if (tecInfo.mature == 2) {
                                    item.mature = getResources().getStringArray(R.array.technology_maturity_types)[3];
                                } else if (tecInfo.mature == 3) {
                                    item.mature = getResources().getStringArray(R.array.technology_maturity_types)[4];
                                }

                                Intent intent = new Intent();
                                intent.putExtra("com.fentavik.object", item);
                                intent.putExtra("isdraft", tecInfo.isdraft);
                                intent.putExtra("type", type);
                                intent.putExtra("editPos", editPos);
                                setResult(Activity.RESULT_OK, intent);

                                if (isDraft == 1) {
                                    showFragment(statusFragment);
                                    currentStep = Step.STEPFOUR;
                                    setTitleText(getString(R.string.publish_record));
                                } else {
                                    ToastUtil.show(PublishTecActivity.this, getString(R.string.modify_successfully));
                                    finish();
                                }

                            } else {
                                // Keeps the server-assigned ID so that choosing to modify from the
                                // status page can relaunch in edit mode for this record.
                                tecInfo.ID = response.data.ID;
                                showFragment(statusFragment);
                                currentStep = Step.STEPFOUR;
                                setTitleText(getString(R.string.publish_record));
                                sendRefreshBroadcast(2);
                            }
                        }

                        // 保存用户信息
                        LoginResponse.LoginInfo info = UserSession.getLoginInfo();
                        // Runs after every successful submit, including after finish(), so the
                        // entered contact details are cached in the session login info.
                        info.trueName = tecInfo.truename;
                        info.mobile = tecInfo.mobile;
                        info.email = tecInfo.email;
                        info.unit = tecInfo.companyname;
                        info.province = tecInfo.province;
                        info.city = tecInfo.city;
                        info.area = tecInfo.area;
                        UserSession.saveLoginInfo(info);
                    }
                } else {
                    // Clears the draft flag after a failed submit, so a later attempt from step
                    // three is not sent as a draft unless it is set again.
                    tecInfo.isdraft = 0;
                    handleTaskError(id, exception);
                }
            }
        });
        addTask(task);
    }

    /**
     * Each page calls this with its updated info. The step decides the next page: one→two,
     * two→three, three→submit. Both twoFragment and threeFragment come from initFragments.
     */
    @Override
    public void onPublish(PubishTecInfo info) {
        tecInfo = info;
        switch (currentStep) {
            case STEPONE:
                twoFragment.setInfo(tecInfo);
                showFragment(twoFragment);
                currentStep = Step.STEPTWO;
                break;
            case STEPTWO:
                threeFragment.setPublishInfo(tecInfo);
                showFragment(threeFragment);
                currentStep = Step.STEPTHREE;
                break;
            case STEPTHREE:
                submitTec();
                break;
            default:
                break;
        }
    }

    @Override
    public void chooseModify(boolean isReset) {
        relaunch(isReset);
    }

    @Override
    protected void onBackAction() {
        // Walks one page back, pushing the current tecInfo into the earlier page and marking it
        // for refresh. The page is replaced directly rather than through showFragment, so its
        // arguments are not rebuilt. From page one or the status page the screen closes.
        if (currentStep == Step.STEPONE) {
            finish();
        } else if (currentStep == Step.STEPTWO) {
            if (oneFragment != null) {
                oneFragment.setTecInfo(tecInfo);
                oneFragment.setNeedsRefresh(true);
                replaceFragment(R.id.publish_tec_container, oneFragment);
                currentStep = Step.STEPONE;
            } else {
                finish();
            }
        } else if (currentStep == Step.STEPTHREE) {
            if (twoFragment != null) {
                twoFragment.setInfo(tecInfo);
                twoFragment.setNeedsRefresh(true);
                replaceFragment(R.id.publish_tec_container, twoFragment);
                currentStep = Step.STEPTWO;
            } else {
                finish();
            }
        } else if (currentStep == Step.STEPFOUR) {
            finish();
        }
    }

    @Override
    protected void onRightButtonClick() {
        super.onRightButtonClick();
        // Ignores a rapid second tap so the list screen is not opened twice.
        if (ClickUtils.isFastClick()) {
            return;
        }
        openMyPublishList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 carries technology pictures and code 1 maturity pictures, and both are
        // handed to page two for upload. The data intent is read without a null check when the
        // result is OK.
        if (requestCode == 0
                && resultCode == RESULT_OK) {
            ArrayList<String> selectedPaths = data.getStringArrayListExtra("EXTRA_RESULT_SELECTION");
            boolean original = data.getBooleanExtra("EXTRA_RESULT_ORIGINAL", false);
            twoFragment.uploadTecPics(selectedPaths, original);
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            ArrayList<String> selectedPaths = data.getStringArrayListExtra("EXTRA_RESULT_SELECTION");
            boolean original = data.getBooleanExtra("EXTRA_RESULT_ORIGINAL", false);
            twoFragment.uploadMaturityPics(selectedPaths, original);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing keys fall back to false, 0 or null, so a plain launch is a new publish with no
        // preset data.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isEditMode = bundle.getBoolean("com.fentavik.boolean");
            tecId = bundle.getInt("id");
            tecInfo = (PubishTecInfo) bundle.getSerializable("com.fentavik.object");
            isDraft = bundle.getInt("isDraft");
            type = bundle.getInt("type");
            editPos = bundle.getInt("editPos");
        }
        setContentLayout(getString(R.string.publish_result), R.layout.publish_tec_activity, false, 0);

        /**
         * 不是编辑模式，不用加载，编辑模式，并且加载了详细时才不用加载
         */
        if (!isEditMode || (isEditMode && tecInfo != null)) {
            // Only edit mode without a passed object needs the detail request, so every other case
            // starts with the detail counted as loaded.
            detailLoaded = true;
        }

        // Countries are always fetched; in create mode their arrival alone shows page one.
        requestCountries();
        if (isEditMode && tecInfo == null) {
            requestTecDetail();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // On page three an open address dialog is closed first, and only a second back press
            // changes the page.
            if (threeFragment != null && threeFragment.dismissAddressDialog()) {
                return true;
            }
            onBackAction();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
