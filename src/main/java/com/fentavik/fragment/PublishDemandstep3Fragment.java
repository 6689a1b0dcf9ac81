package com.fentavik.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.keyi.middleplugin.utils.ToastUtil;
import com.ky.syntask.protocol.data.LoginResponse;
import com.ky.syntask.utils.UserSession;
import com.fentavik.R;
import com.fentavik.callback.DemandSaveListener;
import com.fentavik.dialog.AddressPickerDialog;
import com.fentavik.protocol.data.mode.PubishDemandInfo;
import com.fentavik.utils.ValidateUtils;
import com.fentavik.view.picker.LinkagePicker;
import com.fentavik.view.picker.OnMoreItemPickListener;

import java.util.Arrays;
import java.util.List;

/**
 * Third step of publishing a demand. It collects contact details, the unit and the address. For
 * the province "天津" it also shows extra zone fields. Entered values are written into the shared
 * demandInfo and handed to the host activity.
 */
public class PublishDemandstep3Fragment extends LazyBaseFragment
        implements View.OnClickListener, View.OnTouchListener {
    private String[] newAreaTypes;

    private String[] whetherTypes;

    private String[] createAreaTypes;

    private EditText contactEdit;

    private EditText phoneEdit;

    private TextView phoneText;

    private EditText emailEdit;

    private EditText unitEdit;

    private LinearLayout addressLayout;

    private TextView addressText;

    private LinearLayout newAreaLayout;

    private TextView newAreaText;

    private LinearLayout isCreatedAreaLayout;

    private TextView isCreatedAreaText;

    private LinearLayout createdAreaLayout;

    private TextView createdAreaText;

    private TextView saveText;

    private TextView submitText;

    private PubishDemandInfo demandInfo;

    private DemandSaveListener listener;

    private AddressPickerDialog addressDialog;

    private String province;

    private String city;

    private String area;

    /**
     * A non-empty value means the phone number is already known. The phone input stays hidden and
     * validateInput skips the phone check.
     */
    private String mobile = "";

    /**
     * -1 means no new-area type is picked. Otherwise it is an index into newAreaTypes.
     */
    private int newAreaIndex = -1;

    private String newArea = "";

    /**
     * Index into whetherTypes as the picker returns it. 1 means "yes" and reveals the created-area
     * row. The default 0 matches the "否" label.
     */
    private int isCreateArea = 0;

    /**
     * -1 means no created-area type is picked. Otherwise it is an index into createAreaTypes.
     */
    private int createAreaIndex = -1;

    private String createArea = "";

    @Override
    protected void inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.publish_demand_step3_layout, null, false);
        // demandInfo may be null. Then loadUserInfo fills only from the session, and submitDemand
        // does nothing.
        demandInfo = (PubishDemandInfo) getArguments().getSerializable("com.fentavik.object");
    }

    @Override
    protected void initViews() {
        newAreaTypes = getResources().getStringArray(R.array.new_area_type);
        whetherTypes = getResources().getStringArray(R.array.whether_type);
        createAreaTypes = getResources().getStringArray(R.array.create_area_type);
        contactEdit = (EditText) rootView.findViewById(R.id.et_contact);
        contactEdit.setOnTouchListener(this);
        phoneEdit = (EditText) rootView.findViewById(R.id.et_phone);
        phoneEdit.setOnTouchListener(this);
        phoneText = (TextView) rootView.findViewById(R.id.tv_phone);
        emailEdit = (EditText) rootView.findViewById(R.id.et_email);
        emailEdit.setOnTouchListener(this);
        unitEdit = (EditText) rootView.findViewById(R.id.et_unit);
        unitEdit.setOnTouchListener(this);
        addressLayout = (LinearLayout) rootView.findViewById(R.id.ll_address);
        addressLayout.setOnClickListener(this);
        addressText = (TextView) rootView.findViewById(R.id.tv_address);
        newAreaLayout = (LinearLayout) rootView.findViewById(R.id.ll_new_area);
        newAreaText = (TextView) rootView.findViewById(R.id.tv_new_area);
        newAreaLayout.setOnClickListener(this);
        isCreatedAreaLayout = (LinearLayout) rootView.findViewById(R.id.ll_is_created_area);
        isCreatedAreaText = (TextView) rootView.findViewById(R.id.tv_is_created_area);
        isCreatedAreaLayout.setOnClickListener(this);
        createdAreaLayout = (LinearLayout) rootView.findViewById(R.id.ll_created_area);
        createdAreaText = (TextView) rootView.findViewById(R.id.tv_created_area);
        createdAreaLayout.setOnClickListener(this);
        saveText = (TextView) rootView.findViewById(R.id.tv_save);
        saveText.setOnClickListener(this);
        submitText = (TextView) rootView.findViewById(R.id.tv_submit);
        submitText.setOnClickListener(this);
        // Must run after the string arrays and views above are set, because loadUserInfo reads
        // both.
        loadUserInfo();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement DemandSaveListener, or this cast throws
        // ClassCastException.
        listener = (DemandSaveListener) activity;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.tv_save: {
                if (validateInput()) {
                    // 1 is passed through to iscaogao for saving.
                    submitDemand(1);
                }
            }
            break;
            case R.id.tv_submit: {
                if (validateInput()) {
                    // 2 is passed through to iscaogao for submitting. loadUserInfo treats a stored
                    // 2 as an edit of an existing demand.
                    submitDemand(2);
                }
            }
            break;
            case R.id.ll_address:
                showAddressPicker();
                break;
            case R.id.ll_new_area:
                showNewAreaPicker();
                break;
            case R.id.ll_is_created_area:
                showIsCreatedAreaPicker();
                break;
            case R.id.ll_created_area:
                showCreatedAreaPicker();
                break;
            default:
                break;
        }
    }

    /**
     * The dialog and its listener are built once and reused. dismissAddressPicker drops the
     * instance, so the next call builds a new one.
     */
    private void showAddressPicker() {
        if (addressDialog == null) {
            addressDialog = new AddressPickerDialog(getActivity());
            addressDialog.setOnAddressPickedListener(new AddressPickerDialog.OnAddressPickedListener() {

                @Override
                public void onAddressPicked(String provinceName, String cityName, String areaName) {
                    province = provinceName;
                    city = cityName;
                    area = areaName;
                    // Only this province shows the zone rows. Inside it, any district other than
                    // "滨海新区" clears the new-area choice so a hidden value is not submitted.
                    if ("天津".equals(province)) {
                        if ("滨海新区".equals(area)) {
                            newAreaLayout.setVisibility(View.VISIBLE);
                        } else {
                            newAreaIndex = -1;
                            newArea = "";
                            newAreaText.setText("");
                            newAreaLayout.setVisibility(View.GONE);
                        }
                        isCreatedAreaLayout.setVisibility(View.VISIBLE);
                    } else {
                        // Leaving the province resets every zone field to its default, so stale
                        // choices never reach submitDemand.
                        newAreaIndex = -1;
                        newArea = "";
                        isCreateArea = 0;
                        createAreaIndex = -1;
                        createArea = "";
                        isCreatedAreaText.setText("否");
                        newAreaLayout.setVisibility(View.GONE);
                        isCreatedAreaLayout.setVisibility(View.GONE);
                        createdAreaLayout.setVisibility(View.GONE);

                    }

                    // An empty city is left out of the label. For example, province "P", city ""
                    // and area "A" give "P,A". If province or area is empty, the label keeps its
                    // old text.
                    if (TextUtils.isEmpty(city) && !TextUtils.isEmpty(province)
                            && !TextUtils.isEmpty(area)) {
                        addressText.setText(province + "," + area);
                    } else if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(area)) {
                        addressText.setText(province + "," + city + "," + area);
                    }
                }
            });
        }
        // Preselects the current choice each time the dialog opens.
        addressDialog.setAddress(province, city, area);
        addressDialog.showAtLocation(addressText, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
    }

    /**
     * 显示滨海新区类型选择器
     */
    private void showNewAreaPicker() {
        LinkagePicker.DataProvider provider = new LinkagePicker.DataProvider() {
            @Override
            public boolean isOnlyTwo() {
                return false;
            }

            @Override
            public boolean isOnlyOne() {
                return true;
            }

            @Override
            public List<String> provideFirstData() {
                return Arrays.asList(newAreaTypes);
            }

            @Override
            public List<String> provideSecondData(int firstIndex) {
                return null;
            }

            @Override
            public List<String> provideThirdData(int firstIndex, int secondIndex) {
                return null;
            }
        };
        LinkagePicker picker = new LinkagePicker(getActivity(), provider);
        // Restores the earlier choice only if one was made. Otherwise the picker opens at its
        // default.
        if (newAreaIndex != -1) {
            picker.setSelectedIndex(newAreaIndex);
        }
        picker.setCanLoop(true);
        picker.setWeightEnable(true);
        picker.setOnMoreItemPickListener(new OnMoreItemPickListener<String>() {
            @Override
            public void onItemPicked(String firstItem, String secondItem, String thirdItem, int firstIndex, int secondIndex, int thirdIndex) {
                newAreaIndex = firstIndex;
                newArea = firstItem;
                newAreaText.setText(firstItem);
            }

        });
        picker.show();
    }

    /**
     * 显示是否在自创区选择器
     */
    private void showIsCreatedAreaPicker() {
        LinkagePicker.DataProvider provider = new LinkagePicker.DataProvider() {
            @Override
            public boolean isOnlyTwo() {
                return false;
            }

            @Override
            public boolean isOnlyOne() {
                return true;
            }

            @Override
            public List<String> provideFirstData() {
                return Arrays.asList(whetherTypes);
            }

            @Override
            public List<String> provideSecondData(int firstIndex) {
                return null;
            }

            @Override
            public List<String> provideThirdData(int firstIndex, int secondIndex) {
                return null;
            }
        };
        LinkagePicker picker = new LinkagePicker(getActivity(), provider);
        // isCreateArea starts at 0, so the picker opens on the first entry even before any choice.
        if (isCreateArea != -1) {
            picker.setSelectedIndex(isCreateArea);
        }
        picker.setCanLoop(true);
        picker.setWeightEnable(true);
        picker.setOnMoreItemPickListener(new OnMoreItemPickListener<String>() {
            @Override
            public void onItemPicked(String firstItem, String secondItem, String thirdItem, int firstIndex, int secondIndex, int thirdIndex) {
                isCreateArea = firstIndex;
                isCreatedAreaText.setText(firstItem);
                // Choosing anything but index 1 clears the created-area choice so a hidden value
                // is not submitted.
                if (isCreateArea == 1) {
                    createdAreaLayout.setVisibility(View.VISIBLE);
                } else {
                    createAreaIndex = -1;
                    createArea = "";
                    createdAreaText.setText("");
                    createdAreaLayout.setVisibility(View.GONE);
                }
            }

        });
        picker.show();
    }

    private void showCreatedAreaPicker() {
        LinkagePicker.DataProvider provider = new LinkagePicker.DataProvider() {
            @Override
            public boolean isOnlyTwo() {
                return false;
            }

            @Override
            public boolean isOnlyOne() {
                return true;
            }

            @Override
            public List<String> provideFirstData() {
                return Arrays.asList(createAreaTypes);
            }

            @Override
            public List<String> provideSecondData(int firstIndex) {
                return null;
            }

            @Override
            public List<String> provideThirdData(int firstIndex, int secondIndex) {
                return null;
            }
        };
        LinkagePicker picker = new LinkagePicker(getActivity(), provider);
        if (createAreaIndex != -1) {
            picker.setSelectedIndex(createAreaIndex);
        }
        picker.setCanLoop(true);
        picker.setWeightEnable(true);
        picker.setOnMoreItemPickListener(new OnMoreItemPickListener<String>() {
            @Override
            public void onItemPicked(String firstItem, String secondItem, String thirdItem, int firstIndex, int secondIndex, int thirdIndex) {
                createAreaIndex = firstIndex;
                createArea = firstItem;
                createdAreaText.setText(firstItem);
            }

        });
        picker.show();
    }

    /**
     * Checks run in order and stop at the first failure. The contact name must be 2 to 8
     * characters after trimming. Failures of the phone and email checks show no toast from this
     * method.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(contactEdit.getText().toString().trim()) || contactEdit.getText().toString().trim().length() < 2
                || contactEdit.getText().toString().trim().length() > 8) {
            ToastUtil.show(getActivity(), getString(R.string.contact_length_tip));
            return false;
        }

        // A valid number is cached in mobile. After that, this check is skipped and later edits to
        // phoneEdit are not picked up.
        if (TextUtils.isEmpty(mobile)) {
            if (ValidateUtils.isValidMobile(phoneEdit.getText().toString().trim())) {
                mobile = phoneEdit.getText().toString().trim();
            } else {
                return false;
            }
        }

        if (!ValidateUtils.isValidEmail(emailEdit.getText().toString().trim())) {
            return false;
        }

        // The unit name must be 4 to 20 characters after trimming.
        if (TextUtils.isEmpty(unitEdit.getText().toString().trim()) || unitEdit.getText().toString().trim().length() < 4
                || unitEdit.getText().toString().trim().length() > 20) {
            ToastUtil.show(getActivity(), getString(R.string.unit_name_length_tip));
            return false;
        }

        // Only the displayed label is checked, so an address loaded from the session also counts.
        if (TextUtils.isEmpty(addressText.getText().toString())) {
            ToastUtil.show(getActivity(), getString(R.string.please_select_address_tip));
            return false;
        }
        // Zone rules apply only to this province. "滨海新区" also needs a new-area type, and a "yes"
        // answer needs a created-area type.
        if ("天津".equals(province)) {
            if ("滨海新区".equals(area) && newAreaIndex == -1) {
                ToastUtil.show(getActivity(), "请选择滨海新区类型");
                return false;
            }
            if (isCreateArea == -1) {
                ToastUtil.show(getActivity(), "请选择是否在自创区一区二十一园");
                return false;
            }
            if (isCreateArea == 1 && createAreaIndex == -1) {
                ToastUtil.show(getActivity(), "请选择自创区");
                return false;
            }
        }
        return true;
    }

    /**
     * Writes the form into the shared demandInfo in place and passes it to the listener. With no
     * demandInfo, nothing is sent and no message is shown.
     */
    private void submitDemand(int caogao) {
        if (demandInfo == null) {
            return;
        }
        demandInfo.truename = contactEdit.getText().toString().trim();
        demandInfo.mobile = mobile;
        demandInfo.email = emailEdit.getText().toString().trim();
        demandInfo.companyname = unitEdit.getText().toString().trim();
        demandInfo.province = province;
        demandInfo.city = city;
        demandInfo.area = area;
        demandInfo.iscaogao = caogao;
        demandInfo.newArea = newArea;
        demandInfo.createArea = createArea;
        demandInfo.isCreateArea = isCreateArea;
        if (listener != null) {
            listener.onStep3Submit(demandInfo);
        }
    }

    /**
     * Returns false so the EditText still handles the touch itself. ACTION_MASK strips the pointer
     * index, so ACTION_UP is matched for any pointer.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.et_contact:
            case R.id.et_phone:
            case R.id.et_email:
            case R.id.et_unit:
                // 触摸输入框时禁止父布局拦截事件，抬起时恢复
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Non-empty fields from demandInfo overwrite the session login info and are saved, so the form
     * below is filled from the merged values. Later steps reset the zone fields to match the
     * province.
     */
    private void loadUserInfo() {
        if (demandInfo != null) {
            LoginResponse.LoginInfo userInfo = UserSession.getLoginInfo();
            if (!TextUtils.isEmpty(demandInfo.truename)) {
                userInfo.trueName = demandInfo.truename;
            }
            if (!TextUtils.isEmpty(demandInfo.mobile)) {
                userInfo.mobile = demandInfo.mobile;
            }
            if (!TextUtils.isEmpty(demandInfo.email)) {
                userInfo.email = demandInfo.email;
            }
            if (!TextUtils.isEmpty(demandInfo.companyname)) {
                userInfo.unit = demandInfo.companyname;
            }
            if (!TextUtils.isEmpty(demandInfo.province)) {
                userInfo.province = demandInfo.province;
            }
            if (!TextUtils.isEmpty(demandInfo.city)) {
                userInfo.city = demandInfo.city;
            }
            if (!TextUtils.isEmpty(demandInfo.area)) {
                userInfo.area = demandInfo.area;
            }
            UserSession.saveLoginInfo(userInfo);
        }

        if (!TextUtils.isEmpty(UserSession.getLoginInfo().trueName)) {
            contactEdit.setText(UserSession.getLoginInfo().trueName);
        } else {
            contactEdit.setText("");
        }

        if (!TextUtils.isEmpty(UserSession.getLoginInfo().mobile)) {
            mobile = UserSession.getLoginInfo().mobile;
            phoneText.setVisibility(View.VISIBLE);
            phoneText.setText(UserSession.getLoginInfo().mobile);
            phoneEdit.setVisibility(View.GONE);
        } else {
            phoneText.setVisibility(View.GONE);
            phoneEdit.setVisibility(View.VISIBLE);
        }

        // Emails containing "@1633.com" are not prefilled and leave the field empty.
        if (!TextUtils.isEmpty(UserSession.getLoginInfo().email) && !UserSession.getLoginInfo().email.contains("@1633.com")) {
            emailEdit.setText(UserSession.getLoginInfo().email);
        } else {
            emailEdit.setText("");
        }

        if (!TextUtils.isEmpty(UserSession.getLoginInfo().unit)) {
            unitEdit.setText(UserSession.getLoginInfo().unit);
        } else {
            unitEdit.setText("");
        }

        // Joins the non-empty parts with commas. For example, province "P", an empty city and area
        // "A" give "P,A". If all parts are empty, the address label is left unchanged.
        String address = "";
        if (!TextUtils.isEmpty(UserSession.getLoginInfo().province)) {
            province = UserSession.getLoginInfo().province;
            address = UserSession.getLoginInfo().province;
        }
        if (!TextUtils.isEmpty(UserSession.getLoginInfo().city)) {
            city = UserSession.getLoginInfo().city;
            if (!TextUtils.isEmpty(address)) {
                address = address + "," + city;
            } else {
                address = city;
            }
        }
        if (!TextUtils.isEmpty(UserSession.getLoginInfo().area)) {
            area = UserSession.getLoginInfo().area;
            if (!TextUtils.isEmpty(address)) {
                address = address + "," + area;
            } else {
                address = area;
            }
        }
        if (!TextUtils.isEmpty(address)) {
            addressText.setText(address);
        }
        // Both branches hide the save button and its divider. Only the submit label differs: a
        // stored iscaogao of 2 shows the modify label.
        if (demandInfo != null) {
            if (demandInfo.iscaogao == 2) {
                saveText.setVisibility(View.GONE);
                rootView.findViewById(R.id.line).setVisibility(View.GONE);
                submitText.setText(getString(R.string.submit_modify));
            } else {
                saveText.setVisibility(View.GONE);
                rootView.findViewById(R.id.line).setVisibility(View.GONE);
                submitText.setText(getString(R.string.submit_review));
            }
            if (!TextUtils.isEmpty(demandInfo.newArea)) {
                newArea = demandInfo.newArea;
                // Maps the stored text back to a picker index. With no match it stays -1, and with
                // duplicates the last match wins.
                for (int i = 0; i < newAreaTypes.length; i++) {
                    if (newArea.equals(newAreaTypes[i])) {
                        newAreaIndex = i;
                    }
                }
                newAreaText.setText(demandInfo.newArea);
            } else {
                newAreaText.setText("");
            }
            if (demandInfo.isCreateArea == 1) {
                isCreatedAreaText.setText("是");
                isCreateArea = 1;
                if (!TextUtils.isEmpty(demandInfo.createArea)) {
                    createArea = demandInfo.createArea;
                    for (int i = 0; i < createAreaTypes.length; i++) {
                        if (createArea.equals(createAreaTypes[i])) {
                            createAreaIndex = i;
                        }
                    }
                    createdAreaText.setText(demandInfo.createArea);
                }
                createdAreaLayout.setVisibility(View.VISIBLE);
            } else {
                isCreatedAreaText.setText("否");
                isCreateArea = 0;
                createdAreaLayout.setVisibility(View.GONE);
            }
        }

        if ("天津".equals(province)) {
            if ("滨海新区".equals(area)) {
                newAreaLayout.setVisibility(View.VISIBLE);
            } else {
                newAreaLayout.setVisibility(View.GONE);
            }
            isCreatedAreaLayout.setVisibility(View.VISIBLE);
            if (demandInfo != null && demandInfo.isCreateArea == 1) {
                createdAreaLayout.setVisibility(View.VISIBLE);
            } else {
                createdAreaLayout.setVisibility(View.GONE);
            }
        } else {
            // Runs after the restore above on purpose. For any other province, it discards zone
            // values loaded from demandInfo.
            newAreaIndex = -1;
            newArea = "";
            isCreateArea = 0;
            createAreaIndex = -1;
            createArea = "";
            isCreatedAreaText.setText("否");
            newAreaLayout.setVisibility(View.GONE);
            isCreatedAreaLayout.setVisibility(View.GONE);
            createdAreaLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only if an open picker was closed, so a caller such as a back-key handler can
     * consume the event. The instance is dropped and rebuilt on next use.
     */
    public boolean dismissAddressPicker() {
        if (addressDialog != null && addressDialog.isShowing()) {
            addressDialog.dismiss();
            addressDialog = null;
            return true;
        }
        return false;
    }

    @Override
    protected void onCanLoad() {

    }
}
