/*
 * Collects a name and an ID card number and passes them to WHLPayManager.auth once both fields are
 * non-empty. onCreateView inflates the layout, binds the views, shows the close button only while
 * the manager's isPayEvent flag is set, and then wires the listeners through button_action. The
 * close button asks the manager's presentController to close the view. newInstance stores two
 * strings in the arguments bundle, and onCreate reads them back into fields.
 */
package com.ixrebex.whlsdkcore.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

import com.ixrebex.whlsdkcore.R;
import com.ixrebex.whlsdkcore.manager.WHLPayManager;
import com.ixrebex.whlsdkcore.tools.WHLTool;

public class WHLAuthentication extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private EditText idCard_text;
    private EditText name_text;
    private Button auth_button;
    private ImageButton close_button;

    /**
     * The values go into the arguments bundle rather than a constructor because the framework
     * keeps that bundle when it re-creates the fragment through the no-argument constructor.
     */
    public static WHLAuthentication newInstance(String param1, String param2) {
        WHLAuthentication fragment = new WHLAuthentication();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with new instead of newInstance, and then
        // both fields stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }


    /**
     * Runs only after onCreateView has bound the views, because it calls setOnClickListener on
     * auth_button and close_button, which are null before that.
     */
    public void button_action(){
        auth_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is checked before the ID number, so only the first empty field is
                // reported, and nothing is sent until both pass. Text made only of spaces is not
                // empty and gets through.
                if (name_text.getText().toString().isEmpty()) {
                    WHLTool.ShowMessage("请输入姓名");
                    return;
                }
                if (idCard_text.getText().toString().isEmpty()) {
                    WHLTool.ShowMessage("请输入身份证号");
                    return;
                }
                WHLPayManager.auth(name_text.getText().toString(),idCard_text.getText().toString());
            }
        });
        close_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WHLPayManager.getInstance().presentController.closeViewController();
            }
        });
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_authentication, container, false);
        idCard_text = view.findViewById(R.id.auth_idCard_text);
        name_text = view.findViewById(R.id.auth_name_text);
        auth_button = view.findViewById(R.id.auth_button);
        close_button = view.findViewById(R.id.auth_close_button);

        // A second click on close is only offered during a pay flow. Otherwise the button takes no
        // space at all.
        if (!WHLPayManager.getInstance().isPayEvent) {
            close_button.setVisibility(View.GONE);
        }else {
            close_button.setVisibility(View.VISIBLE);
        }
        button_action();
        return view;
    }
}
