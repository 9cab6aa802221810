/*
 * Shows search results for a term passed in the launching intent, by placing a
 * SearchProductsFragment in the layout. onCreate needs the "search_term" extra and notes whether a
 * "from_scan" extra is present. That flag decides whether back and the home button lead to a fresh
 * SearchProductsActivity or to the default back behaviour. Lifecycle and key callbacks are passed
 * on to ThirdPartyHandler.
 */
package com.weldanor.client.products.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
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
import com.weldanor.client.lists.activities.MyListsActivity;
import com.weldanor.client.products.fragments.SearchProductsFragment;

import roboguice.inject.InjectView;

public class SearchResultsActivity extends RoboSherlockFragmentActivity {
  @InjectView(R.id.search_products_settings_menu)
  private ListView settingsMenu;
  
  private DrawerLayout mDrawerLayout;
  private ActionBarDrawerToggle mDrawerToggle;
  
  private String searchTerm;
  /**
   * This is true whenever the launching intent holds a "from_scan" key, whatever its value.
   */
  private boolean fromScanMode;
  
  @Inject
  private ThirdPartyHandler thirdPartyHandler;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    // Enable indeterminate progress
    requestWindowFeature(com.actionbarsherlock.view.Window.FEATURE_INDETERMINATE_PROGRESS);
    setContentView(R.layout.search_results_activity_layout);
    setTitle(R.string.search_results);
    setSupportProgressBarIndeterminateVisibility(false);
    
    // Enable the home button
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    
    // Without a search term the activity stops with an exception before the drawer or the fragment
    // is built.
    if (!getIntent().getExtras().containsKey("search_term")) {
      throw new IllegalArgumentException("You MUST pass 'search_term' as an extra in the intent");
    }
    
    this.searchTerm = getIntent().getExtras().getString("search_term");
    // Only the presence of the key is checked, so a "from_scan" extra set to false still counts as
    // scan mode.
    this.fromScanMode = getIntent().getExtras().containsKey("from_scan");
    
    configureSettingsMenu();
    // The fragment is loaded after the drawer is set up and after the required extra has been
    // checked.
    loadResultsFragment();
  }
  
  private void configureSettingsMenu() {
    SettingsAdapter adapter = SettingsMenuConfigurator.createSettingsAdapter(this);
    settingsMenu.setAdapter(adapter);
    mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
    mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.ic_slide_menu, R.string.drawer_open, R.string.drawer_close);
    
    // Set the drawer toggle as the DrawerListener
    mDrawerLayout.setDrawerListener(mDrawerToggle);
    
    // Set the click listener on the menu
    AdapterView.OnItemClickListener itemClickListener = SettingsMenuConfigurator.createSettingsItemClickListener(this, mDrawerLayout);
    settingsMenu.setOnItemClickListener(itemClickListener);
  }
  
  /**
   * The term reaches the fragment through its arguments bundle under the same "search_term" key.
   * replace swaps out any fragment already in the results container.
   */
  private void loadResultsFragment() {
    SearchProductsFragment searchProductsFragment = new SearchProductsFragment();
    searchProductsFragment.setArguments(new Bundle());
    searchProductsFragment.getArguments().putString("search_term", getIntent().getExtras().getString("search_term"));
    
    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
    ft.replace(R.id.search_results_fragment, searchProductsFragment);
    ft.commit();
  }
  
  @Override
  public void onBackPressed() {
    // In scan mode, back opens the search screen and finishes this one, so the user lands on the
    // search screen even when it is not below this activity in the stack.
    if (this.fromScanMode) {
      Intent scanActivityIntent = new Intent(SearchResultsActivity.this, SearchProductsActivity.class);
      startActivity(scanActivityIntent);
      this.finish();
    } else {
      super.onBackPressed();
    }
  }
  
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu with items to be added in the actionbar
    getSupportMenuInflater().inflate(R.menu.settings_menu, menu);
    
    // Only the item at position 1 of settings_menu is made visible here.
    MenuItem item = menu.getItem(1);
    item.setVisible(true);
    
    return true;
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean handled = true;
    switch (item.getItemId()) {
      case android.R.id.home:
        // Home goes through onBackPressed, so the scan-mode rule applies to the action bar button
        // as well.
        onBackPressed();
        break;
      case R.id.mylists_menu_action:
        Intent mylistsMenuIntent = new Intent(this, MyListsActivity.class);
        // An existing MyListsActivity in the task is brought forward and the activities above it
        // are cleared. This screen is then finished.
        mylistsMenuIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mylistsMenuIntent);
        this.finish();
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
    
    // The search page id from the resources is passed along with the screen label.
    this.thirdPartyHandler.onResume("Suggested words activity loaded", getResources().getString(R.string.adtriple_page_id_search));
  }
}
