/*
 * Tests list fragments, detail pages and the comment form against the seeded server. The
 * questionnaire and notice fragments are hosted in bare FragmentActivity instances, and their rows
 * are read with ActionActivityTest's helpers. Each request-driven outcome is awaited with
 * waitUntil, either on row counts, on screen text or on the latest toast.
 */
package com.fentavik.activity;

import static com.fentavik.activity.ActionActivityTest.next;
import static com.fentavik.activity.ActionActivityTest.row;
import static com.fentavik.activity.ActionActivityTest.rows;
import static com.fentavik.activity.ActionActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.fentavik.R;
import com.fentavik.ServerTestBase;
import com.fentavik.activity.hall.AddCommentActivity;
import com.fentavik.activity.login.LoginActivity;
import com.fentavik.fragment.NotificationFragment;
import com.fentavik.fragment.QuestionnaireFragment;
import com.ky.syntask.config.ApiConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class InformationPagesTest extends ServerTestBase {

    private static View host(Fragment fragment) {
        // A new plain activity is built for each call. commitNow adds the fragment synchronously,
        // so getView is already set on return.
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    private static String pageUrl(Activity activity) {
        // The activity must hold a WebView with id wv.
        return shadowOf((WebView) activity.findViewById(R.id.wv)).getLastLoadedUrl();
    }

    @Test
    public void questionnairesOfATypeOpenTheirPageAfterLogin() {
        QuestionnaireFragment fragment = new QuestionnaireFragment();
        Bundle args = new Bundle();
        // The type argument selects which questionnaires load, and type 1 has two in the seed.
        args.putInt("type", 1);
        fragment.setArguments(args);
        View list = host(fragment);
        waitUntil(() -> rows(list) == 2);
        assertEquals("已结束", text(row(list, 1), R.id.tv_state));

        row(list, 0).findViewById(R.id.ll_item).performClick();
        // While logged out, a row opens the login screen instead of its detail.
        assertEquals(LoginActivity.class.getName(), next(fragment.getActivity()).getComponent().getClassName());

        logIn();
        // Waits one second so the next tap is not dropped as a double tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row(list, 0).findViewById(R.id.ll_item).performClick();
        Intent detail = next(fragment.getActivity());
        // The detail intent carries from=1 and the questionnaire id, and the page then loads
        // questionnaireDetailUrl with that id appended.
        assertEquals(1, detail.getIntExtra("from", 0));
        assertEquals(1, detail.getIntExtra("id", 0));
        Activity page = Robolectric.buildActivity(QuestionnaireDetailActivity.class, detail).setup().get();
        assertEquals(ApiConfig.getInstance().questionnaireDetailUrl + "1", pageUrl(page));
    }

    @Test
    public void noticesOpenTheirDetailAndPolicyShowsItsPage() {
        NotificationFragment fragment = new NotificationFragment();
        View list = host(fragment);
        waitUntil(() -> rows(list) == 2);
        row(list, 1).performClick();
        Intent detail = next(fragment.getActivity());
        assertEquals("notice", detail.getStringExtra("type"));
        InformationDetailActivity notice = Robolectric.buildActivity(InformationDetailActivity.class, detail).setup().get();
        // The title and content arrive after the detail request, so the test waits for them.
        waitUntil(() -> text(notice.getWindow().getDecorView(), R.id.tv_title).equals("2025年技术经理人培训报名开始"));
        assertEquals("2025年技术经理人初级培训班开始报名，名额30人。", text(notice.getWindow().getDecorView(), R.id.tv_content));

        // The server has no service item with id 9, so the page shows its not-found toast instead
        // of content.
        Robolectric.buildActivity(InformationDetailActivity.class,
                new Intent().putExtra("id", 9).putExtra("type", "service")).setup();
        waitUntil(() -> "内容不存在".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(ApiConfig.getInstance().policyUrl, pageUrl(Robolectric.setupActivity(PolicyH5Activity.class)));
    }

    @Test
    public void aCommentIsSentOnlyWithContentAndALogin() {
        Intent intent = new Intent().putExtra("com.fentavik.tecType", "tec")
                .putExtra("com.fentavik.tecId", "1").putExtra("title", "高效锂电池正极材料制备技术");
        AddCommentActivity activity = Robolectric.buildActivity(AddCommentActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_zone_add_comment)).setText("  ");
        activity.findViewById(R.id.base_right_text).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.et_zone_add_comment)).setText("很有价值的成果");
        activity.findViewById(R.id.base_right_text).performClick();
        // Real content sent while logged out produces the login message only after waiting, and
        // the form stays open.
        waitUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        logIn();
        activity.findViewById(R.id.base_right_text).performClick();
        // After logging in, the same tap sends the comment, finishes with RESULT_OK and shows the
        // success toast.
        waitUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
    }
}
