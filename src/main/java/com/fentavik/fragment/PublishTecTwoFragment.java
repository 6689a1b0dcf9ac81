/*
 * Collects the second step of a technology publishing form: which of three transfer modes are
 * chosen, a price or "negotiable" for each, a maturity level, and two picture sets. Clicks go
 * through onClick, which toggles the per-row selected and negotiable flags and keeps each price
 * box's icon and focusability in step with them. Pressing Next runs validateInput and then
 * collectTransferData, which writes the form into the shared info object and passes it to the host
 * activity's PublishCallback. restoreTransferViews runs the opposite way, filling the views from
 * info in initViews and again in onResume when a refresh was requested. Picture uploads arrive
 * through uploadTecPics and uploadMaturityPics, and their outcome flags decide whether Next is
 * allowed.
 */
package com.fentavik.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.imnjh.imagepicker.SImagePicker;
import com.keyi.middleplugin.imageupload.ImageUploader;
import com.keyi.middleplugin.imageupload.PicPickListener;
import com.keyi.middleplugin.imageupload.PicUploadView;
import com.keyi.middleplugin.imageupload.UploadListener;
import com.keyi.middleplugin.utils.ToastUtil;
import com.fentavik.R;
import com.fentavik.callback.PublishCallback;
import com.fentavik.protocol.data.mode.PubishTecInfo;
import com.fentavik.protocol.data.mode.TecPicInfo;
import com.fentavik.protocol.data.mode.TransferTypeInfo;
import com.fentavik.utils.ClickUtils;
import com.fentavik.view.picker.LinkagePicker;
import com.fentavik.view.picker.OnMoreItemPickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PublishTecTwoFragment extends LazyBaseFragment implements View.OnClickListener {

    private ImageView allCheck;
    private ImageView permitCheck;
    private ImageView techInvestCheck;

    private EditText allPriceEdit;
    private EditText permitPriceEdit;
    private EditText techInvestPriceEdit;

    private ImageView allNegotiable;
    private ImageView permitNegotiable;
    private ImageView techInvestNegotiable;

    private TextView maturityText;
    private TextView nextButton;

    /**
     * Set from outside through setNeedsRefresh; the next onResume re-runs restoreTransferViews
     * once and then clears it.
     */
    private boolean needsRefresh = false;

    private LinearLayout uploadPictureLayout;
    private PicUploadView tecPicUploader;

    private LinearLayout maturityPictureLayout;
    private PicUploadView maturityPicUploader;
    /**
     * Holds 1 after a successful maturity-picture upload and 2 after a failed one, using the same
     * codes as tecUploadStatus.
     */
    private int maturityUploadStatus;

    private PublishCallback callback;
    /**
     * Shared draft object: read by restoreTransferViews and initViews, overwritten by
     * collectTransferData, then handed to the callback.
     */
    private PubishTecInfo info;

    public void setInfo(PubishTecInfo info) {
        this.info = info;
    }

    private int maturity = -1;  // 科技成熟度，-1 表示未选择

    // 选中状态变量
    private boolean allSelected = false;
    private boolean permitSelected = false;
    private boolean techInvestSelected = false;


    // 面议状态变量
    private boolean allNegotiablePrice = false;
    private boolean permitNegotiablePrice = false;
    private boolean techInvestNegotiablePrice = false;

    //0 未上传过 1 上传成功 2 上传失败 默认未上传过
    private int tecUploadStatus = 0;
    /**
     * Set by restoreTransferViews when info carries no transfer types; onResume reads it once,
     * resets the form flags and clears it.
     */
    private boolean noTransferTypes = false;

    public void setNeedsRefresh(boolean needsRefresh) {
        this.needsRefresh = needsRefresh;
    }

    /**
     * 设置复选框选中状态
     */
    private void setCheckState(boolean flag, ImageView view, EditText et) {
        // 点击时清空价格
        et.setText("");
        // flag is the row's state before the toggle, and callers flip their field afterwards. true
        // means the row was selected, so it is now unchecked and its price box locked; false means
        // it is now checked and its box takes focus.
        if (flag) {
            view.setImageResource(R.drawable.ic_patent_uncheck);
            et.setFocusable(false);
            et.setFocusableInTouchMode(false);
        } else {
            view.setImageResource(R.drawable.ic_patent_check);
            et.setFocusableInTouchMode(true);
            et.setFocusable(true);
            et.requestFocus();
        }
    }

    /**
     * 设置面议状态
     */
    private void setNegotiableState(boolean flag, ImageView view, EditText et) {
        // flag is the negotiable state before the toggle. true means it was negotiable, so the
        // icon clears and the price box becomes editable; false locks the box because a negotiable
        // row carries no price.
        if (flag) {
            view.setImageResource(R.drawable.ic_face_transaction_uncheck);
            et.setFocusableInTouchMode(true);
            et.setFocusable(true);
            et.requestFocus();
        } else {
            view.setImageResource(R.drawable.ic_face_transaction_checked);
            et.setFocusable(false);
            et.setFocusableInTouchMode(false);
        }
    }

    /** The typed price, or 0 when the text is no number (e.g. a lone "."). */
    private static double price(EditText et) {
        try {
            // Trimmed first, so " 12 " parses as 12; any text Double.parseDouble rejects falls
            // through to 0.
            return Double.parseDouble(et.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private boolean validateInput() {
        // Holds a string resource id for the first failed check, or 0 when every check passes; the
        // checks run in a fixed order and only the first failure is shown.
        int result = 0;
        if (!allSelected && !permitSelected && !techInvestSelected) {
            result = R.string.please_select_transfer_mode;
        } else if (allSelected && !allNegotiablePrice
                && (TextUtils.isEmpty(allPriceEdit.getText().toString().trim())
                || price(allPriceEdit) == 0)) {
            // A row marked negotiable skips the price check. Otherwise empty text, "0" or "." all
            // fail, because price() returns 0 for the last two.
            result = R.string.please_input_complete_transfer_price;
        } else if (permitSelected && !permitNegotiablePrice
                && (TextUtils.isEmpty(permitPriceEdit.getText().toString().trim())
                || price(permitPriceEdit) == 0)) {
            result = R.string.please_input_license_transfer_price;
        } else if (techInvestSelected && !techInvestNegotiablePrice
                && (TextUtils.isEmpty(techInvestPriceEdit.getText().toString().trim())
                || price(techInvestPriceEdit) == 0)) {
            result = R.string.please_input_technology_shares_price;
        } else if (maturity == -1) {
            result = R.string.technology_maturity_null_tip;
        } else {
            // Technology pictures are required only for maturity codes 2 and 3; other codes pass
            // with no picture check.
            if (maturity == 2 || maturity == 3) {
                if (tecUploadStatus == 2) {
                    //上传失败
                    result = R.string.please_upload_tec_pic_fail;
                } else if (TextUtils.isEmpty(tecPicUploader.getPaths())) {
                    // 没图片
                    result = R.string.please_upload_tec_pic;
                } else {
                    // With pictures present but no upload finished in this session (status 0), the
                    // form is accepted only if info.tecfilelist already has entries, for example
                    // pictures restored from a draft; otherwise the pick counts as still
                    // uploading.
                    if (tecUploadStatus == 0) {
                        if (info.tecfilelist == null || info.tecfilelist.size() <= 0) {
                            result = R.string.please_upload_tec_pic_ing;
                        }
                    }
                }
            }
        }

        if (result != 0) {
            ToastUtil.show(getActivity(), getString(result));
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        // Repeated taps within the ClickUtils window are ignored, so a double tap cannot toggle a
        // row twice or submit twice.
        if (ClickUtils.isFastClick()) return;

        // Closes the keyboard before a price box may lose its focusability below.
        hideKeyboard();

        switch (v.getId()) {
            case R.id.iv_all_check:
                // The old state is passed first and then flipped, so tapping an unselected row
                // selects it.
                setCheckState(allSelected, allCheck, allPriceEdit);
                allSelected = !allSelected;
                // Deselecting also drops the negotiable flag and icon, so selecting the row again
                // starts with an editable price.
                if (!allSelected) {
                    allNegotiablePrice = false;
                    allNegotiable.setImageResource(R.drawable.ic_face_transaction_uncheck);
                    allPriceEdit.setFocusableInTouchMode(false);
                    allPriceEdit.setFocusable(false);
                }
                break;
            case R.id.iv_all_check_negotiable:
                // The price is cleared on every tap, but negotiable toggles only while the row is
                // selected, so an unselected row can never be negotiable.
                allPriceEdit.setText("");

                if (allSelected) {
                    setNegotiableState(allNegotiablePrice, allNegotiable, allPriceEdit);
                    allNegotiablePrice = !allNegotiablePrice;
                }

                break;

            case R.id.iv_permit_check:
                setCheckState(permitSelected, permitCheck, permitPriceEdit);
                permitSelected = !permitSelected;
                if (!permitSelected) {
                    permitNegotiablePrice = false;
                    permitNegotiable.setImageResource(R.drawable.ic_face_transaction_uncheck);
                    permitPriceEdit.setFocusableInTouchMode(false);
                    permitPriceEdit.setFocusable(false);
                }
                break;
            case R.id.iv_permit_check_negotiable:
                permitPriceEdit.setText("");

                if (permitSelected) {
                    setNegotiableState(permitNegotiablePrice, permitNegotiable, permitPriceEdit);
                    permitNegotiablePrice = !permitNegotiablePrice;
                }

                break;
            case R.id.iv_tec_invest_check:
                setCheckState(techInvestSelected, techInvestCheck, techInvestPriceEdit);
                techInvestSelected = !techInvestSelected;
                if (!techInvestSelected) {
                    techInvestNegotiablePrice = false;
                    techInvestNegotiable.setImageResource(R.drawable.ic_face_transaction_uncheck);
                    techInvestPriceEdit.setFocusableInTouchMode(false);
                    techInvestPriceEdit.setFocusable(false);
                }
                break;
            case R.id.iv_tec_invest_negotiable:
                techInvestPriceEdit.setText("");

                if (techInvestSelected) {
                    setNegotiableState(techInvestNegotiablePrice, techInvestNegotiable, techInvestPriceEdit);
                    techInvestNegotiablePrice = !techInvestNegotiablePrice;
                }

                break;
            case R.id.tv_tec_maturity:
                showMaturityPicker();
                break;
            case R.id.tv_next:
                // Validation must pass first, because collectTransferData parses each
                // non-negotiable price with no error handling; validateInput has already rejected
                // empty or unparseable text.
                if (!validateInput()) {
                    return;
                }

                collectTransferData();
                break;
        }
    }

    private void hideKeyboard() {
        // Acts only when the window's soft input mode is not the hidden state, and only when a
        // focused view with a window token exists to hide the keyboard from.
        if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getActivity().getCurrentFocus() != null) {
                if (getActivity().getCurrentFocus().getWindowToken() != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-runs the restore after the host has changed info, and runs it only once per request.
        if (needsRefresh) {
            restoreTransferViews();
            needsRefresh = false;
        }
        //没有转移方式显示时清空数据
        if (noTransferTypes) {
            allPriceEdit.setText("");
            permitPriceEdit.setText("");
            techInvestPriceEdit.setText("");
            // Only the flags and texts are reset here; the check and negotiable icons keep
            // whatever restoreTransferViews or earlier clicks left.
            allSelected = false;
            permitSelected = false;
            techInvestSelected = false;
            allNegotiablePrice = false;
            permitNegotiablePrice = false;
            techInvestNegotiablePrice = false;
            noTransferTypes = false;
        }
    }

    /**
     * Returns with no changes when info is null. Transfer types are applied first, then the
     * maturity label.
     */
    private void restoreTransferViews() {
        if (info == null) {
            return;
        }
        if (info.transferTypeList != null && info.transferTypeList.size() > 0) {
            int size = info.transferTypeList.size();
            for (int i = 0; i < size; i++) {
                TransferTypeInfo ti = info.transferTypeList.get(i);
                // Name codes 1, 2 and 3 pick the three rows, and price 0 means negotiable. These
                // are the same codes collectTransferData writes, so a saved draft round-trips.
                if (1 == ti.name) {
                    allSelected = true;
                    // The flag is set to true and then !true is passed, so setCheckState takes its
                    // select branch. That branch clears the text, which is why the price is set
                    // only afterwards.
                    setCheckState(!allSelected, allCheck, allPriceEdit);
                    if (0 == ti.price) {
                        allNegotiablePrice = true;
                    } else {
                        allNegotiablePrice = false;
                        allPriceEdit.setText(String.valueOf(ti.price));
                    }
                    // Negotiable true passes false, which shows the checked icon and locks the
                    // box; a real price passes true, which leaves the box editable with the
                    // restored value.
                    setNegotiableState(!allNegotiablePrice, allNegotiable, allPriceEdit);
                } else if (2 == ti.name) {
                    permitSelected = true;
                    setCheckState(!permitSelected, permitCheck, permitPriceEdit);
                    if (0 == ti.price) {
                        permitNegotiablePrice = true;
                    } else {
                        permitNegotiablePrice = false;
                        permitPriceEdit.setText(String.valueOf(ti.price));
                    }
                    setNegotiableState(!permitNegotiablePrice, permitNegotiable, permitPriceEdit);
                } else if (3 == ti.name) {
                    techInvestSelected = true;
                    setCheckState(!techInvestSelected, techInvestCheck, techInvestPriceEdit);
                    if (0 == ti.price) {
                        techInvestNegotiablePrice = true;
                    } else {
                        techInvestNegotiablePrice = false;
                        techInvestPriceEdit.setText(String.valueOf(ti.price));
                    }
                    setNegotiableState(!techInvestNegotiablePrice, techInvestNegotiable, techInvestPriceEdit);
                }
            }
        } else {
            noTransferTypes = true;
        }
        // Maps stored codes to picker positions: 1→0, 5→1, 4→2, 2→3, 3→4. Codes outside these
        // leave the label unchanged. The same table appears twice in showMaturityPicker and must
        // stay identical in all three places.
        if (info.mature != -1) {
            maturity = info.mature;
            if (maturity == 1) {
                maturityText.setText(maturityTypes[0]);
            } else if (maturity == 5) {
                maturityText.setText(maturityTypes[1]);
            } else if (maturity == 4) {
                maturityText.setText(maturityTypes[2]);
            } else if (maturity == 2) {
                maturityText.setText(maturityTypes[3]);
            } else if (maturity == 3) {
                maturityText.setText(maturityTypes[4]);
            }
        }
    }


    /**
     * Loaded at the start of initViews because restoreTransferViews and the picker both index into
     * it.
     */
    private String[] maturityTypes;
    @Override
    protected void initViews() {
        maturityTypes = getResources().getStringArray(R.array.technology_maturity_types);

        allCheck = (ImageView) rootView.findViewById(R.id.iv_all_check);
        allCheck.setOnClickListener(this);

        permitCheck = (ImageView) rootView.findViewById(R.id.iv_permit_check);
        permitCheck.setOnClickListener(this);

        techInvestCheck = (ImageView) rootView.findViewById(R.id.iv_tec_invest_check);
        techInvestCheck.setOnClickListener(this);

        allPriceEdit = (EditText) rootView.findViewById(R.id.et_all_price);
        // All three price boxes start locked and become editable only when their row is selected
        // and not negotiable.
        allPriceEdit.setFocusable(false);

        allPriceEdit.setFocusableInTouchMode(false);
        permitPriceEdit = (EditText) rootView.findViewById(R.id.et_permit_price);
        permitPriceEdit.setFocusable(false);

        permitPriceEdit.setFocusableInTouchMode(false);
        techInvestPriceEdit = (EditText) rootView.findViewById(R.id.et_tec_invest_price);
        techInvestPriceEdit.setFocusable(false);
        techInvestPriceEdit.setFocusableInTouchMode(false);

        allNegotiable = (ImageView) rootView.findViewById(R.id.iv_all_check_negotiable);
        allNegotiable.setOnClickListener(this);

        permitNegotiable = (ImageView) rootView.findViewById(R.id.iv_permit_check_negotiable);
        permitNegotiable.setOnClickListener(this);

        techInvestNegotiable = (ImageView) rootView.findViewById(R.id.iv_tec_invest_negotiable);
        techInvestNegotiable.setOnClickListener(this);

        maturityText = (TextView) rootView.findViewById(R.id.tv_tec_maturity);
        maturityText.setOnClickListener(this);

        nextButton = (TextView) rootView.findViewById(R.id.tv_next);
        nextButton.setOnClickListener(this);

        uploadPictureLayout = (LinearLayout) rootView.findViewById(R.id.ll_upload_picture);
        tecPicUploader = new PicUploadView(getActivity(), uploadPictureLayout, false, 4, 10);
        tecPicUploader.setPickListener(new PicPickListener() {
            @Override
            public void onPick() {
                // 打开图片选择，最多可再选 10 减去已有数量
                SImagePicker imagePicker = SImagePicker.from(getActivity());
                imagePicker.showCamera(true);
                imagePicker.pickMode(1);
                imagePicker.pickText(R.string.common_confirm);
                // Caps the new pick at 10 minus the pictures already shown; with 3 present the
                // picker allows 7 more.
                imagePicker.maxCount(10 - tecPicUploader.getCount());
                // Request code 0 marks a technology-picture pick; the maturity picker uses 1, so
                // the two results can be told apart.
                imagePicker.forResult(0);
            }
        });
        // Starts the uploader with an empty list; the draft pictures below replace it only when
        // info actually has some.
        tecPicUploader.setInitialPaths(new ArrayList<String>());

        maturityPictureLayout = (LinearLayout) rootView.findViewById(R.id.ll_upload_maturity_pic);
        maturityPicUploader = new PicUploadView(getActivity(), maturityPictureLayout, false, 4, 10);
        maturityPicUploader.setPickListener(new PicPickListener() {
            @Override
            public void onPick() {
                SImagePicker imagePicker = SImagePicker.from(getActivity());
                imagePicker.showCamera(true);
                imagePicker.pickMode(1);
                imagePicker.pickText(R.string.common_confirm);
                imagePicker.maxCount(10 - maturityPicUploader.getCount());
                imagePicker.forResult(1);
            }
        });
        maturityPicUploader.setInitialPaths(new ArrayList<String>());

        // Runs after maturityTypes and both uploaders exist, because it writes into views and
        // indexes the maturity labels.
        restoreTransferViews();

        // The draft's stored urls prefill the uploader; a null or empty list keeps the empty
        // start.
        if (info != null && info.tecfilelist != null) {
            ArrayList<String> initialPaths = new ArrayList<String>();
            initialPaths.clear();

            if (info.tecfilelist != null && info.tecfilelist.size() > 0) {
                for (int i = 0; i < info.tecfilelist.size(); i++) {
                    initialPaths.add(info.tecfilelist.get(i).url);
                }
            }
            if (initialPaths.size() > 0) {
                tecPicUploader.setInitialPaths(initialPaths);
            }
        }

        if (info != null && info.mfilelist != null) {
            ArrayList<String> initialPaths = new ArrayList<String>();
            initialPaths.clear();

            if (info.mfilelist != null && info.mfilelist.size() > 0) {
                for (int i = 0; i < info.mfilelist.size(); i++) {
                    initialPaths.add(info.mfilelist.get(i).url);
                }
            }
            if (initialPaths.size() > 0) {
                maturityPicUploader.setInitialPaths(initialPaths);
            }
        }
    }

    private void collectTransferData() {
        if (info == null) {
            return;
        }
        // Transfer types are rebuilt from scratch on every Next, in order 1, 2, 3, with price 0
        // for a negotiable row.
        info.transferTypeList.clear();
        if (allSelected) {
            TransferTypeInfo ti = new TransferTypeInfo();
            ti.name = 1;
            if (allNegotiablePrice) {
                ti.price = 0;
            } else {
                // The text is already known to parse to a nonzero number because validateInput ran
                // first.
                ti.price = Double.parseDouble(allPriceEdit.getText().toString().trim());
            }
            info.transferTypeList.add(ti);
        }

        if (permitSelected) {
            TransferTypeInfo ti = new TransferTypeInfo();
            ti.name = 2;
            if (permitNegotiablePrice) {
                ti.price = 0;
            } else {
                ti.price = Double.parseDouble(permitPriceEdit.getText().toString().trim());
            }
            info.transferTypeList.add(ti);
        }

        if (techInvestSelected) {
            TransferTypeInfo ti = new TransferTypeInfo();
            ti.name = 3;
            if (techInvestNegotiablePrice) {
                ti.price = 0;
            } else {
                ti.price = Double.parseDouble(techInvestPriceEdit.getText().toString().trim());
            }
            info.transferTypeList.add(ti);
        }

        info.mature = maturity;

        // getPaths returns a comma-joined string, and empty pieces are skipped, so "a,,b" yields
        // two entries.
        if (!TextUtils.isEmpty(tecPicUploader.getPaths())) {
            String[] strings = tecPicUploader.getPaths().split(",");
            // A non-empty pick refills the existing list in place; no pick replaces it with a new
            // empty list.
            info.tecfilelist.clear();

            for (int i = 0; i < strings.length; i++) {
                if (!TextUtils.isEmpty(strings[i])) {
                    TecPicInfo tecPicInfo = new TecPicInfo();
                    tecPicInfo.url = strings[i];
                    info.tecfilelist.add(tecPicInfo);
                }
            }
        } else {
            // 没选用图片，列表里面为空
            info.tecfilelist = new ArrayList<>();
        }

        if (!TextUtils.isEmpty(maturityPicUploader.getPaths())) {
            String[] strings = maturityPicUploader.getPaths().split(",");
            info.mfilelist.clear();

            for (int i = 0; i < strings.length; i++) {
                if (!TextUtils.isEmpty(strings[i])) {
                    TecPicInfo tecPicInfo = new TecPicInfo();
                    tecPicInfo.url = strings[i];
                    info.mfilelist.add(tecPicInfo);
                }
            }
        } else {
            // 没选用图片，列表里面为空
            info.mfilelist = new ArrayList<>();
        }

        // The callback is the host activity captured in onAttach; when it is null the collected
        // data stays only in info.
        if (callback != null) {
            callback.onPublish(info);
        }
    }

    @Override
    protected void onCanLoad() {}

    private void showMaturityPicker() {
        LinkagePicker.DataProvider provider = new LinkagePicker.DataProvider() {


            @Override
            public boolean isOnlyOne() {
                // A single column: only provideFirstData is used, and the second and third
                // providers return null.
                return true;
            }

            @Override
            public boolean isOnlyTwo() {
                return false;
            }

            @Override
            public List<String> provideFirstData() {
                return Arrays.asList(maturityTypes);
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
        // Preselects the wheel at the current maturity with the same code-to-index table as
        // restoreTransferViews; with -1 the picker keeps its own default.
        if (maturity != -1) {
            if (maturity == 1) {
                picker.setSelectedIndex(0);
            } else if (maturity == 5) {
                picker.setSelectedIndex(1);
            } else if (maturity == 4) {
                picker.setSelectedIndex(2);
            } else if (maturity == 2) {
                picker.setSelectedIndex(3);
            } else if (maturity == 3) {
                picker.setSelectedIndex(4);
            }
        }

        picker.setCanLoop(true);
        picker.setWeightEnable(true);
        picker.setOnMoreItemPickListener(new OnMoreItemPickListener<String>() {
            @Override
            public void onItemPicked(String firstItem, String secondItem, String thirdItem, int firstIndex, int secondIndex, int thirdIndex) {
                // Converts a wheel position back to a stored code: 0→1, 1→5, 2→4, 3→2, 4→3. An
                // index of 5 or more would keep the old code but still change the label.
                if (firstIndex == 0) {
                    maturity = 1;
                } else if (firstIndex == 1) {
                    maturity = 5;
                } else if (firstIndex == 2) {
                    maturity = 4;
                } else if (firstIndex == 3) {
                    maturity = 2;
                } else if (firstIndex == 4) {
                    maturity = 3;
                }
                maturityText.setText(firstItem);
            }
        });
        picker.show();
    }

    @Override
    protected void inflateView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.publish_tec_two_layout, null, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host activity must implement PublishCallback; otherwise this cast throws
        // ClassCastException when the fragment attaches.
        callback = (PublishCallback) activity;
    }

    public void uploadTecPics(final ArrayList<String> paths, boolean fromTakePhoto) {
        if (paths != null && paths.size() > 0) {
            final ArrayList<File> files = new ArrayList<>();
            for (String path : paths) {
                File file = new File(path);
                // Paths whose files are missing are left out of the upload, but the full paths
                // list is still passed to the uploader view on success.
                if (file.exists()) {
                    files.add(file);
                }
            }
            // The dialog blocks input during the asynchronous upload and is dismissed in both the
            // success and the failure callbacks.
            showBlockingDialog();
            ImageUploader.getInstance().upload(files, null, true, new UploadListener() {
                @Override
                public void onSuccess(ArrayList<String> resultPaths) {
                    tecPicUploader.addLocalPaths(paths);
                    dismissBlockingDialog();
                    tecPicUploader.markUploaded(paths, resultPaths);
                    // Status 1 lets validateInput accept pictures picked in this session for
                    // maturity 2 or 3.
                    tecUploadStatus = 1;
                }

                @Override
                public void onFailed() {
                    // Status 2 makes validateInput refuse Next until a later upload succeeds and
                    // sets the status back to 1.
                    tecUploadStatus = 2;
                    dismissBlockingDialog();
                    ToastUtil.show(getActivity(), getString(R.string.qiniu_file_fail));
                }

                @Override
                public void onProgress(String progress) {
                }
            });
        }
    }


    /**
     * Follows the same flow as uploadTecPics, but feeds the maturity uploader and
     * maturityUploadStatus.
     */
    public void uploadMaturityPics(final ArrayList<String> paths, boolean fromTakePhoto) {
        if (paths != null && paths.size() > 0) {
            final ArrayList<File> files = new ArrayList<>();
            for (String path : paths) {
                File file = new File(path);
                if (file.exists()) {
                    files.add(file);
                }
            }
            showBlockingDialog();
            ImageUploader.getInstance().upload(files, null, true, new UploadListener() {
                @Override
                public void onSuccess(ArrayList<String> resultPaths) {
                    maturityPicUploader.addLocalPaths(paths);
                    dismissBlockingDialog();
                    maturityPicUploader.markUploaded(paths, resultPaths);
                    maturityUploadStatus = 1;
                }

                @Override
                public void onFailed() {
                    maturityUploadStatus = 2;
                    dismissBlockingDialog();
                    ToastUtil.show(getActivity(), getString(R.string.please_upload_maturity_pic_fail));
                }

                @Override
                public void onProgress(String progress) {
                }
            });
        }
    }
}
