/*
 * Asks for a name and stores a new list through ListsHandler. onCreate sets the layout, and only
 * after that are the injected views usable. The action bar's home button runs createList, which is
 * the only path that stores anything. ThirdPartyHandler is told of each start, resume, pause,
 * stop, destroy and key release, and of each list created or failed.
 */
package com.weldanor.client.lists.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.Window;
import com.github.rtyley.android.sherlock.roboguice.activity.RoboSherlockFragmentActivity;
import com.google.inject.Inject;
import com.weldanor.client.R;
import com.weldanor.client.app.WeldanorError;
import com.weldanor.client.app.async.Callback;
import com.weldanor.client.app.handler.ThirdPartyHandler;
import com.weldanor.client.app.settings.SettingsMenuConfigurator;
import com.weldanor.client.app.settings.adapter.SettingsAdapter;
import com.weldanor.client.lists.handler.ListsHandler;
import com.weldanor.client.lists.model.MyList;

import roboguice.inject.InjectView;

/**
 * Creates an empty list with the name the user writes. As in the other add screens, the action
 * bar's home button saves; the lists grid reloads when the user is back on it.
 */
public class NewListActivity extends RoboSherlockFragmentActivity {

	public static final String TAG = NewListActivity.class.getSimpleName();

	@InjectView(R.id.new_list_input)
	private EditText listName;

	@InjectView(R.id.new_list_settings_menu)
	private ListView settingsMenu;

	@Inject
	private ListsHandler listsHandler;

	@Inject
	private ThirdPartyHandler thirdPartyHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or Android throws. It enables the
		// spinner that is shown while the list is being saved.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.mylist_new_layout);
		// Without this the spinner would show as soon as the screen opens. It stays off until
		// createList starts saving.
		setSupportProgressBarIndeterminateVisibility(false);
		setTitle(R.string.new_list_title);
		// Shows the home button as "up". onOptionsItemSelected turns a tap on it into the save
		// action rather than plain navigation.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		configureSettingsMenu();
	}

	private void configureSettingsMenu() {
		SettingsAdapter adapter = SettingsMenuConfigurator.createSettingsAdapter(this);
		settingsMenu.setAdapter(adapter);
		AdapterView.OnItemClickListener itemClickListener = SettingsMenuConfigurator
				.createSettingsItemClickListener(this);
		settingsMenu.setOnItemClickListener(itemClickListener);
	}

	/**
	 * Without a name the screen closes and nothing is stored. Otherwise the list is added and the
	 * screen closes once it is stored; on failure it stays open so the user can try again.
	 */
	private void createList() {
		// Only null or zero-length text counts as empty here. A name of only spaces, such as "
		// ", is stored as written.
		if (TextUtils.isEmpty(listName.getText())) {
			finish();
			return;
		}
		// The spinner is turned off in both callbacks, so it is never left running once the
		// handler answers.
		setSupportProgressBarIndeterminateVisibility(true);
		MyList newList = new MyList();
		newList.setName(listName.getText().toString());
		listsHandler.addList(newList, new Callback<MyList>() {
			@Override
			public void success(MyList result) {
				setSupportProgressBarIndeterminateVisibility(false);
				thirdPartyHandler.registerEvent("New list created");
				// Closing only after success keeps the typed name on screen if storing fails.
				finish();
			}

			@Override
			public void failure(WeldanorError error) {
				setSupportProgressBarIndeterminateVisibility(false);
				Log.e(TAG, "Error trying to create a list", error.getCause());
				// The error is only logged and reported, with no message to the user. Tapping home
				// again retries with the same text.
				thirdPartyHandler.registerError(TAG, "Error trying to create a list", error.getCause());
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// android.R.id.home is the id Android gives the action bar's home button.
		case android.R.id.home:
			createList();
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
	protected void onResume() {
		super.onResume();
		// The page id comes from the string resources and is sent together with the event name.
		thirdPartyHandler.onResume("New list activity loaded",
				getResources().getString(R.string.adtriple_page_id_lists));
	}

	@Override
	protected void onPause() {
		super.onPause();
		thirdPartyHandler.onPause();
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
		thirdPartyHandler.onKeyUp(keyCode, event);
		return super.onKeyUp(keyCode, event);
	}
}
