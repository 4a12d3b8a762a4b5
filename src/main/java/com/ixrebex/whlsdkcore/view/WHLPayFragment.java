/*
 * Shows a payment sheet with a price and two pay buttons backed by the WHLPayManager singleton.
 * onCreateView binds the widgets, formats payModel.price into a two-decimal string with the ￥
 * sign, and then wires the buttons. Each pay button saves one fixed entry of payItems and asks the
 * manager to create an order.
 */
package com.ixrebex.whlsdkcore.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixrebex.whlsdkcore.R;
import com.ixrebex.whlsdkcore.constants.SDKConstants;
import com.ixrebex.whlsdkcore.manager.WHLPayManager;
import com.ixrebex.whlsdkcore.model.WHLPayItem;
import com.ixrebex.whlsdkcore.tools.NSUserDefault;

import java.text.DecimalFormat;

public class WHLPayFragment extends Fragment {



    /**
     * Bundle keys shared by newInstance, which writes both strings, and onCreate, which reads them
     * back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    public Button wx_pay_btn;
    public Button ali_pay_btn;
    public TextView money;
    public Button pay_item_button;
    private String mParam1;
    private String mParam2;
    private ImageButton pay_close_button;


    private Button reCharge_button;

    public WHLPayFragment() {
        // Required empty public constructor
    }

    /**
     * The strings go into the arguments bundle so the framework can restore them in onCreate after
     * recreation.
     */
    public static WHLPayFragment newInstance(String param1, String param2) {
        WHLPayFragment fragment = new WHLPayFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }


    /**
     * Needs the fields bound in onCreateView. Each pay button reads a fixed index of payItems, so
     * the second button needs at least two entries.
     */
    public void button_action(){
        pay_close_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WHLPayManager.getInstance().presentController.closeViewController();
            }
        });

        wx_pay_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WHLPayItem item = WHLPayManager.getInstance().payItems.get(0);
                // The chosen item is saved under FILENAME_KEY_PAY before createOrder is called.
                NSUserDefault.saveObject(WHLPayManager.getInstance().context, SDKConstants.FILENAME_KEY_PAY, item);
                WHLPayManager.getInstance().createOrder(3,1);
            }
        });

        ali_pay_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WHLPayItem item = WHLPayManager.getInstance().payItems.get(1);
                NSUserDefault.saveObject(WHLPayManager.getInstance().context, SDKConstants.FILENAME_KEY_PAY, item);
                // Uses index 1 and a first argument of 1, where the other button uses index 0 and
                // 3; both pass 1 as the second argument.
                WHLPayManager.getInstance().createOrder(1,1);

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =  inflater.inflate(R.layout.fragment_pay, container, false);
        pay_close_button = view.findViewById(R.id.pay_close_button);
        wx_pay_btn = view.findViewById(R.id.btn_wx_pay);
        ali_pay_btn = view.findViewById(R.id.btn_ali_pay);
        money = view.findViewById(R.id.pay_money_number_textView);

        // price is stored in cents
        float f = (float) (Integer.valueOf(WHLPayManager.getInstance().payModel.price) * 0.01);
        // For example, a price of 648 gives 6.48 and shows ￥6.48, while 50 shows ￥0.50 because the
        // pattern keeps at least one integer digit and exactly two decimals.
        DecimalFormat decimalFormat=new DecimalFormat("#0.00");
        String mm=decimalFormat.format(f);

        money.setText("￥"+mm);

        // Listeners are attached only after every button has been bound above.
        button_action();

        return view;
    }
}
