/*
 * Presents a one-time consent dialog whose message holds two tappable names. showPrivacy reads a
 * "first" flag from the "LuckyPrivacy" preferences file and shows the dialog only while the flag
 * is true. Agreeing stores false so later launches skip the dialog; refusing stores nothing, so it
 * appears again. Both buttons report to the listener and dismiss. The message is built in initView
 * during onCreate and rebuilt after each show.
 */
package com.talvifen.zh.sh.view;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talvifen.zh.sh.R;
import com.talvifen.zh.sh.activity.PrivacyActivity;

/**
 * 自定义隐私政策提示框
 */

public class PrivacyDialog extends Dialog {

    private Button negativeBn;
    private Button positiveBn;
    /**
     * Called on both buttons without a null check, so the listener passed in must not be null.
     */
    public OnClickBottomListener onClickBottomListener;
    private TextView messageTv;

    public PrivacyDialog(Context context,  OnClickBottomListener onClickBottomListener) {
        super(context, R.style.CustomDialog);
        this.onClickBottomListener = onClickBottomListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy);
        // Outside touches are disabled so the user has to choose one of the two buttons.
        setCanceledOnTouchOutside(false);
        initView();
        refreshView();
        initEvent();
    }

    private void initEvent() {
        positiveBn.setOnClickListener(v -> {//执行选中确定按钮后
            // Stored before the listener runs, so a showPrivacy call made from the listener
            // already returns false.
            getContext().getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean("first", false)
                    .apply();
            onClickBottomListener.onPositiveClick();
            dismiss();
        });
        negativeBn.setOnClickListener(v -> {
            //执行选择拒绝按钮
            onClickBottomListener.onNegtiveClick();
            dismiss();
        });
    }

    public static boolean showPrivacy(Context context, OnClickBottomListener onClickBottomListener) {
        SharedPreferences preferences = context.getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE);
        // Defaults to true, so the dialog appears when the flag has never been written.
        boolean first = preferences.getBoolean("first", true);
        //如果是第一次进入 显示隐私政策
        if (first) {
            PrivacyDialog privacyDialog = new PrivacyDialog(context, onClickBottomListener);
            privacyDialog.show();
        }
        // Returns whether the dialog was shown, letting the caller proceed directly when it is
        // false.
        return first;
    }

    private void refreshView() {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append("请您先阅读并了解《用户协议》和《隐私政策》我们将严格按照上述协议为您提供服务，保护您的信息安全，点击“同意”即表示您已阅读并同意全部条款，可以继续使用我们的产品和服务。");
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The first link passes 1 to showRule and the second passes 0.
                PrivacyActivity.showRule(getContext(), 1);
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyActivity.showRule(getContext(), 0);
            }
        };

        // Offsets 9 to 13 and 16 to 20 cover the four characters inside the first and second pairs
        // of title brackets in the text above. Index 8 is the first opening bracket, and the
        // exclusive end at 13 leaves out its closing bracket. Changing the text requires moving
        // these offsets.
        sb.setSpan(clickableSpan1, 9, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(clickableSpan2, 16, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        messageTv.setText(sb);

        // The text is set again after these color spans are added, so the final setText is what
        // shows both the links and the blue color.
        sb.setSpan(new ForegroundColorSpan(Color.parseColor("#0000FF")),
                9, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(new ForegroundColorSpan(Color.parseColor("#0000FF")),
                16, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod lets taps on the clickable spans reach onClick; without it the spans
        // are drawn but do nothing.
        messageTv.setMovementMethod(LinkMovementMethod.getInstance());
        messageTv.setText(sb);
    }

    @Override
    public void show() {
        // super.show must come first. On the first show it runs onCreate, which looks up the
        // messageTv that refreshView writes to.
        super.show();
        refreshView();
    }

    public interface OnClickBottomListener {
        //点击确定按钮事件
        void onPositiveClick();

        //点击取消按钮事件
        void onNegtiveClick();
    }


    private void initView() {
        negativeBn = findViewById(R.id.negtive);
        positiveBn = findViewById(R.id.positive);
        messageTv = findViewById(R.id.message);

        // Builds the same text, offsets and spans as refreshView, so both must be changed
        // together.
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append("请您先阅读并了解《用户协议》和《隐私政策》我们将严格按照上述协议为您提供服务，保护您的信息安全，点击“同意”即表示您已阅读并同意全部条款，可以继续使用我们的产品和服务。");
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyActivity.showRule(getContext(), 1);
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyActivity.showRule(getContext(), 0);
            }
        };
        sb.setSpan(clickableSpan1, 9, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(clickableSpan2, 16, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        messageTv.setText(sb);

        sb.setSpan(new ForegroundColorSpan(Color.parseColor("#0000FF")),
                9, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(new ForegroundColorSpan(Color.parseColor("#0000FF")),
                16, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        messageTv.setMovementMethod(LinkMovementMethod.getInstance());
        messageTv.setText(sb);
    }
}
