/*
 * Runs the product search home screen, with a settings drawer, a help overlay and a rating prompt.
 * onCreate builds the layout and the drawer. When the preferences hold no active country, it
 * fetches the countries through CountriesHandler and shows a CountriesDialog, then remakes the
 * activity once a country has been saved. Each lifecycle and key callback is passed to
 * ThirdPartyHandler after the superclass call. onResume starts the price update service, shows or
 * hides the help image from the saved help state, and either shows the rating dialog or moves its
 * counter on.
 */
package com.weldanor.client.products.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.github.rtyley.android.sherlock.roboguice.activity.RoboSherlockFragmentActivity;
import com.google.inject.Inject;
import com.weldanor.client.R;
import com.weldanor.client.app.WeldanorError;
import com.weldanor.client.app.async.Callback;
import com.weldanor.client.app.dialogs.CountriesDialog;
import com.weldanor.client.app.handler.CountriesHandler;
import com.weldanor.client.app.handler.PreferencesHandler;
import com.weldanor.client.app.handler.ThirdPartyHandler;
import com.weldanor.client.app.model.Country;
import com.weldanor.client.app.settings.SettingsMenuConfigurator;
import com.weldanor.client.app.settings.adapter.SettingsAdapter;
import com.weldanor.client.lists.activities.MyListsActivity;
import com.weldanor.client.products.dialogs.ShareProductDialogFragment;
import com.weldanor.client.products.service.UpdatePricesService;

import java.util.List;

import roboguice.inject.InjectView;

public class SearchProductsActivity extends RoboSherlockFragmentActivity {
  public static final String TAG = SearchProductsActivity.class.getSimpleName();
  
  @InjectView(R.id.search_products_settings_menu)
  private ListView settingsMenu;
  
  @InjectView(R.id.help_screen_home)
  private ImageView helpScreenHome;
  
  /**
   * Both drawer fields are set only in configureSettingsMenu, so onPostCreate,
   * onConfigurationChanged and the home action depend on onCreate having run it first.
   */
  private DrawerLayout mDrawerLayout;
  private ActionBarDrawerToggle mDrawerToggle;
  
  @Inject
  private ShareProductDialogFragment shareProductDialogFragment;
  
  @Inject
  private ThirdPartyHandler thirdPartyHandler;
  
  @Inject
  private PreferencesHandler preferences;
  
  @Inject
  private CountriesHandler countriesHandler;
  
  // needed for rating app
  @Inject
  private RateAppDialogFragment rateAppDialogFragment;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    // Enable indeterminate progress
    requestWindowFeature(com.actionbarsherlock.view.Window.FEATURE_INDETERMINATE_PROGRESS);
    // The window feature above has to be requested before content is added, so this call comes
    // after it. The injected views exist only once the content is set, which is why
    // configureSettingsMenu runs later.
    setContentView(R.layout.search_products_layout);
    // The requested spinner starts hidden until some work turns it on.
    setSupportProgressBarIndeterminateVisibility(false);
    setTitle(getString(R.string.app_name_st));
    
    configureSettingsMenu();
    
