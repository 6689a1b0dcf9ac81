/*
 * Opens the detail screens for results, demands, colleges, service providers, personal experts and
 * teams. It waits on the whole screen's text, gathered by ResFragmentTest.text. It checks their
 * comment, share and chat intents, server refusals and connection failures. Inner tab pages are
 * found by fragment type through ResFragmentTest.fragments. Taps that must not count as double
 * taps go through tap, which idles a second first.
 */
package com.fentavik.activity;

import static com.fentavik.fragment.ResFragmentTest.fragments;
import static com.fentavik.fragment.ResFragmentTest.rows;
import static com.fentavik.fragment.ResFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.fentavik.R;
import com.fentavik.ServerTestBase;
import com.fentavik.activity.hall.AddCommentActivity;
import com.fentavik.activity.login.LoginActivity;
import com.fentavik.fragment.PersonalDemandFragment;
import com.fentavik.fragment.PersonalTecFragment;
import com.fentavik.fragment.ServerCompanyProFragment;
import com.fentavik.fragment.TeamExpertLeaderFragment;
import com.fentavik.protocol.data.mode.PersonalExpertInfo;
import com.netease.nim.uikit.api.P2PSessionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class ResDetailsTest extends ServerTestBase {

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setClass makes the intent name the activity being built, so callers pass only extras.
        T activity = Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
        // Idling 100 ms runs the delayed work posted while the activity starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    private static String screen(Activity activity) {
        // All the screen's texts are joined into one string, so contains checks do not depend on
        // layout.
        return text(activity.getWindow().getDecorView());
    }

    private static View page(FragmentActivity activity, Class<? extends Fragment> type) {
        // Uses the first fragment of the type, and throws if none has been added yet.
        return fragments(activity.getSupportFragmentManager(), type).get(0).getView();
    }

    /** Taps a view more than half a second after the last tap, so it is not dropped as a double tap. */
    private static void tap(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(id).performClick();
    }

    @Test
    public void resultAndDemandDetailsLoadTheirItem() {
        // The same activity shows a result for type 0 and a demand for type 1.
        Activity result = open(ResultsAndDemandsDetailActivity.class, new Intent().putExtra("id", "1").putExtra("type", 0));
        waitUntil(() -> screen(result).contains("高效锂电池正极材料制备技术"));
        assertTrue(screen(result).contains("成熟度：已有中试"));
        assertTrue(screen(result).contains("新能源材料"));
        // The comment button passes the item's id and title to the comment form.
        result.findViewById(R.id.base_right_text).performClick();
        Intent comment = shadowOf(result).getNextStartedActivity();
        assertEquals(AddCommentActivity.class.getName(), comment.getComponent().getClassName());
        assertEquals("1", comment.getStringExtra("com.fentavik.tecId"));
        assertEquals("高效锂电池正极材料制备技术", comment.getStringExtra("title"));

        Activity demand = open(ResultsAndDemandsDetailActivity.class, new Intent().putExtra("id", "5").putExtra("type", 1));
        waitUntil(() -> screen(demand).contains("高性能碳纤维复合材料技术引进"));
        assertTrue(screen(demand).contains("预算：500万元  截止：2025-12-31"));
    }

    @Test
    public void detailsShowTheServersRefusalOrTheNetworkError() {
        // Unknown ids make the server refuse, and each screen shows the server's message as a
        // toast.
        open(ResultsAndDemandsDetailActivity.class, new Intent().putExtra("id", "99").putExtra("type", 1));
        waitUntil(() -> "需求不存在".equals(ShadowToast.getTextOfLatestToast()));
        open(PersonalExpertDetailActivity.class, new Intent().putExtra("id", "99"));
        waitUntil(() -> "专家不存在".equals(ShadowToast.getTextOfLatestToast()));

        // Nothing listens on port 1 of the loopback address, so the requests that follow fail to
        // connect. ServerTestBase sets the property again before the next test.
        System.setProperty("fentavik.server", "http://127.0.0.1:1/");
        open(TecServiceCompanyActivity.class, new Intent().putExtra("com.fentavik.int", 1));
        waitUntil(() -> "网络连接失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        open(CollegeDetailActivity.class, new Intent().putExtra("id", "3").putExtra("ID", 2));
        // Four toasts in total: the two refusals, the connection error, and the college screen's
        // failure.
        waitUntil(() -> ShadowToast.shownToastCount() == 4);
    }

    @Test
    public void collegeDetailShowsTheCollegeWithItsResultsAndDemands() {
        CollegeDetailActivity college = open(CollegeDetailActivity.class, new Intent().putExtra("id", "3").putExtra("ID", 2));
        waitUntil(() -> screen(college).contains("南开大学"));
        // The results tab shows first, and the demands appear only after tapping
        // tv_college_demands.
        waitUntil(() -> rows(page(college, PersonalTecFragment.class)).size() == 1);
        assertTrue(rows(page(college, PersonalTecFragment.class)).get(0).contains("医用可降解缝合线技术"));

        college.findViewById(R.id.tv_college_demands).performClick();
        waitUntil(() -> rows(page(college, PersonalDemandFragment.class)).size() == 1);
        assertTrue(rows(page(college, PersonalDemandFragment.class)).get(0).contains("高性能碳纤维复合材料技术引进"));
    }

    @Test
    public void serviceProviderDetailShowsItsProfileAndServices() {
        TecServiceCompanyActivity provider = open(TecServiceCompanyActivity.class,
                new Intent().putExtra("com.fentavik.int", 2).putExtra("serviceRecom", "技术合同登记、技术交易撮合"));
        waitUntil(() -> screen(provider).contains("孙磊"));
        assertTrue(screen(provider).contains("120人"));
        // The phone row stays hidden for this provider.
        assertEquals(View.GONE, provider.findViewById(R.id.ll_phone).getVisibility());

        provider.findViewById(R.id.tv_company_pro).performClick();
        waitUntil(() -> rows(page(provider, ServerCompanyProFragment.class)).size() == 2);
        // The first service row holds exactly the service name.
        assertEquals("科技成果评价服务", rows(page(provider, ServerCompanyProFragment.class)).get(0));
    }

    @Test
    public void personalExpertDetailShowsTheExpertSharesAndChatsAfterLogin() {
        PersonalExpertInfo info = new PersonalExpertInfo();
        info.ID = 1;
        // The expert goes in twice, as a String id and as a PersonalExpertInfo whose ID field is
        // set.
        PersonalExpertDetailActivity expert = open(PersonalExpertDetailActivity.class,
                new Intent().putExtra("id", "1").putExtra("com.fentavik.content", info));
        waitUntil(() -> screen(expert).contains("刘建国"));
        assertTrue(screen(expert).contains("25年经验"));

        tap(expert, R.id.iv_share);
        Intent share = shadowOf(expert).getNextStartedActivity();
        // Sharing starts a system chooser that wraps an intent carrying the subject text.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals("【专家推荐】刘建国", ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_SUBJECT));

        tap(expert, R.id.ll_talk);
        // Logged out, the chat button opens the login screen; after login, it opens the chat with
        // the expert's account.
        assertEquals(LoginActivity.class.getName(), shadowOf(expert).getNextStartedActivity().getComponent().getClassName());
        logIn();
        tap(expert, R.id.ll_talk);
        Intent chat = shadowOf(expert).getNextStartedActivity();
        assertEquals(P2PSessionActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("liujianguo", chat.getStringExtra("account"));
    }

    @Test
    public void teamExpertDetailShowsItsTabsSharesAndChats() {
        // The team is opened already logged in, so its chat button opens the chat screen directly.
        logIn();
        TeamExpertActivity team = open(TeamExpertActivity.class, new Intent().putExtra("id", "3"));
        waitUntil(() -> screen(team).contains("天津职业技术师范大学"));
        // A further idle lets the team introduction appear after the name.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(screen(team).contains("专注工业机器人与智能产线集成。"));
        team.findViewById(R.id.tv_leader).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(text(page(team, TeamExpertLeaderFragment.class)).contains("孙伟"));

        team.findViewById(R.id.tv_member_list).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The member list shows the team's two members.
        assertEquals(2, ((ListView) team.findViewById(R.id.lv_member_list)).getAdapter().getCount());

        team.findViewById(R.id.iv_share).performClick();
        Intent share = shadowOf(team).getNextStartedActivity();
        assertEquals("【专家推荐】智能制造创新团队", ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_SUBJECT));
        team.findViewById(R.id.ll_talk).performClick();
        assertEquals("znzz", shadowOf(team).getNextStartedActivity().getStringExtra("account"));
    }
}
