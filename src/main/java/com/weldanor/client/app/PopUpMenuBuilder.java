/*
 * Builds a PopupWindow that lists MyList entries and can append a "create new list" entry to the
 * caller's list. The ListView is measured with unspecified specs. Its measured height is used as
 * one row's height, multiplied by the number of visible rows, with the row count capped at
 * NUMBER_OF_MIN_ELEMENTS. The width is the measured width plus 70dp of padding.
 */
package com.weldanor.client.app;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View.MeasureSpec;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.inject.Inject;
import com.weldanor.client.R;
import com.weldanor.client.app.utils.image.ImageUtils;
import com.weldanor.client.lists.adapter.PopUpMyListAdapter;
import com.weldanor.client.lists.model.MyList;

import java.util.List;

public class PopUpMenuBuilder {

    /**
     * Cap on visible rows: with more entries the window stays five rows tall and the list scrolls
     * inside it.
     */
    public static final int NUMBER_OF_MIN_ELEMENTS = 5;
    private final Context context;
	private final LayoutInflater inflater;

    @Inject
    public PopUpMenuBuilder(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    /**
     * The context parameter shadows the field and supplies the string and the adapter, while the
     * layout comes from the field's inflater. With showCreateListOption the extra entry is added
     * to the caller's own list, so passing the same list again adds another one.
     */
    public PopupWindow createPopUpMenuWithListsToSelect(Context context, List<MyList> elements, AdapterView.OnItemClickListener onItemClickListener, boolean showCreateListOption) {
        int popupHeight = NUMBER_OF_MIN_ELEMENTS;
        if (showCreateListOption) {
            MyList newList = new MyList();
            newList.setName(context.getString(R.string.create_new_list));
            elements.add(newList);
        }

        LinearLayout popupLayout = (LinearLayout) inflater.inflate(R.layout.lists_popup_menu, null);
        ListView listOfLists = (ListView) popupLayout.findViewById(R.id.popup_lists);

        PopUpMyListAdapter listsAdapter = new PopUpMyListAdapter(context, elements);
        listOfLists.setAdapter(listsAdapter);
        // Measuring has to happen before generatePopUpMenu reads the measured width and height.
        listOfLists.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        listOfLists.setOnItemClickListener(onItemClickListener);

        // Example: 3 lists plus the create entry give 4 rows; 8 entries stay capped at 5.
        if (elements.size() <= NUMBER_OF_MIN_ELEMENTS) {
            popupHeight = elements.size();
        }

        return generatePopUpMenu(popupLayout, listOfLists, ImageUtils.dpToPixels(70), popupHeight);
    }
    
    private PopupWindow generatePopUpMenu(LinearLayout popupLayout, ListView listView, int paddingInternLinearLayout, int finalHeightOfPopUpMenu){
    	PopupWindow popupWindow = new PopupWindow(popupLayout);
    	popupWindow.setWidth(listView.getMeasuredWidth() + paddingInternLinearLayout);
        // Height in pixels is (measured height + divider + 5) * rows. For example, a 60px measure
        // with a 2px divider and 4 rows gives 67 * 4 = 268.
        popupWindow.setHeight((listView.getMeasuredHeight() + listView.getDividerHeight() + 5)* finalHeightOfPopUpMenu);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        return popupWindow;
    }	
}