    // Every product, list and deal call needs a country, so with none the country is chosen first.
    if (!preferences.hasActiveCountry()) {
      chooseCountry();
    }
  }
  
  /**
   * Shows the countries dialog with the served list, or with the built-in one when the call fails.
   */
  private void chooseCountry() {
    // Both outcomes lead to the dialog, so a failed request still lets the user pick from the
    // built-in list.
    countriesHandler.getCountries(new Callback<List<Country>>() {
      @Override
      public void success(List<Country> countries) {
        showCountries(countries);
      }
      
      @Override
      public void failure(WeldanorError error) {
        showCountries(countriesHandler.generateDefaultCountries());
      }
    });
  }
  
  /**
   * The screen's parts read the api and statics urls when they are made, so once a country is saved
   * the screen is made again.
   */
  private void showCountries(List<Country> countries) {
    CountriesDialog dialog = new CountriesDialog(this, preferences, thirdPartyHandler, countries);
    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
        // Closing the dialog without saving a country leaves the screen as it is. The dialog is
        // not offered again until the next onCreate.
        if (preferences.hasActiveCountry()) {
          recreate();
        }
      }
    });
    dialog.show();
  }
  
  /**
   * The adapter and the item click handler both come from SettingsMenuConfigurator. The
   * ActionBarDrawerToggle ties the action bar home icon to the open or closed state of the drawer.
   */
  private void configureSettingsMenu() {
    SettingsAdapter adapter = SettingsMenuConfigurator.createSettingsAdapter(this);
    settingsMenu.setAdapter(adapter);
    mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
    mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_close);
    
    // Set the drawer toggle as the DrawerListener
    mDrawerLayout.setDrawerListener(mDrawerToggle);
    
    // Set the click listener on the menu
    AdapterView.OnItemClickListener itemClickListener = SettingsMenuConfigurator.createSettingsItemClickListener(this, mDrawerLayout);
    settingsMenu.setOnItemClickListener(itemClickListener);
    
    // Enable the home button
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
      // The toggle is told of configuration changes such as rotation so that its indicator is
      // redrawn.
      mDrawerToggle.onConfigurationChanged(newConfig);
  }
  
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu with items to be added in the actionbar
    getSupportMenuInflater().inflate(R.menu.settings_menu, menu);
    
    // The items are picked by their position in settings_menu, not by id, so reordering that
    // resource changes which items appear. This screen shows the items at positions 1 and 2, while
    // the other search screens show only position 1.
    MenuItem item = menu.getItem(1);
    item.setVisible(true);
    MenuItem itemHelp = menu.getItem(2);
    itemHelp.setVisible(true);
    
    return true;
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean handled = true;
    switch (item.getItemId()) {
      case android.R.id.home:
        // Home acts as a drawer toggle here, closing the drawer when it is open and opening it
        // otherwise.
        if (mDrawerLayout.isDrawerOpen(settingsMenu)) {
          mDrawerLayout.closeDrawer(settingsMenu);
        } else {
          mDrawerLayout.openDrawer(settingsMenu);
        }
        break;
      case R.id.mylists_menu_action:
        this.thirdPartyHandler.registerEvent("go to lists shortcut from scan pressed");
        Intent mylistsMenuIntent = new Intent(this, MyListsActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP reuses a MyListsActivity already in the task and clears the
        // activities above it. Finishing this screen also takes it off the back stack.
        mylistsMenuIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mylistsMenuIntent);
        this.finish();
        break;
      case R.id.settings_help:
        // The help item toggles the overlay. The touch listener is attached each time the overlay
        // is shown, so a touch hides it and saves that choice.
        if(helpScreenHome.getVisibility() == View.VISIBLE) {
          helpScreenHome.setVisibility(View.GONE);
        } else {
          helpScreenHome.setOnTouchListener(helpOnTouchListener());
          helpScreenHome.setVisibility(View.VISIBLE);
        }
        break;
      default:
        // Items not handled here go to the superclass, and its answer becomes the return value.
        handled = super.onOptionsItemSelected(item);
        break;
    }
    
    return handled;
  }
  
  @Override
  protected void onStart() {
    super.onStart();
    
    this.thirdPartyHandler.onStart();
  }
  
  @Override
  protected void onStop() {
    super.onStop();
    
    this.thirdPartyHandler.onStop();
  }
  
  @Override
  protected void onPause() {
    super.onPause();

    this.thirdPartyHandler.onPause();
  }
  
  @Override
  protected void onDestroy() {
    super.onDestroy();

    this.thirdPartyHandler.onDestroy();
  }
  
  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    this.thirdPartyHandler.onKeyUp(keyCode, event);

    return super.onKeyUp(keyCode, event);
  }
  
  @Override
  protected void onResume() {
    super.onResume();
    
    this.thirdPartyHandler.onResume("Search products activity loaded", getResources().getString(R.string.adtriple_page_id_search));
    // The service itself waits for the next update time kept in the preferences, so the listed
    // products' prices are refreshed at most once a day.
    startService(new Intent(this, UpdatePricesService.class));
    
    // While the saved help state stays true, the overlay comes back on every resume.
    if(preferences.showHelp()) {
      helpScreenHome.setVisibility(View.VISIBLE);
      helpScreenHome.setOnTouchListener(helpOnTouchListener());
    } else {
      helpScreenHome.setVisibility(View.GONE);
    } 
    // The rating dialog shows once the counter is above 3 and the fragment is not already added. A
    // counter from 0 to 3 is incremented on each resume instead. A negative counter neither shows
    // the dialog nor counts.
    if (preferences.showRatingDialog() > 3 && !rateAppDialogFragment.isAdded()) {
      rateAppDialogFragment.show(getSupportFragmentManager(), null);
    } else if (preferences.showRatingDialog() >= 0) {
      preferences.incrementShowRatingDialogCounter();
    } 
  }
  
  /**
   * The first touch saves the help state as off and hides the touched view. It returns false, so
   * the touch event is not consumed.
   */
  private View.OnTouchListener helpOnTouchListener() {
    return new View.OnTouchListener() {
      
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        preferences.saveShowHelpState(false);
        
        v.setVisibility(View.GONE);
        return false;
      }
      
    };
  }
}
