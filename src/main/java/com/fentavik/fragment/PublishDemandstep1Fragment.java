/*
 * Runs the first step of a form for publishing or editing a demand. The host activity passes an
 * optional PubishDemandInfo in the arguments, and populateViews copies it into the inputs. The
 * user then fills in a name, up to five industry tags, a demand type, a public or non-public
 * choice, a description, a budget or the negotiable flag, and an end date. Pickers write their
 * choices into shared fields: selectedCategories, demandTypeIndex, publicTypeIndex and negotiable.
 * On the next-step tap, validateForm checks the form and submitForm writes every field back into
 * demandInfo, which goes to the activity's DemandSaveListener.
 */
package com.fentavik.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.keyi.middleplugin.utils.ToastUtil;
import com.fentavik.R;
import com.fentavik.callback.DemandSaveListener;
import com.fentavik.dialog.ProfessionPickerDialog;
import com.fentavik.protocol.data.mode.PubishDemandInfo;
import com.fentavik.protocol.data.mode.TecCategoryInfo;
import com.fentavik.utils.ClickUtils;
import com.fentavik.utils.DateUtil;
import com.fentavik.view.WarpLinearLayout;
import com.fentavik.view.picker.LinkagePicker;
import com.fentavik.view.picker.OnMoreItemPickListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Implements View.OnClickListener so that a single onClick handles every tappable view,
 * dispatching on the view id.
 */
public class PublishDemandstep1Fragment extends LazyBaseFragment implements View.OnClickListener {
    /**
     * Set in onAttach from the host activity; it receives the filled demandInfo when the step is
     * submitted.
     */
    private DemandSaveListener demandListener;
    /**
     * Null for a new demand. For an edit it is the object from the arguments, and submitForm
     * changes it in place.
     */
    private PubishDemandInfo demandInfo;

    private EditText nameInput;//项目名称
    private LinearLayout industryLayout;
    private WarpLinearLayout industryTagsLayout;
    private LinearLayout demandTypeLayout;
    private TextView demandTypeText;
    private LinearLayout publicTypeLayout;
    private TextView publicTypeText;
    private EditText introductionInput;//技术描述
    private EditText budgetInput;//预算
    private TextView negotiableText;//面议
    private LinearLayout endTimeLayout;
    private TextView endTimeText;
    private TextView nextStepText;

    private ProfessionPickerDialog industryDialog;
    /**
     * Loaded in initViews. Entry i holds the label for investtype i+1.
     */
    private String[] demandTypes;
    /**
     * Entry 0 is the public label (isopen 1) and entry 1 the non-public label (isopen 0).
     */
    private String[] publicTypes;
    /**
     * Kept in step with the tag views in industryTagsLayout: each entry has one tag, matched by
     * its clsmid and clsid pair.
     */
    private ArrayList<TecCategoryInfo> selectedCategories = new ArrayList<>();
    /**
     * -1 while no type is chosen, otherwise the 1-based investtype value. For example, picker row
     * 0 is stored as 1.
     */
    private int demandTypeIndex = -1;
    /**
     * -1 while nothing is chosen, otherwise the isopen value itself, 1 or 0, not a picker row.
     */
    private int publicTypeIndex = -1;
    /**
     * When true, the budget field is locked and empty, and submitForm sends the budget as "0".
     */
    private boolean negotiable = false;

    @Override
    protected void inflateView(LayoutInflater inflater, ViewGroup containter, Bundle savedInstanceState) {
        // With a null parent, layout_ attributes on the layout's root element are not applied.
        rootView = inflater.inflate(R.layout.publish_demand_step1_layout, null, false);
        if (demandInfo == null) {
            // Arguments are read only when there is no object yet, so an instance that already
            // holds demandInfo keeps it. getArguments() must be non-null here, but the
            // "com.fentavik.object" entry may be absent, and a null demandInfo means a new demand.
            demandInfo = (PubishDemandInfo) getArguments().getSerializable("com.fentavik.object");
        }
    }

