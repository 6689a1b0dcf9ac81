// Stand-in for the image picker library (com.imnjh.imagepicker): its picking screen. The choice is
// made in the system's image chooser; the picture is copied into the folder given, and the screen
// answers with the library's extras "EXTRA_RESULT_SELECTION" (the paths) and "EXTRA_RESULT_ORIGINAL".
package com.imnjh.imagepicker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class PhotoPickerActivity extends Activity {
    /** The folder the picture is copied to; the cache when absent. */
    public static final String EXTRA_DIR = "dir";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            String dirPath = getIntent().getStringExtra(EXTRA_DIR);
            File dir = dirPath == null ? getCacheDir() : new File(dirPath);
            dir.mkdirs();
            File file = new File(dir, System.currentTimeMillis() + ".jpg");
            try (InputStream in = getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                ArrayList<String> paths = new ArrayList<>();
                paths.add(file.getPath());
                setResult(RESULT_OK, new Intent().putStringArrayListExtra("EXTRA_RESULT_SELECTION", paths)
                        .putExtra("EXTRA_RESULT_ORIGINAL", false));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        finish();
    }
}
