/*
 * Lists exams page by page and lets the user apply for one whose signup is open and not full. The
 * base adapter is given the exam list URL, the GetExamListResponse class, the "pageIndex" key and
 * a page size of 10, and onRefreshData returns the parsed list. Each row shows its ordinal, dates,
 * head counts and address. The row's status and head count decide whether it can be clicked. A tap
 * on an open row goes to the OnExamApplyListener set through setOnApplyListener, along with the
 * exam's ID and the row position.
 */
package com.fentavik.train.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ky.syntask.config.ApiConfig;
import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;
import com.fentavik.R;
import com.fentavik.protocol.data.GetExamListResponse;
import com.fentavik.protocol.data.mode.TrainExamInfo;
import com.fentavik.view.recyclerview.MyRefreshRecyclerBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 考试列表Adapter
 */
public class ExamListAdapter extends MyRefreshRecyclerBaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Optional. While it is null, taps on open rows do nothing.
	 */
	private OnExamApplyListener listener;
	
	/**
	 * 报名考试接口
	 */
	public interface OnExamApplyListener{
		/**
		 * 报名考试
		 * @param postion
		 */
		public void onApply(int examId, int postion);
	}
	
	/**
	 * 构造器
	 * @param context
	 */
	public ExamListAdapter(Context context) {
		super(context, context.getResources().getString(R.string.no_data_tip));
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * 设置相关应用接口
	 * @param listener
	 */
	public void setOnApplyListener(OnExamApplyListener listener){
		this.listener = listener;
	}

	@Override
	public ArrayList<? extends BaseData> onRefreshData(
			BaseResponse response, int page) {
		// A null response or a missing data list gives null rather than a list.
		GetExamListResponse exam = (GetExamListResponse) response;
        if (exam != null && exam.data != null) {
            return  exam.data;
        }

        return null;
	}

	@Override
	public String onGetUrl() {
		return ApiConfig.getInstance().examListUrl; //考试列表
	}

	@Override
	public Class<? extends BaseResponse> onGetResponseType() {
		return GetExamListResponse.class;
	}

	@Override
	public void onSetRequestParams(HashMap<String, String> params, int currentPage) {
		params.put("pageSize", "10");
	}

	@Override
	public String onGetPageParameterKey() {
		return "pageIndex";
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int postion) {
		ExamViewHolder eViewHolder = (ExamViewHolder) holder;
		// exam and postion are final so that the click listener can still use them after binding.
		final TrainExamInfo exam = (TrainExamInfo) this.mDataList.get(postion);
		if(null == exam){
			return;
		}
		// The title is the 1-based row number, not an exam field, so position 0 shows "1".
		eViewHolder.titleView.setText(String.valueOf(postion + 1));
		// Every text is set in both branches so that recycled rows do not keep values from earlier
		// rows.
		if(!TextUtils.isEmpty(exam.examtime)){
			eViewHolder.timeView.setText("考试时间：" + exam.examtime);
		}else{
			eViewHolder.timeView.setText("");
		}
		if(!TextUtils.isEmpty(exam.joinstart)){
			eViewHolder.startTimeView.setText("报名开始：" + exam.joinstart);
		}else{
			eViewHolder.startTimeView.setText("");
		}
		if(!TextUtils.isEmpty(exam.jointime)){
			eViewHolder.endTimeView.setText("报名截止：" + exam.jointime);
		}else{
			eViewHolder.endTimeView.setText("");
		}
		eViewHolder.numView.setText(exam.personnum + "");
		eViewHolder.maxNumView.setText(exam.maxnum + "");
		
		// For example, status 1 with 8 of 10 places taken shows the apply text in the theme color
		// and enables the row, while 10 of 10 disables it. Any other status shows statusdesc, or
		// the not-started text when statusdesc is empty, and disables the row.
		if(exam.status == 1){//报名中
			//时间有效时根据人数设置相关
			if(exam.personnum != exam.maxnum){
				eViewHolder.applyView.setText("报名考试");
				eViewHolder.itemLayout.setClickable(true);
				eViewHolder.itemLayout.setEnabled(true);
				eViewHolder.applyView.setTextColor(context.getResources().getColor(R.color.theme_color));
			}else{//报名名额已满
				eViewHolder.applyView.setText("报名已满");
				eViewHolder.itemLayout.setClickable(false);
				eViewHolder.itemLayout.setEnabled(false);
				eViewHolder.applyView.setTextColor(context.getResources().getColor(R.color.domain_word_color));
			}
		}else if(!TextUtils.isEmpty(exam.statusdesc)){
			eViewHolder.applyView.setText(exam.statusdesc);
			eViewHolder.itemLayout.setClickable(false);
			eViewHolder.itemLayout.setEnabled(false);
			eViewHolder.applyView.setTextColor(context.getResources().getColor(R.color.domain_word_color));
		}else{//报名未开始
			eViewHolder.applyView.setText("报名未开始");
			eViewHolder.itemLayout.setClickable(false);
			eViewHolder.itemLayout.setEnabled(false);
			eViewHolder.applyView.setTextColor(context.getResources().getColor(R.color.domain_word_color));
		}
		if(!TextUtils.isEmpty(exam.address)){
			eViewHolder.addressView.setText(exam.address);
		}else{
			eViewHolder.addressView.setText("");
		}
		// The listener is attached to every row, and disabled rows do not deliver clicks. The
		// count check below repeats the full-row guard, and the callback gets the server ID
		// together with the position.
		eViewHolder.itemLayout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if(exam.personnum == exam.maxnum){
					return;
				}
				if(listener != null){
					listener.onApply(exam.ID, postion);
				}
			}
		});
		
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		// Every row uses the same layout, so viewType is ignored.
		View view = inflater.inflate(R.layout.exam_list_item_layout, null, false);
		return new ExamViewHolder(view);
	}
	
	//ViewHolder
	private class ExamViewHolder extends RecyclerView.ViewHolder{
		public LinearLayout itemLayout;
		
		public TextView titleView;
		
		public TextView timeView;
		
		public TextView startTimeView;
		
		public TextView endTimeView;
		
		public TextView applyView;
		
		public TextView numView;
		
		public TextView maxNumView;
		
		public TextView addressView;
		
		public ExamViewHolder(View convertView){
			super(convertView);
			itemLayout = (LinearLayout)convertView.findViewById(R.id.ll_item);
			titleView = (TextView)convertView.findViewById(R.id.tv_title);
			timeView = (TextView)convertView.findViewById(R.id.tv_time);
			startTimeView = (TextView)convertView.findViewById(R.id.tv_start_time);
			endTimeView = (TextView)convertView.findViewById(R.id.tv_end_time);
			applyView = (TextView)convertView.findViewById(R.id.tv_apply);
			numView = (TextView)convertView.findViewById(R.id.tv_num);
			maxNumView = (TextView)convertView.findViewById(R.id.tv_max_num);
			addressView = (TextView)convertView.findViewById(R.id.tv_adress);
		}
	}
}
