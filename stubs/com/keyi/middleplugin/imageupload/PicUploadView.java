// Stand-in for the maker's widget library (com.keyi.middleplugin.imageupload): a grid of pictures
// inside a given container, with an "add" cell and a delete mark on each picture. Pictures are
// either already on the server (setInitialPaths) or local ones (addLocalPaths) until markUploaded
// gives them their server address; getPaths lists the server addresses.
package com.keyi.middleplugin.imageupload;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class PicUploadView {
    private final Context context;
    private final LinearLayout container;
    private final boolean readOnly;
    private final int columns;
    private final int maxCount;
    /** What each picture shows (a local path or an address) and its server address, or null. */
    private final ArrayList<String> shown = new ArrayList<>();
    private final ArrayList<String> remote = new ArrayList<>();
    private PicPickListener pickListener;

    /** readOnly: no add cell and no delete marks; columns: cells a row; maxCount: pictures at most. */
    public PicUploadView(Context context, LinearLayout container, boolean readOnly, int columns, int maxCount) {
        this.context = context;
        this.container = container;
        this.readOnly = readOnly;
        this.columns = columns;
        this.maxCount = maxCount;
        container.setOrientation(LinearLayout.VERTICAL);
        refresh();
    }

    public void setPickListener(PicPickListener pickListener) {
        this.pickListener = pickListener;
    }

    /** Replaces the pictures with these server addresses. */
    public void setInitialPaths(ArrayList<String> urls) {
        shown.clear();
        remote.clear();
        shown.addAll(urls);
        remote.addAll(urls);
        refresh();
    }

    public void addLocalPaths(ArrayList<String> paths) {
        for (String path : paths) {
            shown.add(path);
            remote.add(null);
        }
        refresh();
    }

    /** The i-th local path is now on the server at urls[i]. */
    public void markUploaded(ArrayList<String> paths, ArrayList<String> urls) {
        for (int i = 0; i < paths.size() && i < urls.size(); i++) {
            for (int j = 0; j < shown.size(); j++) {
                if (remote.get(j) == null && shown.get(j).equals(paths.get(i))) {
                    remote.set(j, urls.get(i));
                    break;
                }
            }
        }
    }

    /** The server addresses, joined with commas. */
    public String getPaths() {
        ArrayList<String> urls = new ArrayList<>();
        for (String url : remote) {
            if (url != null) {
                urls.add(url);
            }
        }
        return TextUtils.join(",", urls);
    }

    public int getCount() {
        return shown.size();
    }

    private void refresh() {
        container.removeAllViews();
        int cells = shown.size() + (!readOnly && shown.size() < maxCount ? 1 : 0);
        int size = (int) (72 * context.getResources().getDisplayMetrics().density);
        LinearLayout row = null;
        for (int i = 0; i < cells; i++) {
            if (i % columns == 0) {
                row = new LinearLayout(context);
                container.addView(row);
            }
            FrameLayout cell = new FrameLayout(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(0, 8, 8, 0);
            row.addView(cell, params);
            if (i == shown.size()) {
                TextView add = new TextView(context);
                add.setText("+");
                add.setTextSize(28);
                add.setGravity(Gravity.CENTER);
                add.setBackgroundColor(0xFFEEEEEE);
                add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (pickListener != null) {
                            pickListener.onPick();
                        }
                    }
                });
                cell.addView(add, new FrameLayout.LayoutParams(-1, -1));
                continue;
            }
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(context).load(shown.get(i)).into(image);
            cell.addView(image, new FrameLayout.LayoutParams(-1, -1));
            if (!readOnly) {
                final int index = i;
                TextView delete = new TextView(context);
                delete.setText("×");
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shown.remove(index);
                        remote.remove(index);
                        refresh();
                    }
                });
                cell.addView(delete, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
            }
        }
    }
}
