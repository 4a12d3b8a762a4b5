/*
 * Loading dialog with a text hint, configured through chained setters before it is shown.
 * onCreateView reads both settings when the view is built, so calling a setter after that does not
 * change a dialog that is already open.
 */
package com.caldevia.sdklibrary.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.caldevia.sdklibrary.R;

public class InLoading extends DialogFragment {
    private boolean onTouchOutside=false;

    /**
     * Default hint, kept when setHintMsg receives an empty string.
     */
    private String hintMsg = "正在加载";

    public InLoading setOnTouchOutside(boolean onTouchOutside){
        this.onTouchOutside = onTouchOutside;
        return this;
    }
    public InLoading setHintMsg(String msg){
        // An empty message keeps the previous hint, and a null message throws because isEmpty is
        // called on it.
        if (!msg.isEmpty()){
            this.hintMsg=msg;
        }

        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_in_loading,container);
        // A window feature takes effect only when requested before the window's layout is built,
        // which reading the decor view below does.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().setCanceledOnTouchOutside(onTouchOutside);
        TextView textView = view.findViewById(R.id.loading_text);
        textView.setText(hintMsg);
        return view;
    }
}
