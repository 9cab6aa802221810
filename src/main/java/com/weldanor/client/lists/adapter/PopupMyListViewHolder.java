/*
 * Wraps one popup row view and looks up its list-name and date texts by id on each getter call,
 * for PopUpMyListAdapter to fill.
 */
package com.weldanor.client.lists.adapter;

import android.view.View;
import android.widget.TextView;

import com.weldanor.client.R;

/**
 * Represents each popups items list.
 */
public class PopupMyListViewHolder {

    private final View convertView;

    public PopupMyListViewHolder(View convertView) {
        this.convertView = convertView;
    }

    public TextView getListName() {
        return (TextView) convertView.findViewById(R.id.popup_element_list_name);
    }

    public TextView getListDate() {
        return (TextView) convertView.findViewById(R.id.popup_element_list_date);
    }
}
