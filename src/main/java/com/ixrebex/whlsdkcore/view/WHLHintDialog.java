/*
 * Hint dialog on the platform DialogFragment. Content and button mode come from fields filled by
 * chained setters, and the listener setters store callbacks that the click handlers consult. Every
 * field is read only in onCreateView, so all setters must run before show.
 */
package com.ixrebex.whlsdkcore.view;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.ixrebex.whlsdkcore.R;

/**
 * 提示弹窗：确定/取消两个按钮，或只有一个按钮（setIsSingleButton(true)）。
 * 设置了回调的按钮只调用回调，由调用方决定是否 dismiss；未设置回调的按钮点击后关闭弹窗。
 */
public class WHLHintDialog extends DialogFragment {

    /**
     * Empty by default, so a dialog shown without setContent has no text.
     */
    private String content = "";
    private boolean isSingleButton = false;
    private HintConfirmCallback confirmCallback;
    private HintCancelCallback cancelCallback;
    private HintSingleCallback singleCallback;

    /**
     * Identical shapes but distinct types, so a confirm listener can't be passed where a cancel or
     * single one is expected.
     */
    public interface HintConfirmCallback {
        void onClick();
    }

    public interface HintCancelCallback {
        void onClick();
    }

    public interface HintSingleCallback {
        void onClick();
    }

    /**
     * 提示内容，在显示前设置
     */
    public WHLHintDialog setContent(String content) {
        this.content = content;
        return this;
    }

    /**
     * 在显示前设置
     */
    public WHLHintDialog setIsSingleButton(boolean isSingleButton) {
        this.isSingleButton = isSingleButton;
        return this;
    }

    /**
     * Unlike setContent and setIsSingleButton these return void, so they end a setter chain.
     */
    public void setOnConfirmClickListener(HintConfirmCallback callback) {
        this.confirmCallback = callback;
    }

    public void setOnCancelClickListener(HintCancelCallback callback) {
        this.cancelCallback = callback;
    }

    public void setOnSingleClickListener(HintSingleCallback callback) {
        this.singleCallback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hint_dialog, container, false);
        // Clears the window's default background so only the inflated layout is drawn.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        //设置无标题
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Outside touches don't close it; the back key still can, since cancelable is left as is.
        getDialog().setCanceledOnTouchOutside(false);

        TextView content_text = view.findViewById(R.id.tv_hint_dialog_content);
        View confirm_button = view.findViewById(R.id.btn_hint_dialog_confirm);
        View cancel_button = view.findViewById(R.id.btn_hint_dialog_cancle);
        View single_button = view.findViewById(R.id.tv_single);

        // A null passed to setContent shows as empty text.
        content_text.setText(content);
        // 单按钮模式只显示 tv_single，否则显示确定和取消
        confirm_button.setVisibility(isSingleButton ? View.GONE : View.VISIBLE);
        cancel_button.setVisibility(isSingleButton ? View.GONE : View.VISIBLE);
        single_button.setVisibility(isSingleButton ? View.VISIBLE : View.GONE);

        // All three handlers follow one rule, but in single-button mode confirm and cancel are
        // hidden, so only singleCallback can ever run, and in two-button mode it never runs.
        confirm_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmCallback != null) {
                    confirmCallback.onClick();
                } else {
                    dismiss();
                }
            }
        });
        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelCallback != null) {
                    cancelCallback.onClick();
                } else {
                    dismiss();
                }
            }
        });
        single_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (singleCallback != null) {
                    singleCallback.onClick();
                } else {
                    dismiss();
                }
            }
        });
        return view;
    }
}
