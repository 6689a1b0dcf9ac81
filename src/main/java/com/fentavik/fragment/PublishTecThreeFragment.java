/*
 * Form fragment that collects contact, company and location details, checks them, and passes them
 * to the host activity's PublishCallback as either a draft or a final submission. initViews binds
 * the views and calls refreshForm, which first merges any preset PubishTecInfo into the session
 * login info and then prefills the form from that session. The address dialog and three
 * single-column pickers write to shared fields: province, city and area, the chosen indexes and
 * names. Their callbacks also show or hide the dependent rows. Save and submit both run
 * validateInput and then fillInfoAndPublish, so setPublishInfo must be called before initViews,
 * and onAttach must already have captured the listener.
 */
package com.fentavik.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.keyi.middleplugin.utils.ToastUtil;
import com.ky.syntask.protocol.data.LoginResponse;
import com.ky.syntask.utils.UserSession;
import com.fentavik.R;
import com.fentavik.callback.PublishCallback;
import com.fentavik.dialog.AddressPickerDialog;
import com.fentavik.protocol.data.mode.PubishTecInfo;
import com.fentavik.utils.ClickUtils;
import com.fentavik.utils.ValidateUtils;
import com.fentavik.view.picker.LinkagePicker;
import com.fentavik.view.picker.OnMoreItemPickListener;

import java.util.Arrays;
import java.util.List;

public class PublishTecThreeFragment extends LazyBaseFragment implements View.OnClickListener, View.OnTouchListener {
    private EditText contactEdit;
    private EditText phoneEdit;
    private TextView phoneText;
    /**
     * Holds the phone number that will be sent. refreshForm fills it from the session; otherwise
     * validateInput copies it from phoneEdit. Once it is non-empty, phoneEdit is no longer read.
     */
    private String mobile = "";
    private EditText emailEdit;
    private EditText unitEdit;

    /**
     * String-array resources that back the pickers; each index field below is a position in one of
     * these arrays.
     */
    private String[] newAreaTypes;
    private String[] whetherTypes;
    private String[] createAreaTypes;

    private LinearLayout addressLayout;
    private TextView addressText;
    private String province;
    private String city;
    private String area;
    private AddressPickerDialog addressDialog;

    private LinearLayout newAreaLayout;
    private TextView newAreaText;
    /**
     * A value of -1 means no new-area type has been picked; validateInput rejects this only for
     * the special province and district pair.
     */
    private int newAreaIndex = -1;
    private String newAreaName = "";

    private LinearLayout isCreateAreaLayout;
    private TextView isCreateAreaText;
    /**
     * Starts at 0 instead of -1, so the "is create area" question has an answer by default. Index
     * 1 is the choice that reveals the createArea row and requires a createArea pick.
     */
    private int isCreateAreaIndex = 0;

    private LinearLayout createAreaLayout;
    private TextView createAreaText;
    /**
     * A value of -1 means nothing is picked. The code resets it to -1, and createAreaName to
     * empty, whenever the createArea row is hidden.
     */
    private int createAreaIndex = -1;
    private String createAreaName = "";

    private TextView saveText;
    private TextView submitText;

    /**
     * The object that gets filled and published. When it is null, refreshForm skips merging and
     * button setup, and fillInfoAndPublish does nothing.
     */
    private PubishTecInfo publishInfo;
    /**
     * Set in onAttach by casting the host activity, so a host that does not implement
     * PublishCallback fails there with ClassCastException.
     */
    private PublishCallback publishListener;

    /**
     * Only affects the form if called before initViews, because refreshForm reads publishInfo just
     * once during view setup.
     */
    public void setPublishInfo(PubishTecInfo publishInfo) {
        this.publishInfo = publishInfo;
    }

