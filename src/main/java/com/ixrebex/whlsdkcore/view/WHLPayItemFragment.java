/*
 * Lists the pay manager's payment items and lets the player pick one. Tapping a row saves that
 * item, refreshes the selection marks and returns to the pay view. The back button returns to the
 * pay view without changing anything. The view fields and the adapter are set in onCreateView, and
 * the click handlers read them.
 */
package com.ixrebex.whlsdkcore.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.ixrebex.whlsdkcore.R;
import com.ixrebex.whlsdkcore.adapter.WHLPayItemAdapter;
import com.ixrebex.whlsdkcore.constants.SDKConstants;
import com.ixrebex.whlsdkcore.manager.WHLPayManager;
import com.ixrebex.whlsdkcore.model.WHLPayItem;
import com.ixrebex.whlsdkcore.tools.NSUserDefault;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link WHLPayItemFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class WHLPayItemFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private ListView pay_item_listView;
    private ImageButton back_button;
    private String mParam1;
    private String mParam2;

    /**
     * Holds the same ArrayList reference as WHLPayManager's payItems, not a copy, so adapter row
     * positions index that manager list directly.
     */
    ArrayList<WHLPayItem> list = null;
    HashMap<String,Object> map = null;
    String initPath = null;
    WHLPayItemAdapter mla = null;

    /**
     * The arguments go into a Bundle rather than constructor fields because the framework rebuilds
     * the fragment through the empty constructor and hands the saved arguments back.
     */
    public static WHLPayItemFragment newInstance(String param1, String param2) {
        WHLPayItemFragment fragment = new WHLPayItemFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public WHLPayItemFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the plain constructor instead of
        // newInstance, and then both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Must run only after onCreateView has assigned back_button, pay_item_listView and mla, since
     * both listeners dereference them.
     */
    private void button_action() {
        back_button.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                WHLPayManager.getInstance().presentController.showPayView();
            }
        });

        pay_item_listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is valid for payItems because the adapter was built over that
                // same list.
                WHLPayItem wi = WHLPayManager.getInstance().payItems.get(position);

                // The choice is saved before updateSelectedStatus runs. The adapter is then told
                // to redraw so the marks match the list before the pay view is shown again.
                NSUserDefault.saveObject(WHLPayManager.getInstance().context,SDKConstants.FILENAME_KEY_PAY,wi);
                WHLPayManager.getInstance().updateSelectedStatus();
                mla.notifyDataSetChanged();
                WHLPayManager.getInstance().presentController.showPayView();
            }

        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_pay_item, container, false);

        pay_item_listView = view.findViewById(R.id.pay_item_listView);
        back_button = view.findViewById(R.id.pay_item_close_button);

        list = WHLPayManager.getInstance().payItems;

        // The adapter gets the pay manager's stored context rather than this fragment's.
        mla = new WHLPayItemAdapter(WHLPayManager.getInstance().context,list);
        pay_item_listView.setAdapter(mla);
        button_action();

        return view;
    }

}
