/*
 * Shows the products of one list, passed in as "mylist", in a grid fragment. Three buttons open
 * the add-products, compare-prices and share screens, each handed the same list. While resumed,
 * the activity registers SyncReceiver for SYNC_INTENT_FILTER and gives it itself as the
 * SyncActivity. syncListContent starts ListsInputSyncService and turns on the spinner.
 * reloadSyncedContent, the SyncActivity hook, hides the spinner and rebuilds the grid from the
 * synced list. A shared list syncs by itself on the first resume after onCreate. A successful
 * share updates the list's id and shared flag.
 */
package com.weldanor.client.lists.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.Window;
import com.github.rtyley.android.sherlock.roboguice.activity.RoboSherlockFragmentActivity;
import com.google.inject.Inject;
import com.weldanor.client.R;
import com.weldanor.client.app.handler.PreferencesHandler;
import com.weldanor.client.app.handler.ThirdPartyHandler;
import com.weldanor.client.app.settings.SettingsMenuConfigurator;
import com.weldanor.client.app.settings.adapter.SettingsAdapter;
import com.weldanor.client.lists.dialogs.RegisterUserDialog;
import com.weldanor.client.lists.fragments.MyListProductsGridFragment;
import com.weldanor.client.lists.model.MyList;
import com.weldanor.client.lists.sync.SyncReceiver;
import com.weldanor.client.lists.sync.activities.SyncActivity;
import com.weldanor.client.lists.sync.service.ListsInputSyncService;

import roboguice.inject.InjectView;