    @Override
    protected void inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent and no attach means the layout's root parameters are not
        // resolved against a container; the base class is expected to attach rootView itself.
        rootView = inflater.inflate(R.layout.publish_tec_three_layout, null, false);
    }

    @Override
    protected void initViews() {
        newAreaTypes = getResources().getStringArray(R.array.new_area_type);
        whetherTypes = getResources().getStringArray(R.array.whether_type);
        createAreaTypes = getResources().getStringArray(R.array.create_area_type);

        contactEdit = (EditText) rootView.findViewById(R.id.et_contact);
        // The touch listener on each edit field lets onTouch stop a scrolling parent from stealing
        // drags inside that field.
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

        isCreateAreaLayout = (LinearLayout) rootView.findViewById(R.id.ll_is_created_area);
        isCreateAreaText = (TextView) rootView.findViewById(R.id.tv_is_created_area);
        isCreateAreaLayout.setOnClickListener(this);

        createAreaLayout = (LinearLayout) rootView.findViewById(R.id.ll_created_area);
        createAreaText = (TextView) rootView.findViewById(R.id.tv_created_area);
        createAreaLayout.setOnClickListener(this);

        saveText = (TextView) rootView.findViewById(R.id.tv_save);
        saveText.setOnClickListener(this);
        submitText = (TextView) rootView.findViewById(R.id.tv_submit);
        submitText.setOnClickListener(this);

        // Runs last, because it writes into every view bound above and reads the three string
        // arrays loaded at the top.
        refreshForm();
    }

    /**
     * draft is stored as isdraft: onClick passes 1 for save and 0 for submit. Callers run
     * validateInput first so that mobile has been resolved from phoneEdit when the session had
     * none.
     */
    private void fillInfoAndPublish(int draft) {
        if (publishInfo == null) {
            return;
        }

        publishInfo.truename = contactEdit.getText().toString().trim();
        publishInfo.mobile = mobile;
        publishInfo.email = emailEdit.getText().toString().trim();
        publishInfo.companyname = unitEdit.getText().toString().trim();
        publishInfo.province = province;
        publishInfo.city = city;
        publishInfo.area = area;
        publishInfo.isdraft = draft;
        // The area fields are copied even when their rows are hidden; the reset branches elsewhere
        // keep them empty or -1 in that case.
        publishInfo.newArea = newAreaName;
        publishInfo.createArea = createAreaName;
        publishInfo.isCreateArea = isCreateAreaIndex;

        if (publishListener != null) {
            publishListener.onPublish(publishInfo);
        }
    }

    private boolean validateInput() {
        // The contact name must be 2 to 8 characters after trimming. For example, "  Li  " trims
        // to "Li" (length 2) and passes.
        if (TextUtils.isEmpty(contactEdit.getText().toString().trim())
                || contactEdit.getText().toString().trim().length() < 2
                || contactEdit.getText().toString().trim().length() > 8) {
            ToastUtil.show(getActivity(), getString(R.string.contact_length_tip));
            return false;
        }

        // The edit box is only consulted when the session gave no mobile. An invalid number
        // returns false without a toast here; any message is left to ValidateUtils.
        if (TextUtils.isEmpty(mobile)) {
            if (!ValidateUtils.isValidMobile(phoneEdit.getText().toString().trim())) {
                return false;
            } else {
                mobile = phoneEdit.getText().toString().trim();
            }
        }

        // Email failure also returns without a local toast.
        if (!ValidateUtils.isValidEmail(emailEdit.getText().toString().trim())) {
            return false;
        }

        // The unit name must be 4 to 20 characters after trimming.
        if (TextUtils.isEmpty(unitEdit.getText().toString().trim())
                || unitEdit.getText().toString().trim().length() < 4
                || unitEdit.getText().toString().trim().length() > 20) {
            ToastUtil.show(getActivity(), getString(R.string.unit_name_length_tip));
            return false;
        }

        // Address presence is judged by the label text rather than by the province, city and area
        // fields, so a prefilled label counts as selected.
        if (TextUtils.isEmpty(addressText.getText().toString())) {
            ToastUtil.show(getActivity(), getString(R.string.please_select_address_tip));
            return false;
        } else if ("天津".equals(province)) {
            if ("滨海新区".equals(area) && newAreaIndex == -1) {
                ToastUtil.show(getActivity(), "请选择滨海新区类型");
                return false;
            }

            // isCreateAreaIndex is never set to -1 by this class, so this check only fires if a
            // picker callback reports -1.
            if (isCreateAreaIndex == -1) {
                ToastUtil.show(getActivity(), "请选择是否在自创区一区二十一园");
                return false;
            }

            if (isCreateAreaIndex == 1 && createAreaIndex == -1) {
                ToastUtil.show(getActivity(), "请选择自创区");
                return false;
            }
        }

        return true;
    }

    /**
     * Opens a single-column picker over newAreaTypes. isOnlyOne returning true means the second
     * and third data providers are not used, so they return null.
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
        // Restores the earlier choice so that reopening the picker starts on it; -1 leaves the
        // picker at its own default.
        if (newAreaIndex != -1) {
            picker.setSelectedIndex(newAreaIndex);
        }
        picker.setCanLoop(true);//不禁用循环
        picker.setWeightEnable(true);
        picker.setOnMoreItemPickListener(new OnMoreItemPickListener<String>() {
            @Override
            public void onItemPicked(String option1, String option2, String option3, int firstIndex, int secondIndex, int thirdIndex) {
                // Stores both the index and the text: the index drives validation and the picker's
                // restore position, while the name is what gets published.
                newAreaIndex = firstIndex;
                newAreaName = option1;
                newAreaText.setText(option1);
            }
        });
        picker.show();
    }

    /**
     * Same single-column picker pattern as showNewAreaPicker, over whetherTypes, but its callback
     * also toggles the dependent createArea row.
     */
    private void showIsCreateAreaPicker() {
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
        if (isCreateAreaIndex != -1) {
            picker.setSelectedIndex(isCreateAreaIndex);
        }
        picker.setCanLoop(true);//不禁用循环
        picker.setWeightEnable(true);
        picker.setOnMoreItemPickListener(new OnMoreItemPickListener<String>() {
            @Override
            public void onItemPicked(String option1, String option2, String option3, int firstIndex, int secondIndex, int thirdIndex) {
                isCreateAreaIndex = firstIndex;
                isCreateAreaText.setText(option1);

                // Picking index 1 reveals the createArea row. Any other choice clears the
                // createArea selection so that a stale value is not published or validated.
                if (isCreateAreaIndex == 1) {
                    createAreaLayout.setVisibility(View.VISIBLE);
                } else {
                    createAreaIndex = -1;
                    createAreaName = "";
                    createAreaText.setText("");
                    createAreaLayout.setVisibility(View.GONE);
                }
            }
        });
        picker.show();
    }

    /**
     * Single-column picker over createAreaTypes; the picked index and name feed validateInput and
     * fillInfoAndPublish.
     */
    private void showCreateAreaPicker() {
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
        picker.setCanLoop(true);//不禁用循环
        picker.setWeightEnable(true);
        picker.setOnMoreItemPickListener(new OnMoreItemPickListener<String>() {
            @Override
            public void onItemPicked(String option1, String option2, String option3, int firstIndex, int secondIndex, int thirdIndex) {
                createAreaIndex = firstIndex;
                createAreaName = option1;
                createAreaText.setText(option1);
            }
        });
        picker.show();
    }

    private void showAddressDialog() {
        // The dialog and its listener are created only once and then reused. dismissAddressDialog
        // sets the field to null, so the next call builds a fresh dialog.
        if (addressDialog == null) {
            addressDialog = new AddressPickerDialog(getActivity());
            addressDialog.setOnAddressPickedListener(new AddressPickerDialog.OnAddressPickedListener() {
                @Override
                public void onAddressPicked(String province, String city, String area) {
                    PublishTecThreeFragment.this.province = province;
                    PublishTecThreeFragment.this.city = city;
                    PublishTecThreeFragment.this.area = area;
                    // Choosing the special province shows the is-create-area row, and shows the
                    // new-area row only for the special district, clearing any old new-area pick
                    // otherwise. Any other province resets every area selection and hides all
                    // three rows.
                    if ("天津".equals(PublishTecThreeFragment.this.province)) {
                        if ("滨海新区".equals(PublishTecThreeFragment.this.area)) {
                            newAreaLayout.setVisibility(View.VISIBLE);
                        } else {
                            newAreaIndex = -1;
                            newAreaName = "";

                            newAreaText.setText("");
                            newAreaLayout.setVisibility(View.GONE);
                        }

                        isCreateAreaLayout.setVisibility(View.VISIBLE);
                    } else {
                        newAreaIndex = -1;
                        newAreaName = "";
                        isCreateAreaIndex = 0;
                        createAreaIndex = -1;
                        createAreaName = "";

                        isCreateAreaText.setText("否");
                        newAreaLayout.setVisibility(View.GONE);
                        isCreateAreaLayout.setVisibility(View.GONE);
                        createAreaLayout.setVisibility(View.GONE);
                    }

                    // Builds the label from whichever parts exist. For example, province "P",
                    // empty city and area "A" give "P,A", while "P", "C", "A" give "P,C,A". If the
                    // province or area is empty, the label keeps its previous text.
                    if (TextUtils.isEmpty(PublishTecThreeFragment.this.city)
                            && !TextUtils.isEmpty(PublishTecThreeFragment.this.province)
                            && !TextUtils.isEmpty(PublishTecThreeFragment.this.area)) {
                        addressText.setText(PublishTecThreeFragment.this.province + "," + PublishTecThreeFragment.this.area);
                    } else if (!TextUtils.isEmpty(PublishTecThreeFragment.this.province) && !TextUtils.isEmpty(PublishTecThreeFragment.this.area)) {
                        addressText.setText(PublishTecThreeFragment.this.province + "," + PublishTecThreeFragment.this.city + "," + PublishTecThreeFragment.this.area);
                    }
                }
            });
        }
        // Seeds the dialog with the current selection on every open, including prefilled values
        // from refreshForm.
        addressDialog.setAddress(province, city, area);
        addressDialog.showAtLocation(addressText, Gravity.LEFT | Gravity.BOTTOM, 0, 0);
    }

    @Override
    protected void onCanLoad() {

    }

    /**
     * Returns true only when it actually closed a dialog that was showing. In that case it also
     * drops the instance, so its picked state is rebuilt from province, city and area the next
     * time it opens.
     */
    public boolean dismissAddressDialog() {
        if (addressDialog != null && addressDialog.isShowing()) {
            addressDialog.dismiss();
            addressDialog = null;
            return true;
        }
        return false;
    }

    private void hideKeyboard() {
        // Skips the call when the window's soft input mode is SOFT_INPUT_STATE_HIDDEN. It also
        // needs a focused view with a window token, because hideSoftInputFromWindow is keyed by
        // that token.
        if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus().getWindowToken() != null) {
                InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        publishListener = (PublishCallback) activity;
    }

    @Override
    public void onClick(View v) {
        // Debounces rapid taps so that a double tap cannot publish twice or open two pickers.
        if (ClickUtils.isFastClick()) {
            return;
        }

        // The keyboard is closed before any dialog or picker opens, so the popup is not covered by
        // it.
        hideKeyboard();

        switch (v.getId()) {
            case R.id.tv_save:
                // Save and submit share the same validation and differ only in the draft flag
                // passed on.
                if (validateInput()) {
                    fillInfoAndPublish(1);
                }
                break;
            case R.id.tv_submit:
                if (validateInput()) {
                    fillInfoAndPublish(0);
                }
                break;
            case R.id.ll_address:
                showAddressDialog();
                break;
            case R.id.ll_new_area:
                showNewAreaPicker();
                break;
            case R.id.ll_is_created_area:
                showIsCreateAreaPicker();
                break;
            case R.id.ll_created_area:
                showCreateAreaPicker();
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.et_contact:
            case R.id.et_phone:
            case R.id.et_unit:
            case R.id.et_email:
                // While a finger is down on an edit field, the parent is asked not to intercept,
                // so drags scroll the field instead of the container. The flag is released on
                // ACTION_UP.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                break;
        }
        // Returning false keeps the normal EditText touch handling, such as focus and cursor
        // placement, working.
        return false;
    }

    private void refreshForm() {
        // Copies each non-empty field of publishInfo into the session login info and saves it. As
        // a result, the rest of this method, and later forms that read the session, see the values
        // being edited.
        if (publishInfo != null) {
            LoginResponse.LoginInfo info = UserSession.getLoginInfo();

            if (!TextUtils.isEmpty(publishInfo.truename)) {
                info.trueName = publishInfo.truename;
            }

            if (!TextUtils.isEmpty(publishInfo.mobile)) {
                info.mobile = publishInfo.mobile;
            }

            if (!TextUtils.isEmpty(publishInfo.email)) {
                info.email = publishInfo.email;
            }

            if (!TextUtils.isEmpty(publishInfo.companyname)) {
                info.unit = publishInfo.companyname;
            }

            if (!TextUtils.isEmpty(publishInfo.province)) {
                info.province = publishInfo.province;
            }

            if (!TextUtils.isEmpty(publishInfo.city)) {
                info.city = publishInfo.city;
            }

            if (!TextUtils.isEmpty(publishInfo.area)) {
                info.area = publishInfo.area;
            }

            UserSession.saveLoginInfo(info);
        }

        // Only this lookup guards against a null login info; the reads below assume it is present.
        if (UserSession.getLoginInfo() != null && !TextUtils.isEmpty(UserSession.getLoginInfo().trueName)) {
            contactEdit.setText(UserSession.getLoginInfo().trueName);
        } else {
            contactEdit.setText("");
        }

        // A known mobile is shown as read-only text and the edit box is hidden. This is why
        // validateInput reads phoneEdit only when mobile is empty.
        if (!TextUtils.isEmpty(UserSession.getLoginInfo().mobile)) {
            mobile = UserSession.getLoginInfo().mobile;
            phoneText.setVisibility(View.VISIBLE);
            phoneText.setText(UserSession.getLoginInfo().mobile);
            phoneEdit.setVisibility(View.GONE);
        } else {
            phoneText.setVisibility(View.GONE);
            phoneEdit.setVisibility(View.VISIBLE);
        }

        // Emails containing the fixed domain substring are not prefilled, so the user must type
        // one in.
        if (!TextUtils.isEmpty(UserSession.getLoginInfo().email)
                && !UserSession.getLoginInfo().email.contains("@1633.com")) {
            emailEdit.setText(UserSession.getLoginInfo().email);
        } else {
            emailEdit.setText("");
        }

        if (!TextUtils.isEmpty(UserSession.getLoginInfo().unit)) {
            unitEdit.setText(UserSession.getLoginInfo().unit);
        } else {
            unitEdit.setText("");
        }

        // Joins the non-empty parts with commas. For example, province "P", empty city and area
        // "A" give "P,A". If all three are empty, the label keeps its current text.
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

        if (publishInfo != null) {
            // Drafts and new items (ID -1) show the review label; a submitted item with a real ID
            // shows the modify label. The save button and divider are visible in both cases.
            if (publishInfo.isdraft == 0 && publishInfo.ID != -1) {
                saveText.setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.line).setVisibility(View.VISIBLE);
                submitText.setText(getString(R.string.submit_modify));
            } else {
                saveText.setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.line).setVisibility(View.VISIBLE);
                submitText.setText(getString(R.string.submit_review));
            }

            if (!TextUtils.isEmpty(publishInfo.newArea)) {
                newAreaName = publishInfo.newArea;
                // Maps the stored name back to a picker index. If there is no match, newAreaIndex
                // keeps its earlier value, which is -1 on first load; if names repeat, the last
                // match wins.
                for (int i = 0; i < newAreaTypes.length; i++) {
                    if (newAreaName.equals(newAreaTypes[i])) {
                        newAreaIndex = i;
                    }
                }
                newAreaText.setText(publishInfo.newArea);
            } else {
                newAreaText.setText("");
            }

            // Only 1 restores the "yes" state and the createArea pick. Any other stored value is
            // treated as "no" and hides the row.
            if (publishInfo.isCreateArea == 1) {
                isCreateAreaText.setText("是");
                isCreateAreaIndex = 1;

                if (!TextUtils.isEmpty(publishInfo.createArea)) {
                    createAreaName = publishInfo.createArea;
                    for (int i = 0; i < createAreaTypes.length; i++) {
                        if (createAreaName.equals(createAreaTypes[i])) {
                            createAreaIndex = i;
                        }
                    }
                    createAreaText.setText(publishInfo.createArea);
                }

                createAreaLayout.setVisibility(View.VISIBLE);
            } else {
                isCreateAreaText.setText("否");
                isCreateAreaIndex = 0;
                createAreaLayout.setVisibility(View.GONE);
            }
        }

        // Applies the same province and district visibility rules as the address dialog. The early
        // return keeps the createArea row visible when a saved item answered "yes". Every other
        // path falls through to hide that row.
        if ("天津".equals(province)) {
            if ("滨海新区".equals(area)) {
                newAreaLayout.setVisibility(View.VISIBLE);
            } else {
                newAreaLayout.setVisibility(View.GONE);
            }
            isCreateAreaLayout.setVisibility(View.VISIBLE);
            if (publishInfo != null && publishInfo.isCreateArea == 1) {
                createAreaLayout.setVisibility(View.VISIBLE);
                return;
            }
        } else {
            // Outside the special province, the area selections are reset so that stale values
            // from publishInfo are never validated or published.
            newAreaIndex = -1;
            newAreaName = "";
            isCreateAreaIndex = 0;
            createAreaIndex = -1;
            createAreaName = "";

            isCreateAreaText.setText("否");
            newAreaLayout.setVisibility(View.GONE);
            isCreateAreaLayout.setVisibility(View.GONE);
        }
        createAreaLayout.setVisibility(View.GONE);
    }
}
