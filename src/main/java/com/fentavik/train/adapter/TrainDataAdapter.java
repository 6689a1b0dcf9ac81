/*
 * Lists training material items, each row showing the name and a label chosen by whether a file
 * named from the item's ID and name already exists in the download directory. Tapping the label
 * passes ID plus name and the path to DownloadListener. The label is recomputed only when a row is
 * bound, so it reflects a finished download after setData or another rebind.
 */
package com.fentavik.train.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.protocol.data.mode.TrainDataInfo;
import com.fentavik.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;

public class TrainDataAdapter extends BaseAdapter {
    /**
     * Optional; label taps do nothing while it is null.
     */
    private DownloadListener listener;

    private LayoutInflater inflater;

    private ArrayList<TrainDataInfo> dataList = new ArrayList<TrainDataInfo>();

    public TrainDataAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the elements into the adapter's own list and rebinds; null throws from addAll.
     */
    public void setData(ArrayList<TrainDataInfo> trainDataList) {
        dataList.clear();

        dataList.addAll(trainDataList);

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TrainDataViewHolder trainDataViewHolder;

        if (view == null)
        {
            trainDataViewHolder = new TrainDataViewHolder();
            view = inflater.inflate(R.layout.train_data_list_item_layout, viewGroup, false);
            trainDataViewHolder.nameView = (TextView)view.findViewById(R.id.tv_name);
            trainDataViewHolder.downloadView = (TextView)view.findViewById(R.id.tv_download);

            view.setTag(trainDataViewHolder);
        }
        else
        {
            trainDataViewHolder = (TrainDataViewHolder) view.getTag();
        }

        // A null element leaves the reused row's name, label and click handler unchanged.
        final TrainDataInfo data = (TrainDataInfo) getItem(i);
        if (data != null)
        {
            if (!TextUtils.isEmpty(data.name))
            {
                trainDataViewHolder.nameView.setText(data.name);
            }
            else
            {
                trainDataViewHolder.nameView.setText("");
            }

            // Local file name: hash of ID + name, keeping the extension
            String fileName = data.ID + data.name;
            // The extension runs from the last "." to the end. For example, ID 12 and name "a.pdf"
            // give "12a.pdf", which is stored as that string's hashCode() followed by ".pdf". A
            // name without a dot gives no extension.
            String extension = fileName.lastIndexOf(".") < 0 ? "" : fileName.substring(fileName.lastIndexOf("."), fileName.length());
            // String.hashCode can be negative, so the stored name may start with a minus sign,
            // e.g. "-123.pdf".
            fileName = fileName.hashCode() + extension;

            // Checked under FileUtils.getDownloadDir() on every bind, on the thread calling
            // getView.
            File file = new File(FileUtils.getDownloadDir() + "/" + fileName);
            if (file.exists())
            {
                trainDataViewHolder.downloadView.setText("\u6253\u5f00");
            }
            else
            {
                trainDataViewHolder.downloadView.setText("\u4e0b\u8f7d");
            }

            // Only the label is clickable, not the whole row.
            trainDataViewHolder.downloadView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null)
                    {
                        // Passes the unhashed ID + name concatenation and data.path, not the
                        // hashed name used for the existence check above.
                        listener.onDownload(data.ID + data.name, data.path);
                    }
                }
            });
        }

        return view;
    }

    public interface  DownloadListener{
        public void onDownload(String name, String path);
    }

    private class TrainDataViewHolder {
        public TextView nameView;

        public TextView downloadView;
    }
}
