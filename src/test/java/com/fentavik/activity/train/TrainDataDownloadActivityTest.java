/*
 * Tests the download screen in both of its modes, chosen by the "type" extra: materials (1) and
 * question banks (2). It covers downloading a file, opening it once saved, a name with no
 * extension, and a failed download. open builds the screen from an intent with only the extra and
 * waits for the expected number of rows.
 */
package com.fentavik.activity.train;

import static com.fentavik.activity.train.MyTrainListActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.fentavik.R;
import com.fentavik.ServerTestBase;
import com.fentavik.utils.FileUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

public class TrainDataDownloadActivityTest extends ServerTestBase {

    private static View row(TrainDataDownloadActivity activity, int position) {
        ListView list = activity.findViewById(R.id.listview);
        return list.getAdapter().getView(position, null, list);
    }

    /** Opened as MyGradeListActivity opens it: 1 materials, 2 question banks. */
    private static TrainDataDownloadActivity open(int type, int rows) {
        // The intent has no component; buildActivity sets it to the activity class.
        Intent intent = new Intent().putExtra("type", type);
        TrainDataDownloadActivity activity = Robolectric.buildActivity(TrainDataDownloadActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.listview);
        waitUntil(() -> list.getAdapter().getCount() == rows);
        return activity;
    }

    @Test
    public void downloadsAMaterialThenOpensIt() throws Exception {
        TrainDataDownloadActivity activity = open(1, 2);
        assertEquals("材料下载", text(activity.getWindow().getDecorView(), R.id.base_title));
        assertEquals("技术经理人培训教材.txt", text(row(activity, 0), R.id.tv_name));
        assertEquals("下载", text(row(activity, 0), R.id.tv_download));

        // A finished download turns the button from download into open.
        row(activity, 0).findViewById(R.id.tv_download).performClick();
        waitUntil(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("打开", text(row(activity, 0), R.id.tv_download));
        // The expected path uses the hashCode of "1" joined to the file name, plus the ".txt"
        // extension taken from the name.
        File saved = new File(FileUtils.getDownloadDir(), "1技术经理人培训教材.txt".hashCode() + ".txt");
        assertTrue(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8).startsWith("技术经理人培训教材"));

        // Moves the main looper's clock on one second before the second click, so that click runs
        // after anything queued within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row(activity, 0).findViewById(R.id.tv_download).performClick();
        // Opening sends ACTION_VIEW with a Uri under the app's provider authority rather than a
        // file Uri.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("com.fentavik.tjkjcg.provider", view.getData().getAuthority());
    }

    @Test
    public void aFileNamedWithoutADotIsListedAndDownloaded() {
        // Renames the first file to a name with no dot, so the saved file has no extension, only
        // the hash.
        record("trainFiles", 0).addProperty("name", "技术经理人培训教材");
        TrainDataDownloadActivity activity = open(1, 2);
        assertEquals("技术经理人培训教材", text(row(activity, 0), R.id.tv_name));

        row(activity, 0).findViewById(R.id.tv_download).performClick();
        waitUntil(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(new File(FileUtils.getDownloadDir(), String.valueOf("1技术经理人培训教材".hashCode())).exists());
        assertEquals("打开", text(row(activity, 0), R.id.tv_download));
    }

    @Test
    public void questionBanksAndAFailedDownloadSaysSo() {
        TrainDataDownloadActivity activity = open(2, 1);
        assertEquals("题库下载", text(activity.getWindow().getDecorView(), R.id.base_title));
        assertEquals("2024年技术经理人考试题库.txt", text(row(activity, 0), R.id.tv_name));

        // With the server stopped the download fails: the error toast appears and the button stays
        // as download.
        server.stop();
        row(activity, 0).findViewById(R.id.tv_download).performClick();
        waitUntil(() -> "文档链接有问题".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("下载", text(row(activity, 0), R.id.tv_download));
    }
}
