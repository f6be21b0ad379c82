/*
 * Robolectric tests for the note editor and the about screen. Submitting an empty note must show a
 * tip and keep the editor open. A note without an image and one with a picked image must each be
 * stored as a row read back straight from the LitePal database. The about screen must show its
 * icon and its version text.
 */
package com.talvifen.zh.sh;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import com.talvifen.zh.sh.activity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class NoteAboutTest {

    /**
     * Submits through the right icon of the edit dialog, dismisses the most recently shown dialog,
     * then idles the main looper so work posted by the click (saving, finishing) has run before
     * the caller asserts.
     */
    private static void complete(Activity a) {
        a.findViewById(R.id.qmui_dialog_edit_right_icon).performClick();
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void emptyNoteShowsTipOthersAreSaved() {
        Activity a = Robolectric.buildActivity(AddNoteActivity.class).setup().get();
        complete(a);
        ArrayList<View> tip = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewsWithText(tip, "请先输入时间轴内容", View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view in the latest dialog must carry the tip text, which proves that the
        // empty submit was refused.
        assertEquals(1, tip.size());
        // The editor still being open shows that nothing was saved for the empty note.
        assertFalse(a.isFinishing());
        ((EditText) a.findViewById(R.id.etContent)).setText("无图");
        complete(a);
        assertTrue(a.isFinishing());

        Activity b = Robolectric.buildActivity(AddNoteActivity.class).setup().get();
        // The storage permissions are granted before the tap, so the tap on the image area can
        // start the picker that the next line expects to find.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        b.findViewById(R.id.layoutImage).performClick();
        Uri pic = Uri.parse("content://media/external/images/media/7");
        // Hands the picker's intent back with RESULT_OK and the content URI, as if an image had
        // been chosen.
        shadowOf(b).receiveResult(shadowOf(b).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(pic));
        ((EditText) b.findViewById(R.id.etContent)).setText(" 第一条 ");
        complete(b);
        assertTrue(b.isFinishing());
        // The expected timestr is today's date formatted with this pattern, so both rows must be
        // stamped with the day they were saved.
        String day = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(new Date());
        List<String> rows = new ArrayList<>();
        // Ordering by id puts the note saved first (the one without an image) at index 0 of rows.
        try (Cursor c = LitePal.getDatabase().rawQuery("select content, image, timestr from noteentity order by id", null)) {
            while (c.moveToNext()) {
                rows.add(c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2));
            }
        }
        // The first row reads "无图||day", not "无图|null|day", so a note without an image stores an
        // empty string in the image column rather than null.
        assertEquals(Arrays.asList("无图||" + day, "第一条|" + pic + "|" + day), rows);
    }

    @Test
    public void aboutShowsVersionAndIcon() throws InterruptedException {
        Activity a = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        ImageView icon = a.findViewById(R.id.iv_about_us);
        // The icon can arrive after setup. The loop polls up to 100 times with 50 ms sleeps (about
        // 5 s), idling the main looper each time so that a posted result can land.
        for (int i = 0; i < 100 && icon.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(icon.getDrawable());
        assertEquals("V1.4", ((TextView) a.findViewById(R.id.tv_app_version)).getText().toString());
    }
}
