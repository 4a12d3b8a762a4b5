/*
 * A loading dialog that shows a hint message over a transparent, title-less, full-screen window.
 * Callers chain setOnTouchOutside and setHintMsg before the dialog is shown, since both values are
 * read only in onCreateView. Saved fragment state is removed from the bundle whenever
 * clearFragmentsTag returns true.
 */
package com.ixrebex.whlsdkcore.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ixrebex.whlsdkcore.R;

public class WHLLoading extends DialogFragment {
    private boolean onTouchOutside = false; //点击提示的父布局是否可以取消

    /**
     * The bundle key under which the support library saves fragment state; removing it keeps that
     * state from being restored.
     */
    private static final String BUNDLE_FRAGMENTS_KEY = "android:support:fragments";

    private String hintMsg = "正在加载";

    public WHLLoading setOnTouchOutside(boolean onTouchOutside) {
        this.onTouchOutside = onTouchOutside;
        return this;
    }


    public WHLLoading setHintMsg(String hintMsg) {
        // An empty message keeps the default text, and a null message throws NullPointerException
        // from isEmpty.
        if (!hintMsg.isEmpty()){
            this.hintMsg = hintMsg;
        }
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_loading, container);

        //设置无标题 (before the decor view is read, which builds the window's layout)
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        //隐藏状态栏
        getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        //点击指定外部是否消失
        getDialog().setCanceledOnTouchOutside(onTouchOutside);

        // 提示文字
        TextView tips = view.findViewById(R.id.loading_text);
        tips.setText(hintMsg);

        if (savedInstanceState != null && clearFragmentsTag()) {
            savedInstanceState.remove(BUNDLE_FRAGMENTS_KEY);
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null && clearFragmentsTag()) {
            outState.remove(BUNDLE_FRAGMENTS_KEY);
        }
    }

    /**
     * Returns true here. A subclass can override it to return false, which keeps the saved
     * fragment state in both callbacks.
     */
    protected boolean clearFragmentsTag() {
        return true;
    }
}
