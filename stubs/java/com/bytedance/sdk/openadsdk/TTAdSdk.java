// A plain stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which is not rebuilt here.
// It shows local placeholder views only and does no networking.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class TTAdSdk {

    private static boolean personalized = true;

    private TTAdSdk() {
    }

    public static void init(Context context, boolean personalized) {
        TTAdSdk.personalized = personalized;
    }

    public static boolean isPersonalized() {
        return personalized;
    }

    /** Shows a placeholder "video ad" that closes on its button or after 3 s; onClose runs once. */
    public static void showRewardVideo(Activity activity, Runnable onClose) {
        Dialog dialog = new Dialog(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(48, 48, 48, 48);
        TextView text = new TextView(activity);
        text.setText("广告");
        Button close = new Button(activity);
        close.setText("关闭");
        close.setOnClickListener(v -> dialog.dismiss());
        layout.addView(text);
        layout.addView(close);
        dialog.setContentView(layout);
        dialog.setOnDismissListener(d -> {
            if (onClose != null) {
                onClose.run();
            }
        });
        dialog.show();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }, 3000);
    }

    /** Puts a placeholder banner into the container. */
    public static void showBanner(FrameLayout container) {
        TextView banner = new TextView(container.getContext());
        banner.setText("广告");
        banner.setGravity(Gravity.CENTER);
        banner.setBackgroundColor(Color.LTGRAY);
        banner.setPadding(16, 16, 16, 16);
        container.addView(banner, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }
}