    @Override
    protected void initViews() {
        // Both arrays must be loaded before populateViews runs, because it indexes into them.
        demandTypes = getResources().getStringArray(R.array.demand_type);
        publicTypes = getResources().getStringArray(R.array.public_type);
        nameInput = (EditText) rootView.findViewById(R.id.et_name);
        industryLayout = (LinearLayout) rootView.findViewById(R.id.ll_industry_type);
        industryLayout.setOnClickListener(this);
        industryTagsLayout = (WarpLinearLayout) rootView.findViewById(R.id.wll_industry_type_item);
        demandTypeLayout = (LinearLayout) rootView.findViewById(R.id.ll_demand_type);
        demandTypeLayout.setOnClickListener(this);
        demandTypeText = (TextView) rootView.findViewById(R.id.tv_demand_type);
        publicTypeLayout = (LinearLayout) rootView.findViewById(R.id.ll_public_type);
        publicTypeLayout.setOnClickListener(this);
        publicTypeText = (TextView) rootView.findViewById(R.id.tv_public_type);
        introductionInput = (EditText) rootView.findViewById(R.id.et_introduction);
        budgetInput = (EditText) rootView.findViewById(R.id.et_budget);
        negotiableText = (TextView) rootView.findViewById(R.id.tv_negotiable);
        negotiableText.setOnClickListener(this);
        endTimeLayout = (LinearLayout) rootView.findViewById(R.id.ll_end_time);
        endTimeLayout.setOnClickListener(this);
        endTimeText = (TextView) rootView.findViewById(R.id.tv_end_time);
        nextStepText = (TextView) rootView.findViewById(R.id.tv_next_step);
        nextStepText.setOnClickListener(this);

        // Runs last, because it writes into every view found above.
        populateViews();
    }

