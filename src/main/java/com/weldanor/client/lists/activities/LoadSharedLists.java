/*
 * Shows the layout of shared lists with home acting as back. It requests the indeterminate
 * progress feature and starts with the spinner hidden. Every lifecycle callback and key release is
 * passed to the injected ThirdPartyHandler.
 */
package com.weldanor.client.lists.activities;

import android.os.Bundle;
import android.view.KeyEvent;

import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.Window;
import com.github.rtyley.android.sherlock.roboguice.activity.RoboSherlockFragmentActivity;
import com.google.inject.Inject;
import com.weldanor.client.R;
import com.weldanor.client.app.handler.ThirdPartyHandler;
import com.weldanor.client.lists.sync.handler.ListsShareHandler;

public class LoadSharedLists extends RoboSherlockFragmentActivity {

    @Inject
    private ListsShareHandler listsShareHandler;

    @Inject
    private ThirdPartyHandler thirdPartyHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// Window features must be requested before setContentView; Android throws if content is
	// already set.
	requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
	setContentView(R.layout.list_of_shared_lists);
	// Requesting the feature only makes the spinner available; it starts hidden here.
	setSupportProgressBarIndeterminateVisibility(false);
	getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
	switch (item.getItemId()) {
	// Up navigation behaves like the back key.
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
        // The handler sees the key before the framework, whose result is returned.
        thirdPartyHandler.onKeyUp(keyCode, event);
        return super.onKeyUp(keyCode, event);
    }
    
    @Override
    protected void onResume() {
	super.onResume();
	// Reports this screen with a description and the lists page id string.
	thirdPartyHandler.onResume("Load shared lists activity loaded",
		   getResources().getString(R.string.adtriple_page_id_lists));
    }

}
