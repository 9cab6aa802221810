/*
 * Shares a list through three chained asynchronous steps, all started by the home button. First it
 * reads the list's current products from the local tables. Next it sends the list and the typed
 * users to the server. Last it stores the server id and version locally and returns the list. The
 * list arrives as a Parcelable extra and is held in myList, which each step changes in place. When
 * the screen opens, a list already on the server shows its users, and a failed share keeps the
 * screen open with the error in infoWindow.
 */
package com.weldanor.client.lists.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.Window;
import com.github.rtyley.android.sherlock.roboguice.activity.RoboSherlockFragmentActivity;
import com.google.inject.Inject;
import com.weldanor.client.R;
import com.weldanor.client.app.WeldanorError;
import com.weldanor.client.app.async.Callback;
import com.weldanor.client.app.handler.ErrorHandler;
import com.weldanor.client.app.handler.ThirdPartyHandler;
import com.weldanor.client.app.settings.SettingsMenuConfigurator;
import com.weldanor.client.app.settings.adapter.SettingsAdapter;
import com.weldanor.client.lists.handler.ListProductsHandler;
import com.weldanor.client.lists.handler.ListsHandler;
import com.weldanor.client.lists.model.MyList;
import com.weldanor.client.lists.sync.handler.ListsShareHandler;
import com.weldanor.client.lists.sync.model.SharedUsers;
import com.weldanor.client.products.model.Product;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

/**
 * Shares the list of the "mylist" extra with the users (emails) the signed-in user writes, and
 * shows who already has it. As in the other add screens, the action bar's home button shares. The
 * shared list is stored locally and handed back as "newlist" with RESULT_OK.
 */
public class ShareListActivity extends RoboSherlockFragmentActivity {

	public static final String TAG = ShareListActivity.class.getSimpleName();

	@InjectView(R.id.share_list_info_window)
	private TextView infoWindow;

	@InjectView(R.id.mail_list_input)
	private EditText usersInput;

	@InjectView(R.id.share_list_users)
	private ListView sharedUsersList;

	@InjectView(R.id.share_list_settings_menu)
	private ListView settingsMenu;

	@Inject
	private ListsShareHandler listsShareHandler;

	@Inject
	private ListsHandler listsHandler;

	@Inject
	private ListProductsHandler listProductsHandler;

	@Inject
	private ThirdPartyHandler thirdPartyHandler;

	private MyList myList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.mylist_share_layout);
		setSupportProgressBarIndeterminateVisibility(false);
		setTitle(R.string.share_list_title);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// The caller has to pass this extra. Without it myList is null and the next line throws.
		myList = getIntent().getParcelableExtra("mylist");
		getSupportActionBar().setSubtitle(myList.getName());
		configureSettingsMenu();
		// Only a list already on the server has users.
		if (!TextUtils.isEmpty(myList.getListId())) {
			loadUsersOfTheList();
		}
	}

	private void configureSettingsMenu() {
		SettingsAdapter adapter = SettingsMenuConfigurator.createSettingsAdapter(this);
		settingsMenu.setAdapter(adapter);
		AdapterView.OnItemClickListener itemClickListener = SettingsMenuConfigurator
				.createSettingsItemClickListener(this);
		settingsMenu.setOnItemClickListener(itemClickListener);
	}

	private void loadUsersOfTheList() {
		listsShareHandler.getUsersOfSharedList(myList.getListId(), new Callback<SharedUsers>() {
			@Override
			public void success(SharedUsers result) {
				// A user who has not accepted the share yet is marked as pending.
				List<String> users = new ArrayList<String>();
				for (SharedUsers.SharedUser user : result.getUsers()) {
					// The pending string gets the username as its format argument. An accepted
					// user is shown by name only.
					users.add(user.isAccepted() ? user.getUsername()
							: getString(R.string.share_list_user_pending, user.getUsername()));
				}
				// A fresh adapter replaces whatever the list view showed before.
				sharedUsersList.setAdapter(new ArrayAdapter<String>(ShareListActivity.this,
						android.R.layout.simple_list_item_1, users));
			}

			@Override
			public void failure(WeldanorError error) {
				// On failure the users list stays empty, and nothing is shown to the user.
				Log.e(TAG, "Error trying to get the users of the list", error.getCause());
				thirdPartyHandler.registerError(TAG, "Error trying to get the users of the list", error.getCause());
			}
		});
	}

	/**
	 * The users are written separated by commas, semicolons or spaces. With none, a list not yet
	 * on the server is put there without other users.
	 */
	private List<String> readUsers() {
		List<String> users = new ArrayList<String>();
		for (String user : usersInput.getText().toString().split("[,;\\s]+")) {
			if (!TextUtils.isEmpty(user)) {
				users.add(user);
			}
		}
		return users;
	}

	/**
	 * The list is shared with its products as the tables hold them now: the extra's products are
	 * those of the moment the list was opened.
	 */
	private void shareList() {
		setSupportProgressBarIndeterminateVisibility(true);
		// Hides an error left from an earlier try before starting a new one.
		infoWindow.setVisibility(View.GONE);
		// The products are looked up by the local row id, not by the server listId.
		listProductsHandler.getProducts(myList.getId(), new Callback<List<Product>>() {
			@Override
			public void success(List<Product> products) {
				myList.setProducts(products);
				shareListWithItsProducts();
			}

			@Override
			public void failure(WeldanorError error) {
				Log.e(TAG, "Error trying to read the products of the list", error.getCause());
				// If reading fails, the share still goes ahead, using the products that came with
				// the extra.
				shareListWithItsProducts();
			}
		});
	}

	private void shareListWithItsProducts() {
		// The users are read at this point, after the products have loaded, so text typed while
		// waiting is included.
		listsShareHandler.shareList(myList, readUsers(), new Callback<MyList>() {
			@Override
			public void success(MyList result) {
				thirdPartyHandler.registerEvent("List shared");
				// The server answers with its id and version of the list, which are stored with the
				// local list.
				myList.setListId(result.getListId());
				myList.setVersion(result.getVersion());
				// After these three setters, myList carries the server's view of the list, so both
				// the stored row and the returned list reflect it.
				myList.setShared(true);
				// Both outcomes return the list, because the share has already happened on the
				// server. A failed local store is only logged.
				listsHandler.updateList(myList, new Callback<Boolean>() {
					@Override
					public void success(Boolean updated) {
						returnSharedList();
					}

					@Override
					public void failure(WeldanorError error) {
						Log.e(TAG, "Error trying to store the shared list", error.getCause());
						returnSharedList();
					}
				});
			}

			@Override
			public void failure(WeldanorError error) {
				// The spinner is turned off here only on a failed share; on the other paths
				// returnSharedList does it.
				setSupportProgressBarIndeterminateVisibility(false);
				Log.e(TAG, "Error trying to share the list", error.getCause());
				thirdPartyHandler.registerError(TAG, "Error trying to share the list", error.getCause());
				// The error goes into infoWindow, which shareList hid at the start. The user can
				// then correct the users and tap home again.
				ErrorHandler.showErrorInfoWindow(infoWindow, error);
			}
		});
	}

	private void returnSharedList() {
		setSupportProgressBarIndeterminateVisibility(false);
		Intent result = new Intent();
		// The whole MyList, including its new server id, version and products, goes back through
		// its Parcelable form.
		result.putExtra("newlist", myList);
		setResult(RESULT_OK, result);
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// The home button shares rather than navigating up. Leaving without sharing is left to
			// the back key.
			shareList();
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
		// The lists page id is sent with this screen's event name, the same as on the other list
		// screens.
		thirdPartyHandler.onResume("Share list activity loaded",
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