    @Override
    protected void onCanLoad() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity does not implement
        // DemandSaveListener.
        demandListener = (DemandSaveListener) activity;
    }

    @Override
    public void onClick(View v) {
        // Closes the soft keyboard before any picker or dialog opens.
        hideKeyboard();
        switch (v.getId()) {
            case R.id.ll_industry_type:
                // The tag limit is counted from the child views. At five tags a tap does nothing
                // and shows no message.
                if (industryTagsLayout.getChildCount() < 5)
                    showIndustryDialog();
                break;
            case R.id.ll_demand_type:
                showDemandTypePicker();
                break;
            case R.id.ll_public_type:
                showPublicTypePicker();
                break;
            case R.id.ll_end_time:
                showEndTimePicker();
                break;
            case R.id.tv_negotiable:
                Drawable d;
                // Unchecking makes the budget field editable again. Checking locks it and clears
                // any typed amount, so a stale budget can't be submitted.
                if (negotiable) {//面议取消勾选
                    d = ContextCompat.getDrawable(getActivity(), R.drawable.ic_face_transaction_uncheck);
                    budgetInput.setFocusableInTouchMode(true);
                    budgetInput.setFocusable(true);
                    negotiable = false;
                } else {
                    d = ContextCompat.getDrawable(getActivity(), R.drawable.ic_face_transaction_checked);
                    budgetInput.setFocusableInTouchMode(false);
                    budgetInput.setFocusable(false);
                    budgetInput.setText("");
                    negotiable = true;
                }
                // setCompoundDrawables draws with the drawable's own bounds, so the bounds must be
                // set first or the icon would not show.
                d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                negotiableText.setCompoundDrawables(d, null, null, null);
                break;
            case R.id.tv_next_step:
                // Nothing is written into demandInfo unless every check passes.
                if (validateForm()) {
                    submitForm();
                }
                break;
        }
    }

    /** 添加行业标签 */
    private void addIndustryTag(int clsmid, int clsid, String text) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.industry_type_item_layout, null, false);
        TextView tv = (TextView) view.findViewById(R.id.tv_industry_type_name);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_delete);
        tv.setText(text);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps on the delete icon are ignored.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                for (int i = 0; i < selectedCategories.size(); i++) {
                    if (clsmid == selectedCategories.get(i).clsmid && clsid == selectedCategories.get(i).clsid){
                        selectedCategories.remove(selectedCategories.get(i));
                    }
                }

                industryTagsLayout.removeView(view);
            }
        });
        industryTagsLayout.addView(view);
    }

    /**
     * Checks run in a fixed order and stop at the first failure, showing only that one tip. Order:
     * name, category, demand type, description, budget, end date, public type.
     */
    private boolean validateForm() {
        boolean validate = true;
        // The trimmed name must be 1 to 50 characters. For example, "   " trims to length 0 and
        // fails, and so does a 51-character name.
        if (nameInput.getText().toString().trim().length() <= 0 || nameInput.getText().toString().trim().length() > 50) {
            validate = false;
            ToastUtil.show(getActivity(), getString(R.string.demand_name_tip));
            return validate;
        }
        if (selectedCategories == null || selectedCategories.size() <= 0) {
            validate = false;
            ToastUtil.show(getActivity(), getString(R.string.please_select_industry_category));
            return validate;
        }
        if (demandTypeIndex == -1) {
            validate = false;
            ToastUtil.show(getActivity(), getString(R.string.demand_type_tip));
            return validate;
        }
        if (TextUtils.isEmpty(introductionInput.getText().toString().trim())) {
            validate = false;
            ToastUtil.show(getActivity(), getString(R.string.demand_introduction_tip));
            return validate;
        }
        // An empty budget is accepted only while negotiable is checked.
        if (!negotiable && TextUtils.isEmpty(budgetInput.getText().toString().trim())) {
            validate = false;
            ToastUtil.show(getActivity(), getString(R.string.please_input_budget));
            return validate;
        }
        // The end-date text stays empty until a date is picked or populateViews fills it.
        if (TextUtils.isEmpty(endTimeText.getText().toString())) {
            validate = false;
            ToastUtil.show(getActivity(), getString(R.string.please_select_deadline));
            return validate;
        }
        if (publicTypeIndex == -1) {
            validate = false;
            ToastUtil.show(getActivity(), getString(R.string.public_type_tip));
            return validate;
        }
        return validate;
    }

    /**
     * Opens a single-column picker: isOnlyOne returns true, and the second and third levels return
     * null.
     */
    private void showDemandTypePicker() {
        LinkagePicker.DataProvider provider = new LinkagePicker.DataProvider() {

            @Override
            public boolean isOnlyOne() {
                return true;
            }

            @Override
            public List<String> provideFirstData() {
                return Arrays.asList(demandTypes);
            }

            @Override
            public List<String> provideSecondData(int firstIndex) {
                return null;
            }

            @Override
            public List<String> provideThirdData(int firstIndex, int secondIndex) {
                return null;
            }

            @Override
            public boolean isOnlyTwo() {
                return false;
            }
        };
        LinkagePicker picker = new LinkagePicker(getActivity(), provider);
        // Converts the stored 1-based type to a 0-based row. For example, demandTypeIndex 3
        // preselects row 2.
        if (demandTypeIndex != -1)
            picker.setSelectedIndex(demandTypeIndex - 1);
        picker.setCanLoop(true);
        picker.setWeightEnable(true);
        picker.setOnMoreItemPickListener(new OnMoreItemPickListener<String>() {
            @Override
            public void onItemPicked(String first, String second, String third, int firstIndex, int secondIndex, int thirdIndex) {
                // Converts the row back to 1-based, so row 0 is stored as 1 to match investtype.
                demandTypeIndex = firstIndex + 1;
                demandTypeText.setText(first);
            }
        });
        picker.show();
    }

    private void showPublicTypePicker() {
        LinkagePicker.DataProvider provider = new LinkagePicker.DataProvider() {

            @Override
            public boolean isOnlyOne() {
                return true;
            }

            @Override
            public List<String> provideFirstData() {
                return Arrays.asList(publicTypes);
            }

            @Override
            public List<String> provideSecondData(int firstIndex) {
                return null;
            }

            @Override
            public List<String> provideThirdData(int firstIndex, int secondIndex) {
                return null;
            }

            @Override
            public boolean isOnlyTwo() {
                return false;
            }
        };
        // With the mapping below, a stored publicTypeIndex of 0 preselects row 1 - 0 = 1, and 1
        // preselects row 0.
        LinkagePicker picker = new LinkagePicker(getActivity(), provider);
        // isopen 1 is the first entry, isopen 0 the second
        if (publicTypeIndex != -1)
            picker.setSelectedIndex(1 - publicTypeIndex);
        picker.setCanLoop(true);
        picker.setWeightEnable(true);
        picker.setOnMoreItemPickListener(new OnMoreItemPickListener<String>() {
            @Override
            public void onItemPicked(String first, String second, String third, int firstIndex, int secondIndex, int thirdIndex) {
                // Maps the picker row to the isopen value. Any other row would leave
                // publicTypeIndex unchanged while still updating the label.
                if (firstIndex == 0) {//公开
                    publicTypeIndex = 1;
                } else if (firstIndex == 1) {//不公开
                    publicTypeIndex = 0;
                }
                publicTypeText.setText(first);
            }
        });
        picker.show();
    }

    @SuppressLint("NewApi")
    private void showEndTimePicker() {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        // The two-year shift happens after year, month and day were read. The dialog therefore
        // opens on today, while cal now holds the latest allowed date.
        cal.add(Calendar.YEAR, 2);

        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // month is 0-based and nothing is zero-padded. For example, month 0 and day 7
                // produce "<year>-1-7".
                endTimeText.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
            }
        }, year, month, day);
        // Minimum and maximum dates are only set on API levels where getDatePicker exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date = null;
            try {
                // Parsing the current date string gives the start of today, so today stays
                // selectable. If parsing fails, date stays null and the minimum falls back to the
                // current instant.
                date = sdf.parse(DateUtil.getCurrentDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            DatePicker picker = datePickerDialog.getDatePicker();
            picker.setMinDate((date != null) ? date.getTime() : new Date().getTime());
            // The latest selectable date is two years from now.
            picker.setMaxDate(cal.getTimeInMillis());
        }
        datePickerDialog.show();
    }

    /**
     * The dialog and its listener are created once and reused on later taps.
     */
    private void showIndustryDialog() {
        if (industryDialog == null) {
            industryDialog = new ProfessionPickerDialog(getActivity());
            industryDialog.setListener(new ProfessionPickerDialog.OnProfessionSelectedListener() {
                @Override
                public void onSelected(int clsmid, int clsid, String clsmidname, String clsidname) {
                    // A selection missing either name adds nothing.
                    if (TextUtils.isEmpty(clsmidname) || TextUtils.isEmpty(clsidname)) {
                        return;
                    }

                    // Re-selecting a clsmid/clsid pair already in the list only shows a toast.
                    if (selectedCategories != null && selectedCategories.size() > 0) {
                        for (int i = 0; i < selectedCategories.size(); i++) {
                            if (clsmid == selectedCategories.get(i).clsmid && clsid == selectedCategories.get(i).clsid) {
                                ToastUtil.show(getActivity(),"您已添加了该行业");
                                return;
                            }
                        }
                    }

                    TecCategoryInfo tempInfo = new TecCategoryInfo();
                    tempInfo.clsmid = clsmid;
                    tempInfo.clsid = clsid;
                    tempInfo.clsmidname = clsmidname;
                    tempInfo.clsidname = clsidname;
                    selectedCategories.add(tempInfo);
                    // The tag is labelled with the sub-category name, clsidname.
                    addIndustryTag(clsmid, clsid, clsidname);
                }
            });
        }
        // Shown anchored to the bottom-left of the window that holds industryLayout.
        industryDialog.showAtLocation(industryLayout, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
    }

    /** 编辑需求时，显示需求的数据 */
    private void populateViews() {
        // For a new demand, every field keeps its empty default.
        if (demandInfo == null)
            return;

        if (!TextUtils.isEmpty(demandInfo.investname)) {
            nameInput.setText(demandInfo.investname);
        }

        // Cleared before refilling, so calling this again does not duplicate list entries.
        selectedCategories.clear();
        if (demandInfo.tecCategoryList != null && demandInfo.tecCategoryList.size() > 0) {
            selectedCategories.addAll(demandInfo.tecCategoryList);
            for (TecCategoryInfo info:selectedCategories) {
                // Uses clsmidname as the label when clsidname is empty.
                addIndustryTag(info.clsmid, info.clsid, TextUtils.isEmpty(info.clsidname) ? info.clsmidname : info.clsidname);
            }
        }

        // A positive investtype selects demandTypes[investtype - 1]. For example, 2 shows the
        // second label.
        if (demandInfo.investtype > 0) {
            demandTypeIndex = demandInfo.investtype;
            demandTypeText.setText(demandTypes[demandInfo.investtype - 1]);
        } else {
            demandTypeIndex = -1;
            demandTypeText.setText("");
        }

        // isopen values other than 1 or 0 leave the public type unset, so validateForm will ask
        // for it.
        if (demandInfo.isopen == 1) {
            publicTypeIndex = demandInfo.isopen;
            publicTypeText.setText(publicTypes[0]);
        } else if (demandInfo.isopen == 0) {
            publicTypeIndex = demandInfo.isopen;
            publicTypeText.setText(publicTypes[1]);
        } else {
            publicTypeIndex = -1;
            publicTypeText.setText("");
        }

        introductionInput.setText(demandInfo.desc);

        Drawable d;
        // Only the exact string "0" means negotiable. Any other value, including null, is shown as
        // a budget with the field editable.
        if (!"0".equals(demandInfo.inputbudget)) {
            d = ContextCompat.getDrawable(getActivity(), R.drawable.ic_face_transaction_uncheck);
            budgetInput.setFocusableInTouchMode(true);
            budgetInput.setFocusable(true);
            negotiable = false;
            budgetInput.setText(demandInfo.inputbudget);
        } else {
            d = ContextCompat.getDrawable(getActivity(), R.drawable.ic_face_transaction_checked);
            budgetInput.setFocusableInTouchMode(false);
            budgetInput.setFocusable(false);
            negotiable = true;
            budgetInput.setText("");
        }
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        negotiableText.setCompoundDrawables(d, null, null, null);
        // The stored endtime text is shown as-is. When it is empty, validateForm treats the date
        // as not yet picked.
        endTimeText.setText(demandInfo.endtime);
    }

    /**
     * Copies the validated form into demandInfo, creating a new object if none was passed in.
     * tecCategoryList is cleared and refilled, so removed tags drop out.
     */
    private void submitForm() {
        if (demandInfo == null) {
            demandInfo = new PubishDemandInfo();
        }
        demandInfo.investname = nameInput.getText().toString().trim();
        demandInfo.tecCategoryList.clear();
        demandInfo.tecCategoryList.addAll(selectedCategories);
        // A -1 index never overwrites an existing value. After validateForm passes, both indexes
        // are set anyway.
        if (demandTypeIndex != -1)
            demandInfo.investtype = demandTypeIndex;
        if (publicTypeIndex != -1)
            demandInfo.isopen = publicTypeIndex;
        demandInfo.desc = introductionInput.getText().toString().trim();
        // Negotiable is encoded as "0", the same value populateViews reads back.
        demandInfo.inputbudget = negotiable ? "0" : budgetInput.getText().toString().trim();
        demandInfo.endtime = endTimeText.getText().toString();
        if (demandListener != null) {
            // The listener receives the same demandInfo instance this fragment keeps, not a copy.
            demandListener.onDemandSave(demandInfo);
        }
    }

    /**
     * The keyboard is hidden only when the window's soft input mode is not state-hidden and a
     * focused view with a window token exists.
     */
    private void hideKeyboard() {
        if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus().getWindowToken() != null) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

}
