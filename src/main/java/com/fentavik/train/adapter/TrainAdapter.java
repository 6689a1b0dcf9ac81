/*
 * Shows TrainInfo records as rows with name, two times, up to three modules, address, enrolled and
 * maximum counts, and an action label driven by status.id. setTrains loads the rows. setApplyState
 * queues one change, which getView writes into the matching record when that row is next bound: it
 * moves the record to status 4 with hasNum raised, or to status 5 with hasNum lowered. A click
 * asks TrainApplyListener to apply or cancel, guarded by the same conditions used to style the
 * row. The adapter changes nothing itself when a callback fires.
 */
package com.fentavik.train.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.protocol.data.mode.TrainInfo;

import java.util.ArrayList;

public class TrainAdapter extends BaseAdapter {
    /**
     * Source of the colors and strings looked up during each bind.
     */
    private Context context;

    private LayoutInflater inflater;

    /**
     * Holds references to the caller's elements, which getView mutates when a pending change
     * applies.
     */
    private ArrayList<TrainInfo> trains = new ArrayList<TrainInfo>();

    /**
     * Optional; a null listener makes row clicks no-ops.
     */
    private TrainApplyListener listener;

    /**
     * True queues the change to status 4 and false the change to status 5; only the first of these
     * clears it after applying.
     */
    private boolean isWait;

    /**
     * Course targeted by the queued change, with -1 meaning nothing queued.
     */
    private int courseId = -1;

    /**
     * Stored on the record when a queued change to status 4 applies.
     */
    private int studentId = 0;

    public TrainAdapter(Context context) {
        this.context = context;

        inflater = LayoutInflater.from(context);
    }

    public void setListener(TrainApplyListener listener) {
        this.listener = listener;
    }

    /**
     * Clears and refills the list, then rebinds. Passing null throws from addAll, and any queued
     * apply state is left in place.
     */
    public void setTrains(ArrayList<TrainInfo> trains) {
        this.trains.clear();

        this.trains.addAll(trains);

        notifyDataSetChanged();
    }

    /**
     * Queues the change and requests a rebind. A later call before the target row binds replaces
     * it. Example: setApplyState(false, 3, 0) on a status-4 record with hasNum 5 gives status 5,
     * studentid 0 and hasNum 4 at its next bind.
     */
    public void setApplyState(boolean isWait, int courseId, int studentId) {
        this.isWait = isWait;

        this.courseId = courseId;

        this.studentId = studentId;

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return trains.size();
    }

