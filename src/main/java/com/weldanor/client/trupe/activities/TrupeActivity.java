/*
 * Hosts the Trupe screen: a navigation drawer holding the settings list, next to a content area
 * filled by one of two fragments. onCreate picks the logged-in fragment when the injected shared
 * preferences contain the access-token key, and the not-logged-in fragment otherwise; only the
 * presence of the key is checked. The drawer toggle is created in configureSettingsMenu and must
 * exist before onPostCreate and onConfigurationChanged use it. The home button opens or closes the
 * drawer, and lifecycle callbacks are forwarded to thirdPartyHandler.
 */
package com.weldanor.client.trupe.activities;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.github.rtyley.android.sherlock.roboguice.activity.RoboSherlockFragmentActivity;
import com.google.inject.Inject;
import com.weldanor.client.R;
import com.weldanor.client.app.WeldanorApplication;
import com.weldanor.client.app.handler.ThirdPartyHandler;
import com.weldanor.client.app.settings.SettingsMenuConfigurator;
import com.weldanor.client.app.settings.adapter.SettingsAdapter;
import com.weldanor.client.trupe.fragments.TrupeLoggedFragment;
import com.weldanor.client.trupe.fragments.TrupeNotLoggedFragment;
import com.weldanor.client.trupe.handler.UserHandler;

import roboguice.inject.InjectView;

public class TrupeActivity extends RoboSherlockFragmentActivity {
    @Inject
    private SharedPreferences preferences;

    @Inject
    private UserHandler userHandler;

    @Inject
    private ThirdPartyHandler thirdPartyHandler;

    /**
     * Looked up with findViewById in configureSettingsMenu rather than injected; the options
     * handler depends on it.
     */
    private DrawerLayout mDrawerLayout;

    @InjectView(R.id.trupe_settings_menu)
    private ListView settingsMenu;

    /**
     * Created in configureSettingsMenu; later synced in onPostCreate and told of configuration
     * changes.
     */
    private ActionBarDrawerToggle mDrawerToggle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.trupe_layout);
        setTitle(getString(R.string.trupe_title));

        // Must run after setContentView, because it uses views from the layout, and before
        // onPostCreate, which calls syncState on the toggle it creates.
        configureSettingsMenu();

        setSupportProgressBarIndeterminateVisibility(false);

        // Only the key's presence counts, so a stored empty token still selects the logged-in
        // fragment.
        if (preferences.contains(WeldanorApplication.ST_ACCESS_TOKEN_KEY)) {
            loadFragment(new TrupeLoggedFragment(), "trupe_logged_fragment");
        } else {
            loadFragment(new TrupeNotLoggedFragment(), "trupe_not_logged_fragment");
        }
    }

    private void configureSettingsMenu() {
        SettingsAdapter adapter = SettingsMenuConfigurator.createSettingsAdapter(this);
        settingsMenu.setAdapter(adapter);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // Uses the ic_drawer icon and the open and closed descriptions for the drawer toggle in
        // the action bar.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_close);

        // Registering the toggle as the drawer listener keeps its icon in step with drawer slides.
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        // The click listener receives the drawer layout along with the activity.
        AdapterView.OnItemClickListener itemClickListener = SettingsMenuConfigurator.createSettingsItemClickListener(this, mDrawerLayout);
        settingsMenu.setOnItemClickListener(itemClickListener);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * replace removes whatever fragment is in trupe_base_layout. When the activity is recreated,
     * onCreate runs again and swaps out the restored fragment.
     */
    private void loadFragment(Fragment fragment, String tag) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.trupe_base_layout, fragment, tag);
        // The commit is asynchronous, so the fragment attaches later on the main thread.
        fragmentTransaction.commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.settings_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
        // Home toggles the drawer instead of navigating up, and the event is always reported as
        // handled.
        case android.R.id.home:
            if (mDrawerLayout.isDrawerOpen(settingsMenu)) {
                mDrawerLayout.closeDrawer(settingsMenu);
            } else {
                mDrawerLayout.openDrawer(settingsMenu);
            }
            handled = true;
            break;
        default:
            handled = super.onOptionsItemSelected(item);
            break;
        }
        return handled;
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

    /**
     * Reports the Trupe page load with the same page id resource that the share screen uses.
     */
    @Override
    protected void onResume() {
        super.onResume();
        thirdPartyHandler.onResume("Trupe activity loaded", getResources().getString(R.string.adtriple_page_id_truper));
    }
}
