/*
 * Shows the deals of one provider as a pager opened at a given position, and lets the user share
 * the deal on screen. On a first creation, onCreate builds DealsByProviderPagerFragment from the
 * deals_provider_id and deal_position extras. After re-creation it looks the fragment up by tag
 * instead, so the fragment field is set either way. The options menu holds a share item that sends
 * the current deal's external URL as plain text through a chooser. Home acts as back, and
 * lifecycle calls are forwarded to ThirdPartyHandler.
 */
package com.weldanor.client.deals.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.Window;
import com.github.rtyley.android.sherlock.roboguice.activity.RoboSherlockFragmentActivity;
import com.google.inject.Inject;
import com.weldanor.client.R;
import com.weldanor.client.app.handler.ThirdPartyHandler;
import com.weldanor.client.app.settings.SettingsMenuConfigurator;
import com.weldanor.client.app.settings.adapter.SettingsAdapter;
import com.weldanor.client.deals.fragments.DealsByProviderPagerFragment;

import roboguice.inject.InjectView;

public class DealsByProviderPagerActivity extends RoboSherlockFragmentActivity
{

	/**
	 * These keys name both the intent extras and the fragment arguments, and they match the
	 * strings that DealListView puts in its intent.
	 */
	private static final String DEALS_PROVIDER_ID = "deals_provider_id";
	private static final String DEAL_POSITION = "deal_position";
	@Inject
	private ThirdPartyHandler thirdPartyHandler;
	/**
	 * Kept so the share item can read the deal on screen. It stays null until onCreate either
	 * creates it or finds it.
	 */
	private DealsByProviderPagerFragment fragment;
    @InjectView(R.id.deals_settings_menu)
    private ListView settingsMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.deals_detail_by_provider_layout);
		getSherlock().setProgressBarIndeterminateVisibility(false);
		setTitle(getString(R.string.deals));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// A re-created activity gets its fragment back from the fragment manager
		if (savedInstanceState == null)
		{
			loadDealDetailPager();
		}
		else
		{
			// This tag must match the one used in loadDealDetailPager; otherwise fragment stays
			// null and the share item does nothing.
			fragment = (DealsByProviderPagerFragment) getSupportFragmentManager().findFragmentByTag("deals_by_provider_pager");
		}
        configureSettingsMenu();
	}

    private void configureSettingsMenu()
    {
        SettingsAdapter adapter = SettingsMenuConfigurator.createSettingsAdapter(this);
        settingsMenu.setAdapter(adapter);
        AdapterView.OnItemClickListener itemClickListener = SettingsMenuConfigurator.createSettingsItemClickListener(this);
        settingsMenu.setOnItemClickListener(itemClickListener);
    }

    private void loadDealDetailPager()
	{
		// Both extras are required. Without this check, a missing position would quietly read as 0
		// from getInt.
		if (!getIntent().getExtras().containsKey(DEALS_PROVIDER_ID) || !getIntent().getExtras().containsKey(DEAL_POSITION))
		{
			throw new IllegalStateException("You must pass a 'deals_provider_id' and a 'deal_position' extras in the intent");
		}
		String dealsProviderId = getIntent().getExtras().getString(DEALS_PROVIDER_ID);
		int dealPosition = getIntent().getExtras().getInt(DEAL_POSITION);
		// Sets the fragment field instead of returning it, so it must run before the transaction
		// below adds that field.
		generateDealDetailFragment(dealsProviderId, dealPosition);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add(R.id.deals_by_provider_pager_fragment, fragment, "deals_by_provider_pager");
		ft.commit();
	}

	private void generateDealDetailFragment(String dealsProviderId, int dealPosition)
	{
		fragment = new DealsByProviderPagerFragment();
		Bundle fragmentArguments = new Bundle();
		fragmentArguments.putString(DEALS_PROVIDER_ID, dealsProviderId);
		fragmentArguments.putInt(DEAL_POSITION, dealPosition);
		fragment.setArguments(fragmentArguments);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.deals_menu, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean isItemSelected;
		switch (item.getItemId())
		{
			case android.R.id.home:
				onBackPressed();
				isItemSelected = true;
				break;
			case R.id.share_deal:
				// Starts as not handled and becomes true only when a current deal exists. With no
				// fragment or no deal, the tap is reported as unhandled.
				isItemSelected = false;
				if (fragment != null && fragment.getCurrentDeal() != null)
				{
					isItemSelected = true;
					Intent shareChooser = new Intent(android.content.Intent.ACTION_SEND);
					shareChooser.putExtra(android.content.Intent.EXTRA_TEXT, fragment.getCurrentDeal().getExternalUrl());
					shareChooser.setType("text/plain");
					// A chooser, titled with the share_to string, asks the user each time which
					// app should receive the URL.
					startActivity(Intent.createChooser(shareChooser, getResources().getText(R.string.share_to)));
				}
				break;
			default:
				isItemSelected = super.onOptionsItemSelected(item);
		}
		return isItemSelected;
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		thirdPartyHandler.onStart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		thirdPartyHandler.onStop();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		thirdPartyHandler.registerEvent("Deals by provider pager activity loaded");
	}
}
