/*
 * Robolectric tests of the mine tab. Each row opens its screen with the right extras, and
 * submitting feedback thanks the user and closes. The personalised-ad switch turns the SDK off and
 * stays off in a new activity. The policy screens show the text served by a local stub server, or
 * the failure text once the server stops.
 */
package com.talvifen.zh.sh;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.talvifen.zh.sh.activity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.Socket;
import java.nio.file.*;

@RunWith(RobolectricTestRunner.class)
public class MineTest {

    /**
     * Builds a new launcher, taps the mine tab, and idles the main looper so the posted
     * transactions and events run.
     */
    private static Activity mine() {
        Activity a = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        a.findViewById(R.id.tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /**
     * Returns the next started intent, or null if the tap started nothing.
     */
    private static Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void rowsOpenScreensAndSwitchSurvivesRestart() {
        Activity a = mine();
        assertEquals(MyWorksActivity.class.getName(), click(a, R.id.product).getComponent().getClassName());
        // Type 0 is the privacy policy and 1 the user agreement, matching PrivacyActivity.
        assertEquals(0, click(a, R.id.layoutPrivacy).getIntExtra("type", -1));
        assertEquals(1, click(a, R.id.policy).getIntExtra("type", -1));
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class, click(a, R.id.feedback)).setup().get();
        feedback.findViewById(R.id.submit).performClick();
        assertEquals("谢谢您的宝贵意见~", ShadowToast.getTextOfLatestToast());
        // isFinishing shows that finish() ran after the toast.
        assertTrue(feedback.isFinishing());

        View notice = a.findViewById(R.id.qib_user_notice);
        assertEquals(View.VISIBLE, notice.getVisibility());
        notice.performClick();
        // The switch starts true by default in TTAdManagerHolder, so one tap turns it off.
        assertFalse(TTAdSdk.isPersonalized());
        // A new activity is built here, so the closed icon must come from the stored setting, not
        // from the first activity's views.
        ImageButton again = mine().findViewById(R.id.qib_user_notice);
        assertEquals(R.mipmap.icon_set_notice_close, shadowOf(again.getDrawable()).getCreatedFromResId());
    }

    private static String shown(Activity a, int id) throws InterruptedException {
        TextView text = Robolectric.buildActivity(PrivacyActivity.class, click(a, id)).setup().get()
                .findViewById(R.id.tv_content);
        // Polls up to 200 times 50 ms, about 10 seconds. The fetch finishes on an OkHttp thread
        // and posts through runOnUiThread, which only runs when the main looper is idled.
        for (int i = 0; i < 200 && text.getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return text.getText().toString();
    }

    private static boolean answers() {
        // A successful connection to the local port means the stub server is accepting requests.
        try (Socket s = new Socket("127.0.0.1", 18091)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    public void privacyShowsServerTextOrError() throws Exception {
        // Starts the stub server as a separate JVM running a single source file, given the port
        // and the folder of texts; inheritIO shows its output in the test log.
        Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/policy-server/PolicyServer.java", "18091", "stubs/policy-server/texts").inheritIO().start();
        try {
            for (int i = 0; !answers(); i++) {
                // Fails after 300 tries of 100 ms (about 30 seconds), or at once if the process
                // exits.
                assertTrue("server did not start", i < 300 && server.isAlive());
                Thread.sleep(100);
            }
            Activity a = mine();
            // Each file is read whole, so the screen must show the served text unchanged.
            assertEquals(Files.readString(Path.of("stubs/policy-server/texts/0.txt")), shown(a, R.id.layoutPrivacy));
            assertEquals(Files.readString(Path.of("stubs/policy-server/texts/1.txt")), shown(a, R.id.policy));
            server.destroy();
            // waitFor makes sure the server is gone before the next fetch, so that call fails and
            // "获取失败" appears.
            server.waitFor();
            assertEquals("获取失败", shown(a, R.id.policy));
        } finally {
            // Runs even when an assertion fails, so the server never outlives the test.
            server.destroyForcibly();
        }
    }
}
