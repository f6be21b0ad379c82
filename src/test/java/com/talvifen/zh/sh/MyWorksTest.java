/*
 * Robolectric tests of the works screen. Audio files in App.getAudioPath are listed once storage
 * permission is granted, and a tapped row shows as playing. Deletes remove files and rows until
 * the empty view appears. A refusal followed by granting in the settings screen reloads the list.
 */
package com.talvifen.zh.sh;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.talvifen.zh.sh.activity.MyWorksActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MyWorksTest {
    /**
     * All three storage permissions are granted together, so the screen sees full access.
     */
    private static final String[] STORAGE = {"android.permission.MANAGE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    private MyWorksActivity activity;
    private RecyclerView list;
    private QMUIEmptyView empty;

    private void open() throws Exception {
        // "c.pcm" has no audio suffix that MediaUtils accepts, so only two rows are listed and
        // that file survives the deletes.
        for (String name : new String[]{"a.wav", "b.amr", "c.pcm"}) {
            File file = new File(App.getContext().getAudioPath(), name);
            file.createNewFile();
            // ShadowMediaPlayer needs media info for each data source before it can play it.
            // MediaInfo(1000, 0) means a 1000 ms duration and no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        activity = Robolectric.buildActivity(MyWorksActivity.class).setup().get();
        list = activity.findViewById(R.id.recycler_my_works);
        empty = activity.findViewById(R.id.empty_my_work);
    }

    private View row(int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // Idling first lays out pending adapter changes; findViewHolderForAdapterPosition returns
        // null for a row that is not laid out.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void listsPlaysAndDeletesWorks() throws Exception {
        shadowOf(App.getContext()).grantPermissions(STORAGE);
        open();
        assertEquals(2, list.getAdapter().getItemCount());
        row(1).performClick();
        // The "播放中" label means the adapter's play position became 1 after the tap.
        assertEquals("播放中", ((TextView) row(1).findViewById(R.id.tv_state)).getText().toString());
        // Deleting the playing row sets playPosition to -1; the remaining row then moves to
        // position 0.
        row(1).findViewById(R.id.btn_delete).performClick();
        row(0).findViewById(R.id.btn_delete).performClick();
        // Only the non-audio file is left in the folder.
        assertArrayEquals(new String[]{"c.pcm"}, new File(App.getContext().getAudioPath()).list());
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(empty.isShowing());
        assertEquals("您还没有作品哦~", ((TextView) empty.findViewById(R.id.empty_view_title)).getText().toString());
    }

    @Test
    public void refusedThenGrantedInSettings() throws Exception {
        open();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // -1 is PackageManager.PERMISSION_DENIED.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1});
        assertTrue(empty.isShowing());
        empty.findViewById(R.id.empty_view_button).performClick();
        // The empty view's button started the settings screen for a result.
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        // This request code is what makes BaseActivity.onActivityResult call
        // turnSystemPermissionBack.
        assertEquals(XXPermissions.REQUEST_CODE, settings.requestCode);
        shadowOf(App.getContext()).grantPermissions(STORAGE);
        // Delivering the result after granting drives turnSystemPermissionBack, after which the
        // test expects both audio rows to be listed.
        shadowOf(activity).receiveResult(settings.intent, 0, null);
        assertEquals(2, list.getAdapter().getItemCount());
        assertFalse(empty.isShowing());
    }
}
