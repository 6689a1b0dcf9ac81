// Stand-in for the maker's IM plugin (com.keyi.middleplugin.nim): the conversation list. No IM
// service runs here, so it lists the people whose names MessageStore keeps, each with the face
// saved for them, under the entry of the appraisal messages.
package com.keyi.middleplugin.nim.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ky.syntask.image.ImageLoader;
import com.ky.syntask.utils.MessageStore;
import com.netease.nim.uikit.common.fragment.TFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ConversationFragment extends TFragment {
    private final List<Map.Entry<String, String>> talks = new ArrayList<>();
    private final TalkAdapter adapter = new TalkAdapter();
    /** From the stored appraisal count at creation, until set. */
    private int appriseVisibility = MessageStore.getAppraiseCount() > 0 ? View.VISIBLE : View.GONE;
    private TextView appriseView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        appriseView = new TextView(getActivity());
        appriseView.setText("评价消息");
        appriseView.setPadding(30, 30, 30, 30);
        appriseView.setVisibility(appriseVisibility);
        layout.addView(appriseView);
        ListView listView = new ListView(getActivity());
        listView.setAdapter(adapter);
        layout.addView(listView);
        refreshMessageList();
        return layout;
    }

    /** Shows or hides the appraisal entry; kept until the view exists. */
    public void setAppriseVisibility(int visibility) {
        appriseVisibility = visibility;
        if (appriseView != null) {
            appriseView.setVisibility(visibility);
        }
    }

    /** Reads the names and faces again. */
    public void refreshMessageList() {
        talks.clear();
        talks.addAll(MessageStore.getShowNames().entrySet());
        adapter.notifyDataSetChanged();
    }

    private class TalkAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return talks.size();
        }

        @Override
        public Object getItem(int position) {
            return talks.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setPadding(30, 20, 30, 20);
            ImageView face = new ImageView(parent.getContext());
            row.addView(face, new LinearLayout.LayoutParams(100, 100));
            TextView name = new TextView(parent.getContext());
            name.setPadding(20, 0, 0, 0);
            name.setText(talks.get(position).getValue());
            row.addView(name);
            ImageLoader.getInstance().displayImage(MessageStore.getFacePhoto(talks.get(position).getKey()), face);
            return row;
        }
    }
}
