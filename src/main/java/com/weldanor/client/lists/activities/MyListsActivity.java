/*
 * Home screen that lists all lists in a MyListGridFragment. A navigation drawer holds the settings
 * menu, and buttons create a new list or open the shared-lists screen. A badge on the buttons bar
 * shows how many shared lists are not yet loaded. The count is fetched on every resume for
 * authenticated users and goes up by one when a shared list is deleted. While resumed, the
 * activity listens on the Otto bus for DeletedListEvent and registers SyncReceiver. The refresh
 * option starts ListsInputSyncService, and reloadSyncedContent rebuilds the grid.
 */
package com.weldanor.client.lists.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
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
import com.readystatesoftware.viewbadger.BadgeView;
import com.squareup.otto.Subscribe;
import com.weldanor.client.R;
import com.weldanor.client.app.BusProvider;
import com.weldanor.client.app.WeldanorError;
import com.weldanor.client.app.async.Callback;
import com.weldanor.client.app.handler.PreferencesHandler;
import com.weldanor.client.app.handler.ThirdPartyHandler;
import com.weldanor.client.app.settings.SettingsMenuConfigurator;
import com.weldanor.client.app.settings.adapter.SettingsAdapter;
import com.weldanor.client.lists.dialogs.RegisterUserDialog;
import com.weldanor.client.lists.fragments.MyListGridFragment;
import com.weldanor.client.lists.handler.ListsHandler;
import com.weldanor.client.lists.model.DeletedListEvent;
import com.weldanor.client.lists.sync.SyncReceiver;
import com.weldanor.client.lists.sync.activities.SyncActivity;
import com.weldanor.client.lists.sync.handler.ListsShareHandler;
import com.weldanor.client.lists.sync.service.ListsInputSyncService;

import roboguice.inject.InjectView;

