/*
 * Wires the fragment's four view fields to views found by id in the given root, and routes
 * record-button clicks to recordClick. unbind clears those fields and the click listener. It can
 * run only once, because a second call finds target null and throws.
 */
package com.talvifen.zh.sh.fragment;

import android.view.View;
import android.widget.Chronometer;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.talvifen.zh.sh.R;

public class VoiceChangeFragment_ViewBinding implements Unbinder {
  private VoiceChangeFragment target;

  private View recordView;

  public VoiceChangeFragment_ViewBinding(final VoiceChangeFragment target, View source) {
    this.target = target;

    target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", QMUITopBarLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ib_record, "field 'record' and method 'recordClick'");
    target.record = Utils.castView(view, R.id.ib_record, "field 'record'", QMUIAlphaTextView.class);
    // Kept so unbind can detach the listener after the fragment's fields are cleared.
    recordView = view;
    // ButterKnife's debouncing listener ignores repeat clicks delivered before the main thread has
    // run again, so a double tap does not trigger recordClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.recordClick(p0);
      }
    });
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.c_time, "field 'tvTime'", Chronometer.class);
    target.recycler_voice = Utils.findRequiredViewAsType(source, R.id.recycler_voice, "field 'recycler_voice'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    VoiceChangeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.record = null;
    target.tvTime = null;
    target.recycler_voice = null;

    recordView.setOnClickListener(null);
    recordView = null;
  }
}
