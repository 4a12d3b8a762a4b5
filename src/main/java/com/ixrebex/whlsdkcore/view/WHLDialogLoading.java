/*
 * A loading dialog that shows a hint text, by default "请稍等...", centred in a transparent window
 * that dims what is behind it by half. Both public constructors pass theme 0 to the protected one,
 * which inflates the layout and binds the text view, so setHintText works at any time after
 * construction.
 */
package com.ixrebex.whlsdkcore.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ixrebex.whlsdkcore.R;

public class WHLDialogLoading extends Dialog {
    TextView tvLoadingTx;
    String hintText;

    public WHLDialogLoading(Context context) {
        // A theme id of 0 makes Dialog use its default dialog theme.
        this(context, 0, "请稍等...");
    }

    public WHLDialogLoading(Context context, String hintText) {
        this(context, 0, hintText);
    }

    public void setHintText(String text) {
        hintText = text;
        tvLoadingTx.setText(text);
    }

    protected WHLDialogLoading(Context context, int themeResId, String hintText) {
        super(context, themeResId);
        // A tap outside the box cancels the dialog, so callers cannot rely on it staying up until
        // they dismiss it.
        this.setCanceledOnTouchOutside(true);
        this.setContentView(R.layout.fragment_activity_loading);

        // Found right after setContentView, so this view is never null for setHintText.
        tvLoadingTx = findViewById(R.id.loading_text);
        tvLoadingTx.setText(hintText);

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        getWindow().getAttributes().dimAmount = 0.5f;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
