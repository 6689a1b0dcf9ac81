// Stand-in for the image picker library (com.imnjh.imagepicker): the picker screen. It lists the
// pictures in the device's Pictures and DCIM folders; tapping one marks or unmarks it (up to the
// most allowed), and the confirm button hands back the marked files' paths.
package com.imnjh.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class PickerActivity extends Activity {
    static final String EXTRA_MAX_COUNT = "max_count";
    static final String EXTRA_CONFIRM_TEXT = "confirm_text";
    public static final String EXTRA_RESULT_SELECTION = "EXTRA_RESULT_SELECTION";
    public static final String EXTRA_RESULT_ORIGINAL = "EXTRA_RESULT_ORIGINAL";

    private final ArrayList<String> files = new ArrayList<>();
    private final ArrayList<String> selection = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView confirmView;
    private int maxCount;

    /** The picture files of the Pictures and DCIM folders, newest name last. */
    static ArrayList<String> pictures() {
        ArrayList<String> paths = new ArrayList<>();
        for (String dir : new String[]{Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DCIM}) {
            // In this stub, only files directly inside these two folders are listed, so pictures
            // in subfolders (such as a camera folder under DCIM) never appear, unlike the library,
            // which gathers the device's images from the media store.
            File[] list = Environment.getExternalStoragePublicDirectory(dir).listFiles();
            if (list == null) {
                continue;
            }
            Arrays.sort(list);
            for (File file : list) {
                if (file.getName().toLowerCase().matches(".*\\.(png|jpe?g|gif|webp|bmp)")) {
                    paths.add(file.getAbsolutePath());
                }
            }
        }
        return paths;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxCount = getIntent().getIntExtra(EXTRA_MAX_COUNT, 1);
        files.addAll(pictures());

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<String>(this, 0, files) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LinearLayout row = new LinearLayout(getContext());
                row.setGravity(Gravity.CENTER_VERTICAL);
                ImageView image = new ImageView(getContext());
                row.addView(image, new LinearLayout.LayoutParams(120, 120));
                TextView name = new TextView(getContext());
                name.setPadding(24, 24, 24, 24);
                String path = getItem(position);
                name.setText((selection.contains(path) ? "✓ " : "") + new File(path).getName());
                row.addView(name);
                if (SImagePicker.config != null && SImagePicker.config.imageLoader != null) {
                    SImagePicker.config.imageLoader.bindImage(image, path);
                }
                return row;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = files.get(position);
                if (selection.contains(path)) {
                    selection.remove(path);
                } else if (selection.size() < maxCount) {
                    selection.add(path);
                }
                adapter.notifyDataSetChanged();
                confirmView.setEnabled(!selection.isEmpty());
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(-1, 0, 1));

        TextView emptyView = new TextView(this);
        emptyView.setText("没有图片");
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
        root.addView(emptyView);

        confirmView = new TextView(this);
        int confirmText = getIntent().getIntExtra(EXTRA_CONFIRM_TEXT, 0);
        confirmView.setText(confirmText != 0 ? getString(confirmText) : "确定");
        confirmView.setGravity(Gravity.CENTER);
        confirmView.setPadding(24, 32, 24, 32);
        confirmView.setTextColor(Color.WHITE);
        confirmView.setBackgroundColor(SImagePicker.config != null ? SImagePicker.config.themeColor : 0xFF333333);
        confirmView.setEnabled(false);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putStringArrayListExtra(EXTRA_RESULT_SELECTION, selection);
                // Always false in this stub, which offers no choice of sending the original file,
                // unlike the library, whose picker lets the user ask for it.
                data.putExtra(EXTRA_RESULT_ORIGINAL, false);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        root.addView(confirmView);
        setContentView(root);
    }
}
