/*
 * A dialog that asks the user to accept an agreement: agree calls the listener's onSureAction and
 * then dismisses, while disagree only dismisses. onCreateView makes the window untitled and
 * transparent, blocks dismissal by outside touches, binds the views, wires the buttons and builds
 * the agreement text. In that text the bracketed agreement title is a WHLColorClickableSpan that
 * opens the web page.
 */
package com.ixrebex.whlsdkcore.view;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ixrebex.whlsdkcore.R;

public class WHLConfirmation extends DialogFragment {

    private Button disagree_button;
    private Button agree_button;
    private TextView agreement_text;
    private ButtonClickOnListener listener;

    /**
     * The listener is used without a null check when agree is clicked, so callers must pass a
     * non-null one.
     */
    public WHLConfirmation(ButtonClickOnListener listener) {
        this.listener = listener;
    }

    public interface ButtonClickOnListener {
        public void onSureAction();
    }

    public void button_action(){
        disagree_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        agree_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs before dismiss, so the callback still sees the dialog attached.
                listener.onSureAction();
                dismiss();
            }
        });
    }

    private void setText_agreement(){
        SpannableString spanStr = new SpannableString("已同读井同意《用户协议》未注册的手机号验证通过将自动注册。");
        // Indexes 6 to 12 (end excluded) cover 《用户协议》, which is six characters including both
        // brackets. Editing the sentence means moving these bounds. The span's pagType is left at
        // 0.
        spanStr.setSpan(new WHLColorClickableSpan(getResources().getColor(R.color.SDK_YELLOW_COLOR)),6,12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreement_text.setText(spanStr);
        // A white highlight replaces the default tint drawn while the link is pressed.
        agreement_text.setHighlightColor(Color.WHITE);
        // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpan.
        agreement_text.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_confirmation, container, false);
        // getDialog is only non-null when the fragment is shown as a dialog, so this fragment
        // cannot be embedded as a plain view.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);

        agreement_text = view.findViewById(R.id.confirmation_agreement);
        agree_button = view.findViewById(R.id.confirmation_agree_button);
        disagree_button = view.findViewById(R.id.confirmation_disagree_button);

        button_action();
        setText_agreement();
        return view;
    }
}
