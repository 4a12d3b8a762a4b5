/*
 * Pay method picker: it lists InPayManager's payItems through InPayItemAdapter and returns to the
 * pay screen on back or after a choice. A tap saves the chosen item under AndroidUserDefault's
 * FILENAME_KEY_PAY, asks InPayManager to refresh the selection status, redraws the list and then
 * shows the pay view. The pay view reads that saved item for its button label.
 */
package com.caldevia.sdklibrary.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.caldevia.sdklibrary.Model.InPayItem;
import com.caldevia.sdklibrary.R;
import com.caldevia.sdklibrary.manager.InPayManager;
import com.caldevia.sdklibrary.manager.PluginManager;
import com.caldevia.sdklibrary.utils.AndroidUserDefault;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link InPayItemFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class InPayItemFragment extends Fragment {
    ArrayList<InPayItem> list = null;
    InPayItemAdapter adapter = null;
    private ListView pay_item_listView;
    private ImageButton back_button;
    public InPayItemFragment() {
        // Required empty public constructor
    }

    public static InPayItemFragment newInstance(String param1, String param2) {
        InPayItemFragment fragment = new InPayItemFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View lay = inflater.inflate(R.layout.fragment_in_pay_item,container,false);

        pay_item_listView = lay.findViewById(R.id.pay_item_listView);
        back_button=lay.findViewById(R.id.pay_item_close_button);
        // The adapter gets the manager's own list, not a copy, so it and the click handler below
        // index the same items.
        list = InPayManager.getInstance().payItems;
        // The PluginManager activity is the inflation context for the rows, while the icons come
        // from the presenting controller.
        adapter = new InPayItemAdapter(PluginManager.getInstance().activity, list);
        pay_item_listView.setAdapter(adapter);
        button_action();
        return lay;
    }

    private void button_action(){
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginManager.getInstance().presentController.showPayView();
            }
        });
        pay_item_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position from the list view indexes payItems directly, which matches the
                // adapter's order because both use the same list.
                InPayItem inPayItem = InPayManager.getInstance().payItems.get(position);

                AndroidUserDefault.saveObject(PluginManager.getInstance().activity,AndroidUserDefault.FILENAME_KEY_PAY,inPayItem);
                InPayManager.getInstance().updateSelectedStatus();
                // Rows are drawn from each item's isSelected flag, so this redraw is what shows
                // any flag that updateSelectedStatus changed.
                adapter.notifyDataSetChanged();
                PluginManager.getInstance().presentController.showPayView();
            }
        });
    }

}
