/*
 * Shows a color wheel in a DialogFragment, with a saturation/value bar and an optional opacity bar
 * attached. The chosen color lives in one field. setColor seeds it before display and the wheel's
 * change listener overwrites it. The confirm button passes it to the OnColorListener and dismisses
 * the dialog.
 */
package com.talvifen.zh.sh.view;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SVBar;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.talvifen.zh.sh.R;

/**
 * 颜色选择dialog
 */

public class ColorPickerDialog extends DialogFragment {

    private final String title;
    private final boolean showTransparency;
    /**
     * Stays blue unless setColor is called before the view is built; after that it follows every
     * change made on the wheel.
     */
    private int color = Color.BLUE;
    private OnColorListener listener;

    private TextView tvTitle;
    private QMUIAlphaImageButton ibSure;
    private ColorPicker colorPicker;
    private SVBar svBar;
    private OpacityBar opacityBar;

    /**
     * With showTransparency false, the opacity bar and its label are hidden.
     */
    public ColorPickerDialog(String title, boolean showTransparency) {
        this.title = title;
        this.showTransparency = showTransparency;
    }

    public ColorPickerDialog(String title) {
        this(title,true);
    }

    public ColorPickerDialog(boolean showTransparency) {
        this("颜色选择",showTransparency);
    }

    /**
     * The no-argument form resolves through the chain to the default title with the opacity bar
     * shown.
     */
    public ColorPickerDialog() {
        this("颜色选择");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_color_picker, container, false);
        // initView must run first because initData and initEvent use the views it looks up.
        initView(view);
        initData();
        initEvent();
        return view;
    }

    private void initData() {
        tvTitle.setText(title);
        // The bars are attached before setColor so that the initial color is applied to them as
        // well as to the wheel.
        colorPicker.addSVBar(svBar);
        colorPicker.addOpacityBar(opacityBar);
        colorPicker.setColor(color);
    }

    private void initView(View view) {
        tvTitle = view.findViewById(R.id.dialog_color_picker_title);
        ibSure = view.findViewById(R.id.dialog_color_picker_sure);
        colorPicker = view.findViewById(R.id.dialog_color_picker_colorPicker);
        svBar = view.findViewById(R.id.dialog_color_picker_svbar);
        opacityBar =  view.findViewById(R.id.dialog_color_picker_opacity);
        if(!showTransparency){
            view.findViewById(R.id.dialog_color_picker_tv_opacity).setVisibility(View.GONE);
            opacityBar.setVisibility(View.GONE);
        }
    }

    private void initEvent() {
        // The lambda parameter shadows the field, so this.color is needed to store the wheel's
        // value.
        colorPicker.setOnColorChangedListener(color -> this.color = color);
        ibSure.setOnClickListener(view -> {
            // The listener is called without a null check, so setOnColorListener must be called
            // before the user can press confirm.
            listener.onEnsure(color);
            dismiss();
        });
    }

    /**
     * Read only in initData. A call made after the view exists does not move the wheel, but
     * onEnsure reports it until the wheel changes again.
     */
    public ColorPickerDialog setColor(int color) {
        this.color = color;
        return this;
    }

    /**
     * Returns this so it can be chained with setColor before the dialog is shown.
     */
    public ColorPickerDialog setOnColorListener(OnColorListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnColorListener {
        void onEnsure(int color);
    }
}
