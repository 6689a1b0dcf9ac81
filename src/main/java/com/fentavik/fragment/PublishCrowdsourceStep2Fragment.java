package com.fentavik.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.keyi.middleplugin.utils.ToastUtil;
import com.fentavik.R;
import com.fentavik.common.CrowdsourceDict;
import com.fentavik.dialog.AddressPickerDialog;
import com.fentavik.dialog.ScrollPickerDialog;
import com.fentavik.listener.CrowdsourceCallback;
import com.fentavik.protocol.data.mode.OrganizationInfo;
import com.fentavik.protocol.data.mode.PublishCrowdsourceInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form that edits the PublishCrowdsourceInfo passed in its arguments. Fields are filled from it on
 * start, and the edited object is handed to the host activity only after validation passes. When
 * an OrganizationInfo is also passed, the organization, manager and service-type section is shown
 * and required.
 */
public class PublishCrowdsourceStep2Fragment extends LazyBaseFragment implements View.OnClickListener {
    private CrowdsourceCallback stepListener;
    private EditText remarkEdit;
    private EditText unitEdit;
    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText postEdit;
    private TextView addressText;
    private LinearLayout newAreaLayout;
    private TextView newAreaText;
    private EditText businessEdit;
    private TextView organizationText;
    private TextView managerText;
    private TextView phoneText;
    private TextView serviceTypeText;

    private PublishCrowdsourceInfo publishInfo;
    private OrganizationInfo organizationInfo;

    private ScrollPickerDialog areaDialog;
    private AddressPickerDialog cityDialog;
    private String province;
    private String city;
    private String area;
    private String street = "";

    private ScrollPickerDialog newAreaDialog;
    private ScrollPickerDialog managerDialog;
    private String managerName = "";
    private int managerIndex = -1;
    private String managerJson = "";
    private ScrollPickerDialog serviceTypeDialog;
    private String serviceTypeName = "";
    private int serviceTypeIndex = -1;

    @Override
    protected void inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments are read only while publishInfo is null, so a later inflation of the same
        // fragment reuses the objects it already holds.
        rootView = inflater.inflate(R.layout.publish_crowdsource_step2_layout, null, false);

