/*
 * Robolectric tests of the home tab: its guide list, the dialog that appears before each
 * navigation, the detail screen fed by intent extras, and the list screen reached from a cover
 * image along with its two banners. Each navigation is read as the started intent, which the test
 * then feeds into a newly built activity.
 */
package com.talvifen.zh.sh;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.talvifen.zh.sh.activity.LauncherActivity;
import com.talvifen.zh.sh.activity.WenanListActivity;
import com.talvifen.zh.sh.activity.ZixunDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Checks that the tap first shows a dialog and starts no activity. The intent is read only
     * after 4 seconds of main-looper time, so navigation must wait behind the dialog. Returns null
     * if nothing started.
     */
    private static Intent afterAd(Activity a, View tapped) {
        tapped.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(a).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return shadowOf(a).getNextStartedActivity();
    }

    private static String text(View v, int id) {
        View t = v.findViewById(id);
        // Reads a TextView's text, otherwise the title of a QMUITopBarLayout; any other view type
        // throws ClassCastException.
        return (t instanceof TextView ? ((TextView) t).getText() : ((QMUITopBarLayout) t).getTopBar().getTitle()).toString();
    }

    @Test
    public void homeListsArknightsRowsAndTapShowsAdThenDetail() {
        // setup() runs the activity through create, start, resume and visible, so the first tab's
        // list is laid out and its rows exist.
        LauncherActivity home = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        RecyclerView list = home.findViewById(R.id.list);
        // Three rows with a fixed first title, which means the home entries are built into the
        // app.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("新手开荒阵容思路", text(list.getChildAt(0), R.id.tv_title));
        Intent detail = afterAd(home, list.getChildAt(1));
        assertEquals(ZixunDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The intent from the tap carries the "title" and "content" extras that
        // ZixunDetailActivity shows.
        View d = Robolectric.buildActivity(ZixunDetailActivity.class, detail).setup().get().getWindow().getDecorView();
        assertEquals("基建排班小技巧", text(d, R.id.topBar));
        // startsWith is used so only the opening words of the long body are checked.
        assertTrue(text(d, R.id.tv_content).startsWith("基建的收益来自持续运转"));
    }

    @Test
    public void coverOpensGameListWithBannersAndUnknownTypeIsEmpty() {
        LauncherActivity home = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent next = afterAd(home, home.findViewById(R.id.iv1));
        WenanListActivity w = Robolectric.buildActivity(WenanListActivity.class, next).setup().get();
        RecyclerView list = w.findViewById(R.id.list);
        assertEquals("荒野乱斗", text(w.getWindow().getDecorView(), R.id.topBar));
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("宝石争霸基本打法", text(list.getChildAt(0), R.id.tv_title));
        // Non-empty containers show that both banners were added on this screen.
        assertTrue(((ViewGroup) w.findViewById(R.id.bannerView)).getChildCount() > 0);
        assertTrue(((ViewGroup) w.findViewById(R.id.bannerView2)).getChildCount() > 0);

        // Changing only the "title" extra on the same intent makes the screen list nothing, so its
        // rows depend on that extra.
        next.putExtra("title", "不存在");
        list = Robolectric.buildActivity(WenanListActivity.class, next).setup().get().findViewById(R.id.list);
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
