/*
 * Drives the audio record dialog through one recording per call. The first tap on the record
 * button must start RecordingService with Type 0 and an .amr path under the app's audio folder. A
 * second tap, on a stop or close button, must stop that same service and close the dialog.
 * Stopping reports the path and keeps the file; closing reports a cancel and deletes it.
 */
package com.talvifen.zh.sh;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.talvifen.zh.sh.util.ThisUtils;
import com.talvifen.zh.sh.view.record.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.io.File;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class RecordDialogTest {
    /**
     * Gathers listener calls across both record() calls in one test, in call order, so the second
     * assertion sees the first path followed by "cancel".
     */
    private final List<String> told = new ArrayList<>();

    private String record(int stopButton) throws Exception {
        AudioRecordDialog dialog = new AudioRecordDialog(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
        dialog.setListener(new AudioRecordDialog.Listener() {
            public void onCancel() { told.add("cancel"); }
            public void onFinish(String path) { told.add(path); }
        }).show();
        dialog.findViewById(R.id.ib_record).performClick();
        Intent started = shadowOf(App.getContext()).getNextStartedService();
        assertEquals(0, started.getIntExtra("Type", -1));
        String path = started.getStringExtra("FilePath");
        assertTrue(path.startsWith(App.getContext().getAudioPath()) && path.endsWith(".amr"));
        // Robolectric only records startService, so the service is created and given its start
        // command by hand with the captured intent.
        var service = Robolectric.buildService(RecordingService.class, started).create().startCommand(0, 1);
        // Creates the file that a real recording would leave behind, so the test can check whether
        // stop keeps it and close deletes it.
        new File(path).createNewFile();
        dialog.findViewById(stopButton).performClick();
        assertEquals(started.getComponent(), shadowOf(App.getContext()).getNextStoppedService().getComponent());
        service.destroy();
        assertFalse(dialog.isShowing());
        return path;
    }

    @Test
    public void stopKeepsFileAndCloseCancelsAndDeletes() throws Exception {
        String kept = record(R.id.ib_record);
        assertEquals(List.of(kept), told);
        assertTrue(new File(kept).exists());
        String cancelled = record(R.id.ib_close);
        assertEquals(500, ThisUtils.recordFlag);
        assertEquals(List.of(kept, "cancel"), told);
        assertFalse(new File(cancelled).exists());
    }
}
