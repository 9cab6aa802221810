/*
 * Lets the user pick products for one list through three interchangeable fragments (scan, search,
 * and copy from another list), then saves them to that list in one batch. The list arrives as a
 * parcelable intent extra. The activity owns two picked-product lists, known and unknown products,
 * passes them to the fragments in their arguments and keeps them across configuration changes.
 * Leaving through the home button sends everything in one batch call. The adding flag and an
 * optional dialog decide whether the batch callback or the dialog's close button finishes the
 * activity with RESULT_OK. The back key instead warns before discarding picks.
 */
package com.weldanor.client.lists.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.Window;
import com.flurry.android.FlurryAgent;
import com.github.rtyley.android.sherlock.roboguice.activity.RoboSherlockFragmentActivity;
import com.google.inject.Inject;
import com.weldanor.client.R;
import com.weldanor.client.app.PopUpMenuBuilder;
import com.weldanor.client.app.WeldanorError;
import com.weldanor.client.app.async.Callback;
import com.weldanor.client.app.dialogs.ErrorDialog;
import com.weldanor.client.app.handler.ThirdPartyHandler;
import com.weldanor.client.app.utils.KeyboardUtils;
import com.weldanor.client.lists.fragments.MyListProductsGridFragment;
import com.weldanor.client.lists.handler.ListProductsHandler;
import com.weldanor.client.lists.handler.ListsHandler;
import com.weldanor.client.lists.model.MyList;
import com.weldanor.client.products.fragments.ScanProductsFragment;
import com.weldanor.client.products.fragments.SearchProductsFragment;
import com.weldanor.client.products.model.Product;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

/**
 * Activity used to select all the products to add in a list. It will compound different fragments providing some
 * functionality such as scanning, search and to copy from others lists
 */

public class AddToListActivity extends RoboSherlockFragmentActivity {

    /**
     * Intent extra key for the target MyList. onCreate reads it without a null check and calls
     * getName on it, so every caller must supply it.
     */
    public static final String MYLIST_PARCEL_PARAMETER = "mylist";
    @InjectView(R.id.add_to_list_buttons_bar)
    private LinearLayout addToListButtonsBar;
    @InjectView(R.id.add_from_scan_tab_button)
    private Button addFromScanButton;
    @InjectView(R.id.add_from_search_tab_button)
    private Button addFromSearchButton;
    @InjectView(R.id.add_from_copy_tab_button)
    private Button addFromCopyButton;
    @Inject
    private ThirdPartyHandler thirdPartyHandler;
    @Inject
    private ListsHandler listsHandler;
    @Inject
    private ListProductsHandler productsHandler;
    private MyList myList;
    private ArrayList<Product> productsToAdd;
    /**
     * Kept apart from productsToAdd until saving, when they are merged into it; their count
     * decides whether the notice dialog is shown.
     */
    private ArrayList<Product> unknownProducts;
    /**
     * Stays null until the other lists arrive and at least one exists; the copy button does
     * nothing while it is null.
     */
    private PopupWindow popUpCopyList;
    private Bundle savedInstanceState;
    /**
     * True from the start of a batch save until its callback runs; while it is true, the dialog's
     * close button does not finish the activity.
     */
    private boolean adding;

    @Inject
    private PopUpMenuBuilder popUpMenuBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android requires window features to be requested before setContentView. The spinner then
        // stays hidden until a save starts.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.add_to_list_layout);
        setSupportProgressBarIndeterminateVisibility(false);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setTitle(R.string.add_to_list_title);
        this.savedInstanceState = savedInstanceState;

        Intent intent = getIntent();
        this.myList = intent.getParcelableExtra(MYLIST_PARCEL_PARAMETER);
        if (savedInstanceState != null) {
            // Products picked before a rotation or other configuration change.
            productsToAdd = savedInstanceState.getParcelableArrayList("products_to_add");
            unknownProducts = savedInstanceState.getParcelableArrayList("unknown_products");
        } else {
            productsToAdd = new ArrayList<Product>();
            unknownProducts = new ArrayList<Product>();
        }
        this.adding = false;
        // Needs the MyList from the intent; without it this line throws.
        getSupportActionBar().setSubtitle(myList.getName());