public class MyListProductsActivity extends RoboSherlockFragmentActivity
		implements SyncActivity {

	public static final String TAG = MyListProductsActivity.class
			.getSimpleName();
	/**
	 * Request codes let onActivityResult tell the add-products result from the share result.
	 */
	private static final int ADD_TO_LIST_REQUEST_CODE = 1;
	private static final int SHARE_LIST_REQUEST_CODE = 2;

	@InjectView(R.id.mylist_products_buttons_bar)
	private LinearLayout buttonsLayout;

	@InjectView(R.id.add_products_tab_button)
	private Button addProductsButton;

	@InjectView(R.id.compare_prices_tab_button)
	private Button comparePricesButton;

	@InjectView(R.id.share_list_tab_button)
	private Button shareListTabButton;

	@InjectView(R.id.mylist_products_settings_menu)
	private ListView settingsMenu;

	private MyList myList;

	@Inject
	private PreferencesHandler preferences;

	@Inject
	private RegisterUserDialog registerToShareDialog;

	@Inject
	private SyncReceiver syncReceiver;

	@Inject
	private ThirdPartyHandler thirdPartyHandler;

	/**
	 * Set in onCreate and cleared after the first automatic sync, so coming back from a child
	 * screen does not sync again. A newly created instance, for example after rotation, sets it
	 * again.
	 */
	private boolean syncOnEnter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.mylist_products_layout);
		setSupportProgressBarIndeterminateVisibility(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// myList must be present: setTitle below dereferences it without a check.
		myList = getIntent().getParcelableExtra("mylist");
		addProductsButton.setOnClickListener(addProductsButtonClickListener());
		comparePricesButton
				.setOnClickListener(comparePricesButtonClickListener());
		shareListTabButton.setOnClickListener(shareListButtonClickListener());
		setTitle(myList.getName());
		configureSettingsMenu();
		loadMyListOfProductsFragment();
		// Read by onResume, which runs after onCreate and does the first sync.
		syncOnEnter = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter(SyncReceiver.SYNC_INTENT_FILTER);
		// The receiver is given this activity before registration, so any broadcast it gets can be
		// routed back here.
		syncReceiver.setSyncActivity(this);
		this.registerReceiver(syncReceiver, filter);
		// Example: opening a shared list syncs once on entry; an unshared list never syncs by
		// itself and is only synced from the refresh option.
		if (myList.isShared() && syncOnEnter) {
			syncListContent();
			syncOnEnter = false;
		}
		thirdPartyHandler.onResume("Products of the list activity loaded",
				getResources().getString(R.string.adtriple_page_id_lists));
	}

	@Override
	protected void onPause() {
		// Matches the registration in onResume, so broadcasts reach this screen only while it is
		// resumed.
		this.unregisterReceiver(syncReceiver);
		thirdPartyHandler.onPause();
		super.onPause();
	}

	private void loadMyListOfProductsFragment() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		MyListProductsGridFragment fragment = new MyListProductsGridFragment();
		Bundle arguments = new Bundle();
		// Every intent and argument bundle among these activities uses the key "mylist" for the
		// list.
		arguments.putParcelable("mylist", myList);
		arguments.putBoolean("add_mode", false);
		fragment.setArguments(arguments);
		// replace swaps out the previous grid, so repeated calls from reloadSyncedContent do not
		// stack fragments.
		ft.replace(R.id.mylist_products_fragment, fragment);
		ft.commit();
	}

	private void configureSettingsMenu() {
		SettingsAdapter adapter = SettingsMenuConfigurator
				.createSettingsAdapter(this);
		settingsMenu.setAdapter(adapter);
		AdapterView.OnItemClickListener itemClickListener = SettingsMenuConfigurator
				.createSettingsItemClickListener(this);
		settingsMenu.setOnItemClickListener(itemClickListener);
	}

	private View.OnClickListener shareListButtonClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				thirdPartyHandler
						.registerEvent("Share list button clicked");
				// Unauthenticated users get the register dialog instead of the share screen.
				if (preferences.isUserAuthenticate()) {
					Intent shareListIntent = new Intent(
							MyListProductsActivity.this, ShareListActivity.class);
					shareListIntent.putExtra("mylist", myList);
					// FLAG_ACTIVITY_CLEAR_TOP: if the target is already in the task, the
					// activities above it are finished and that instance is reused rather than a
					// new one stacked.
					shareListIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// Started for a result so onActivityResult can copy the list's new id and
					// shared state.
					startActivityForResult(shareListIntent,
							SHARE_LIST_REQUEST_CODE);
				} else {
					registerToShareDialog.show();
				}
			}
		};
	}

	private View.OnClickListener comparePricesButtonClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				thirdPartyHandler
						.registerEvent("Compare prices button clicked");
				Intent comparePricesIntent = new Intent(
						MyListProductsActivity.this, ComparePricesActivity.class);
				comparePricesIntent.putExtra("mylist", myList);
				comparePricesIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Started without a result; nothing comes back from comparing prices.
				startActivity(comparePricesIntent);
			}
		};
	}

	private View.OnClickListener addProductsButtonClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				thirdPartyHandler.registerEvent("Add products button clicked");
				Intent addProductsList = new Intent(MyListProductsActivity.this,
						AddToListActivity.class);
				addProductsList.putExtra("mylist", myList);
				addProductsList.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(addProductsList, ADD_TO_LIST_REQUEST_CODE);
			}
		};
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.settings_menu, menu);
		// Index 0 of the inflated settings_menu is made visible here, while ComparePricesActivity
		// leaves that menu as inflated.
		MenuItem item = menu.getItem(0);
		item.setVisible(true);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		// A switch matches by value, so this case is reached even though it follows default.
		case R.id.setting_refresh:
			syncListContent();
			return true;
		}
	}

	private void syncListContent() {
		// The spinner stays on until reloadSyncedContent turns it off.
		setSupportProgressBarIndeterminateVisibility(true);
		Intent syncIntent = new Intent(this, ListsInputSyncService.class);
		// The service gets the list under the key "list", not "mylist".
		syncIntent.putExtra("list", myList);
		startService(syncIntent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == ADD_TO_LIST_REQUEST_CODE
				&& resultCode == RESULT_OK) {

		} else if (requestCode == SHARE_LIST_REQUEST_CODE
				&& resultCode == RESULT_OK) {
			// With RESULT_OK for a share, data must carry "newlist". Only the id and shared flag
			// are copied onto the current myList, so its other fields stay as they are.
			MyList newList = data.getParcelableExtra("newlist");
			myList.setListId(newList.getListId());
			myList.setShared(newList.isShared());
		}
	}

	@Override
	public void reloadSyncedContent(Intent intent) {
		setSupportProgressBarIndeterminateVisibility(false);
		// Extras are checked before containsKey. A broadcast without "mylist" only hides the
		// spinner and logs the event, and the current grid stays.
		if (intent.getExtras() != null && intent.getExtras().containsKey("mylist")) {
			myList = intent.getParcelableExtra("mylist");
			loadMyListOfProductsFragment();
		}
		thirdPartyHandler.registerEvent("List of products synced");
	}

	@Override
	protected void onStart() {
		super.onStart();
		thirdPartyHandler.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		thirdPartyHandler.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		thirdPartyHandler.onDestroy();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The handler sees the key before the framework, whose result is returned.
		thirdPartyHandler.onKeyUp(keyCode, event);
		return super.onKeyUp(keyCode, event);
	}

}
