/*
 * Lists the user's exam records page by page, and each row shows either an enroll or cancel action
 * or else a score. The base adapter gets the grade list URL, GetMyGradeListResponse, the
 * "pageIndex" key and a page size of 10. Callers report a finished enroll or cancel through
 * setSelectedState. The next bind of the matching row then rewrites its status in the data model,
 * so the change persists when the row is bound again. Taps on the action text go to the
 * OnGradeActionListener: status 1 calls onEnrollExam with examid, and status 2 calls
 * onCancelEnroll with the record ID.
 */
package com.fentavik.train.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ky.syntask.config.ApiConfig;
import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;
import com.fentavik.R;
import com.fentavik.protocol.data.GetMyGradeListResponse;
import com.fentavik.protocol.data.mode.MyGradeInfo;
import com.fentavik.view.recyclerview.MyRefreshRecyclerBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class MyGradeListAdapter extends MyRefreshRecyclerBaseAdapter {

	private Context context;

	private LayoutInflater inflater;

	private OnGradeActionListener listener;

	/**
	 * Chooses which id a pending override is matched on: true matches examid, false matches the
	 * record ID.
	 */
	private boolean cancelled = false;

	/**
	 * -1 means no override is waiting to be applied.
	 */
	private int selectedId = -1;

	/**
	 * 成绩回调接口
	 */
	public interface OnGradeActionListener {
		/**
		 * 报名考试
		 * 
		 * @param examId
		 */
		public void onEnrollExam(int examId);

		/**
		 * 取消报名
		 * 
		 * @param gradeId
		 */
		public void onCancelEnroll(int gradeId);
	}

	/**
	 * 构造器
	 * 
	 * @param context
	 */
	public MyGradeListAdapter(Context context) {
		super(context, context.getResources().getString(R.string.no_data_tip));
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * 设置相关应用接口
	 * 
	 * @param listener
	 */
	public void setActionListener(OnGradeActionListener listener) {
		this.listener = listener;
	}

	/**
	 * 设置取消报名和报名状态
	 */
	public void setSelectedState(boolean cancel, int id) {
		// Nothing here rebinds rows; the stored values take effect at the next onBindViewHolder of
		// a matching row. For example, setSelectedState(true, 42) makes the row with examid 42
		// show status 2, and a tap on it then calls onCancelEnroll.
		this.cancelled = cancel;
		this.selectedId = id;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder,
			int postion) {
		GradeViewHolder gViewHolder = (GradeViewHolder) holder;
		final MyGradeInfo grade = (MyGradeInfo) this.mDataList.get(postion);
		if (null == grade) {
			return;
		}

		// The stripe color cycles with position: 0 is red, 1 blue, 2 green, and 3 red again.
		switch (postion % 3) {
		case 0:
			gViewHolder.colorView.setBackgroundColor(context.getResources()
					.getColor(R.color.train_view_red_color));
			break;
		case 1:
			gViewHolder.colorView.setBackgroundColor(context.getResources()
					.getColor(R.color.train_view_blue_color));
			break;
		case 2:
			gViewHolder.colorView.setBackgroundColor(context.getResources()
					.getColor(R.color.train_view_green_color));
			break;
		}

		// The title is the 1-based row number, so position 0 shows "1".
		gViewHolder.titleView.setText(String.valueOf(postion + 1));
		if (!TextUtils.isEmpty(grade.examtime)) {
			gViewHolder.timeView.setText(grade.examtime);
		} else {
			gViewHolder.timeView.setText("");
		}
		// The override applies to the first bound row with a status that matches. selectedId is
		// reset to -1 afterwards so later binds leave rows unchanged.
		if (grade.status != null && this.selectedId == grade.examid && cancelled) {// 修改成功后，设置相应的状态
			grade.status.id = 2;
			grade.status.name = "取消报名";
			selectedId = -1;
		} else if (grade.status != null && this.selectedId == grade.ID && !cancelled) {
			grade.status.id = 1;
			grade.status.name = "已取消报名";
			selectedId = -1;
		}
		// A status counts as an action only when it exists, its id is not 0 and it has a name.
		// Otherwise the row shows the score label instead.
		if (grade.status != null && grade.status.id != 0
				&& !TextUtils.isEmpty(grade.status.name)) {// 报名/取消报名
			gViewHolder.stateView.setText(grade.status.name);
			gViewHolder.stateView.setTextColor(context.getResources().getColor(
					R.color.theme_color));
			gViewHolder.stateView.setClickable(true);
			gViewHolder.stateView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The status id is read when the text is tapped, not when the row is bound;
					// ids other than 1 and 2 do nothing.
					if (grade.status.id == 1) {// 报名
						if (listener != null) {
							listener.onEnrollExam(grade.examid);
						}
					} else if (grade.status.id == 2) {// 取消报名
						if (listener != null) {
							listener.onCancelEnroll(grade.ID);
						}
					}
				}
			});

			// The score is hidden for action rows and shown again in the other branch, so a
			// recycled holder switches between the two layouts correctly.
			gViewHolder.scoreView.setVisibility(View.GONE);
		} else {// 成绩
			gViewHolder.stateView.setText("考试分");
			gViewHolder.stateView.setTextColor(context.getResources().getColor(
					R.color.domain_word_color));
			gViewHolder.stateView.setClickable(false);

			gViewHolder.scoreView.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(grade.score)) {
				gViewHolder.scoreView.setText(grade.score);
				gViewHolder.scoreView.setTextColor(context.getResources()
						.getColor(R.color.red));
			} else {
				// An empty score shows a dash placeholder in the content color instead of red.
				gViewHolder.scoreView.setText("——");
				gViewHolder.scoreView.setTextColor(context.getResources()
						.getColor(R.color.content_text_color));
			}
		}

		if (!TextUtils.isEmpty(grade.address)) {
			gViewHolder.addressView.setText(grade.address);
		} else {
			gViewHolder.addressView.setText("");
		}

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup,
			int viewType) {
		View view = inflater.inflate(R.layout.my_grade_list_item_layout, null,
				false);
		return new GradeViewHolder(view);
	}

	@Override
	public ArrayList<? extends BaseData> onRefreshData(
			BaseResponse response, int page) {
		GetMyGradeListResponse grade = (GetMyGradeListResponse) response;
		// A null response or a missing data list gives null rather than a list.
		if (grade != null && grade.data != null) {
			return grade.data;
		}

		return null;
	}

	@Override
	public String onGetUrl() {
		return ApiConfig.getInstance().myGradeListUrl; // 我的考试列表
	}

	@Override
	public Class<? extends BaseResponse> onGetResponseType() {
		return GetMyGradeListResponse.class;
	}

	@Override
	public void onSetRequestParams(HashMap<String, String> params,
			int currentPage) {
		// Only the page size is set here; the page number is not added in this method.
		params.put("pageSize", "10");
	}

	@Override
	public String onGetPageParameterKey() {
		return "pageIndex";
	}

	// ViewHolder
	private class GradeViewHolder extends RecyclerView.ViewHolder {
		public View colorView;

		public TextView titleView;

		public TextView timeView;

		public TextView stateView;

		public TextView scoreView;

		public TextView addressView;

		public GradeViewHolder(View convertView) {
			super(convertView);
			colorView = convertView.findViewById(R.id.color_view);
			titleView = (TextView) convertView.findViewById(R.id.tv_title);
			timeView = (TextView) convertView.findViewById(R.id.tv_time);
			stateView = (TextView) convertView.findViewById(R.id.tv_state);
			scoreView = (TextView) convertView.findViewById(R.id.tv_score);
			addressView = (TextView) convertView.findViewById(R.id.tv_adress);
		}
	}
}
