/*
 * Starts a BackendServer on a free port, points the app's server property at it and launches
 * MainActivity under Robolectric. It then idles the main looper for five seconds and lays the
 * window out at 1080x1920. Finally it prints every visible text, and in native graphics mode it
 * also saves the drawn screen as a PNG. collectTexts walks the view tree depth-first and shares
 * one StringBuilder across its recursive calls.
 */
package com.fentavik;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentavik.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;

import java.io.FileOutputStream;

import server.BackendServer;

/**
 * The app's start under Robolectric, its host here (README): starts the backend stand-in, launches
 * the launcher activity, prints the texts on screen and, where native graphics load, writes a
 * screenshot to target/start-screen.png. Not one of the tests: run it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Port 0 lets the server take any free port, and baseUrl reports the one it got.
        BackendServer server = BackendServer.start(0);
        // Set before the activity is built, so the requests made while it starts already go to
        // this server.
        System.setProperty("fentavik.server", server.baseUrl());
        System.out.println("backend stand-in: " + server.baseUrl());
        // A city given on the command line wins; otherwise the same fixed value is set for both
        // province and city.
        if (System.getProperty("fentavik.location.city") == null) {
            System.setProperty("fentavik.location.province", "天津市");
            System.setProperty("fentavik.location.city", "天津市");
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A fixed wait rather than a condition: about 100 passes of idling every 50 ms, so
        // callbacks posted by request threads get to run.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        View window = activity.getWindow().getDecorView();
        // Exact specs give every view a size and position, which drawing and the pager check in
        // collectTexts (getLeft against scrollX) both need.
        window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 1080, 1920);
        StringBuilder texts = new StringBuilder();
        collectTexts(window, texts);
        System.out.println("on screen:" + texts);
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.NATIVE) {
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(bitmap));
            // The path is relative to the working directory, and FileOutputStream throws if the
            // target directory is missing.
            try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: target/start-screen.png");
        }
        server.stop();
    }

    /**
     * Pre-order walk: a view that is not VISIBLE or is off-page cuts off its whole subtree, and
     * each non-empty TextView adds one indented line in child order.
     */
    private static void collectTexts(View view, StringBuilder texts) {
        // Of a pager's pages, only the one shown.
        boolean offPage = view.getParent() instanceof ViewPager && view.getLeft() != ((View) view.getParent()).getScrollX();
        if (view.getVisibility() != View.VISIBLE || offPage) {
            return;
        }
        // Buttons and EditTexts are TextView subclasses, so their texts are collected too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
