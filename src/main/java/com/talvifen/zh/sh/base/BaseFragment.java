/*
 * Base for fragments. It inflates getLayoutId, binds ButterKnife, and then calls init and
 * initKotlinWidget in that order once the view exists; it unbinds when the view is destroyed. It
 * registers with EventBus in onCreate only when the class has a @Subscribe method and unregisters
 * in onDestroy. Registration therefore spans the fragment's whole life, not just its view. It also
 * holds at most one loading dialog at a time.
 */
package com.talvifen.zh.sh.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseFragment extends Fragment {

    /**
     * Null before onCreateView and again after onDestroyView.
     */
    private Unbinder unbinder;
    private QMUITipDialog loadingDialog;

    protected abstract int getLayoutId();

    /** Called once the view exists (ButterKnife fields are bound). */
    protected void init() {
    }

    /** Called after init(), for Kotlin synthetic views. */
    public void initKotlinWidget() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because registration happens here and not with the view, events can arrive between
        // onDestroyView and onDestroy, when no view exists.
        if (hasSubscriber()) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // Binding happens here so ButterKnife fields are set before init reads them in
        // onViewCreated.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
        initKotlinWidget();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check is needed because registration was conditional; a fragment with no subscriber
        // was never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    // EventBus throws on register for a class with no @Subscribe method.
    private boolean hasSubscriber() {
        // getMethods lists public methods, inherited ones included, so a public @Subscribe method
        // in a superclass also counts.
        for (Method method : getClass().getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class)) {
                return true;
            }
        }
        return false;
    }

    public void showLoading(String msg) {
        // The earlier dialog is dismissed first, so calling this twice does not leave a dialog
        // showing that nothing can dismiss.
        hideLoading();
        loadingDialog = new QMUITipDialog.Builder(requireContext())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(msg)
                .create();
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