        addFromScanButton.setOnClickListener(addFromScanOnClickListener());
        addFromSearchButton.setOnClickListener(addFromSearchOnClickListener());
        addFromCopyButton.setOnClickListener(addFromCopyOnClickListener());

        // The scan tab is the default and is loaded on every create, so after a rotation the
        // restored fragment is replaced by a new scan fragment.
        loadScanFragment();
        addToListButtonsBar.setBackgroundColor(getResources().getColor(R.color.background_blue_color));

        // Runs asynchronously; until it answers, the copy button has no pop-up to show.
        getOtherUserListToFillTheCopyFromListMenu();
    }

    /**
     * Asks for the user's other lists, passing this list's id, and either builds the selection
     * pop-up or disables the copy button. On failure the error is only logged and reported, and
     * the button stays enabled but does nothing, because the pop-up is still null.
     */
    private void getOtherUserListToFillTheCopyFromListMenu() {
        listsHandler.getAllRemainLists(myList.getId(), new Callback<List<MyList>>() {
            @Override
            public void success(List<MyList> result) {
                // A null result and an empty result both count as having no lists to copy from.
                if (result != null && result.size()!=0) {
                    addFromCopyButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_menu_add_from_list, 0, 0);
                    popUpCopyList = popUpMenuBuilder.createPopUpMenuWithListsToSelect(AddToListActivity.this, result, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Picking a list closes the pop-up and opens the copy fragment for
                            // that list.
                            MyList listSelected = (MyList) parent.getItemAtPosition(position);
                            popUpCopyList.dismiss();
                            loadCopyFromListFragment(listSelected);

                        }
                    }, false);
                }  else {
                    addFromCopyButton.setEnabled(false);
                    addFromCopyButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_menu_add_from_list_disabled, 0, 0);
                }
            }

            @Override
            public void failure(WeldanorError error) {
                Log.e(getClass().getSimpleName(), "Error trying to get lists to copy from", error.getCause());
                thirdPartyHandler.registerError("AddToListActivity", "Error trying to get the other lists", error.getCause());
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getSupportMenuInflater();
        inflater.inflate(R.menu.add_mode_menu, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch(item.getItemId()) {
            // The home (up) button saves the picks instead of navigating up.
            case android.R.id.home:
                finishAddAction();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * With nothing picked, the activity just closes. Otherwise it shows the spinner and builds the
     * dialog, but shows it only if there are unknown products. It sets adding before the request
     * so the close button cannot finish early, then merges the unknown products into the batch and
     * sends it. Example: 3 known and 2 unknown products show the dialog with the count 2 and send
     * a batch of 5; on success the dialog is still showing, so the activity waits for the close
     * button.
     */
    private void finishAddAction() {
        if (productsToAdd.size() <= 0 && unknownProducts.size() <= 0) {
            finish();
            onBackPressed();
        } else {
            setSupportProgressBarIndeterminateVisibility(true);
            final AlertDialog dialog = generateAddingProductsDialog(unknownProducts.size() > 0);
            if (unknownProducts.size() > 0) {
                dialog.show();
            }
            this.adding = true;
            // The batch sent to the server includes the unknown products.
            productsToAdd.addAll(unknownProducts);
            persistProductsAddedInBatchMode(dialog);
        }
    }

    private void persistProductsAddedInBatchMode(final AlertDialog dialog) {

        // A raw Callback is used and its result is ignored; only success or failure matters here.
        productsHandler.addBatchOfListProducts(myList, productsToAdd, false, new Callback() {
            @Override
            public void success(Object result) {
                setSupportProgressBarIndeterminateVisibility(false);
                thirdPartyHandler.registerEvent("Products added correctly");
                adding = false;
                // With no dialog on screen (no unknown products), success finishes the activity at
                // once. If the dialog is showing, its close button finishes it instead, now that
                // adding is false.
                if (!dialog.isShowing()) {
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void failure(WeldanorError error) {
                // The activity stays open with the products still picked; the dialog closes, so
                // its close button cannot finish the activity as if they had been saved.
                dialog.dismiss();
                setSupportProgressBarIndeterminateVisibility(false);
                thirdPartyHandler.registerError("AddToListActivity", "Error persisting the added products", error.getCause());
                Log.e(getClass().getSimpleName(), "Error trying to save all the selected products", error.getCause());
                adding = false;
            }
        });
    }

    /**
     * Builds the dialog without showing it. The message is the base text, plus the formatted
     * unknown count and a further sentence when there are unknown products. Pressing close while
     * adding only dismisses the dialog, as AlertDialog buttons do; the later success then sees no
     * dialog showing and finishes the activity itself.
     */
    private AlertDialog generateAddingProductsDialog(boolean hasUnknownProducts) {
        AlertDialog.Builder builder = new AlertDialog.Builder(AddToListActivity.this);
        builder.setTitle(getString(R.string.dialog_adding_products_title));
        StringBuffer message = new StringBuffer(getString(R.string.dialog_adding_products_message_1));
        if(hasUnknownProducts) {
            // The format string receives the unknown count, for example 2.
            message.append(String.format(getString(R.string.dialog_adding_products_message_3), unknownProducts.size()));
            message.append(getString(R.string.dialog_adding_products_message_4));
        }
        builder.setMessage(message.toString());
        builder.setNeutralButton(getString(R.string.close),new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(!adding) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });

        return builder.create();
    }

    private View.OnClickListener addFromScanOnClickListener() {
       return new View.OnClickListener() {
           public void onClick(View v) {
               thirdPartyHandler.registerEvent("Add from scan button clicked");
               KeyboardUtils.hideKeyboard(AddToListActivity.this, addFromCopyButton);
               loadScanFragment();
           }
       };
    }

    private View.OnClickListener addFromSearchOnClickListener() {
        return new View.OnClickListener() {
            public void onClick(View v) {
                thirdPartyHandler.registerEvent("Add from search button clicked");
                loadSearchFragment();
            }
        };
    }

    /**
     * Clicks toggle the pop-up: they dismiss it when it is showing and otherwise drop it down
     * under the button.
     */
    private View.OnClickListener addFromCopyOnClickListener() {
        return new View.OnClickListener() {
            public void onClick(View v) {
                thirdPartyHandler.registerEvent("Add from list button clicked");
                // The pop-up only exists once the other lists have been loaded
                if (popUpCopyList == null) {
                    return;
                }
                if (popUpCopyList.isShowing()) {
                    popUpCopyList.dismiss();
                } else {
                    popUpCopyList.showAsDropDown(v);
                }
            }
        };
    }

    /**
     * Each tab switch highlights its button and creates a new fragment instance. Scan receives
     * both product lists, while search and copy receive only productsToAdd.
     */
    private void loadScanFragment() {
        toggleSelectedButton(true, false, false);
        ScanProductsFragment scanProductsFragment = new ScanProductsFragment();
        Bundle arguments = addDefaultArguments();
        arguments.putParcelableArrayList("products_to_add", productsToAdd);
        arguments.putParcelableArrayList("unknown_products", unknownProducts);
        scanProductsFragment.setArguments(arguments);
        loadFragment(scanProductsFragment);
    }

    /**
     * Arguments shared by the scan and search fragments; the copy fragment gets list_selected and
     * add_mode instead.
     */
    private Bundle addDefaultArguments() {
        Bundle arguments = new Bundle();
        arguments.putLong("mylist_id", myList.getId());
        arguments.putBoolean("shouldYouCreateAChildFragment", true);
        return arguments;
    }

    private void loadSearchFragment() {
        toggleSelectedButton(false, true, false);
        SearchProductsFragment searchFragment = new SearchProductsFragment();
        Bundle arguments = addDefaultArguments();
        arguments.putParcelableArrayList("products_to_add", productsToAdd);
        searchFragment.setArguments(arguments);
        loadFragment(searchFragment);
    }

    private void loadCopyFromListFragment(MyList listSelected) {
        toggleSelectedButton(false, false, true);

        MyListProductsGridFragment copyProductsFromListFragment = new MyListProductsGridFragment();
        Bundle arguments = new Bundle();

        arguments.putParcelableArrayList("products_to_add", productsToAdd);
        arguments.putParcelable("list_selected", listSelected);
        arguments.putBoolean("add_mode", true);
        copyProductsFromListFragment.setArguments(arguments);
        loadFragment(copyProductsFromListFragment);
    }

    /**
     * Each caller passes exactly one true value. The chosen button gets selected_color and the
     * other two go back to the blue background.
     */
    private void toggleSelectedButton(boolean scanBackgroundColor, boolean searchBackgroundColor, boolean copyBackgroundColor) {
        int scanButtonColor = scanBackgroundColor ? R.color.selected_color : R.color.background_blue_color;
        addFromScanButton.setBackgroundColor(getResources().getColor(scanButtonColor));

        int searchButtonColor = searchBackgroundColor ? R.color.selected_color : R.color.background_blue_color;
        addFromSearchButton.setBackgroundColor(getResources().getColor(searchButtonColor));

        int copyButtonColor = copyBackgroundColor ? R.color.selected_color : R.color.background_blue_color;
        addFromCopyButton.setBackgroundColor(getResources().getColor(copyButtonColor));
    }

    /**
     * Replaces whatever is in the container under the tag add_to_list. The commit is scheduled
     * rather than run immediately.
     */
    private <C extends Fragment> void loadFragment(C fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.add_to_list_fragment, fragment, "add_to_list");
        ft.commit();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same keys that onCreate reads back after a configuration change.
        outState.putParcelableArrayList("products_to_add", productsToAdd);
        outState.putParcelableArrayList("unknown_products", unknownProducts);
    }

    @Override
    public void onBackPressed() {
        // If products are picked, back asks for confirmation before discarding them; otherwise it
        // behaves normally.
        if(productsToAdd.size() > 0) {
            showDataLossDialog();
        } else {
            super.onBackPressed();
        }
    }

    private void showDataLossDialog() {
        // The message counts both lists; for example, 4 known and 1 unknown products give 5.
        int productsToLoss = productsToAdd.size() + unknownProducts.size();
        String message = String.format(getString(R.string.add_products_data_loss), productsToLoss);
        String title = getString(R.string.alert_title);
        ErrorDialog alertDataLoss = new ErrorDialog(AddToListActivity.this, title, message);
        alertDataLoss.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.loss_data),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Calls the superclass handler directly, bypassing this class's override
                        // so the warning is not shown again.
                        AddToListActivity.super.onBackPressed();
                    }});
        alertDataLoss.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.no_cancel_button),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }});
        alertDataLoss.show();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onStart()
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Location reporting is turned off before each session starts; every start is paired with
        // the session end in onStop.
        FlurryAgent.setReportLocation(false);
        FlurryAgent.onStartSession(this, getString(R.string.flurry_project_id));
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onStop()
     */
    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    @Override protected void onPause() {
        super.onPause();
        // Lifecycle and key events are forwarded to the third-party handler here and in the
        // methods below.
        thirdPartyHandler.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        thirdPartyHandler.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        thirdPartyHandler.onKeyUp(keyCode, event);
        return super.onKeyUp(keyCode, event);
    }

    @Override protected void onResume() {
        super.onResume();
        // Passes a page label and a page id from string resources on each resume.
        thirdPartyHandler.onResume("Add to list activity loaded", getResources().getString(R.string.adtriple_page_id_lists));
    }
}
