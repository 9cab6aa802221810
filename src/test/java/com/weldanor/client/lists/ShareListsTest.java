/*
 * Runs sharing against the servers the handlers talk to. Users are registered and logged in
 * through ListsFixtures.logIn, and lists are shared through ListsShareHandler. The share and load
 * screens are built from the intents the previous screen started. Mail addresses carry
 * System.nanoTime, so each run works with users and lists that did not exist before. The steps
 * follow the order the app needs: log in before sharing, and share before another user can count,
 * load or unshare a list.
 */
package com.weldanor.client.lists;

import static com.weldanor.client.TestSupport.await;
import static com.weldanor.client.TestSupport.texts;
import static com.weldanor.client.lists.ListsFixtures.app;
import static com.weldanor.client.TestSupport.call;
import static com.weldanor.client.TestSupport.get;
import static com.weldanor.client.lists.ListsFixtures.logIn;
import static com.weldanor.client.lists.ListsFixtures.product;
import static com.weldanor.client.lists.ListsFixtures.storeList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.weldanor.client.R;
import com.weldanor.client.lists.activities.LoadSharedLists;
import com.weldanor.client.lists.activities.MyListProductsActivity;
import com.weldanor.client.lists.activities.MyListsActivity;
import com.weldanor.client.lists.activities.ShareListActivity;
import com.weldanor.client.lists.dialogs.RegisterUserDialog;
import com.weldanor.client.lists.handler.ListProductsHandler;
import com.weldanor.client.lists.handler.ListsHandler;
import com.weldanor.client.lists.model.MyList;
import com.weldanor.client.lists.sync.handler.ListsShareHandler;
import com.weldanor.client.trupe.activities.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;

/** Sharing a list with other users, and the lists shared with me. */
@RunWith(RobolectricTestRunner.class)
public class ShareListsTest {

