/*
 * Collects the first page of a crowdsource demand: four text fields, three list pickers, and an
 * end date and time. The PublishCrowdsourceInfo is read from the fragment arguments the first time
 * the view inflates. fillForm copies it into the views, and collectForm copies the views back into
 * the same object. Each picker choice is held twice, as the shown name and as a 1-based code, and
 * validateInput checks only the shown text. The end time is built by two dialogs in sequence, date
 * then time, through the shared endTime field.
 */
package com.fentavik.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.keyi.middleplugin.utils.ToastUtil;
import com.fentavik.R;
import com.fentavik.constant.CrowdsourceDict;
import com.fentavik.dialog.ScrollPickerDialog;
import com.fentavik.callback.CrowdsourceCallback;
import com.fentavik.protocol.data.mode.PublishCrowdsourceInfo;
import com.fentavik.utils.DateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * First step of publishing a crowdsource demand. It fills a PublishCrowdsourceInfo from the form
 * and hands it to the host through onStep1Next.
 */
public class PublishCrowdsourceStep1Fragment extends LazyBaseFragment implements View.OnClickListener {

	private EditText titleEdit;
	private EditText descEdit;
	private EditText effectEdit;
	private EditText basisEdit;
	/**
	 * Picker results; validateInput checks their text, not the index fields.
	 */
	private TextView areaView;
	private TextView typeView;
	private TextView moneyView;
	private TextView endTimeView;

	private ScrollPickerDialog areaDialog;
	private ScrollPickerDialog typeDialog;
	private ScrollPickerDialog moneyDialog;

	private CrowdsourceCallback listener;

	/**
	 * Current picker names, passed back to each dialog through setAddress to preselect the row
	 * when it reopens; null until first set.
	 */
	private String areaName;
	private String typeName;
	private String moneyName;
	/**
	 * Built in two steps: the date dialog sets it and the time dialog appends to it.
	 */
	private String endTime;

	/**
	 * 1-based codes saved into crowdsourceInfo, where 0 means never chosen. Each is set together
	 * with its view's text, so a form that passes validateInput has all three above 0.
	 */
	private int areaIndex;
	private int typeIndex;
	private int moneyIndex;

	private PublishCrowdsourceInfo crowdsourceInfo;

