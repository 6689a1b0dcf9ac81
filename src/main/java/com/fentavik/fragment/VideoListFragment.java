/*
 * Shows a list of videos and reports taps to the hosting activity. initViews binds the adapter
 * and, if the activity implements OnVideoClickListener, keeps it as the receiver. Each tap then
 * notifies that activity and marks the row as selected.
 */
package com.fentavik.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fentavik.R;
import com.fentavik.adapter.VideoListAdapter;

public class VideoListFragment extends LazyBaseFragment {

    /**
     * Implemented by the host activity to receive the list position of a tapped video.
     */
    public interface OnVideoClickListener {

        void onVideoSelected(int position);
    }

    private ListView listView;
    VideoListAdapter adapter;
    private OnVideoClickListener itemClickListener;

    @Override
    protected void inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.video_list_fragment_layout, null, false);
    }

    @Override
    protected void initViews() {
        listView = (ListView) rootView.findViewById(R.id.lv_video_list);
        adapter = new VideoListAdapter(getActivity());
        listView.setAdapter(adapter);
        if (getActivity() instanceof OnVideoClickListener) {
            itemClickListener = (OnVideoClickListener) getActivity();
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a listening activity a tap does nothing, not even the selection mark.
                // The listener is notified before the adapter updates its selection.
                if(itemClickListener != null) {
                    itemClickListener.onVideoSelected(position);
                    adapter.setSelectedPosition(position);
                }
            }
        });
    }

    @Override
    protected void onCanLoad() {

    }

}
