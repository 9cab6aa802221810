/*
 * Shows all deals of one provider in a grid fragment; DealListView's show-more card starts it with
 * a deals_provider_id extra. onCreate enables an indeterminate progress indicator, hidden at
 * first, and sets the layout. On a first creation only, it builds DealsByProviderGridFragment with
 * that provider id. It also configures a settings list in the same layout, makes the home icon act
 * as back, and forwards lifecycle calls to ThirdPartyHandler.
 */
package com.weldanor.client.deals.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.Window;
import com.github.rtyley.android.sherlock.roboguice.activity.RoboSherlockFragmentActivity;
import com.google.inject.Inject;
import com.weldanor.client.R;
import com.weldanor.client.app.handler.ThirdPartyHandler;
import com.weldanor.client.app.settings.SettingsMenuConfigurator;
import com.weldanor.client.app.settings.adapter.SettingsAdapter;
import com.weldanor.client.deals.fragments.DealsByProviderGridFragment;

import roboguice.inject.InjectView;

public class DealsByProviderGridActivity extends RoboSherlockFragmentActivity
{

	@Inject
	private ThirdPartyHandler thirdPartyHandler;
    @InjectView(R.id.deals_settings_menu)
    private ListView settingsMenu;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView and throws
		// otherwise.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.deals_by_provider_layout);
		getSherlock().setProgressBarIndeterminateVisibility(false);
		setTitle(getString(R.string.deals));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// A re-created activity gets its fragment back from the fragment manager
		if (savedInstanceState == null)
		{
			loadDealsGridFragment();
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

    private void loadDealsGridFragment()
	{
		// A missing provider id fails at once with an IllegalStateException instead of a fragment
		// being created without it.
		if (!getIntent().getExtras().containsKey("deals_provider_id"))
		{
			throw new IllegalStateException("You must pass a 'deals_provider_id' extra in the intent");
		}
		String dealsProviderId = getIntent().getExtras().getString("deals_provider_id");
		DealsByProviderGridFragment fragment = generateGridFragment(dealsProviderId);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// The fragment goes into the deals_by_provider_grid_fragment container under a tag the
		// fragment manager can find it by later.
		ft.add(R.id.deals_by_provider_grid_fragment, fragment, "deals_by_provider_grid");
		ft.commit();
	}

	private DealsByProviderGridFragment generateGridFragment(String dealsProviderId)
	{
		DealsByProviderGridFragment fragment = new DealsByProviderGridFragment();
		Bundle argumentsBundle = new Bundle();
		// The id is passed through fragment arguments, which the fragment manager restores when it
		// re-creates the fragment.
		argumentsBundle.putString("deals_provider_id", dealsProviderId);
		fragment.setArguments(argumentsBundle);
		return fragment;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean isItemSelected;
		switch (item.getItemId())
		{
			case android.R.id.home:
				// Home behaves like the back button, returning to whatever screen is below in the
				// task.
				onBackPressed();
				isItemSelected = true;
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
		thirdPartyHandler.registerEvent("Deals by provider activity loaded");
	}
}