	/**
	 * Without a login, the share tab shows RegisterUserDialog, whose positive button leads to
	 * LoginActivity. After logging in, the same tab opens ShareListActivity.
	 */
	@Test
	public void aLoggedInUserSharesAListAndSeesItsUsersAndOthersAreAskedToLogInFirst() {
		ListsFixtures.start();
		MyList list = storeList("Desayuno", false, product("g1", "Leche entera", "0.85"));
		MyListProductsActivity products = ListProductsTest.open(list);
		products.findViewById(R.id.share_list_tab_button).performClick();
		RegisterUserDialog register = (RegisterUserDialog) ShadowDialog.getLatestDialog();
		assertTrue(texts(register).contains(app().getString(R.string.no_authenticate_dialog)));
		register.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The start of LoginActivity is posted to the main looper, so the looper is idled before
		// the next started activity is read.
		ShadowLooper.idleMainLooper();
		assertEquals(LoginActivity.class.getName(), shadowOf(products).getNextStartedActivity().getComponent().getClassName());

		String owner = logIn().getUsername();
		String friend = "friend" + System.nanoTime() + "@example.org";
		// A product added after the list was opened is shared too.
		assertTrue(call(done -> get(ListProductsHandler.class).addProduct(product("g2", "Leche semidesnatada", "0.80"), list, done)));
		products.findViewById(R.id.share_list_tab_button).performClick();
		Intent next = shadowOf(products).getNextStartedActivity();
		ShareListActivity share = Robolectric.buildActivity(ShareListActivity.class, next).setup().get();
		((EditText) share.findViewById(R.id.mail_list_input)).setText(friend);
		shadowOf(share).clickMenuItem(android.R.id.home);
		// Up shares the list and finishes with RESULT_OK once the server has answered, so the wait
		// is on finishing.
		await("the list shared", () -> share.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
		MyList stored = get(ListsHandler.class).getAllLists().get(0);
		assertTrue(stored.isShared());
		// The stored list takes the server's list id, which starts with "L", and is marked shared.
		assertTrue(stored.getListId().startsWith("L"));
		MyList served = call(done -> get(ListsShareHandler.class).loadSharedList(stored.getListId(), done));
		assertEquals(2, served.getProducts().size());

		// The list screen keeps the server's id, so sharing again shows who has the list.
		shadowOf(products).receiveResult(next, Activity.RESULT_OK, shadowOf(share).getResultIntent());
		// Once the result has been received, the next share intent carries the server's list id,
		// so ShareListActivity can list who has the list.
		products.findViewById(R.id.share_list_tab_button).performClick();
		next = shadowOf(products).getNextStartedActivity();
		assertEquals(stored.getListId(), ((MyList) next.getParcelableExtra("mylist")).getListId());
		ShareListActivity again = Robolectric.buildActivity(ShareListActivity.class, next).setup().get();
		ListView users = (ListView) again.findViewById(R.id.share_list_users);
		await("the users of the list", () -> users.getAdapter() != null);
		// The owner comes first, then the invited address with " (pending)" appended.
		assertEquals(owner, users.getItemAtPosition(0));
		assertEquals(friend + " (pending)", users.getItemAtPosition(1));
	}

	/**
	 * Another user shares a list with me. Logging in as me then makes the badge count it, loading
	 * stores it locally, and the same row button then stops sharing.
	 */
	@Test
	public void aListSharedWithMeIsCountedThenLoadedThenUnshared() {
		ListsFixtures.start();
		String me = "me" + System.nanoTime() + "@example.org";
		logIn();
		MyList list = new MyList();
		list.setName("Fiesta " + me);
		list.getProducts().add(product("g15", "Chocolate negro 70%", "1.25"));
		// The first logged-in user makes this share; the second logIn below switches the saved
		// session to me.
		MyList shared = call(done -> get(ListsShareHandler.class).shareList(list, Arrays.asList(me), done));

		logIn(me);
		MyListsActivity home = Robolectric.buildActivity(MyListsActivity.class).setup().get();
		// The badge is awaited because its count comes from the server after the screen opens.
		await("the badge", () -> "1\n".equals(texts(MyListsTest.badge(home))));
		home.findViewById(R.id.mylists_load_button).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		LoadSharedLists load = Robolectric.buildActivity(LoadSharedLists.class, next).setup().get();
		ListView rows = (ListView) load.findViewById(android.R.id.list);
		await("the shared lists", () -> rows.getAdapter() != null && rows.getChildCount() == 1);
		assertTrue(texts(rows), texts(rows).startsWith("Fiesta " + me + "\n"));

		rows.getChildAt(0).findViewById(R.id.shared_list_load_button).performClick();
		// After a load, the row's button reads "Stop sharing", so a second click on the same
		// button unshares.
		await("the list loaded", () -> texts(rows).endsWith("Stop sharing\n"));
		List<MyList> lists = get(ListsHandler.class).getAllLists();
		assertEquals(1, lists.size());
		assertTrue(lists.get(0).isShared());
		assertEquals(shared.getListId(), lists.get(0).getListId());
		assertEquals("Chocolate negro 70%", lists.get(0).getProducts().get(0).getName());

		// Unsharing removes the row, and the local copy stays but is no longer shared.
		rows.getChildAt(0).findViewById(R.id.shared_list_load_button).performClick();
		await("the list unshared", () -> rows.getAdapter().getCount() == 0);
		assertFalse(get(ListsHandler.class).getAllLists().get(0).isShared());
	}

	/**
	 * With no login, the load screen shows the server error. After logging in, two lists the user
	 * shared are unshared from their rows, one after the other.
	 */
	@Test
	public void aFailedLoadSaysSoAndTwoListsUnsharedTogetherBothLeave() {
		ListsFixtures.start();
		Intent intent = new Intent(app(), LoadSharedLists.class);
		LoadSharedLists failed = Robolectric.buildActivity(LoadSharedLists.class, intent).setup().get();
		// Nobody is logged in, so the server refuses the shared lists.
		await("the error shown", () -> texts(failed.findViewById(android.R.id.content)).contains(app().getString(R.string.server_error)));

		// sharedList stores, shares and updates each list and drains the commands that sent.
		logIn();
		ListsFixtures.sharedList("Uno");
		ListsFixtures.sharedList("Dos");
		LoadSharedLists load = Robolectric.buildActivity(LoadSharedLists.class, intent).setup().get();
		ListView rows = (ListView) load.findViewById(android.R.id.list);
		await("the loaded lists", () -> rows.getAdapter() != null && rows.getChildCount() == 2);
		rows.getChildAt(0).findViewById(R.id.shared_list_load_button).performClick();
		// The row stays until the server answers, so the wait is on the list it shows turning
		// unshared.
		await("the first unshared on the server", () -> !((MyList) rows.getItemAtPosition(0)).isShared());
		// The second row's answer comes after the first row has left the list.
		rows.getChildAt(1).findViewById(R.id.shared_list_load_button).performClick();
		// Both rows must leave the list, and every local list must end up unshared.
		await("both unshared", () -> rows.getAdapter().getCount() == 0);
		for (MyList list : get(ListsHandler.class).getAllLists()) {
			assertFalse(list.getName(), list.isShared());
		}
	}
}