        if (publishInfo == null) {
            Bundle bundle = getArguments();
            // These two keys must match the ones used by whoever builds this fragment's arguments;
            // organizationInfo may be absent.
            publishInfo = (PublishCrowdsourceInfo) bundle.getSerializable("com.fentavik.object");
            organizationInfo = (OrganizationInfo) bundle.getSerializable("organizationInfo");
        }
    }

    @Override
    protected void initViews() {
        remarkEdit = (EditText) rootView.findViewById(R.id.et_remarks);// 备注
        unitEdit = (EditText) rootView.findViewById(R.id.et_unit);// 单位名称
        nameEdit = (EditText) rootView.findViewById(R.id.et_name);// 姓名
        phoneEdit = (EditText) rootView.findViewById(R.id.et_phone);// 联系电话
        postEdit = (EditText) rootView.findViewById(R.id.et_post);// 职务

        rootView.findViewById(R.id.ll_address).setOnClickListener(this);// 选择所在地
        addressText = (TextView) rootView.findViewById(R.id.tv_address);// 所在地

        newAreaLayout = (LinearLayout) rootView.findViewById(R.id.ll_new_area);
        newAreaText = (TextView) rootView.findViewById(R.id.tv_new_area);
        newAreaLayout.setOnClickListener(this);// 选择滨海新区
        businessEdit = (EditText) rootView.findViewById(R.id.et_business);// 主营业务

        organizationText = (TextView) rootView.findViewById(R.id.tv_organization);// 入驻机构
        rootView.findViewById(R.id.ll_manager).setOnClickListener(this);// 选择技术经理人
        managerText = (TextView) rootView.findViewById(R.id.tv_manager);// 技术经理人
        phoneText = (TextView) rootView.findViewById(R.id.tv_phone);// 技术经理人电话
        rootView.findViewById(R.id.ll_service_type).setOnClickListener(this);// 选择服务方式
        serviceTypeText = (TextView) rootView.findViewById(R.id.tv_service_type);// 服务方式
        // Shown only with an organization; validateInput checks the manager and service type under
        // the same condition.
        if (organizationInfo != null) {
            rootView.findViewById(R.id.ll_service_organization).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.ll_service_organization).setVisibility(View.GONE);
        }

        rootView.findViewById(R.id.tv_save).setOnClickListener(this);// 保存

        // 技术经理人列表
        if (organizationInfo != null && organizationInfo.jsjjrData != null && organizationInfo.jsjjrData.size() > 0) {
            JSONArray array = new JSONArray();
            for (int i = 0; i < organizationInfo.jsjjrData.size(); i++) {
                JSONObject objTmp = new JSONObject();
                try {
                    objTmp.put("name", organizationInfo.jsjjrData.get(i).name);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                array.put(objTmp);
            }

            managerJson = array.toString();
        }

        fillViews();
    }

    @Override
    protected void onCanLoad() {

    }

    @Override
    public void onClick(View v) {
        hideKeyboard();

        switch (v.getId()) {
            case R.id.ll_address:
                // With an organization, the three-level ScrollPickerDialog is used; otherwise,
                // AddressPickerDialog.
                if (organizationInfo != null) {
                    showAreaPicker();
                } else {
                    showCityPicker();
                }
                break;
            case R.id.ll_new_area:
                showNewAreaPicker();
                break;
            case R.id.ll_manager:
                showManagerPicker();
                break;
            case R.id.ll_service_type:
                showServiceTypePicker();
                break;
            case R.id.tv_save:
                if (validateInput()) {
                    saveToInfo();
                }
                break;
        }
    }

    private boolean validateInput() {
        // All lengths are counted after trimming. The limits are: remark 1-1000, unit 4-30,
        // contact 2-6, phone non-empty, post 1-50, business 1-1000.
        if (remarkEdit.getText().toString().trim().length() <= 0 || remarkEdit.getText().toString().trim().length() > 1000) {
            ToastUtil.show(getActivity(), "请输入1-1000字的备注");
            return false;
        } else if (unitEdit.getText().toString().trim().length() < 4 || unitEdit.getText().toString().trim().length() > 30) {
            ToastUtil.show(getActivity(), "请输入4-30字的需求单位名称");
            return false;
        } else if (nameEdit.getText().toString().trim().length() < 2 || nameEdit.getText().toString().trim().length() > 6) {
            ToastUtil.show(getActivity(), "请输入2-6字的联系人");
            return false;
        } else if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
            ToastUtil.show(getActivity(), "请输入联系电话");
            return false;
        } else if (postEdit.getText().toString().trim().length() <= 0 || postEdit.getText().toString().trim().length() > 50) {
            ToastUtil.show(getActivity(), "请输入1-50字的职务");
            return false;
        } else if (TextUtils.isEmpty(addressText.getText().toString())) {
            ToastUtil.show(getActivity(), "请选择所在地");
            return false;
        } else if ("天津".equals(province) && "滨海新区".equals(area) && TextUtils.isEmpty(newAreaText.getText().toString())) {
            ToastUtil.show(getActivity(), "请选择滨海新区类型");
            return false;
        } else if (businessEdit.getText().toString().trim().length() <= 0 || businessEdit.getText().toString().trim().length() > 1000) {
            ToastUtil.show(getActivity(), "请输入1-1000字的主营业务");
            return false;
        }

        if (organizationInfo != null) {
            // managerText is set only together with managerIndex, so passing here keeps
            // managerIndex at 0 or above for saveToInfo.
            if (TextUtils.isEmpty(managerText.getText().toString())) {
                ToastUtil.show(getActivity(), "请选择技术经理人");
                return false;
            } else if (TextUtils.isEmpty(serviceTypeText.getText().toString())) {
                ToastUtil.show(getActivity(), "请选择服务方式");
                return false;
            }
        }

        return true;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement CrowdsourceCallback, or this cast throws
        // ClassCastException.
        stepListener = (CrowdsourceCallback) activity;
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        // Closes the keyboard before any picker or save action. It is skipped when the window's
        // soft input mode is SOFT_INPUT_STATE_HIDDEN or when no focused view has a window token.
        if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus().getWindowToken() != null) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    private void fillViews() {
        // With no publishInfo, the views keep their layout defaults.
        if (publishInfo == null) {
            return;
        }

        if (!TextUtils.isEmpty(publishInfo.remark)) {
            remarkEdit.setText(publishInfo.remark);
        } else {
            remarkEdit.setText("");
        }

        if (!TextUtils.isEmpty(publishInfo.companyname)) {
            unitEdit.setText(publishInfo.companyname);
        } else {
            unitEdit.setText("");
        }

        if (!TextUtils.isEmpty(publishInfo.contactname)) {
            nameEdit.setText(publishInfo.contactname);
        } else {
            nameEdit.setText("");
        }

        if (!TextUtils.isEmpty(publishInfo.mobileortelephone)) {
            phoneEdit.setText(publishInfo.mobileortelephone);
        } else {
            phoneEdit.setText("");
        }

        if (!TextUtils.isEmpty(publishInfo.post)) {
            postEdit.setText(publishInfo.post);
        } else {
            postEdit.setText("");
        }

        // 只选择到市时，为空
        if (TextUtils.isEmpty(publishInfo.city) && !TextUtils.isEmpty(publishInfo.province) && !TextUtils.isEmpty(publishInfo.area)) {
            province = publishInfo.province;
            city = "";
            area = publishInfo.area;
            addressText.setText(publishInfo.province + "," + publishInfo.area);
        } else if (!TextUtils.isEmpty(publishInfo.province) && !TextUtils.isEmpty(publishInfo.area)) {
            province = publishInfo.province;
            city = publishInfo.city;
            area = publishInfo.area;
            addressText.setText(publishInfo.province + "," + publishInfo.city + "," + publishInfo.area);
        }

        // A stored street is kept only for 天津 / 滨海新区; in every other case it is cleared and its
        // row hidden.
        if (!TextUtils.isEmpty(publishInfo.street) && "天津".equals(publishInfo.province) && "滨海新区".equals(publishInfo.area)) {
            street = publishInfo.street;
            newAreaText.setText(street);
            newAreaLayout.setVisibility(View.VISIBLE);
        } else {
            street = "";
            newAreaText.setText("");
            newAreaLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(publishInfo.mainbusiness)) {
            businessEdit.setText(publishInfo.mainbusiness);
        } else {
            businessEdit.setText("");
        }

        if (organizationInfo != null) {
            if (!TextUtils.isEmpty(organizationInfo.companyname)) {
                organizationText.setText(organizationInfo.companyname);
            } else {
                organizationText.setText("");
            }

            // There is no break here, so if several managers share jsjjrID, the last one wins.
            // With no match, managerIndex stays -1.
            if (organizationInfo.jsjjrData != null && organizationInfo.jsjjrData.size() > 0) {
                for (int i = 0; i < organizationInfo.jsjjrData.size(); i++) {
                    if (publishInfo.jsjjrID == organizationInfo.jsjjrData.get(i).ID) {
                        managerIndex = i;
                        managerName = organizationInfo.jsjjrData.get(i).name;
                        managerText.setText(managerName);
                        phoneText.setText(organizationInfo.jsjjrData.get(i).contactchannel);
                    }
                }
            }

            // Only the values 1 and 2 are restored, and SERVICE_TYPES is read at that same value.
            // Any other value leaves the service type unselected.
            if (publishInfo.servicetype > 0 && publishInfo.servicetype < 3) {
                serviceTypeIndex = publishInfo.servicetype;
                serviceTypeName = CrowdsourceDict.SERVICE_TYPES[publishInfo.servicetype];
                serviceTypeText.setText(serviceTypeName);
            }
        }
    }

    /**
     * 展示区县选择页面
     */
    private void showAreaPicker() {
        // Dialogs are built once and reused. setAddress runs on every show, so the current choice
        // is preselected.
        if (areaDialog == null) {
            areaDialog = new ScrollPickerDialog(getActivity(), getResources().getString(R.string.unit_area), 3);
            areaDialog.setListener(new ScrollPickerDialog.OnAddressSelectedListener() {
                @Override
                public void onSelected(String prv, String ct, String ar, int prvIndex, int ctIndex, int arIndex) {
                    province = prv;
                    city = ct;
                    area = ar;
                    // Selecting 滨海新区 again keeps the earlier street. Any other area clears it, so
                    // a stale street is never saved.
                    if ("天津".equals(province) && "滨海新区".equals(area)) {
                        newAreaLayout.setVisibility(View.VISIBLE);
                    } else {
                        street = "";
                        newAreaText.setText("");
                        newAreaLayout.setVisibility(View.GONE);
                    }
                    // This picker always produces the three-part label, even if the city is empty.
                    addressText.setText(province + "," + city + "," + area);
                }
            });
        }
        areaDialog.setAddress(province, city, area);
        areaDialog.showAtLocation(addressText, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
    }

    /**
     * 展示市选择页面
     */
    private void showCityPicker() {
        if (cityDialog == null) {
            cityDialog = new AddressPickerDialog(getActivity());
            cityDialog.setOnAddressPickedListener(new AddressPickerDialog.OnAddressPickedListener() {
                @Override
                public void onAddressPicked(String prv, String ct, String ar) {
                    province = prv;
                    city = ct;
                    area = ar;
                    if ("天津".equals(province) && "滨海新区".equals(area)) {
                        newAreaLayout.setVisibility(View.VISIBLE);
                    } else {
                        street = "";
                        newAreaText.setText("");
                        newAreaLayout.setVisibility(View.GONE);
                    }
                    // Uses the same label format as fillViews, so a province-level selection shows
                    // as "province,area".
                    if (TextUtils.isEmpty(city) && !TextUtils.isEmpty(province) && !TextUtils.isEmpty(area)) {
                        addressText.setText(province + "," + area);
                    } else if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(area)) {
                        addressText.setText(province + "," + city + "," + area);
                    }
                }
            });
        }
        cityDialog.setAddress(province, city, area);
        cityDialog.showAtLocation(addressText, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
    }

    /**
     * 展示技术经理人选择页面
     */
    private void showManagerPicker() {
        // The dialog is built only when there is at least one manager name.
        if (managerDialog == null && !TextUtils.isEmpty(managerJson)) {
            managerDialog = new ScrollPickerDialog(getActivity(), managerJson, 1);
            managerDialog.setListener(new ScrollPickerDialog.OnAddressSelectedListener() {
                @Override
                public void onSelected(String name, String ct, String ar, int nameIndex, int ctIndex, int arIndex) {
                    managerName = name;
                    managerIndex = nameIndex;
                    managerText.setText(managerName);
                    if (organizationInfo != null && organizationInfo.jsjjrData != null && organizationInfo.jsjjrData.size() > 0) {
                        // nameIndex is used directly as a jsjjrData index, which relies on the
                        // ordering built in initViews.
                        phoneText.setText(organizationInfo.jsjjrData.get(managerIndex).contactchannel);
                    }
                }
            });
        }
        // 没有技术经理人时不弹出选择框
        if (managerDialog == null) {
            return;
        }
        managerDialog.setAddress(managerName, "", "");
        managerDialog.showAtLocation(managerText, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
    }

    /**
     * 展示滨海新区选择页面
     */
    private void showNewAreaPicker() {
        if (newAreaDialog == null) {
            newAreaDialog = new ScrollPickerDialog(getActivity(), getResources().getString(R.string.new_area), 1);
            newAreaDialog.setListener(new ScrollPickerDialog.OnAddressSelectedListener() {
                @Override
                public void onSelected(String st, String ct, String ar, int stIndex, int ctIndex, int arIndex) {
                    street = st;
                    newAreaText.setText(street);
                }
            });
        }
        newAreaDialog.setAddress(street, "", "");
        newAreaDialog.showAtLocation(newAreaText, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
    }

    /**
     * 展示服务方式选择页面
     */
    private void showServiceTypePicker() {
        if (serviceTypeDialog == null) {
            serviceTypeDialog = new ScrollPickerDialog(getActivity(), getResources().getString(R.string.crowdsource_service_type), 1);
            serviceTypeDialog.setListener(new ScrollPickerDialog.OnAddressSelectedListener() {
                @Override
                public void onSelected(String nm, String ct, String ar, int nmIndex, int ctIndex, int arIndex) {
                    serviceTypeName = nm;
                    // The stored service type is the picker row plus one; for example, the first
                    // row saves 1. fillViews accepts only 1 or 2 back.
                    serviceTypeIndex = nmIndex + 1;
                    serviceTypeText.setText(serviceTypeName);
                }
            });
        }
        serviceTypeDialog.setAddress(serviceTypeName, "", "");
        serviceTypeDialog.showAtLocation(serviceTypeText, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
    }

    /**
     * 保存用户输入的信息
     */
    private void saveToInfo() {
        // Without publishInfo, nothing is saved and the host is not notified.
        if (publishInfo == null) {
            return;
        }
        publishInfo.remark = remarkEdit.getText().toString().trim();
        publishInfo.companyname = unitEdit.getText().toString().trim();
        publishInfo.contactname = nameEdit.getText().toString().trim();
        publishInfo.mobileortelephone = phoneEdit.getText().toString().trim();
        publishInfo.post = postEdit.getText().toString().trim();
        // These come from the last picker selection or fillViews, not from the label text.
        publishInfo.province = province;
        publishInfo.city = city;
        publishInfo.area = area;
        publishInfo.street = street;
        publishInfo.mainbusiness = businessEdit.getText().toString().trim();

        if (organizationInfo != null) {
            // The organization name is taken from its label, which fillViews filled from
            // organizationInfo.companyname.
            publishInfo.jigouname = organizationText.getText().toString().trim();
            if (organizationInfo.jsjjrData != null && organizationInfo.jsjjrData.size() > 0) {
                // This relies on validateInput having required a manager, which guarantees
                // managerIndex is a real jsjjrData position here.
                publishInfo.jsjjrID = organizationInfo.jsjjrData.get(managerIndex).ID;
                publishInfo.jsjjrencontact = organizationInfo.jsjjrData.get(managerIndex).contactchannel;
            }
            publishInfo.servicetype = serviceTypeIndex;
        }

        // The host receives the same publishInfo instance that this fragment edits.
        if (stepListener != null) {
            stepListener.onInfoSaved(publishInfo);
        }
    }
}