    @Override
    public Object getItem(int i) {
        return trains.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are simply positions and change with the list order.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TrainViewHolder trainViewHolder;

        // Holder setup runs only for a freshly inflated row; recycled rows reuse the holder stored
        // in the tag.
        if (view == null)
        {
            trainViewHolder = new TrainViewHolder();

            // Not attached here; the list view adds the row to its parent.
            view = inflater.inflate(R.layout.train_list_item_layout, viewGroup, false);

            trainViewHolder.itemLayout = (LinearLayout) view.findViewById(R.id.ll_item);

            trainViewHolder.colorView = view.findViewById(R.id.color_view);

            trainViewHolder.title = (TextView) view.findViewById(R.id.tv_title);
            trainViewHolder.time = (TextView) view.findViewById(R.id.tv_time);
            trainViewHolder.endTime = (TextView) view.findViewById(R.id.tv_end_time);
            trainViewHolder.module1 = (TextView) view.findViewById(R.id.tv_module1);
            trainViewHolder.module2 = (TextView) view.findViewById(R.id.tv_module2);
            trainViewHolder.module3 = (TextView) view.findViewById(R.id.tv_module3);
            trainViewHolder.applyButton = (TextView) view.findViewById(R.id.tv_apply);
            trainViewHolder.num = (TextView) view.findViewById(R.id.tv_num);
            trainViewHolder.maxNum = (TextView) view.findViewById(R.id.tv_max_num);
            trainViewHolder.address = (TextView)view.findViewById(R.id.tv_adress);
            trainViewHolder.bottomLine = view.findViewById(R.id.bottomLine);

            view.setTag(trainViewHolder);
        }
        else
        {
            trainViewHolder = (TrainViewHolder) view.getTag();
        }

        // An out-of-range position throws from ArrayList.get. A null element skips all binding, so
        // the reused view keeps its old content.
        final TrainInfo train = (TrainInfo) getItem(i);
        if (train != null)
        {
            // Position modulo 3 selects the bar color: red, blue, green, then repeating.
            switch (i % 3)
            {
                case 0:
                    trainViewHolder.colorView.setBackgroundColor(context.getResources().getColor(R.color.train_view_red_color));
                    break;
                case 1:
                    trainViewHolder.colorView.setBackgroundColor(context.getResources().getColor(R.color.train_view_blue_color));
                    break;
                case 2:
                    trainViewHolder.colorView.setBackgroundColor(context.getResources().getColor(R.color.train_view_green_color));
                    break;
            }

            // The blank fallback is needed because views are recycled and would otherwise show
            // stale text from another row.
            if (!TextUtils.isEmpty(train.name))
            {
                trainViewHolder.title.setText(train.name);
            }
            else
            {
                trainViewHolder.title.setText("");
            }

            if (!TextUtils.isEmpty(train.peixuntime))
            {
                trainViewHolder.time.setText(train.peixuntime);
            }
            else
            {
                trainViewHolder.time.setText("");
            }

            if (!TextUtils.isEmpty(train.jointime))
            {
                trainViewHolder.endTime.setText(train.jointime);
            }
            else
            {
                trainViewHolder.endTime.setText("");
            }

            // Fills up to three module slots and blanks the rest; a two-entry array leaves module3
            // empty, and entries past the third are not shown.
            if (train.modules != null && train.modules.length > 0)
            {
                if (!TextUtils.isEmpty(train.modules[0]))
                {
                    trainViewHolder.module1.setText(train.modules[0]);
                }
                else
                {
                    trainViewHolder.module1.setText("");
                }

                if (train.modules.length > 1 && !TextUtils.isEmpty(train.modules[1]))
                {
                    trainViewHolder.module2.setText(train.modules[1]);
                }
                else
                {
                    trainViewHolder.module2.setText("");
                }

                if (train.modules.length > 2 && !TextUtils.isEmpty(train.modules[2]))
                {
                    trainViewHolder.module3.setText(train.modules[2]);
                }
                else
                {
                    trainViewHolder.module3.setText("");
                }
            }
            else
            {
                trainViewHolder.module1.setText("");
                trainViewHolder.module2.setText("");
                trainViewHolder.module3.setText("");
            }

            if (!TextUtils.isEmpty(train.address))
            {
                trainViewHolder.address.setText(train.address);
            }
            else
            {
                trainViewHolder.address.setText("");
            }

            // Only the first bound row with a matching courseid takes the queued change, and it is
            // written into the record itself. Rows not bound since the call keep it queued until
            // they are.
            if (train.status != null && courseId == train.courseid)
            {
                if (isWait)
                {
                    // 设置为已报名
                    train.status.id = 4;
                    train.studentid = studentId;
                    train.hasNum++;
                    courseId = -1;
                    isWait = false;
                }
                else
                {
                    // Reverses an apply: status 5 and studentid 0; isWait is already false on this
                    // path.
                    train.status.id = 5;
                    train.studentid = 0;
                    train.hasNum--;
                    courseId = -1;
                }
            }

            // Read after the queued change so the row shows the updated count.
            trainViewHolder.num.setText(String.valueOf(train.hasNum));
            trainViewHolder.maxNum.setText(String.valueOf(train.maxnum));

            // A null status or an id other than 1 to 6 leaves label, color and clickability as set
            // by the recycled view's previous row.
            if (train.status != null)
            {
                switch (train.status.id)
                {
                    // Statuses 1 to 3 are non-clickable and differ only in label; 3 uses
                    // R.string.apply_end and the other two use fixed literals.
                    case 1:
                    case 2:
                    case 3:
                        switch (train.status.id)
                        {
                            case 1:
                                trainViewHolder.applyButton.setText("\u57f9\u8bad\u4e2d");
                                break;
                            case 2:
                                trainViewHolder.applyButton.setText("\u5df2\u7ed3\u675f");
                                break;
                            case 3:
                                trainViewHolder.applyButton.setText(context.getResources().getString(R.string.apply_end));
                                break;
                        }

                        trainViewHolder.applyButton.setTextColor(context.getResources().getColor(R.color.content_text_color));
                        trainViewHolder.itemLayout.setClickable(false);
                        trainViewHolder.itemLayout.setEnabled(false);
                        break;

                    // The row can be tapped only when cancle is set, mirroring the check before
                    // cancelApply.
                    case 4:
                        if (train.cancle)
                        {
                            trainViewHolder.applyButton.setText(context.getResources().getString(R.string.cancle_apply));
                            trainViewHolder.applyButton.setTextColor(context.getResources().getColor(R.color.theme_color));
                            trainViewHolder.itemLayout.setClickable(true);
                            trainViewHolder.itemLayout.setEnabled(true);
                        }
                        else
                        {
                            trainViewHolder.applyButton.setText(context.getResources().getString(R.string.applyed));
                            trainViewHolder.applyButton.setTextColor(context.getResources().getColor(R.color.content_text_color));
                            trainViewHolder.itemLayout.setClickable(false);
                            trainViewHolder.itemLayout.setEnabled(false);
                        }
                        break;

                    case 5:
                        // Exact equality decides fullness: hasNum 20 with maxnum 20 shows
                        // R.string.apply_full, while 19 shows R.string.apply_train and is
                        // clickable.
                        if (train.hasNum == train.maxnum)
                        {
                            trainViewHolder.applyButton.setText(context.getResources().getString(R.string.apply_full));
                            trainViewHolder.applyButton.setTextColor(context.getResources().getColor(R.color.content_text_color));
                            trainViewHolder.itemLayout.setClickable(false);
                            trainViewHolder.itemLayout.setEnabled(false);
                        }
                        else
                        {
                            trainViewHolder.applyButton.setText(context.getResources().getString(R.string.apply_train));
                            trainViewHolder.applyButton.setTextColor(context.getResources().getColor(R.color.theme_color));
                            trainViewHolder.itemLayout.setClickable(true);
                            trainViewHolder.itemLayout.setEnabled(true);
                        }
                        break;

                    // Shows status.name when present, otherwise a fixed literal, always
                    // non-clickable.
                    case 6:
                        if (!TextUtils.isEmpty(train.status.name))
                        {
                            trainViewHolder.applyButton.setText(train.status.name);
                        }
                        else
                        {
                            trainViewHolder.applyButton.setText("\u62a5\u540d\u672a\u5f00\u59cb");
                        }
                        trainViewHolder.applyButton.setTextColor(context.getResources().getColor(R.color.content_text_color));
                        trainViewHolder.itemLayout.setClickable(false);
                        trainViewHolder.itemLayout.setEnabled(false);
                        break;
                }
            }

            // Rebound each time so the captured train is the current row's record. Conditions are
            // evaluated at click time and mirror the rendering checks.
            trainViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (train.status == null)
                    {
                        return;
                    }

                    switch (train.status.id)
                    {
                        case 1:
                        case 2:
                        case 3:
                            break;

                        case 4:
                            if (train.cancle && listener != null)
                            {
                                // Sends the studentid held on the record, including one written by
                                // a queued change.
                                listener.cancelApply(train.courseid, train.studentid);
                            }
                            break;

                        case 5:
                            if (train.hasNum != train.maxnum && listener != null)
                            {
                                // Passes the course and its ride details; the count and status
                                // stay unchanged until setApplyState reports back.
                                listener.applyTrain(train.courseid, train.isride, train.ridetime, train.rideaddress);
                            }
                            break;

                        case 6:
                            break;
                    }
                }
            });

            // The divider shows only under the final row; with 3 rows, position 2.
            if ((i + 1) == getCount())
            {
                trainViewHolder.bottomLine.setVisibility(View.VISIBLE);
            }
            else
            {
                trainViewHolder.bottomLine.setVisibility(View.GONE);
            }
        }

        return view;
    }

    /**
     * Cached child views for one row view.
     */
    private class TrainViewHolder {
        private LinearLayout itemLayout;

        private View colorView;

        private TextView title;

        private TextView time;

        private TextView endTime;

        private TextView module1;

        private TextView module2;

        private TextView module3;

        private TextView applyButton;

        private TextView num;

        private TextView maxNum;

        private TextView address;

        private View bottomLine;
    }

    /**
     * Click callbacks; the adapter changes nothing itself when they fire.
     */
    public interface TrainApplyListener {
        void applyTrain(int courseId, boolean isRide, String ridetime, String rideaddress);

        void cancelApply(int courseId, int studentId);
    }
}