public class MyListsActivity extends RoboSherlockFragmentActivity implements
		SyncActivity {
	
	public static final String TAG = MyListsActivity.class.getSimpleName();
	
	/**
	 * Both are created in configureSettingsMenu from onCreate. onPostCreate,
	 * onConfigurationChanged and the home button use them without null checks.
	 */
	private DrawerLayout mDrawerLayout;
	private ActionBarDrawerToggle mDrawerToggle;

	@InjectView(R.id.mylists_settings_menu)
	private ListView settingsMenu;

	@InjectView(R.id.lists_buttons_bar)
	private LinearLayout buttonsBar;

	@InjectView(R.id.mylists_new_button)
	private Button newListButton;

	@InjectView(R.id.mylists_load_button)
	private Button loadButton;

	@Inject
	private ListsHandler handler;

	@Inject
	private ListsShareHandler listsShareHandler;

	@Inject
	private PreferencesHandler preferences;

	@Inject
	private RegisterUserDialog registerToShareDialog;

	@Inject
	private SyncReceiver syncReceiver;

	@Inject
	private ThirdPartyHandler thirdPartyHandler;

	/**
	 * Created hidden in onCreate, before onResume or any bus event can touch it.
	 */
	private BadgeView badge;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.mylists_home_layout);
		setSupportProgressBarIndeterminateVisibility(false);
		setTitle(getString(R.string.my_lists));
		newListButton.setOnClickListener(newListButtonClickListener());
		loadButton.setOnClickListener(loadSharedListsClickListener());
		configureSettingsMenu();
		loadListsFragment();
		// Must run in onCreate because countPendingSharedLists and deletedList, both reached after
		// onResume, use badge.
		createBadgeForNotLoadedLists();
	}

	private void configureSettingsMenu() {
		SettingsAdapter adapter = SettingsMenuConfigurator
				.createSettingsAdapter(this);
		settingsMenu.setAdapter(adapter);
		// The drawer is looked up directly rather than injected, and must exist in
		// mylists_home_layout.
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.drawable.ic_drawer, R.string.drawer_open,
				R.string.drawer_close);
		// The toggle, as drawer listener, keeps the action bar indicator in step with the drawer
		// opening and closing.
		mDrawerLayout.setDrawerListener(mDrawerToggle);
		AdapterView.OnItemClickListener itemClickListener = SettingsMenuConfigurator
				.createSettingsItemClickListener(this, mDrawerLayout);
		settingsMenu.setOnItemClickListener(itemClickListener);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Home is enabled so onOptionsItemSelected gets android.R.id.home, which toggles the
		// drawer here.
		getSupportActionBar().setHomeButtonEnabled(true);
	}

	private void loadListsFragment() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		MyListGridFragment fragment = new MyListGridFragment();
		ft.replace(R.id.mylists_fragment, fragment);
		ft.commit();
	}

	private void createBadgeForNotLoadedLists() {
		badge = new BadgeView(this, buttonsBar);
		badge.setBadgePosition(BadgeView.POSITION_TOP_LEFT);  
		badge.setBadgeMargin(140, 5);
		badge.hide();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered only while resumed and removed in onPause, so deletedList runs only while
		// this screen is in front.
		BusProvider.getInstance().register(this);
		// Runs on every resume, so coming back from LoadSharedLists refreshes the badge count.
		countPendingSharedLists();
		registerToSyncListsBroadcast();
		thirdPartyHandler.onResume("My lists activity loaded", 
				getResources().getString(
						R.string.adtriple_page_id_lists));
	}

	private void countPendingSharedLists() {
		if (preferences.isUserAuthenticate()) {
			listsShareHandler.calculateNumberOfNotLoadedSharedLists(new Callback<Integer>() {
				@Override
				public void success(Integer numberOfLists) {
					// Example: 3 pending lists shows "3"; 0 hides the badge.
					if (numberOfLists.intValue() > 0) {
						badge.setText(String.valueOf(numberOfLists));
						badge.show();
					} else {
						badge.hide();
					}
				}

				@Override
				public void failure(WeldanorError error) {
					// A failed lookup hides the badge rather than keeping an old count.
					Log.e(TAG, "Error trying to get sharedLists");
					badge.hide();
				}
			});
		} else {
			// Without a signed-in user there is nothing to count, so the badge stays hidden.
			badge.hide();
		}
	}

	@Subscribe
	public void deletedList(DeletedListEvent event) {
		// Only deleting a shared list changes the badge. Example: hidden becomes "1"; showing "2"
		// becomes 3 through increment.
		if (event.getListDeleted().isShared()) {
			if (!badge.isShown()) {
				badge.setText("1");
				badge.show();
			} else {
				badge.increment(1);
			}
		}
	}

	private void registerToSyncListsBroadcast() {
		IntentFilter filter = new IntentFilter(SyncReceiver.SYNC_INTENT_FILTER);
		// Same pattern as the products screen: set the activity on the receiver, then register it.
		// onPause unregisters it.
		syncReceiver.setSyncActivity(this);
		this.registerReceiver(syncReceiver, filter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Removes both registrations made in onResume, pairing each register with an unregister.
		BusProvider.getInstance().unregister(this);
		this.unregisterReceiver(syncReceiver);
		thirdPartyHandler.onPause();
	}

	private View.OnClickListener newListButtonClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				thirdPartyHandler.registerEvent("New list button clicked");
				Intent newListIntent = new Intent(MyListsActivity.this,
						NewListActivity.class);
				newListIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(newListIntent);
			}
		};
	}

	private View.OnClickListener loadSharedListsClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				thirdPartyHandler.registerEvent("Load shared lists button clicked");
				// Loading shared lists needs an authenticated user; otherwise the register dialog
				// appears.
				if (preferences.isUserAuthenticate()) {
					Intent shareListIntent = new Intent(MyListsActivity.this,
							LoadSharedLists.class);
					shareListIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(shareListIntent);
				} else {
					registerToShareDialog.show();
				}
			}
		};
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Runs after the restored state is applied, so the drawer indicator matches whether the
		// drawer is open.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Lets the toggle update its indicator after rotation or other configuration changes.
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.settings_menu, menu);
		MenuItem item = menu.getItem(0);
		item.setVisible(true);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Here home opens or closes the drawer instead of acting as back.
			if (mDrawerLayout.isDrawerOpen(settingsMenu)) {
				mDrawerLayout.closeDrawer(settingsMenu);
			} else {
				mDrawerLayout.openDrawer(settingsMenu);
			}
			return true;
		case R.id.setting_refresh:
			thirdPartyHandler.registerEvent("Refresh synced list option clicked");
			setSupportProgressBarIndeterminateVisibility(true);
			// No list extra is added, unlike MyListProductsActivity.syncListContent, which passes
			// one under "list".
			Intent syncIntent = new Intent(this, ListsInputSyncService.class);
			startService(syncIntent);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void reloadSyncedContent(Intent intent) {
		thirdPartyHandler.registerEvent("My lists content refreshed after sync");
		// A fresh fragment replaces the old grid so the synced lists are loaded again.
		loadListsFragment();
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
