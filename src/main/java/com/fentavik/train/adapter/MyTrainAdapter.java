/*
 * Binds a list of MyTrainInfo records to list rows, each showing a training's name, two times, up
 * to three modules, xueshi and xuefen values, address, enrolled and maximum counts, and an action
 * label. The label's text, color and the row's clickability depend on status.id. setTrains
 * replaces the data. setApplyState records one pending change, which the next getView for the
 * matching course writes straight into that record: it switches the record between status 4 and 5,
 * adjusts hasNum, then clears the pending course. Row clicks go to MyTrainApplyListener, and
 * firing a callback changes nothing here; only setTrains or setApplyState changes what a row
 * shows.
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
import com.fentavik.protocol.data.mode.MyTrainInfo;

import java.util.ArrayList;

public class MyTrainAdapter extends BaseAdapter {
    /**
     * Used for color and string resource lookups on every bind.
     */
    private Context context;

    private LayoutInflater inflater;

    /**
     * setTrains copies element references into this list, so later changes to the caller's list
     * object don't affect it. The elements themselves are shared, and getView writes into them.
     */
    private ArrayList<MyTrainInfo> trains = new ArrayList<MyTrainInfo>();

    /**
     * May stay null; both callbacks are guarded, so clicks then do nothing.
     */
    private MyTrainApplyListener listener;

    /**
     * Direction of the pending change: true means the increment to status 4, false the decrement
     * to status 5. It is reset to false only after an increment has been applied.
     */
    private boolean isWait;

    /**
     * Course id of the pending change; -1 is the idle value set at start and after each applied
     * change.
     */
    private int courseId = -1;

    /**
     * Written into the record on a pending increment; a decrement writes 0 instead.
     */
    private int studentId = 0;

    public MyTrainAdapter(Context context) {
        this.context = context;

        // Created once and reused for each newly inflated row.
        inflater = LayoutInflater.from(context);
    }

    public void setListener(MyTrainApplyListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the contents and triggers a rebind; a null argument throws from addAll. Pending
     * state from setApplyState is kept across this call.
     */
    public void setTrains(ArrayList<MyTrainInfo> trains) {
        this.trains.clear();

        this.trains.addAll(trains);

        notifyDataSetChanged();
    }

    /**
     * Only stores the change and asks for a rebind; no record is touched yet, and a second call
     * before the matching row is bound overwrites the first. Example: hasNum 9, maxnum 10, then
     * setApplyState(true, 7, 42); when the row with courseid 7 is next bound it becomes status 4
     * with studentid 42 and hasNum 10.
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
        // The position doubles as the id, so ids shift whenever setTrains changes the order.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MyTrainViewHolder myTrainViewHolder;

        // Child views are looked up once per inflated row and kept in the tag, so recycled rows
        // skip findViewById.
        if (view == null)
        {
            myTrainViewHolder = new MyTrainViewHolder();

            // attachToRoot is false because the ListView attaches the row itself.
            view = inflater.inflate(R.layout.my_train_list_item_layout, viewGroup, false);

            myTrainViewHolder.itemLayout = (LinearLayout)view.findViewById(R.id.ll_item);

            myTrainViewHolder.colorView = view.findViewById(R.id.color_view);

            myTrainViewHolder.title = (TextView)view.findViewById(R.id.tv_title);
            myTrainViewHolder.time = (TextView)view.findViewById(R.id.tv_time);
            myTrainViewHolder.endTime = (TextView)view.findViewById(R.id.tv_end_time);
            myTrainViewHolder.module1 = (TextView)view.findViewById(R.id.tv_module1);
            myTrainViewHolder.module2 = (TextView)view.findViewById(R.id.tv_module2);
            myTrainViewHolder.module3 = (TextView)view.findViewById(R.id.tv_module3);
            myTrainViewHolder.period = (TextView)view.findViewById(R.id.tv_period);
            myTrainViewHolder.trainGrade = (TextView)view.findViewById(R.id.tv_train_grade);
            myTrainViewHolder.applyButton = (TextView) view.findViewById(R.id.tv_apply);
            myTrainViewHolder.num = (TextView)view.findViewById(R.id.tv_num);
            myTrainViewHolder.maxNum = (TextView)view.findViewById(R.id.tv_max_num);
            myTrainViewHolder.address = (TextView)view.findViewById(R.id.tv_adress);
            myTrainViewHolder.bottomLine = view.findViewById(R.id.bottomLine);

            view.setTag(myTrainViewHolder);
        }
        else
        {
            myTrainViewHolder = (MyTrainViewHolder) view.getTag();
        }

        // getItem throws for a position outside the list. A null element leaves the reused view
        // exactly as it was.
        final MyTrainInfo train = (MyTrainInfo) getItem(i);
        if (train != null)
        {
            // The color bar cycles by position using the train_view_*_color resources: 0 red, 1
            // blue, 2 green, 3 red again.
            switch (i % 3)
            {
                case 0:
                    myTrainViewHolder.colorView.setBackgroundColor(context.getResources().getColor(R.color.train_view_red_color));
                    break;
                case 1:
                    myTrainViewHolder.colorView.setBackgroundColor(context.getResources().getColor(R.color.train_view_blue_color));
                    break;
                case 2:
                    myTrainViewHolder.colorView.setBackgroundColor(context.getResources().getColor(R.color.train_view_green_color));
                    break;
            }

            // Each field is set in both branches because row views are recycled; without the
            // empty-string branch a row would keep the previous row's text.
            if (!TextUtils.isEmpty(train.name))
            {
                myTrainViewHolder.title.setText(train.name);
            }
            else
            {
                myTrainViewHolder.title.setText("");
            }

            if (!TextUtils.isEmpty(train.peixuntime))
            {
                myTrainViewHolder.time.setText(train.peixuntime);
            }
            else
            {
                myTrainViewHolder.time.setText("");
            }

            if (!TextUtils.isEmpty(train.jointime))
            {
                myTrainViewHolder.endTime.setText(train.jointime);
            }
            else
            {
                myTrainViewHolder.endTime.setText("");
            }

            // Only the first three modules are shown. A null or shorter array leaves the missing
            // slots blank, and entries past index 2 are ignored; for example {"A", "", "C", "D"}
            // shows A, blank, C.
            if (train.modules != null && train.modules.length > 0)
            {
                if (!TextUtils.isEmpty(train.modules[0]))
                {
                    myTrainViewHolder.module1.setText(train.modules[0]);
                }
                else
                {
                    myTrainViewHolder.module1.setText("");
                }

                if (train.modules.length > 1 && !TextUtils.isEmpty(train.modules[1]))
                {
                    myTrainViewHolder.module2.setText(train.modules[1]);
                }
                else
                {
                    myTrainViewHolder.module2.setText("");
                }

                if (train.modules.length > 2 && !TextUtils.isEmpty(train.modules[2]))
                {
                    myTrainViewHolder.module3.setText(train.modules[2]);
                }
                else
                {
                    myTrainViewHolder.module3.setText("");
                }
            }
            else
            {
                myTrainViewHolder.module1.setText("");
                myTrainViewHolder.module2.setText("");
                myTrainViewHolder.module3.setText("");
            }

            // Shown through String.valueOf with no empty check, unlike the text fields.
            myTrainViewHolder.period.setText(String.valueOf(train.xueshi));
            myTrainViewHolder.trainGrade.setText(String.valueOf(train.xuefen));

            if (!TextUtils.isEmpty(train.address))
            {
                myTrainViewHolder.address.setText(train.address);
            }
            else
            {
                myTrainViewHolder.address.setText("");
            }

            // The pending change is written into the shared record, so it survives recycling and
            // later binds. It happens only when that row is bound, so a course not bound since
            // setApplyState keeps the change pending. Resetting courseId to -1 makes it apply
            // once.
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
                    // Decrement path: back to status 5 with studentid cleared; isWait is already
                    // false here, so it is not reset.
                    train.status.id = 5;
                    train.studentid = 0;
                    train.hasNum--;
                    courseId = -1;
                }
            }

            // Counts are read after the pending change, so the row shows the new number, e.g. 10
            // instead of 9 after an increment.
            myTrainViewHolder.num.setText(String.valueOf(train.hasNum));
            myTrainViewHolder.maxNum.setText(String.valueOf(train.maxnum));

            // Label, color and clickability are set together. A null status or an id outside 1 to
            // 6 leaves all three as the recycled view last had them.
            if (train.status != null)
            {
                switch (train.status.id)
                {
                    // Ids 1 to 3 share the non-clickable styling, and the inner switch picks only
                    // the label: fixed literals for 1 and 2, R.string.apply_end for 3.
                    case 1:
                    case 2:
                    case 3:
                        switch (train.status.id)
                        {
                            case 1:
                                myTrainViewHolder.applyButton.setText("\u57f9\u8bad\u4e2d");
                                break;
                            case 2:
                                myTrainViewHolder.applyButton.setText("\u5df2\u7ed3\u675f");
                                break;
                            case 3:
                                myTrainViewHolder.applyButton.setText(context.getResources().getString(R.string.apply_end));
                                break;
                        }

                        myTrainViewHolder.applyButton.setTextColor(context.getResources().getColor(R.color.content_text_color));
                        myTrainViewHolder.itemLayout.setClickable(false);
                        myTrainViewHolder.itemLayout.setEnabled(false);
                        break;

                    // Status 4 is clickable only when cancle is set, which matches the cancelApply
                    // guard in the click handler.
                    case 4:
                        if (train.cancle)
                        {
                            myTrainViewHolder.applyButton.setText(context.getResources().getString(R.string.cancle_apply));
                            myTrainViewHolder.applyButton.setTextColor(context.getResources().getColor(R.color.theme_color));
                            myTrainViewHolder.itemLayout.setClickable(true);
                            myTrainViewHolder.itemLayout.setEnabled(true);
                        }
                        else
                        {
                            myTrainViewHolder.applyButton.setText(context.getResources().getString(R.string.applyed));
                            myTrainViewHolder.applyButton.setTextColor(context.getResources().getColor(R.color.content_text_color));
                            myTrainViewHolder.itemLayout.setClickable(false);
                            myTrainViewHolder.itemLayout.setEnabled(false);
                        }
                        break;

                    case 5:
                        // Uses ==, so the full label appears only when hasNum equals maxnum; 10 of
                        // 10 is shown as full, while 9 of 10 offers R.string.apply_train in the
                        // theme color.
                        if (train.hasNum == train.maxnum)
                        {
                            myTrainViewHolder.applyButton.setText(context.getResources().getString(R.string.apply_full));
                            myTrainViewHolder.applyButton.setTextColor(context.getResources().getColor(R.color.content_text_color));
                            myTrainViewHolder.itemLayout.setClickable(false);
                            myTrainViewHolder.itemLayout.setEnabled(false);
                        }
                        else
                        {
                            myTrainViewHolder.applyButton.setText(context.getResources().getString(R.string.apply_train));
                            myTrainViewHolder.applyButton.setTextColor(context.getResources().getColor(R.color.theme_color));
                            myTrainViewHolder.itemLayout.setClickable(true);
                            myTrainViewHolder.itemLayout.setEnabled(true);
                        }
                        break;

                    case 6:
                        // Prefers the status.name text carried on the record and falls back to a
                        // fixed literal when it is empty.
                        if (!TextUtils.isEmpty(train.status.name))
                        {
                            myTrainViewHolder.applyButton.setText(train.status.name);
                        }
                        else
                        {
                            myTrainViewHolder.applyButton.setText("\u62a5\u540d\u672a\u5f00\u59cb");
                        }
                        myTrainViewHolder.applyButton.setTextColor(context.getResources().getColor(R.color.content_text_color));
                        myTrainViewHolder.itemLayout.setClickable(false);
                        myTrainViewHolder.itemLayout.setEnabled(false);
                        break;
                }
            }

            // A new listener is set on every bind, so the captured train always matches the row's
            // current position. Status and counts are read at click time, and the checks repeat
            // those used for rendering, so only rows styled in the theme color fire a callback.
            myTrainViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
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
                                // studentid is either the value loaded with the record or the one
                                // written by a pending increment.
                                listener.cancelApply(train.courseid, train.studentid);
                            }
                            break;

                        case 5:
                            if (train.hasNum != train.maxnum && listener != null)
                            {
                                // Hands over the course id and the ride fields. The row itself
                                // stays unchanged until setApplyState is called.
                                listener.applyTrain(train.courseid, train.isride, train.ridetime, train.rideaddress);
                            }
                            break;

                        case 6:
                            break;
                    }
                }
            });

            // Only the last row shows bottomLine; with 5 rows, position 4 shows it and positions 0
            // to 3 hide it.
            if ((i + 1) == getCount())
            {
                myTrainViewHolder.bottomLine.setVisibility(View.VISIBLE);
            }
            else
            {
                myTrainViewHolder.bottomLine.setVisibility(View.GONE);
            }
        }

        return view;
    }

    /**
     * Child views found once per inflated row and reused while the row view is recycled.
     */
    private class MyTrainViewHolder {
        private LinearLayout itemLayout;

        private View colorView;

        private TextView title;

        private TextView time;

        private TextView endTime;

        private TextView module1;

        private TextView module2;

        private TextView module3;

        private TextView period;

        private TextView trainGrade;

        private TextView applyButton;

        private TextView num;

        private TextView maxNum;

        private TextView address;

        private View bottomLine;
    }

    /**
     * Callbacks fired from row clicks; implementing them does not update the list, which changes
     * only through setApplyState or setTrains.
     */
    public interface MyTrainApplyListener {
        void applyTrain(int courseId, boolean isRide, String ridetime, String rideaddress);

        void cancelApply(int courseId, int studentId);
    }
}
