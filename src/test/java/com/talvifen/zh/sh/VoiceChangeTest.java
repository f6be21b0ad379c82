/*
 * Tests the voice-change tab of the launcher against a fake microphone. Recording feeds six known
 * samples, then holds the read open until the test releases it. Choosing a voice before the
 * recording ends, or with no recording at all, must give a toast. Once the recording ends, a voice
 * must play through an AudioTrack at 22050 Hz, and saving must write a WAV file whose samples
 * match. A refused permission must be reported with its own toast.
 */
package com.talvifen.zh.sh;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioTrack;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talvifen.zh.sh.activity.LauncherActivity;
import com.talvifen.zh.sh.fragment.VoiceChangeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.*;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.*;

@RunWith(RobolectricTestRunner.class)
public class VoiceChangeTest {
    /**
     * Includes 1, -2, both 16-bit extremes and other values, so the WAV check catches sign, byte
     * order and truncation errors.
     */
    private static final short[] SAMPLES = {1, -2, 0x1234, Short.MIN_VALUE, Short.MAX_VALUE, 300};
    private LauncherActivity activity;
    private View root;

    private void open() {
        activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        activity.findViewById(R.id.tab_record).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The fragment under tag "tab2" is the voice-change tab; all later lookups by id go
        // through its view.
        root = activity.getSupportFragmentManager().findFragmentByTag("tab2").getView();
    }

    private void tap(int id) {
        root.findViewById(id).performClick();
        if (id == R.id.ib_record) ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void voice(int position) {
        ((RecyclerView) root.findViewById(R.id.recycler_voice)).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Polls up to 100 times with 50 ms sleeps (about 5 s). The final call is asserted so that a
     * timeout fails the test instead of passing silently.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) Thread.sleep(50);
        assertTrue(done.call());
    }

    private static File first(String suffix) {
        // Takes the first file in the audio folder with the suffix. With no match, the array is
        // empty and indexing it throws.
        return new File(App.getContext().getAudioPath()).listFiles((d, n) -> n.endsWith(suffix))[0];
    }

    @Test
    public void recordsPlaysAndSavesWav() throws Exception {
        shadowOf(App.getContext()).grantPermissions("android.permission.RECORD_AUDIO",
                "android.permission.MANAGE_EXTERNAL_STORAGE");
        boolean[] fed = {false};
        CountDownLatch lastRead = new CountDownLatch(1);
        // The first read copies all six samples and reports 6. Every later read blocks on lastRead
        // and then reports 0, so the recording stays open until the test counts the latch down.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                if (fed[0]) {
                    try { lastRead.await(); } catch (InterruptedException e) { }
                    return 0;
                }
                System.arraycopy(SAMPLES, 0, data, offset, SAMPLES.length);
                fed[0] = true;
                return SAMPLES.length;
            }
        });
        open();
        tap(R.id.ib_record);
        // Waits for the recorder thread to take the samples before the second tap on the record
        // button.
        await(() -> fed[0]);
        tap(R.id.ib_record);
        voice(1);
        // The recorder is still blocked in its read here, so choosing voice 1 must be refused with
        // the no-recording toast.
        assertEquals("您还没有录音，请先录音", ShadowToast.getTextOfLatestToast());
        // Lets the blocked read return 0. After that the fragment's isRecorded field is expected
        // to become true.
        lastRead.countDown();
        Object fragment = activity.getSupportFragmentManager().findFragmentByTag("tab2");
        await(() -> ReflectionHelpers.getField(fragment, "isRecorded"));
        voice(1);
        await(() -> {
            AudioTrack track = ReflectionHelpers.getStaticField(VoiceChangeFragment.class, "audioTrack");
            // The static audioTrack must exist, be playing and run at 22050 Hz, the rate voice 1
            // gives.
            return track != null && track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING && track.getSampleRate() == 22050;
        });
        tap(R.id.qmui_dialog_edit_right_icon);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Byte order is set to little-endian because WAV stores its numbers that way.
        ByteBuffer wav = ByteBuffer.wrap(Files.readAllBytes(first(".wav").toPath())).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFFWAVE", new String(wav.array(), 0, 4) + new String(wav.array(), 8, 4));
        // Offset 24 of the 44-byte WAV header holds the sample rate.
        assertEquals(22050, wav.getInt(24));
        // 44 header bytes plus 6 samples × 2 bytes gives 56, so exactly the fed samples were
        // written.
        assertEquals(44 + SAMPLES.length * 2, wav.capacity());
        // Sample i sits at byte 44 + 2i; for example, the third sample (0x1234) is read from byte
        // 48.
        for (int i = 0; i < SAMPLES.length; i++) assertEquals(SAMPLES[i], wav.getShort(44 + 2 * i));
    }

    @Test
    public void noRecordingOrRefusedPermission() {
        open();
        voice(0);
        tap(R.id.qmui_dialog_edit_right_icon);
        // With no recording, choosing voice 0 and saving each gave a toast, two in all.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("您还没有录音，请先录音", ShadowToast.getTextOfLatestToast());
        tap(R.id.ib_record);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // -1 is PERMISSION_DENIED, so both requested permissions come back refused.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1, -1});
        assertEquals("获取权限失败", ShadowToast.getTextOfLatestToast());
        tap(R.id.ib_record);
        voice(0);
        // After the refusal, a further tap on the record button still leaves no recording, so
        // choosing a voice gives the same toast.
        assertEquals("您还没有录音，请先录音", ShadowToast.getTextOfLatestToast());
    }
}
