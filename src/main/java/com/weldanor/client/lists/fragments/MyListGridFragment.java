/*
 * Loads all of the user's lists into a grid, opens a list's products on tap and offers delete and
 * rename through a long-press context menu. Each resume requests the lists again with this
 * fragment as the callback and registers it on the event bus; pause unregisters it, so bus events
 * are handled only while resumed. success builds the adapter and the listeners, and the context
 * menu actions depend on listOfLists and gridAdapter being set there. A successful delete updates
 * the grid in place and posts a DeletedListEvent for other listeners.
 */
package com.weldanor.client.lists.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.github.rtyley.android.sherlock.roboguice.fragment.RoboSherlockFragment;
import com.google.inject.Inject;
import com.weldanor.client.R;
import com.weldanor.client.app.BusProvider;
import com.weldanor.client.app.WeldanorError;
import com.weldanor.client.app.async.Callback;
import com.weldanor.client.app.handler.ThirdPartyHandler;
import com.weldanor.client.lists.activities.MyListProductsActivity;
import com.weldanor.client.lists.adapter.MyListsGridAdapter;
import com.weldanor.client.lists.dialogs.ChangeNameDialog;
import com.weldanor.client.lists.handler.ListsHandler;
import com.weldanor.client.lists.model.DeletedListEvent;
import com.weldanor.client.lists.model.MyList;
import com.weldanor.client.lists.sync.handler.ListsShareHandler;

import java.util.List;

import roboguice.inject.InjectView;

/**
 * Shows a Grid with the list of the user 
 * 
 */
public class MyListGridFragment extends RoboSherlockFragment implements Callback<List<MyList>> {

    public static final String TAG = MyListGridFragment.class.getSimpleName();

    @Inject
    private ListsHandler handler;
    @Inject
    private ListsShareHandler listsShareHandler;
    @Inject
    private ThirdPartyHandler thirdPartyHandler;
    
    @InjectView(R.id.mylists_grid)
    private GridView           myListsGrid;
    
    /**
     * Set only by a non-empty load and null until then, which makes the context menu actions fall
     * through to the default handling.
     */
    private List<MyList>       listOfLists;
    private MyListsGridAdapter gridAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mylist_grid_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The spinner stays on until success or failure turns it off.
        getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        /* Get the list of user lists */
        handler.getAllLists(this);
        // Paired with the unregister call in onPause, so the bus does not hold this fragment while
        // it is paused.
        BusProvider.getInstance().register(this);
    }
    

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // The group id is this fragment's hash code, which lets onContextItemSelected tell its own
        // items apart, since a context item selection is offered to every fragment.
        menu.add(hashCode(), R.id.grid_menu_delete_list, 0, R.string.delete_list);
        menu.add(hashCode(), R.id.grid_menu_change_list_name, 1, R.string.change_list_name);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled = false;
        /* Check if the callback is called in this fragment */
        if (item.getGroupId() == hashCode() && listOfLists != null) {
            // info.position is the long-pressed grid position; it indexes listOfLists because the
            // adapter was built from the same result.
            final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
            switch (item.getItemId()) {
            case R.id.grid_menu_delete_list:
                thirdPartyHandler.registerEvent("Delete list option clicked");
                final MyList listToDelete = listOfLists.get(info.position);
                // The position is captured so the callback removes the same grid entry once the
                // delete succeeds.
                handler.deleteList(listToDelete, deleteCallback(info.position));
                handled = true;
                break;
            case R.id.grid_menu_change_list_name:
                thirdPartyHandler.registerEvent("Change list name option clicked");
                final MyList listToUpdate = listOfLists.get(info.position);
                final ChangeNameDialog changeNameDialog = new ChangeNameDialog(getActivity(), handler, listToUpdate);
                changeNameDialog.show();
                // On dismiss the adapter is told to redraw, so a renamed list shows its new name.
                changeNameDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        gridAdapter.notifyDataSetChanged();
                    }
                });
                handled = true;
                break;
            default:
                // Items in this group with an unknown id fall back to the default handling.
                handled = super.onContextItemSelected(item);
            }
        } else {
            handled = super.onContextItemSelected(item);
        }
        return handled;
    }

    /*
     * Callback for doing some work when the list is deleted
     */
    private Callback<MyList> deleteCallback(final int position) {
        return new Callback<MyList>() {

            @Override
            public void success(final MyList deletedElement) {
                // Removes the entry at the captured position; hiding the grid when the count
                // reaches zero matches what success does for an empty load.
                gridAdapter.removeElement(position);
                gridAdapter.notifyDataSetChanged();
                if (gridAdapter.getCount() == 0) {
                    myListsGrid.setVisibility(View.INVISIBLE);
                }
                
                /* Notify to the list of list that an element was deleted */
                BusProvider.getInstance().post(new DeletedListEvent(deletedElement));
            }

            @Override
            public void failure(WeldanorError error) {
                Log.e(TAG, "Error trying to delete a list", error.getCause());
            }
        };
    }

    @Override
    public void success(final List<MyList> result) {
        // The load may answer after the fragment is detached, when there is no activity.
        if (getActivity() == null) return;
        // Turns off the spinner started in onViewCreated.
        getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
        // An empty result hides the grid; INVISIBLE keeps the grid's space in the layout.
        if (result.size() > 0) {
            myListsGrid.setVisibility(View.VISIBLE);
            
            listOfLists = result;
            gridAdapter = new MyListsGridAdapter(getActivity(), result);
            myListsGrid.setAdapter(gridAdapter);
            /* Set the listener for click operation in an item */
            myListsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Looks up the tapped list in result and opens its products screen with the
                    // list as the mylist extra; FLAG_ACTIVITY_CLEAR_TOP clears any activities
                    // above an existing instance of that screen in the task.
                    final MyList listToViewDetail = result.get(position);
                    final Intent intent = new Intent(getActivity(), MyListProductsActivity.class);
                    intent.putExtra("mylist", listToViewDetail);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            });
            // Enables the long-press menu built in onCreateContextMenu.
            registerForContextMenu(myListsGrid);

        } else {
            myListsGrid.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void failure(WeldanorError error) {
        // The same detach guard as in success; the spinner is turned off on failure as well.
        if (getActivity() == null) return;
        getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
        Log.e(MyListGridFragment.class.getSimpleName(), "Error trying to get lists", error.getCause());
        thirdPartyHandler.registerError("Delete list", error.getMessage(), error.getCause());
    }
}
