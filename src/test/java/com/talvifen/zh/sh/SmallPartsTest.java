/*
 * Small separate checks, each on one helper. The colour dialog must hide its opacity controls and
 * report the picker's colour. The progress bar must be drawn as a red rectangle sized as a
 * percentage of the width. The FFmpeg subscriber must forward finish and error to the save
 * listener. Lines read from an asset must be filtered. launchIO must move its block off the
 * calling thread.
 */
package com.talvifen.zh.sh;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.*;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.talvifen.zh.sh.activity.FeedbackActivity;
import com.talvifen.zh.sh.util.*;
import com.talvifen.zh.sh.view.*;

import kotlin.Unit;
import kotlinx.coroutines.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowCanvas;

import java.util.Arrays;
import java.util.concurrent.*;

@RunWith(RobolectricTestRunner.class)
public class SmallPartsTest {

    @Test
    public void colorPickerHidesOpacityAndHandsCurrentColour() {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A one-element array lets the listener lambda write a result that the test can read
        // afterwards.
        int[] picked = {0};
        ColorPickerDialog dialog = new ColorPickerDialog("色", false).setColor(Color.RED).setOnColorListener(c -> picked[0] = c);
        dialog.show(a.getSupportFragmentManager(), "c");
        shadowOf(Looper.getMainLooper()).idle();
        View v = dialog.requireView();
        assertEquals(View.GONE, v.findViewById(R.id.dialog_color_picker_opacity).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.dialog_color_picker_tv_opacity).getVisibility());
        ColorPicker picker = v.findViewById(R.id.dialog_color_picker_colorPicker);
        picker.setColor(Color.GREEN);
        v.findViewById(R.id.dialog_color_picker_sure).performClick();
        // The colour handed over is the picker's current one after setColor(GREEN), not the RED
        // the dialog was built with.
        assertEquals(picker.getColor(), picked[0]);
    }

    @Test
    public void progressViewDrawsPercentOfWidth() {
        ProgressView view = new ProgressView(RuntimeEnvironment.getApplication());
        // With a width of 200 and a progress of 40, the bar spans 40% of 200, from x 0 to 80,
        // across the full height of 10, as asserted below.
        view.layout(0, 0, 200, 10);
        view.setProgress(40);
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 10, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        // Legacy graphics mode records the drawn rect instead of painting pixels.
        ShadowCanvas.RectPaintHistoryEvent bar = shadowOf(canvas).getLastDrawnRect();
        assertEquals(new RectF(0, 0, 80, 10), bar.rect);
        assertEquals(Color.RED, bar.paint.getColor());
    }

    @Test
    public void ffmpegSubscriberReachesListener() {
        StringBuilder calls = new StringBuilder();
        MyRxFFmpegSubscriber s = new MyRxFFmpegSubscriber(Robolectric.buildActivity(FeedbackActivity.class).setup().get())
                .setListener(new OnSaveListener() {
                    public void saveSuccess() { calls.append("ok "); }
                    public void saveFail() { calls.append("fail"); }
                });
        s.onFinish();
        s.onError("x");
        // onFinish must map to saveSuccess and onError to saveFail, called in that order, which
        // yields "ok fail".
        assertEquals("ok fail", calls.toString());
    }

    @Test
    public void assetLinesDropShortOnesAndNumbers() {
        // sample.txt must come back as exactly these four lines, in this order.
        assertEquals(Arrays.asList("把你的声音变成别人的惊喜", "今天也要元气满满地说早安", "换个声音讲故事，快乐加倍",
                "一句话也能有很多种好听的样子"), ThisUtils.getStringListFromAssets("sample.txt"));
    }

    @Test
    public void launchIORunsOnIoThread() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        String[] thread = {null};
        // The scope uses the Unconfined dispatcher, which would run the block on the calling
        // thread. Seeing a DefaultDispatcher-worker thread name therefore shows that launchIO
        // switches to a background dispatcher.
        ExtKt.launchIO(CoroutineScopeKt.CoroutineScope(Dispatchers.getUnconfined()), c -> {
            thread[0] = Thread.currentThread().getName();
            done.countDown();
            return Unit.INSTANCE;
        });
        // The block runs on another thread, so the latch waits up to 5 s before the thread name is
        // read.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertTrue(thread[0], thread[0].startsWith("DefaultDispatcher-worker"));
    }
}