	@Override
	protected void inflateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.publish_crowdsource_step1_layout, null, false);

		// Arguments are read only while crowdsourceInfo is null, so a rebuilt view keeps the
		// object already edited instead of reloading the original. Without arguments,
		// getArguments() returns null and this call throws.
		if (crowdsourceInfo == null) {
			crowdsourceInfo = (PublishCrowdsourceInfo) getArguments().getSerializable("com.fentavik.object");
		}
	}

	@Override
	protected void initViews() {
		titleEdit = (EditText) rootView.findViewById(R.id.et_name);
		descEdit = (EditText) rootView.findViewById(R.id.et_descript);
		effectEdit = (EditText) rootView.findViewById(R.id.et_effect);
		basisEdit = (EditText) rootView.findViewById(R.id.et_base);

		rootView.findViewById(R.id.ll_demand_area).setOnClickListener(this);
		areaView = (TextView) rootView.findViewById(R.id.tv_demand_area);

		rootView.findViewById(R.id.ll_demand_type).setOnClickListener(this);
		typeView = (TextView) rootView.findViewById(R.id.tv_demand_type);

		rootView.findViewById(R.id.ll_money).setOnClickListener(this);
		moneyView = (TextView) rootView.findViewById(R.id.tv_money);

		rootView.findViewById(R.id.ll_end_time).setOnClickListener(this);
		endTimeView = (TextView) rootView.findViewById(R.id.tv_end_time);

		rootView.findViewById(R.id.tv_next_step).setOnClickListener(this);

		// Runs after every view is bound, because it writes into all of them.
		fillForm();
	}

	/**
	 * No lazy loading; the data arrives in the arguments.
	 */
	@Override
	protected void onCanLoad() {

	}

	@Override
	public void onClick(View v) {
		// Closes the keyboard before any action, so it does not stay open over pickers and
		// dialogs.
		hideKeyboard();
		switch (v.getId()) {
			case R.id.tv_next_step:
				if (validateInput()) {
					collectForm();
				}
				break;
			case R.id.ll_demand_area:
				showAreaPicker();
				break;
			case R.id.ll_demand_type:
				showTypePicker();
				break;
			case R.id.ll_money:
				showMoneyPicker();
				break;
			case R.id.ll_end_time:
				showEndDatePicker();
				break;
			default:
				break;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement CrowdsourceCallback, or this cast throws
		// ClassCastException.
		listener = (CrowdsourceCallback) activity;
	}

	/**
	 * Checks run in form order and stop at the first failure, with one toast. Lengths are counted
	 * after trimming, so a title of only spaces has length 0 and fails, 50 characters pass, and 51
	 * fail. The picker checks look only at the shown text.
	 */
	private boolean validateInput() {
		if (titleEdit.getText().toString().trim().length() <= 0
				|| titleEdit.getText().toString().trim().length() > 50) {
			ToastUtil.show(getActivity(), "请输入1-50字的需求名称");
			return false;
		}
		if (TextUtils.isEmpty(descEdit.getText().toString().trim())
				|| descEdit.getText().toString().trim().length() <= 0
				|| descEdit.getText().toString().trim().length() > 2000) {
			ToastUtil.show(getActivity(), "请输入1-2000字的需求详述");
			return false;
		}
		if (TextUtils.isEmpty(effectEdit.getText().toString().trim())
				|| effectEdit.getText().toString().trim().length() <= 0
				|| effectEdit.getText().toString().trim().length() > 1000) {
			ToastUtil.show(getActivity(), "请输入1-1000字的预期效果");
			return false;
		}
		if (TextUtils.isEmpty(basisEdit.getText().toString().trim())
				|| basisEdit.getText().toString().trim().length() <= 0
				|| basisEdit.getText().toString().trim().length() > 1000) {
			ToastUtil.show(getActivity(), "请输入1-1000字的现有基础");
			return false;
		}
		if (TextUtils.isEmpty(areaView.getText().toString())) {
			ToastUtil.show(getActivity(), "请选择需求领域");
			return false;
		}
		if (TextUtils.isEmpty(typeView.getText().toString())) {
			ToastUtil.show(getActivity(), "请选择需求类型");
			return false;
		}
		if (TextUtils.isEmpty(moneyView.getText().toString())) {
			ToastUtil.show(getActivity(), "请选择拟投资金");
			return false;
		}
		if (TextUtils.isEmpty(endTimeView.getText().toString())) {
			ToastUtil.show(getActivity(), "请选择截止时间");
			return false;
		}
		return true;
	}

	private void hideKeyboard() {
		// Nothing is hidden when the window's soft input mode is SOFT_INPUT_STATE_HIDDEN.
		// Otherwise a focused view with a window token is needed to hide the keyboard from.
		if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus().getWindowToken() != null) {
				InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	/**
	 * Does nothing without crowdsourceInfo. Null or empty text values clear their field instead of
	 * leaving earlier text.
	 */
	private void fillForm() {
		if (crowdsourceInfo == null) {
			return;
		}
		if (!TextUtils.isEmpty(crowdsourceInfo.title)) {
			titleEdit.setText(crowdsourceInfo.title);
		} else {
			titleEdit.setText("");
		}
		if (!TextUtils.isEmpty(crowdsourceInfo.desc)) {
			descEdit.setText(crowdsourceInfo.desc);
		} else {
			descEdit.setText("");
		}
		if (!TextUtils.isEmpty(crowdsourceInfo.target)) {
			effectEdit.setText(crowdsourceInfo.target);
		} else {
			effectEdit.setText("");
		}
		if (!TextUtils.isEmpty(crowdsourceInfo.basis)) {
			basisEdit.setText(crowdsourceInfo.basis);
		} else {
			basisEdit.setText("");
		}

		// Stored codes are 1-based, and 0 or out-of-range codes leave the picker unset. Because
		// names are indexed directly by code, demandAreas needs at least 9 entries, demandTypes
		// 5 and budgetNames 6.
		int area = crowdsourceInfo.hangye;
		if (area > 0 && area < 9) {
			areaIndex = area;
			areaName = CrowdsourceDict.demandAreas[area];
			areaView.setText(areaName);
		}

		int type = crowdsourceInfo.xuqiutype;
		if (type > 0 && type < 5) {
			typeIndex = type;
			typeName = CrowdsourceDict.demandTypes[type];
			typeView.setText(typeName);
		}

		int money = crowdsourceInfo.moneytype;
		if (money > 0 && money < 6) {
			moneyIndex = money;
			moneyName = CrowdsourceDict.budgetNames[money];
			moneyView.setText(moneyName);
		}

		if (!TextUtils.isEmpty(crowdsourceInfo.endtime)) {
			endTimeView.setText(crowdsourceInfo.endtime);
		} else {
			endTimeView.setText("");
		}

	}

	/**
	 * Creates the object if none arrived in the arguments, then overwrites every field from the
	 * views and trims the four texts. The end time comes from the view, not from endTime, which
	 * may hold a date whose time dialog was cancelled.
	 */
	private void collectForm() {
		if (crowdsourceInfo == null) {
			crowdsourceInfo = new PublishCrowdsourceInfo();
		}
		crowdsourceInfo.title = titleEdit.getText().toString().trim();
		crowdsourceInfo.desc = descEdit.getText().toString().trim();
		crowdsourceInfo.target = effectEdit.getText().toString().trim();
		crowdsourceInfo.basis = basisEdit.getText().toString().trim();

		crowdsourceInfo.hangye = areaIndex;
		crowdsourceInfo.xuqiutype = typeIndex;
		crowdsourceInfo.moneytype = moneyIndex;
		crowdsourceInfo.endtime = endTimeView.getText().toString();

		if (listener != null) {
			listener.onStep1Next(crowdsourceInfo);
		}
	}

	//需求领域
	private void showAreaPicker() {
		if (areaDialog == null) {
			areaDialog = new ScrollPickerDialog(getActivity(), getResources().getString(R.string.demand_area_type), 1);
			areaDialog.setListener(new ScrollPickerDialog.OnAddressSelectedListener() {
				@Override
				public void onSelected(String s1, String s2, String s3, int i1, int i2, int i3) {
					areaName = s1;
					// The dialog reports a 0-based row, and adding 1 gives the stored code, so the
					// first row is saved as 1, the same codes fillForm reads back.
					areaIndex = i1 + 1;
					areaView.setText(areaName);
				}
			});
		}
		// The dialog and its listener are created once; each opening preselects the current name.
		areaDialog.setAddress(areaName, "", "");
		areaDialog.showAtLocation(areaView, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
	}

	//需求类型
	private void showTypePicker() {
		// Reuses its dialog and maps rows to 1-based codes the same way as the area picker; the
		// money picker below does too.
		if (typeDialog == null) {
			typeDialog = new ScrollPickerDialog(getActivity(), getResources().getString(R.string.crowdsource_demand_type), 1);
			typeDialog.setListener(new ScrollPickerDialog.OnAddressSelectedListener() {
				@Override
				public void onSelected(String s1, String s2, String s3, int i1, int i2, int i3) {
					typeName = s1;
					typeIndex = i1 + 1;
					typeView.setText(typeName);
				}
			});
		}
		typeDialog.setAddress(typeName, "", "");
		typeDialog.showAtLocation(typeView, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
	}

	//拟投资额
	private void showMoneyPicker() {
		if (moneyDialog == null) {
			moneyDialog = new ScrollPickerDialog(getActivity(), getResources().getString(R.string.crowdsource_money_type), 1);
			moneyDialog.setListener(new ScrollPickerDialog.OnAddressSelectedListener() {
				@Override
				public void onSelected(String s1, String s2, String s3, int i1, int i2, int i3) {
					moneyName = s1;
					moneyIndex = i1 + 1;
					moneyView.setText(moneyName);
				}
			});
		}
		moneyDialog.setAddress(moneyName, "", "");
		moneyDialog.showAtLocation(moneyView, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
	}

	@SuppressLint("NewApi")
	//截止时间
	private void showEndDatePicker() {
		// Today's year, month and day are read before nowcal moves 100 years ahead. The dialog
		// therefore opens on today, and nowcal then serves as the latest selectable date.
		final Calendar nowcal = Calendar.getInstance();
		final int nowyear = nowcal.get(Calendar.YEAR);
		final int nowmonth = nowcal.get(Calendar.MONTH);
		final int nowday = nowcal.get(Calendar.DAY_OF_MONTH);
		nowcal.add(Calendar.YEAR, 100);
		DatePickerDialog dp = new DatePickerDialog(getActivity(), 0, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker dp, int year, int month, int day) {
				// The 0-based month gets 1 added, and no part is zero-padded, so month 0 and day 5
				// end the string with "-1-5". The time dialog opens right after.
				endTime = year + "-" + (month + 1) + "-" + day;
				showEndTimePicker();
			}
		}, nowyear, nowmonth, nowday);
		// setMinDate and setMaxDate are guarded by this check, which the NewApi suppression relies
		// on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date d1 = null;
			try {
				d1 = sdf.parse(DateUtil.getCurrentDate());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// If parsing fails, the current moment becomes the minimum date instead.
			if (d1 == null) {
				d1 = new Date();
			}
			dp.getDatePicker().setMinDate(d1.getTime());
			dp.getDatePicker().setMaxDate(nowcal.getTimeInMillis());
		}
		dp.show();
	}

	/**
	 * Opens on the current hour and minute in 24-hour mode. It must follow the date dialog,
	 * because it appends to endTime.
	 */
	public void showEndTimePicker() {
		Calendar now = Calendar.getInstance();
		int hour = now.get(Calendar.HOUR_OF_DAY);
		int minute = now.get(Calendar.MINUTE);

		TimePickerDialog mTimePicker = new TimePickerDialog(getActivity(), 0, new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker timePicker, int hour, int minute) {
				// Hour and minute are not zero-padded either, so 9 and 5 add " 9:5:00".
				endTime += (" " + hour + ":" + minute + ":00");
				long timestamp = DateUtil.getMillisBeforeNow(endTime);
				// A positive result from getMillisBeforeNow triggers the earlier-than-now toast
				// and clears endTime. The view then shows empty text, so validateInput blocks the
				// next step.
				if (timestamp > 0) {
					ToastUtil.show(getActivity(), "时间不能小于当前时间");
					endTime = "";
				}
				// The view changes only here, so cancelling the time dialog leaves the previous
				// end time shown.
				endTimeView.setText(endTime);
			}
		}, hour, minute, true);
		mTimePicker.show();
	}

}
