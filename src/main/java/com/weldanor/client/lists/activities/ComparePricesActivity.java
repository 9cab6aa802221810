/*
 * Shows a price comparison for one shopping list. onCreate reads that list from the launching
 * intent's "mylist" extra, wires the settings list, and puts a ComparePricesListFragment into the
 * layout with the list as its argument. Each lifecycle callback is passed to the injected
 * ThirdPartyHandler after the framework's own handling. Key releases go to the handler before
 * super. The action bar's home button acts as back.
 */
package com.weldanor.client.lists.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.github.rtyley.android.sherlock.roboguice.activity.RoboSherlockFragmentActivity;
import com.google.inject.Inject;
import com.weldanor.client.R;
import com.weldanor.client.app.handler.ThirdPartyHandler;
import com.weldanor.client.app.settings.SettingsMenuConfigurator;
import com.weldanor.client.app.settings.adapter.SettingsAdapter;
import com.weldanor.client.lists.fragments.ComparePricesListFragment;
import com.weldanor.client.lists.model.MyList;

import roboguice.inject.InjectView;

public class ComparePricesActivity extends RoboSherlockFragmentActivity {

	private MyList myList;

	@Inject
	private ThirdPartyHandler thirdPartyHandler;

	@InjectView(R.id.compare_prices_settings_menu)
	private ListView settingsMenu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// RoboGuice fills @InjectView fields once the content view is set, so settingsMenu can
		// only be used after this call.
		setContentView(R.layout.mylist_compare_prices_layout);
		configureSettingsMenu();
		setTitle(getString(R.string.compare_prices_title));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Must run before loadListFragment, because generateListFragment copies myList into the
		// fragment's arguments.
		myList = getIntent().getParcelableExtra("mylist");
		loadListFragment();
	}

	private void configureSettingsMenu() {
		SettingsAdapter adapter = SettingsMenuConfigurator
				.createSettingsAdapter(this);
		settingsMenu.setAdapter(adapter);
		AdapterView.OnItemClickListener itemClickListener = SettingsMenuConfigurator
				.createSettingsItemClickListener(this);
		settingsMenu.setOnItemClickListener(itemClickListener);
	}

	private void loadListFragment() {
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		ComparePricesListFragment listFragment = generateListFragment();
		// replace removes whatever fragment the container holds, so running onCreate again does
		// not stack a second list fragment.
		transaction.replace(R.id.compare_prices_layout, listFragment,
				"compare_prices_list");
		transaction.commit();
	}

	/**
	 * The list goes through an arguments bundle rather than a constructor, so the framework can
	 * rebuild the fragment with the same list.
	 */
	private ComparePricesListFragment generateListFragment() {
		ComparePricesListFragment listFragment = new ComparePricesListFragment();
		Bundle listArguments = new Bundle();
		listArguments.putParcelable("mylist", myList);
		listFragment.setArguments(listArguments);
		return listFragment;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.settings_menu, menu);
		// Returning true lets the inflated menu be shown.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Up navigation is treated as a plain back press, returning to whichever screen started
		// this one.
		case android.R.id.home:
			onBackPressed();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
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
	protected void onPause() {
		super.onPause();
		thirdPartyHandler.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		thirdPartyHandler.onDestroy();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The handler sees the key first; the return value comes only from the framework.
		thirdPartyHandler.onKeyUp(keyCode, event);
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Passes a description of this screen and a page id string from resources.
		thirdPartyHandler.onResume(
				"Compare prices store list activity loaded",
				getResources().getString(
						R.string.adtriple_page_id_lists));
	}

}
