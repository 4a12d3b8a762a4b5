/*
 * Backs a list of payment options: the list is kept by reference, and getView turns each
 * WHLPayItem into a row showing its name, its icon and its selected state. Rows are recycled
 * through a ViewHolder stored as the view tag, so each findViewById lookup runs once per inflated
 * row. Icons are found by name among the host app's mipmap resources, using the context held by
 * WHLPayManager.
 */
package com.ixrebex.whlsdkcore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrebex.whlsdkcore.R;
import com.ixrebex.whlsdkcore.manager.WHLPayManager;
import com.ixrebex.whlsdkcore.model.WHLPayItem;

import java.util.ArrayList;
import java.util.HashSet;

public class WHLPayItemAdapter extends BaseAdapter {
    public static final String[] mapKey = { "image","text_file_info",
            "file_info", "image_select" };

    private ArrayList<WHLPayItem> list;
    private Context context;
    private LayoutInflater layoutInflater = null;
    private HashSet<WHLPayItem> selectFileSet = null;


    /**
     * The list is kept by reference, not copied, so changes the caller makes show up on the next
     * refresh; the inflater is created once and reused for every row.
     */
    public WHLPayItemAdapter(Context context, ArrayList<WHLPayItem> mlist) {
        this.context = context;
        this.list = mlist;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position, so it changes if items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This holder is always replaced in one of the branches below.
        ViewHolder viewHolder = new ViewHolder();
        if (convertView == null) {
            // With a null parent, the layout_ attributes on the root view of the row layout are
            // ignored.
            convertView = this.layoutInflater.inflate(R.layout.fragment_pay_list_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);

        } else {
            // 取出holder
            viewHolder = (ViewHolder) convertView.getTag();
        }
        WHLPayItem fi = this.list.get(position);

        // Both branches set the mark and the background, because a recycled row still carries the
        // look of the item it showed before.
        if (fi.isSelected) {
            viewHolder.selected_img.setVisibility(View.VISIBLE);
            viewHolder.content_layout.setBackgroundResource(R.drawable.pay_item_selected);
        } else {
            viewHolder.selected_img.setVisibility(View.INVISIBLE);
            viewHolder.content_layout.setBackgroundResource(R.drawable.pay_item_normal);
        }

        viewHolder.tx.setText(fi.name);
        viewHolder.imgView.setImageResource(getResource(fi.icon));

        return convertView;
    }

    /**
     * Looks the name up as a mipmap in the package of WHLPayManager's context, not the adapter's
     * own context; getIdentifier returns 0 when no such resource exists.
     */
    public int getResource(String name) {
        WHLPayManager wm = WHLPayManager.getInstance();
        int rel_id  = wm.context.getResources().getIdentifier(name,"mipmap",wm.context.getPackageName());

        return rel_id;
    }

    public WHLPayItem getCurrentFi() {
        return currentFi;
    }

    private WHLPayItem currentFi = null;

    /**
     * Caches the four child views of one row; the no-argument constructor leaves every field null.
     */
    class ViewHolder {
        public ImageView imgView = null;
        public TextView tx = null;
        public RelativeLayout content_layout;
        public ImageView selected_img;

        public ViewHolder() {

        }

        public ViewHolder(View view) {
            this.tx = view.findViewById(R.id.pay_item_name);
            this.imgView = view.findViewById(R.id.pay_item_icon);
            this.content_layout = view.findViewById(R.id.pay_item_content);
            this.selected_img = view.findViewById(R.id.pay_item_selected_img);
        }
    }
}
