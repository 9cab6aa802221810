/*
 * Shows one row per list with its name and its last update date. getView reuses or inflates a row,
 * keeps a PopupMyListViewHolder in its tag, and fills both texts from the list at that position.
 * The list is held by reference, so changes to it appear on the next redraw.
 */
package com.weldanor.client.lists.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.weldanor.client.R;
import com.weldanor.client.lists.model.MyList;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * The custom popup list adapter for add or move products.
 */
public class PopUpMyListAdapter extends BaseAdapter {

    private final List<MyList> items;
    private final LayoutInflater inflater;
    private final SimpleDateFormat dateFormat;

    public PopUpMyListAdapter(Context context, List<MyList> list) {
        this.items = list;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The pattern is fixed here rather than read from resources. It gives a two-digit day and
        // month and a four-digit year, separated by slashes.
        this.dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public MyList getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are the list ids, so getItemId identifies the same list that getItem returns for
        // a position.
        return this.getItem(i).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PopupMyListViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lists_popup_element_layout, parent, false);
            viewHolder = new PopupMyListViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PopupMyListViewHolder) convertView.getTag();
        }

        MyList list = this.getItem(position);
        viewHolder.getListName().setText(list.getName());
        viewHolder.getListDate().setText(dateFormat.format(list.getLastUpdateDate()));

        return convertView;
    }
}
