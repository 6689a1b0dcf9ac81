/*
 * Runs the first step of publishing a technology: a name, industry tags, whether it is patented
 * with one editable row per patent, and an introduction. The form's state lives in the categories
 * and patentItems lists, kept in step with the tag and row views; the pickers and listeners write
 * straight into those lists and their PatentItem objects. When "next" is pressed, validateInput
 * checks everything and collectInfo copies the state into tecInfo and passes it to the host
 * activity's PublishCallback. fillFromInfo runs the other way, rebuilding every view from tecInfo
 * when onResume sees that setNeedsRefresh(true) was called.
 */
package com.fentavik.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.fentavik.dialog.ProfessionPickerDialog;
import com.fentavik.callback.PublishCallback;
import com.fentavik.protocol.data.mode.PubishTecInfo;
import com.fentavik.protocol.data.mode.TecCategoryInfo;
import com.fentavik.protocol.data.mode.TecPatentInfo;
import com.fentavik.utils.ClickUtils;
import com.fentavik.view.WarpLinearLayout;
import com.fentavik.view.picker.LinkagePicker;
import com.fentavik.view.picker.OnMoreItemPickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@SuppressLint("InflateParams") public class PublishTecOneFragment extends LazyBaseFragment
		implements OnClickListener {
	/**
	 * Set by the host through setNeedsRefresh; onResume consumes it so fillFromInfo runs once per
	 * request.
	 */
	private boolean needsRefresh = false;
	private EditText tecNameEdit;
	private TextView isPatentView;
	private LinearLayout industryTypeLayout;
	private WarpLinearLayout industryTypeContainer;
	private TextView nextView;
	/**
	 * Two fixed choices; a picker index n maps to patentChoice n + 1.
	 */
	private String[] isPatentOptions;
	private String[] patentTypeOptions;
	private ProfessionPickerDialog industryDialog;
	/**
	 * Selected industries, one per tag in industryTypeContainer; the duplicate check and tag
	 * deletion both match on the clsmid and clsid pair.
	 */
	private ArrayList<TecCategoryInfo> categories = new ArrayList<TecCategoryInfo>();
	private LinearLayout patentListLayout;
	private EditText introductionEdit;
	private PublishCallback listener;
	/**
	 * -1 until a choice is made, 1 for the first isPatentOptions entry (patented), 2 for the
	 * second.
	 */
	private int patentChoice = -1;
	/**
	 * Area names from the fragment arguments; a PatentItem's areaIndex indexes this list and index
	 * 0 is the only area that has a patent type.
	 */
	private ArrayList<String> patentAreaNames = new ArrayList<String>();
	private PubishTecInfo tecInfo;

	/**
	 * Inflates one removable tag showing the given name; its delete icon drops every category with
	 * the same clsmid and clsid and then removes the tag view.
	 */
	private void addIndustryTag(final int clsmid, final int clsid,
			String clsmidname) {
		final View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.industry_type_item_layout, null, false);
		TextView nameView = (TextView) view
				.findViewById(R.id.tv_industry_type_name);
		final ImageView delIcon = (ImageView) view
				.findViewById(R.id.iv_delete);
		nameView.setText(clsmidname);
		delIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ClickUtils.isFastClick()) {
					return;
				}
				for (int i = 0; i < categories.size(); i++) {
					if (clsmid == categories.get(i).clsmid
							&& clsid == categories.get(i).clsid) {
						categories.remove(categories.get(i));
					}
				}
				industryTypeContainer.removeView(view);
			}
		});
		industryTypeContainer.addView(view);
	}

	/**
	 * Appends a patent row for item, or for a blank PatentItem when item is null, and binds each
	 * widget so edits write back into that same PatentItem.
	 */
	private void addPatentItem(PatentItem item) {
		if (item == null) {
			item = new PatentItem();
		}
		patentItems.add(item);

		final PatentItem patentItem = item;
		final View itemView = LayoutInflater.from(getActivity()).inflate(
				R.layout.patent_info_item_layout, null, false);
		LinearLayout locationLayout = (LinearLayout) itemView
				.findViewById(R.id.ll_patent_location);
		final TextView locationView = (TextView) itemView
				.findViewById(R.id.tv_location);
		final LinearLayout patentTypeLayout = (LinearLayout) itemView
				.findViewById(R.id.ll_patent_type);
		final TextView patentTypeView = (TextView) itemView
				.findViewById(R.id.tv_patent_type);
		final EditText patentNoEdit = (EditText) itemView
				.findViewById(R.id.et_patent_no);
		patentNoEdit.setText("");
		final TextView authorizationDateView = (TextView) itemView
				.findViewById(R.id.tv_patent_date);
		final ImageView isPatentApplyingIcon = (ImageView) itemView
				.findViewById(R.id.iv_patent_applying);
		final ImageView delIcon = (ImageView) itemView
				.findViewById(R.id.iv_delete);
		// For a blank item, this branch leaves the location empty, hides the type row and shows
		// the date hint.
		if (patentItem != null) {
			if (!TextUtils.isEmpty(patentItem.area)) {
				locationView.setText(patentItem.area);
			} else {
				locationView.setText("");
			}
			// The type row is shown only for area index 0 and a non-empty type; other areas keep
			// it hidden.
			if (!TextUtils.isEmpty(patentItem.type)
					&& patentItem.areaIndex == 0) {
				patentTypeLayout.setVisibility(View.VISIBLE);
				patentTypeView.setText(patentItem.type);
			} else {
				patentTypeLayout.setVisibility(View.GONE);
				patentTypeView.setText("");
			}
			if (TextUtils.isEmpty(patentItem.patentNo)) {
				patentNoEdit.setText("");
			} else {
				patentNoEdit.setText(patentItem.patentNo);
			}
			// The icon's tag is set here so that its click handler below can read the current
			// state.
			if (patentItem.unauthorized) {
				isPatentApplyingIcon.setTag(true);

				isPatentApplyingIcon.setImageResource(R.drawable.ic_patent_check);
				authorizationDateView.setHint("");
				authorizationDateView.setText("");
			} else {
				if (!TextUtils.isEmpty(patentItem.authorizeDate)) {
					isPatentApplyingIcon.setTag(false);
					authorizationDateView.setText(patentItem.authorizeDate);
					isPatentApplyingIcon
							.setImageResource(R.drawable.ic_patent_uncheck);
				} else {
					isPatentApplyingIcon.setTag(false);

					isPatentApplyingIcon
							.setImageResource(R.drawable.ic_patent_uncheck);
					authorizationDateView.setText("");
					authorizationDateView.setHint(getString(R.string.please_select));
				}
			}
		}

		locationLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showPatentAreaPicker(locationView, patentItem,
						patentTypeLayout);
			}
		});

		patentTypeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showPatentTypePicker(patentTypeView, patentItem);
			}
		});

		patentNoEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Stored trimmed on every edit, so validateInput sees "  " as empty.
				patentItem.patentNo = patentNoEdit.getText().toString()
						.trim();
			}
		});

		itemView.findViewById(R.id.ll_patent_date).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The date can only be picked while the patent is marked as authorized.
						if (!patentItem.unauthorized) {
							showDatePicker(authorizationDateView, patentItem);
						}
					}
				});

		// The icon's tag mirrors the item's "applying" state
		isPatentApplyingIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any chosen date is dropped on each toggle.
				patentItem.authorizeDate = "";
				ImageView iconView = (ImageView) v;
				// Read from the tag, this is the state before the click; the branch draws the new
				// state and the last two lines flip the flag and the tag together. Example: tag
				// false means authorized, so the check icon appears, the hint is cleared and
				// unauthorized becomes true.
				patentItem.unauthorized = (Boolean) iconView
						.getTag();
				if (patentItem.unauthorized) {
					iconView.setImageResource(R.drawable.ic_patent_uncheck);
					authorizationDateView.setHint(getString(R.string.please_select));
				} else {
					iconView.setImageResource(R.drawable.ic_patent_check);
					authorizationDateView.setHint("");
				}
				authorizationDateView.setText("");
				patentItem.unauthorized = !patentItem.unauthorized;
				iconView.setTag(patentItem.unauthorized);
			}
		});
		// The row added while the list is empty gets no delete icon, so that row cannot be
		// removed.
		if (patentListLayout.getChildCount() <= 0) {
			delIcon.setVisibility(View.GONE);
		} else {
			delIcon.setVisibility(View.VISIBLE);
		}
		delIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ClickUtils.isFastClick()) {
					return;
				}
				patentListLayout.removeView(itemView);
				patentItems.remove(patentItem);
			}
		});
		patentListLayout.addView(itemView);
	}

	/**
	 * Checks fields top to bottom and stops at the first failure with a toast; patent messages
	 * carry the 1-based row number.
	 */
	private boolean validateInput() {
		// The trimmed name must have 1 to 35 characters.
		if (!(tecNameEdit.getText().toString().trim().length() > 0
				&& tecNameEdit.getText().toString().trim().length() <= 35)) {
			ToastUtil.show(getActivity(),getString( R.string.tec_name_tip));
			return false;
		}

		if (null == categories || categories.size() == 0) {
			ToastUtil.show(getActivity(),getString( R.string.please_select_industry_category));
			return false;
		}

		if (patentChoice == -1) {
			ToastUtil.show(getActivity(),getString( R.string.please_select_is_no_patent_tec));
			return false;
		}

		// Patent rows are checked only when "patented" is chosen; with choice 2 their contents are
		// ignored.
		if (patentChoice == 1) {
			for (int i = 0; i < patentItems.size(); i++) {
				if (patentItems.get(i).areaIndex == -1) {
					ToastUtil.show(getActivity(), String.format(getString(R.string.please_select_patent_country),
							(i + 1) + ""));
					return false;
				}
				if (patentItems.get(i).areaIndex == 0
						&& patentItems.get(i).typeIndex == -1) {
					ToastUtil.show(getActivity(), String.format(getString(R.string.please_select_patent_type),
							(i + 1) + ""));
					return false;
				}
				if (TextUtils.isEmpty(patentItems.get(i).patentNo)) {
					ToastUtil.show(getActivity(), String.format(getString(R.string.please_input_th_patent_no),
							"" + (i + 1)));
					return false;
				}
				// A row passes if it is marked unauthorized or has a date.
				if (!(patentItems.get(i).unauthorized || !TextUtils
						.isEmpty(patentItems.get(i).authorizeDate))) {
					ToastUtil.show(getActivity(), String.format(getString(R.string.please_select_patent_authorization_date),
							"" + (i + 1)));
					return false;
				}
			}
		}
		if (TextUtils.isEmpty(introductionEdit.getText().toString().trim())) {
			ToastUtil.show(getActivity(), getString(R.string.please_input_tec_introduction));
			return false;
		}
		return true;
	}

	private void hideKeyboard() {
		// Nothing to hide when the window's soft input is set hidden or no view has focus.
		if (getActivity().getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				|| getActivity().getCurrentFocus() == null) {
			return;
		}
		if (getActivity().getCurrentFocus().getWindowToken() != null) {
			((InputMethodManager) getActivity().getSystemService(
					Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
					getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Rebuilds every field from tecInfo, clearing the tag and patent lists first so that repeated
	 * calls do not stack duplicate views.
	 */
	private void fillFromInfo() {
		if (tecInfo == null) {
			return;
		}

		if (!TextUtils.isEmpty(tecInfo.tecname)) {
			tecNameEdit.setText(tecInfo.tecname);
		}

		categories.clear();
		industryTypeContainer.removeAllViews();
		if (tecInfo.tecCategoryList != null && tecInfo.tecCategoryList.size() > 0) {
			categories.addAll(tecInfo.tecCategoryList);
			for (TecCategoryInfo category : categories) {
				// The tag shows the sub-category name when there is one and otherwise falls back
				// to the main category name.
				if (TextUtils.isEmpty(category.clsidname)) {
					addIndustryTag(category.clsmid, category.clsid,
							category.clsmidname);
				} else {
					addIndustryTag(category.clsmid, category.clsid,
							category.clsidname);
				}
			}
		}

		// Any ispatent value other than 1 is treated as "not patented".
		if (1 == tecInfo.ispatent) {
			// 是专利
			patentChoice = 1;
		} else {
			// 不是专利
			patentChoice = 2;
		}

		// 专利
		patentItems.clear();
		patentListLayout.removeAllViews();
		if (patentChoice == 1) {
			rootView.findViewById(R.id.ll_patent_view).setVisibility(View.VISIBLE);
			isPatentView.setText(isPatentOptions[0]);
			if (tecInfo.tecPatentList != null && tecInfo.tecPatentList.size() > 0) {
				for (int i = 0; i < tecInfo.tecPatentList.size(); i++) {
					PatentItem item = new PatentItem();
					item.area = tecInfo.tecPatentList.get(i).patentarea;
					// Matches the stored area text against patentAreaNames; if nothing matches,
					// areaIndex stays -1 and validation will ask for the area again.
					for (int j = 0; j < patentAreaNames.size(); j++) {
						if (tecInfo.tecPatentList.get(i).patentarea
								.equals(patentAreaNames.get(j))) {
							item.areaIndex = j;
						}
					}

					if (item.areaIndex == 0) {
						// patenttype is stored 1-based, so a value of 2 selects
						// patentTypeOptions[1].
						item.typeIndex = tecInfo.tecPatentList.get(i).patenttype;
						item.type = patentTypeOptions[item.typeIndex - 1];
					} else {
						item.typeIndex = -1;
						item.type = "";
					}
					if (!TextUtils.isEmpty(tecInfo.tecPatentList.get(i).patentno)) {
						item.patentNo = tecInfo.tecPatentList.get(i).patentno;
					} else {
						item.patentNo = "";
					}

					if (tecInfo.tecPatentList.get(i).unauthorized) {
						item.unauthorized = true;
						item.authorizeDate = "";
					} else {
						item.unauthorized = false;
						// authorizedate is copied as stored, the same text the date picker writes.
						item.authorizeDate = tecInfo.tecPatentList.get(i).authorizedate;
					}
					// Each rebuilt item goes through addPatentItem, which adds it to patentItems
					// and binds its row.
					addPatentItem(item);
				}
			}
		} else {
			rootView.findViewById(R.id.ll_patent_view).setVisibility(View.GONE);
			isPatentView.setText(isPatentOptions[1]);
		}

		//技术介绍 descript
		if (!TextUtils.isEmpty(tecInfo.descript)){
			// Shown as the plain text collectInfo saves.
			introductionEdit.setText(tecInfo.descript);
		}
	}

	/**
	 * Opens on today's date; a picked date is written to the view and, as that same text, to the
	 * item.
	 */
	private void showDatePicker(final TextView authorizationDateView,
			final PatentItem patentItem) {
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		DatePickerDialog picker = new DatePickerDialog(getActivity(),
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,
                                          int month, int day) {
						// DatePicker months start at 0, so 1 is added, and nothing is zero-padded:
						// the fifth day of the first month ends in "-1-5".
						authorizationDateView.setText(year + "-" + (month + 1)
								+ "-" + day);
						patentItem.authorizeDate = authorizationDateView
								.getText().toString();
					}
				}, year, month, day);
		picker.show();
	}

	/**
	 * Called only after validateInput passes; it writes the form into tecInfo, creating one if
	 * none was set, and hands it to the listener.
	 */
	private void collectInfo() {
		if (tecInfo == null) {
			tecInfo = new PubishTecInfo();
		}
		tecInfo.tecname = tecNameEdit.getText().toString().trim();

		// Categories are replaced, not merged, so removed tags do not survive a second submit.
		tecInfo.tecCategoryList.clear();
		tecInfo.tecCategoryList.addAll(categories);

		if (patentChoice == 1) {
			tecInfo.ispatent = 1;

			tecInfo.tecPatentList.clear();
			for (int i = 0; i < patentItems.size(); i++) {
				TecPatentInfo patent = new TecPatentInfo();
				patent.patentarea = patentItems.get(i).area;
				// typeIndex is stored as is: 1-based for area 0 and -1 for other areas.
				patent.patenttype = patentItems.get(i).typeIndex;
				patent.patentno = patentItems.get(i).patentNo;
				if (patentItems.get(i).unauthorized) {
					patent.unauthorized = true;
				} else {
					patent.unauthorized = false;
				}
				patent.authorizedate = patentItems.get(i).authorizeDate;

				tecInfo.tecPatentList.add(patent);
			}
		} else {
			tecInfo.ispatent = 0;
		}
		tecInfo.descript = introductionEdit.getText().toString().trim();

		if (listener != null) {
			listener.onPublish(tecInfo);
		}
	}

	/**
	 * Creates the profession dialog once and reuses it; a pick is ignored unless both names are
	 * non-empty, and a clsmid/clsid pair already in categories only shows a toast.
	 */
	private void showIndustryDialog() {
		if (industryDialog == null) {
			industryDialog = new ProfessionPickerDialog(getActivity());
			industryDialog
					.setListener(new ProfessionPickerDialog.OnProfessionSelectedListener() {
						@Override
						public void onSelected(int clsmid, int clsid,
								String clsmidname, String clsidname) {
							if (!TextUtils.isEmpty(clsmidname) && !TextUtils.isEmpty(clsidname)) {
								if (categories != null && categories.size() > 0) {
									for (int i = 0; i < categories.size(); i++) {
										if (clsmid==categories.get(i).clsmid && clsid==categories.get(i).clsid) {
											ToastUtil.show(getActivity(),"您已添加了该行业");
											return;
										}
									}
								}
								TecCategoryInfo info = new TecCategoryInfo();
								info.clsmid = clsmid;
								info.clsid = clsid;
								info.clsmidname = clsmidname;
								info.clsidname = clsidname;

								categories.add(info);
								// New tags show the sub-category name.
								addIndustryTag(clsmid, clsid, clsidname);
							}
						}
					});
		}
		industryDialog.showAtLocation(industryTypeLayout, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
	}

	/**
	 * Single-column picker over isPatentOptions that starts at the current choice when there is
	 * one.
	 */
	private void showIsPatentPicker() {
		LinkagePicker.DataProvider provider = new LinkagePicker.DataProvider() {
			public boolean isOnlyOne() {
				return true;
			}

			public boolean isOnlyTwo() {
				return false;
			}

			public List<String> provideFirstData() {
				return Arrays.asList(isPatentOptions);
			}

			public List<String> provideSecondData(int firstIndex) {
				return null;
			}

			public List<String> provideThirdData(int firstIndex, int secondIndex) {
				return null;
			}
		};

		LinkagePicker picker = new LinkagePicker(getActivity(), provider);

		if (this.patentChoice != -1) {
			picker.setSelectedIndex(patentChoice - 1);
		}

		picker.setCanLoop(true);
		picker.setWeightEnable(true);
		picker.setOnMoreItemPickListener(new OnMoreItemPickListener<String>() {
			public void onItemPicked(String first, String second, String third,
					int firstIndex, int secondIndex, int thirdIndex) {
				// Picking "patented" shows the patent section and adds a blank row if none exist,
				// so at least one row is present to fill in.
				patentChoice = firstIndex + 1;
				isPatentView.setText(first);
				View patentView = rootView.findViewById(R.id.ll_patent_view);
				if (firstIndex == 0) {
					patentView.setVisibility(View.VISIBLE);
					if (patentListLayout.getChildCount() <= 0) {
						addPatentItem(null);
					}
				} else {
					patentView.setVisibility(View.GONE);
				}

			}
		});
		picker.show();
	}

	/**
	 * One entry per patent row on screen, in display order; addPatentItem appends and the row's
	 * delete icon removes.
	 */
	private ArrayList<PatentItem> patentItems = new ArrayList<PatentItem>();

	/**
	 * Per-row state. areaIndex is 0-based into patentAreaNames and typeIndex is 1-based into
	 * patentTypeOptions; -1 means not chosen.
	 */
	private class PatentItem {
		int areaIndex = -1;
		String area = "";
		int typeIndex = -1;
		String type = "";
		String patentNo = "";
		String authorizeDate = "";
		boolean unauthorized = false;
	}

	/**
	 * Picks the row's area; choosing index 0 shows the type row and any other index hides it, but
	 * an earlier typeIndex is kept.
	 */
	private void showPatentAreaPicker(final TextView locationView, final PatentItem patentItem,
			final LinearLayout patentTypeLayout) {
		LinkagePicker.DataProvider provider = new LinkagePicker.DataProvider() {
			public boolean isOnlyOne() {
				return true;
			}

			public boolean isOnlyTwo() {
				return false;
			}

			public List<String> provideFirstData() {
				return patentAreaNames;
			}

			public List<String> provideSecondData(int firstIndex) {
				return null;
			}

			public List<String> provideThirdData(int firstIndex, int secondIndex) {
				return null;
			}
		};

		LinkagePicker picker = new LinkagePicker(getActivity(), provider);
		if (patentItem.areaIndex != -1) {
			picker.setSelectedIndex(patentItem.areaIndex);
		}
		picker.setCanLoop(true);
		picker.setWeightEnable(true);
		picker.setOnMoreItemPickListener(new OnMoreItemPickListener<String>() {
			public void onItemPicked(String first, String second, String third, int firstIndex, int secondIndex,
					int thirdIndex) {
				patentItem.areaIndex = firstIndex;
				patentItem.area = first;
				locationView.setText(first);
				if (firstIndex == 0)
					patentTypeLayout.setVisibility(View.VISIBLE);
				else
					patentTypeLayout.setVisibility(View.GONE);

			}
		});
		picker.show();
	}

	/**
	 * The picker works 0-based while typeIndex is 1-based, hence the -1 on entry and +1 on pick.
	 */
	private void showPatentTypePicker(final TextView patentTypeView, final PatentItem patentItem) {
		LinkagePicker.DataProvider provider = new LinkagePicker.DataProvider() {
			public boolean isOnlyOne() {
				return true;
			}

			public boolean isOnlyTwo() {
				return false;
			}

			public List<String> provideFirstData() {
				return Arrays.asList(patentTypeOptions);
			}

			public List<String> provideSecondData(int firstIndex) {
				return null;
			}

			public List<String> provideThirdData(int firstIndex, int secondIndex) {
				return null;
			}
		};

		LinkagePicker picker = new LinkagePicker(getActivity(), provider);

		if (patentItem.typeIndex != -1) {
			picker.setSelectedIndex(patentItem.typeIndex - 1);
		}

		picker.setCanLoop(true);
		picker.setWeightEnable(true);
		picker.setOnMoreItemPickListener(new OnMoreItemPickListener<String>() {
			public void onItemPicked(String first, String second, String third, int firstIndex, int secondIndex,
					int thirdIndex) {
				patentItem.typeIndex = firstIndex + 1;
				patentItem.type = first;
				patentTypeView.setText(first);
			}
		});
		picker.show();
	}

	@Override
	protected void inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.publish_tec_one_layout, null, false);
		// Replaces the empty initial list with the names passed in the arguments under this key.
		patentAreaNames = getArguments().getStringArrayList("com.fentavik.list");
	}

	/**
	 * Only stores the info; the views are filled when setNeedsRefresh(true) is followed by
	 * onResume.
	 */
	public void setTecInfo(PubishTecInfo tecInfo) {
		this.tecInfo = tecInfo;
	}

	public void setNeedsRefresh(boolean needsRefresh) {
		this.needsRefresh = needsRefresh;
	}

	@Override
	protected void initViews() {
		// Index 0 is the patented option, as patentChoice and the pickers assume.
		isPatentOptions = new String[]{"是专利技术", "非专利技术"};
		patentTypeOptions = getResources().getStringArray(R.array.publish_tec_type);
		tecNameEdit = (EditText) rootView.findViewById(R.id.et_tec_name);
		industryTypeLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_industry_type);
		industryTypeLayout.setOnClickListener(this);
		industryTypeContainer = (WarpLinearLayout) rootView
				.findViewById(R.id.wll_industry_type_item);
		isPatentView = (TextView) rootView.findViewById(R.id.tv_is_patent);
		patentListLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_patent_list);
		introductionEdit = (EditText) rootView.findViewById(R.id.et_introduction);
		nextView = (TextView) rootView.findViewById(R.id.tv_next);
		nextView.setOnClickListener(this);

		rootView.findViewById(R.id.ll_industry_type).setOnClickListener(this);
		rootView.findViewById(R.id.ll_is_patent).setOnClickListener(this);
		rootView.findViewById(R.id.tv_add_patent).setOnClickListener(this);

		// The patent section starts hidden until "patented" is picked or loaded.
		rootView.findViewById(R.id.ll_patent_view).setVisibility(View.GONE);
	}

	@Override
	protected void initListeners() {

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// The host activity must implement PublishCallback; otherwise the cast throws
		// ClassCastException.
		listener = (PublishCallback) activity;
	}

	@Override
	public void onClick(View v) {
		// Rapid repeat taps are dropped before anything else runs.
		if (ClickUtils.isFastClick()) {
			return;
		}
		hideKeyboard();
		switch (v.getId()) {
		// 行业分类
		case R.id.ll_industry_type:
			// At most five industry tags; further taps on the row do nothing.
			if (industryTypeContainer.getChildCount() < 5) {
				showIndustryDialog();
			}
			break;
		// 是否是专利技术
		case R.id.ll_is_patent:
			showIsPatentPicker();
			break;
		case R.id.tv_next:
			if (validateInput()) {
				collectInfo();
			}
			break;
		case R.id.tv_add_patent:
			// Adds a blank patent row, which can be deleted because the list already has a row.
			addPatentItem(null);
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Cleared after refilling, so later resumes keep the user's edits.
		if (needsRefresh) {
			fillFromInfo();
			needsRefresh = false;
		}
	}

}
