/*
 * Shows the user agreement screen: a notice whose two linked phrases open the web agreement pages,
 * plus refuse and agree buttons. onCreateView finds the three views before it builds the linked
 * text and wires the buttons, because both helpers use those views. Refusing finishes the
 * PluginManager activity and its affinity group, then ends the process. Agreeing closes the
 * current controller, records consent through SDKTools and reports completion through
 * PluginManager's event callback.
 */
package com.caldevia.sdklibrary.view;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.caldevia.sdklibrary.R;
import com.caldevia.sdklibrary.SDKTools;
import com.caldevia.sdklibrary.manager.PluginManager;

public class InFragmentAgreement extends Fragment {
    private TextView text_agreement;
    private Button button_refuse;
    private Button button_sure;

    public InFragmentAgreement() {
        // Required empty public constructor
    }

    public static InFragmentAgreement newInstance(String param1, String param2) {
        InFragmentAgreement fragment = new InFragmentAgreement();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View lay = inflater.inflate(R.layout.fragment_in_agreement,container,false);
        this.text_agreement = lay.findViewById(R.id.agreement_text);
        this.button_refuse = lay.findViewById(R.id.button_refuse);
        this.button_sure = lay.findViewById(R.id.button_agree);
        setText_agreement();
        button_action();
        return lay;
    }

    private void button_action(){
        button_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity finishes this activity and the ones below it in the same task
                // that share its affinity, and System.exit then stops the process, so nothing runs
                // after a refusal.
                PluginManager.getInstance().activity.finishAffinity();
                System.exit(0);
            }
        });
        button_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Consent is written with the PluginManager activity as context before
                // completeHandle runs, so code that reacts to the callback can already read it.
                PluginManager.getInstance().presentController.finish();
                SDKTools.saveAgreement(PluginManager.getInstance().activity);
                PluginManager.getInstance().eventCallback.completeHandle();

            }
        });
    }
    private void setText_agreement(){
        String string = "尊敬的用户：\n" +
                "        感谢您使用本游戏,您使用本游戏前应当阅读并同意《用户协议》、《隐私协议》当您点击同意并开始使用产品服务时,即表示您已理解并同意该条款内容,该条款将对您产生法律约束力。如您拒绝,将无法进入游戏。";
        SpannableString spannableString = new SpannableString(string);
        InColorClickableSpan span = new InColorClickableSpan(getResources().getColor(R.color.color_00D4BD));//这是文本颜色
        span.pagType = 1;
        // The offsets are character indexes into the string above, with an exclusive end, so
        // editing the notice text shifts which characters become links. The pagType values, 1 here
        // and 2 below, are what InWebController receives as payType.
        spannableString.setSpan(span, 38, 44, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置颜色
        InColorClickableSpan spanSecond = new InColorClickableSpan(getResources().getColor(R.color.color_00D4BD));
        spanSecond.pagType = 2;
        spannableString.setSpan(spanSecond, 45, 51, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        text_agreement.setText(spannableString);
        text_agreement.setHighlightColor(Color.WHITE);//设置点击后的颜色为白色
        // Without LinkMovementMethod the TextView would not route taps to the spans. The white
        // highlight hides the selection tint after a tap.
        text_agreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

}
