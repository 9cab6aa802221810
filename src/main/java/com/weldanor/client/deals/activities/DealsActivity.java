/*
 * Hosts the deals screen with a navigation drawer that holds a settings list. onCreate sets the
 * layout, then configureSettingsMenu fills the list through SettingsMenuConfigurator and links the
 * drawer to the action bar home icon with an ActionBarDrawerToggle. The toggle is resynced in
 * onPostCreate and on configuration changes, and tapping home opens or closes the drawer. Start,
 * stop and resume are forwarded to the injected ThirdPartyHandler.
 */
package com.weldanor.client.deals.activities;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.view.MenuItem;
import com.github.rtyley.android.sherlock.roboguice.activity.RoboSherlockFragmentActivity;
import com.google.inject.Inject;
import com.weldanor.client.R;
import com.weldanor.client.app.handler.ThirdPartyHandler;
import com.weldanor.client.app.settings.SettingsMenuConfigurator;
import com.weldanor.client.app.settings.adapter.SettingsAdapter;

import roboguice.inject.InjectView;

public class DealsActivity extends RoboSherlockFragmentActivity
{
    private static final String TAG = DealsActivity.class.getSimpleName();
    /**
     * Injected by RoboGuice; it receives the lifecycle calls forwarded below.
     */
    @Inject
    private ThirdPartyHandler thirdPartyHandler;
    @InjectView(R.id.deals_settings_menu)
    private ListView settingsMenu;
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before configureSettingsMenu, because the injected settingsMenu
        // and the drawer lookup both come from it.
        setContentView(R.layout.deals_activity_layout);
        setTitle(R.string.deals);
        configureSettingsMenu();
    }

    private void configureSettingsMenu()
    {
        SettingsAdapter adapter = SettingsMenuConfigurator.createSettingsAdapter(this);
        settingsMenu.setAdapter(adapter);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // ActionBarDrawerToggle ties together the the proper interactions
        // between the sliding drawer and the action bar app icon
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        // This listener factory is also given the drawer layout, unlike the one-argument form used
        // by the other deals activities.
        AdapterView.OnItemClickListener itemClickListener = SettingsMenuConfigurator.createSettingsItemClickListener(this, mDrawerLayout);
        settingsMenu.setOnItemClickListener(itemClickListener);

        // Showing the home icon as up, with the home button enabled, makes taps on it arrive in
        // onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean isItemSelected;
        switch (item.getItemId())
        {
            case android.R.id.home: // When home is clicked
                // The drawer is checked and toggled through its settings list view. This relies on
                // mDrawerLayout having been set by configureSettingsMenu during onCreate.
                if (mDrawerLayout.isDrawerOpen(settingsMenu))
                {
                    mDrawerLayout.closeDrawer(settingsMenu);
                }
                else
                {
                    mDrawerLayout.openDrawer(settingsMenu);
                }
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
        // Unlike the other deals activities, this one calls onResume with a message and a null
        // second argument.
        thirdPartyHandler.onResume("Deals activity loaded", null);
    }
}
