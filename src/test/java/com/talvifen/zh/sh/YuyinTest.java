/*
 * Tests the playback list of the Yuyin tab. Every row's source is registered with
 * ShadowMediaPlayer with a 60 s duration, and row 3's source is set to throw. Tapping a row shows
 * a dialog, then plays. A second tap on the same row stops it. A failing row stays idle, closes
 * the dialog and shows a toast. Switching to another tab stops the player.
 */
package com.talvifen.zh.sh;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvifen.zh.sh.activity.LauncherActivity;
import com.talvifen.zh.sh.entity.Yuyin;
import com.talvifen.zh.sh.util.SQLdm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class YuyinTest {

    private RecyclerView list;

    /**
     * Taps row i and expects a dialog at once, then advances the main looper clock by 4 s so the
     * dialog and the work after it finish. Returns the row's state text.
     */
    private String tapRow(int i) {
        list.getChildAt(i).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return ((TextView) list.getChildAt(i).findViewById(R.id.tv_state)).getText().toString();
    }

    @Test
    public void tapPlaysAfterAdSecondTapStopsFailureToldAndTabSwitchStops() {
        ShadowMediaPlayer[] created = new ShadowMediaPlayer[1];
        // Keeps the shadow of the most recently created MediaPlayer.
        ShadowMediaPlayer.setCreateListener((p, shadow) -> created[0] = shadow);
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        List<Yuyin> rows = SQLdm.queryYuyin();
        for (Yuyin y : rows) {
            // Registering media info for each source lets prepare succeed; a source without it
            // would not play under Robolectric.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(y.getSource()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        ShadowMediaPlayer.addException(DataSource.toDataSource(rows.get(3).getSource()), new IOException("unreachable"));
        activity.findViewById(R.id.tab_yuyin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        list = activity.getSupportFragmentManager().findFragmentByTag("tab1").requireView().findViewById(R.id.list);
        // The shadow is captured once, before any tap. It later reports row 2's source and state
        // as well, so the tab reuses one player for every row rather than creating a new one per
        // tap.
        ShadowMediaPlayer player = created[0];

        assertEquals("播放中", tapRow(1));
        assertEquals(DataSource.toDataSource(rows.get(1).getSource()), player.getDataSource());
        assertEquals(State.STARTED, player.getState());
        assertEquals("播放", tapRow(1));
        assertEquals(State.STOPPED, player.getState());

        assertEquals("播放中", tapRow(2));
        // Row 3 throws IOException on preparing, so its state stays "播放", the dialog is closed,
        // and the failure toast is shown.
        assertEquals("播放", tapRow(3));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("播放失败！", ShadowToast.getTextOfLatestToast());
        // A row that played before can be started again after a failed one.
        assertEquals("播放中", tapRow(2));
        assertEquals(DataSource.toDataSource(rows.get(2).getSource()), player.getDataSource());
        assertEquals(State.STARTED, player.getState());
        activity.findViewById(R.id.tab_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Switching to the home tab must stop the player that was playing row 2.
        assertEquals(State.STOPPED, player.getState());
    }
}
