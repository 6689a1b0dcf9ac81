package com.fentavik.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.fentavik.R;
import com.fentavik.ServerTestBase;
import com.fentavik.activity.OfflineActionActivity;
import com.fentavik.activity.login.LoginActivity;
import com.fentavik.activity.publishDemand.PublishDemandActivity;
import com.fentavik.activity.publishTec.PublishTecActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class PublishChoiceDialogTest extends ServerTestBase {

    private static String choose(Activity activity, int entry) {
        PublishChoiceDialog dialog = new PublishChoiceDialog(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        dialog.getContentView().findViewById(entry).performClick();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void entriesOpenLoginWhenLoggedOutAndThePublishScreensWhenLoggedIn() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        assertEquals(LoginActivity.class.getName(), choose(activity, R.id.tv_publish_result));
        assertEquals(LoginActivity.class.getName(), choose(activity, R.id.tv_publish_demand));

        logIn();
        assertEquals(PublishTecActivity.class.getName(), choose(activity, R.id.tv_publish_result));
        assertEquals(PublishDemandActivity.class.getName(), choose(activity, R.id.tv_publish_demand));
        assertEquals(OfflineActionActivity.class.getName(), choose(activity, R.id.tv_publish_action));
    }
}
