/*
 * Tests the first-start flow and tab switching. On the first start StartActivity shows a privacy
 * dialog: agreeing opens LauncherActivity and finishes, and a later start goes straight to the
 * launcher without a new dialog. Declining finishes without starting anything. In the launcher,
 * each tab must show only its own fragment, and every change must be posted as a ChangeEvent,
 * which this test object receives through EventBus while it is registered.
 */
package com.talvifen.zh.sh;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.talvifen.zh.sh.activity.LauncherActivity;
import com.talvifen.zh.sh.activity.StartActivity;
import com.talvifen.zh.sh.entity.ChangeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Filled by onChange while this object is registered with the default EventBus. Each entry is
     * the position of one ChangeEvent, in the order the events were posted.
     */
    private final List<Integer> events = new java.util.ArrayList<>();

    @Subscribe
    public void onChange(ChangeEvent event) {
        events.add(event.position);
    }

    @Test
    public void firstStartShowsPrivacyDialogAndAgreeOpensLauncher() {
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(R.id.message);
        // Only prints the dialog message; nothing about the text is asserted.
        System.out.println("Screen: " + message.getText());
        dialog.findViewById(R.id.positive).performClick();
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(controller.get().isFinishing());

        StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The latest dialog is still the one from the first start, so the second StartActivity
        // showed no new dialog: the agreement is remembered across instances.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals(LauncherActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void declineFinishesWithoutOpeningAnything() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.negtive).performClick();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void eachTabShowsItsFragmentAndPostsItsPosition() {
        EventBus.getDefault().register(this);
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        String[] names = {"HomeFragment", "YuyinFragment", "VoiceChangeFragment", "MineFragment"};
        int[] tabs = {R.id.tab_home, R.id.tab_yuyin, R.id.tab_record, R.id.tab_mine};
        // The order 1, 2, 3, 0 visits every tab and ends back on home. For each click, the inner
        // loop requires the fragment under tag "tab" + j to be of the expected class and to be
        // visible only when j is the clicked tab.
        for (int i : new int[]{1, 2, 3, 0}) {
            activity.findViewById(tabs[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            for (int j = 0; j < 4; j++) {
                androidx.fragment.app.Fragment f = activity.getSupportFragmentManager().findFragmentByTag("tab" + j);
                assertEquals(names[j], f.getClass().getSimpleName());
                assertEquals(i == j, f.isVisible());
            }
        }
        EventBus.getDefault().unregister(this);
        // Four clicks yield five events. The leading 0 was therefore posted while the launcher was
        // set up, before any click, and then one event follows per click in click order.
        assertEquals(List.of(0, 1, 2, 3, 0), events);
    }
}
