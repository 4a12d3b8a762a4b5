/*
 * List adapter that draws each pay method as a row from the list it was given, showing a name, an
 * icon and a selected marker. The list is held by reference, so changes to it, such as selection
 * flags, appear after notifyDataSetChanged. Row views are reused through a ViewHolder stored in
 * the view's tag. Icons are looked up by name among the presenting controller's mipmap resources.
 */
package com.caldevia.sdklibrary.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldevia.sdklibrary.Model.InPayItem;
import com.caldevia.sdklibrary.R;
import com.caldevia.sdklibrary.manager.PluginManager;

import java.util.ArrayList;
import java.util.HashSet;

public class InPayItemAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater = null;
    private HashSet<InPayItem> selectFileSet = null;
    private InPayItem currentFi = null;
    private Context context;
    private ArrayList<InPayItem> list;

    public InPayItemAdapter(Context context,ArrayList<InPayItem> list) {

        this.context = context;
        this.list = list;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int n) {
        return list.get(n);
    }

    @Override
    public long getItemId(int n) {
        return n;
    }

    @Override
    public View getView(int position,
                        View convertView,
                        ViewGroup parent) {

        // This holder is replaced on both branches; a recycled view brings the holder that was set
        // when it was first inflated.
        ViewHolder holder = new ViewHolder();
        View view = convertView;
        if (view == null) {
            // The row is inflated with no parent, so the layout params of its root in the XML are
            // not applied.
            view = this.layoutInflater.inflate(R.layout.fragment_in_list_item,
                    null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        InPayItem pi = this.list.get(position);

        // Both branches set visibility and background, because a recycled row may still show the
        // previous item's state.
        if (pi.isSelected){
            holder.selected_img.setVisibility(View.VISIBLE);
            holder.content_layout.setBackgroundResource(R.drawable.in_pay_item_selected);
        }else{
            holder.selected_img.setVisibility(View.INVISIBLE);
            holder.content_layout.setBackgroundResource(R.drawable.in_pay_item_normal);
        }
        holder.tx.setText(pi.name);
        holder.imgView.setImageResource(getResource(pi.icon));
        return view;
    }

    class ViewHolder {
        public TextView tx = null;

        public ImageView imgView = null;
        public RelativeLayout content_layout;
        public ImageView selected_img;
        public ViewHolder() {
        }

        public ViewHolder(View item) {
            this.tx = item.findViewById(R.id.pay_in_item_name);
            this.imgView = item.findViewById(R.id.pay_item_icon);
            this.content_layout = item.findViewById(R.id.pay_item_content);
            this.selected_img = item.findViewById(R.id.pay_item_selected_img);
        }
    }

    public static final String[] mapKey = new String[] { "image", "text_file_info","file_info","image_select" };

    public int getResource(String name){
        // getIdentifier returns 0 when no mipmap has that name, so an unknown icon name gives
        // resource id 0.
        return PluginManager.getInstance().presentController.getResources().getIdentifier( name, "mipmap", PluginManager.getInstance().presentController.getPackageName());
    }

    public InPayItem getCurrentFi(){
        return this.currentFi;
    }
}
