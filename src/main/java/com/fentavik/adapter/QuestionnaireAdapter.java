/*
 * Fetches a paged list of questionnaires of one type and shows each one as a row with title, state
 * and end time. The type given at construction is sent as the questiontype parameter. It is also
 * handed back, with the tapped entry's ID, to a QuestionnaireActionListener, which decides what a
 * tap does.
 */
package com.fentavik.adapter;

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
import com.fentavik.protocol.data.QuestionnaireListResponse;
import com.fentavik.protocol.data.mode.QuestionnaireInfo;
import com.fentavik.view.recyclerview.MyRefreshRecyclerBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 问卷列表的适配器
 */
public class QuestionnaireAdapter extends MyRefreshRecyclerBaseAdapter {
    /**
     * Fixed at construction; the constructor always overwrites the 0 default.
     */
    private int questionType = 0;
    private LayoutInflater inflater;
    private QuestionnaireActionListener listener;

    public QuestionnaireAdapter(Context context, int questionType) {
        super(context, context.getString(R.string.no_data_tip));
        inflater = LayoutInflater.from(context);
        this.questionType = questionType;
    }

    public void setListener(QuestionnaireActionListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout_width and layout_height set on the row's root
        // in XML are not applied.
        View v = inflater.inflate(R.layout.questionnaire_list_item_layout, null, false);
        return new QuestionnaireViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        QuestionnaireViewHolder viewHolder = (QuestionnaireViewHolder) holder;
        final QuestionnaireInfo info = (QuestionnaireInfo) mDataList.get(position);
        // A null entry binds nothing and leaves the recycled row as it was. Each text is cleared
        // when empty, so recycled rows show no stale values.
        if (info != null) {
            if (!TextUtils.isEmpty(info.title)) {
                viewHolder.title.setText(info.title);
            } else {
                viewHolder.title.setText("");
            }

            if (!TextUtils.isEmpty(info.state)) {
                viewHolder.state.setText(info.state);
            } else {
                viewHolder.state.setText("");
            }

            if (!TextUtils.isEmpty(info.endtime)) {
                viewHolder.time.setText(info.endtime);
            } else {
                viewHolder.time.setText("");
            }

            // The listener is read at click time, and taps with none set do nothing. The click
            // reports questionType as bizType and the entry's ID as bizid.
            viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onQuestionnaireClick(questionType, info.ID);
                    }
                }
            });
        }
    }

    @Override
    public ArrayList<? extends BaseData> onRefreshData(BaseResponse response, int page) {
        QuestionnaireListResponse questionnaireListResponse = (QuestionnaireListResponse) response;
        if (questionnaireListResponse != null) {
            return questionnaireListResponse.data;
        }
        return null;
    }

    @Override
    public Class<? extends BaseResponse> onGetResponseType() {
        return QuestionnaireListResponse.class;
    }

    @Override
    public String onGetUrl() {
        return ApiConfig.getInstance().questionnaireListUrl;
    }

    @Override
    public void onSetRequestParams(HashMap<String, String> params, int page) {
        params.put("pageSize", "10");
        params.put("questiontype", "" + questionType);
    }

    @Override
    public String onGetPageParameterKey() {
        return "pageIndex";
    }

    /**
     * Row views are looked up once, when the row is created.
     */
    private class QuestionnaireViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout itemLayout;
        public TextView title;
        public TextView state;
        public TextView time;

        public QuestionnaireViewHolder(View itemView) {
            super(itemView);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_item);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            state = (TextView) itemView.findViewById(R.id.tv_state);
            time = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }

    /**
     * bizType carries the adapter's questionType, and bizid the tapped entry's ID.
     */
    public interface QuestionnaireActionListener {
        void onQuestionnaireClick(int bizType, int bizid);
    }
}
