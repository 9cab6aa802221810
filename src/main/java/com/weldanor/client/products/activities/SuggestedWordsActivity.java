/*
 * Shows suggested words by placing a SuggestedWordsFragment in the layout, beside the same
 * settings drawer as the other search screens. Back and the action bar home button both start
 * SearchProductsActivity and finish this screen, so the default back behaviour is never used.
 * Lifecycle and key callbacks are passed on to ThirdPartyHandler after the superclass call.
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
import com.weldanor.client.products.fragments.SuggestedWordsFragment;

import roboguice.inject.InjectView;

public class SuggestedWordsActivity extends RoboSherlockFragmentActivity {
  @InjectView(R.id.search_products_settings_menu)
  private ListView settingsMenu;
  
  /**
   * Both drawer fields are set in configureSettingsMenu, which onCreate calls before the fragment
   * is loaded.
   */
  private DrawerLayout mDrawerLayout;
  private ActionBarDrawerToggle mDrawerToggle;
  
  @Inject
  private ThirdPartyHandler thirdPartyHandler;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.suggested_words_layout);
    setTitle(R.string.search_of_products);
    
    // Enable the home button
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    
    configureSettingsMenu();
    // The fragment is added after the drawer has been set up.
    loadSuggestedWordsFragment();
  }
  
  private void configureSettingsMenu() {
    SettingsAdapter adapter = SettingsMenuConfigurator.createSettingsAdapter(this);
    settingsMenu.setAdapter(adapter);
    mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
    // The toggle is registered as the drawer listener, so the home indicator follows the drawer
    // state.
    mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.ic_slide_menu, R.string.drawer_open, R.string.drawer_close);
    
    // Set the drawer toggle as the DrawerListener
    mDrawerLayout.setDrawerListener(mDrawerToggle);
    
    // Set the click listener on the menu
    AdapterView.OnItemClickListener itemClickListener = SettingsMenuConfigurator.createSettingsItemClickListener(this, mDrawerLayout);
    settingsMenu.setOnItemClickListener(itemClickListener);
  }
  
  /**
   * replace swaps out any fragment already in the suggested words container. The fragment gets no
   * arguments.
   */
  private void loadSuggestedWordsFragment() {
    FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
    SuggestedWordsFragment suggestedWordsFragment = new SuggestedWordsFragment();
    ft.replace(R.id.suggested_words_fragment, suggestedWordsFragment);
    ft.commit();
  }
  
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu with items to be added in the actionbar
    getSupportMenuInflater().inflate(R.menu.settings_menu, menu);
    
    // Only the item at position 1 of settings_menu is made visible. The item is picked by
    // position, so reordering the menu resource changes which one shows.
    MenuItem item = menu.getItem(1);
    item.setVisible(true);
    
    return true;
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean handled = true;
    switch (item.getItemId()) {
      case android.R.id.home:
        // Home is routed through onBackPressed, which on this screen always opens the search
        // screen.
        onBackPressed();
        break;
      case R.id.mylists_menu_action:
        Intent mylistsMenuIntent = new Intent(this, MyListsActivity.class);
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
  public void onBackPressed() {
    // A new SearchProductsActivity is started without flags, and this screen is finished so it is
    // not returned to.
    Intent scanActivityIntent = new Intent(SuggestedWordsActivity.this, SearchProductsActivity.class);
    startActivity(scanActivityIntent);
    this.finish();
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
    
    // The search page id from the resources is passed along with this screen's label.
    this.thirdPartyHandler.onResume("Suggested words activity loaded", getResources().getString(R.string.adtriple_page_id_search));
  }
}
