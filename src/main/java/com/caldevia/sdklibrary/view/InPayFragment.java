/*
 * Payment confirmation screen: it shows the order amount from InPayManager's pay model and the pay
 * method saved under AndroidUserDefault's FILENAME_KEY_PAY, and it offers close, recharge and
 * change-method buttons. onCreateView fills the views and then wires the listeners, because
 * button_action needs the buttons already found. Recharge maps the selected pay type to a numeric
 * code and asks InPayManager to create the order. The change-method button switches the controller
 * to the payment list, where InPayItemFragment saves a new choice under the same key.
 */
package com.caldevia.sdklibrary.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.caldevia.sdklibrary.Model.InPayItem;
import com.caldevia.sdklibrary.R;
import com.caldevia.sdklibrary.manager.InPayManager;
import com.caldevia.sdklibrary.manager.PluginManager;
import com.caldevia.sdklibrary.sdkEnum.InPayType;
import com.caldevia.sdklibrary.utils.AndroidUserDefault;

import java.text.DecimalFormat;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link InPayFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class InPayFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private ImageButton pay_close_button;
    private ImageButton back_button;
    private Button reCharge_button;
    public Button pay_item_button;
    public TextView money;
    private ListView pay_item_listView;

    public InPayFragment() {
        // Required empty public constructor
    }

    public static InPayFragment newInstance(String param1, String param2) {
        InPayFragment fragment = new InPayFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    public void button_action(){
        pay_close_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PluginManager.getInstance().presentController.closeViewController();
            }
        });
        reCharge_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays 0 when the selected pay type matches none of the four checked below.
                int payType = 0;
                if (AndroidUserDefault.getSelectedPay()== InPayType.PayTypeAliPayH5)
                {
                    payType = 9;
                }else if (AndroidUserDefault.getSelectedPay()== InPayType.PayTypeWXH5){
                    payType = 8;
                }else if (AndroidUserDefault.getSelectedPay()== InPayType.PayTypeWXPay){
                    payType = 3;
                }else if (AndroidUserDefault.getSelectedPay() == InPayType.PayTypeAliPay){
                    payType = 1;
                }
                // The codes 9, 8, 3 and 1 are passed as they stand, and the second argument here
                // is always 1.
                InPayManager.getInstance().createOrder(payType, 1);
            }
        });
        pay_item_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PluginManager.getInstance().presentController.showPaymentsView();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View lay = inflater.inflate(R.layout.fragment_in_pay,container,false);

        pay_close_button = lay.findViewById(R.id.pay_close_button);
        reCharge_button = lay.findViewById(R.id.pay_recharge_sure_button);
        pay_item_button = lay.findViewById(R.id.pay_item_button);
        money=lay.findViewById(R.id.pay_money_number_textView);
        // The price string is parsed as an integer count of hundredths, so 1999 becomes 19.99. The
        // "#0.00" pattern rounds away float error and pads to two places, so 5 shows as 0.05 and
        // 1000 as 10.00, after the fullwidth yen sign.
        Integer price = Integer.valueOf(InPayManager.getInstance().payModel.price);
        float f = (float) (price*0.01);
        DecimalFormat df = new DecimalFormat("#0.00");
        String st = df.format(f);
        money.setText("\uffe5"+st);
        // Expects a pay item already saved under this key; its name labels the button that opens
        // the method list.
        InPayItem payItem = (InPayItem) AndroidUserDefault.readObject(PluginManager.getInstance().activity,AndroidUserDefault.FILENAME_KEY_PAY);
        pay_item_button.setText(payItem.name);
        button_action();
        return lay;
    }
}
