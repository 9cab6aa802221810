/*
 * Drives shared-list sync end to end. Changes made through the lists and products handlers are
 * queued as commands. ListsOutputSyncService is then run by hand to send them, and
 * ListsInputSyncService is run to pull newer list versions into the local store and onto open
 * screens. Each test starts from ListsFixtures.start and logIn. It reads the server's view through
 * onServer and the local view through the handlers, comparing version numbers and product names.
 * Services run only when a test runs them from the intents the app queued, so the order of steps
 * decides which commands exist at each run.
 */
package com.weldanor.client.lists;

import static com.weldanor.client.TestSupport.await;
import static com.weldanor.client.TestSupport.texts;
import static com.weldanor.client.lists.ListsFixtures.app;
import static com.weldanor.client.TestSupport.call;
import static com.weldanor.client.TestSupport.get;
import static com.weldanor.client.lists.ListsFixtures.logIn;
import static com.weldanor.client.lists.ListsFixtures.product;
import static com.weldanor.client.lists.ListsFixtures.run;
import static com.weldanor.client.lists.ListsFixtures.sharedList;
import static com.weldanor.client.lists.ListsFixtures.startedServices;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.GridView;

import com.weldanor.client.R;
import com.weldanor.client.app.handler.PreferencesHandler;
import com.weldanor.client.lists.activities.MyListProductsActivity;
import com.weldanor.client.lists.activities.MyListsActivity;
import com.weldanor.client.lists.handler.ListProductsHandler;
import com.weldanor.client.lists.handler.ListsHandler;
import com.weldanor.client.lists.model.MyList;
import com.weldanor.client.lists.sync.SyncReceiver;
import com.weldanor.client.lists.sync.builder.SyncCommandsBuilder;
import com.weldanor.client.lists.sync.handler.ListsShareHandler;
import com.weldanor.client.lists.sync.handler.ListsSyncHandler;
import com.weldanor.client.lists.sync.model.SyncListCommand;
import com.weldanor.client.lists.sync.model.SyncProductCommandKind;
import com.weldanor.client.lists.sync.model.SyncProductCommandsBatch;
import com.weldanor.client.lists.sync.service.ListsInputSyncService;
import com.weldanor.client.lists.sync.service.ListsOutputSyncService;
import com.weldanor.client.products.model.Product;
import com.weldanor.client.trupe.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Changes to shared lists go to the server as commands, newer versions come back, open screens reload. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

	/**
	 * Builds a one-command batch for the list, stamped with the token the preferences hold at call
	 * time, so a batch built after cleanTokenInfo takes whatever is left there.
	 */
	private static SyncProductCommandsBatch batch(MyList list, SyncProductCommandKind kind, Product product) {
		return new SyncCommandsBuilder().forList(list).withCommand(kind).withProduct(product)
				.withToken(new PreferencesHandler(app()).authToken()).build();
	}

	/** The list as the server holds it. */
	private static MyList onServer(MyList list) {
		// Loads the list by its remote id through the callback-taking share handler, with call
		// turning the callback result into a return value.
		return call(done -> get(ListsShareHandler.class).loadSharedList(list.getListId(), done));
	}

	/**
	 * Keeps the product order, so assertions can compare with the List toString form, e.g. "[Leche
	 * entera, Arroz redondo]".
	 */
	private static List<String> names(List<Product> products) {
		List<String> names = new ArrayList<String>();
		for (Product product : products) {
			names.add(product.getName());
		}
		return names;
	}

	@Test
	public void aChangeReachesTheServerAndAnotherDevicesChangeReloadsTheOpenList() {
		ListsFixtures.start();
		logIn();
		MyList list = sharedList("Compartida", product("g1", "Leche entera", "0.85"));
		// ProductInfoActivity adds one product to a list this way.
		Boolean added = call(done -> get(ListProductsHandler.class).addProduct(product("g8", "Arroz redondo", "1.19"), list, done));
		assertTrue(added);
		// The add only queued a start of the output service; Robolectric records such starts, so
		// the test takes the first queued intent and runs the service with it.
		ListsOutputSyncService out = run(ListsOutputSyncService.class, startedServices(ListsOutputSyncService.class).get(0));
		// The service stopping itself marks the end of the send, so the asserts below see its
		// result.
		await("the command sent", () -> shadowOf(out).isStoppedBySelf());
		// One product plus one accepted ADD gives version 2; the later DELETE brings it to 3, one
		// per accepted command.
		assertEquals(2, onServer(list).getVersion());
		assertEquals("[Leche entera, Arroz redondo]", names(onServer(list).getProducts()).toString());
		// The local copy takes the server's version, and no command is left waiting.
		assertEquals(2, get(ListsHandler.class).getAllLists().get(0).getVersion());
		assertEquals(0, get(ListsSyncHandler.class).countPendingCommands());

		// Another device removes the milk; entering the list pulls that version and the grid reloads.
		get(ListsSyncHandler.class).executeCommand(batch(list, SyncProductCommandKind.DELETE, product("g1", "Leche entera", "0.85")));
		MyListProductsActivity open = ListProductsTest.open(get(ListsHandler.class).getAllLists().get(0));
		// The grid still shows the two products the device holds before any pull.
		ListProductsTest.grid(open, 2);
		// Opening the list queued an input sync start; running it pulls version 3.
		run(ListsInputSyncService.class, startedServices(ListsInputSyncService.class).get(0));
		// The grid dropping to one row shows the open screen reloaded, not only the database.
		await("the newer version shown", () -> ((GridView) open.findViewById(R.id.mylist_products_grid)).getCount() == 1);
		assertEquals("[Arroz redondo]", names(get(ListProductsHandler.class).getProducts(list.getId())).toString());
		assertEquals(3, get(ListsHandler.class).getAllLists().get(0).getVersion());
	}

	@Test
	public void storedCommandsGoBeforeNewOnesAndAFailedSendKeepsThemForTheNextStart() {
		ListsFixtures.start();
		User user = logIn();
		MyList list = sharedList("Compartida");
		Product milk = product("g1", "Leche entera", "0.85");
		ListsSyncHandler sync = get(ListsSyncHandler.class);
		// Stored, not sent: the next run must send this ADD before the DELETE carried by the
		// intent, and an empty list at the end shows the DELETE removed the milk the ADD put
		// there.
		sync.storeCommand(batch(list, SyncProductCommandKind.ADD, milk).getLists().get(0));
		Intent delete = new Intent(app(), ListsOutputSyncService.class)
				.putExtra("command", batch(list, SyncProductCommandKind.DELETE, milk));
		// An intent with a "command" extra hands the service a new command on top of the stored
		// ones.
		ListsOutputSyncService out = run(ListsOutputSyncService.class, delete);
		await("the commands sent", () -> shadowOf(out).isStoppedBySelf());
		// The two accepted commands leave the server at version 3.
		assertEquals(3, onServer(list).getVersion());
		assertEquals(0, onServer(list).getProducts().size());
		assertEquals(0, sync.countPendingCommands());

		// With the session gone the server refuses the command, which stays stored until a later start sends it.
		new PreferencesHandler(app()).cleanTokenInfo();
		// Built after the clean, this batch takes its token from the emptied preferences.
		Intent add = new Intent(app(), ListsOutputSyncService.class).putExtra("command", batch(list, SyncProductCommandKind.ADD, milk));
		ListsOutputSyncService refused = run(ListsOutputSyncService.class, add);
		await("the command refused", () -> shadowOf(refused).isStoppedBySelf());
		// The refused command is kept: exactly one pending.
		assertEquals(1, sync.countPendingCommands());
		// Restoring the user brings a token back; the version still at 3 shows nothing reached the
		// server meanwhile.
		new PreferencesHandler(app()).saveUserInfo(user);
		assertEquals(3, onServer(list).getVersion());
		// An intent without a "command" extra makes the service send only what is stored.
		ListsOutputSyncService later = run(ListsOutputSyncService.class, new Intent(app(), ListsOutputSyncService.class));
		await("the stored command sent", () -> shadowOf(later).isStoppedBySelf());
		assertEquals(0, sync.countPendingCommands());
		// The stored ADD, re-sent with the token back, returns the milk to the list.
		assertEquals("[Leche entera]", names(onServer(list).getProducts()).toString());

		// Offline, a change is stored at once and the service stops; the next start sends it.
		ConnectivityManager network = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the network can be restored afterwards; the shadow's active network stays null
		// until it is set again.
		NetworkInfo online = network.getActiveNetworkInfo();
		shadowOf(network).setActiveNetworkInfo(null);
		Intent offline = new Intent(app(), ListsOutputSyncService.class).putExtra("command", batch(list, SyncProductCommandKind.DELETE, milk));
		// No await here: with no active network the run stores the command and stops within the
		// start itself.
		assertTrue(shadowOf(run(ListsOutputSyncService.class, offline)).isStoppedBySelf());
		assertEquals(1, sync.countPendingCommands());
		shadowOf(network).setActiveNetworkInfo(online);
		ListsOutputSyncService back = run(ListsOutputSyncService.class, new Intent(app(), ListsOutputSyncService.class));
		await("the offline change sent", () -> shadowOf(back).isStoppedBySelf());
		// The stored DELETE went through once the network was back.
		assertEquals(0, onServer(list).getProducts().size());
	}

	@Test
	public void refreshingMyListsPullsNewerVersionsUnlessLocalCommandsWait() {
		ListsFixtures.start();
		logIn();
		MyList list = sharedList("Casa", product("g1", "Leche entera", "0.85"));
		get(ListsSyncHandler.class).executeCommand(batch(list, SyncProductCommandKind.ADD, product("g8", "Arroz redondo", "1.19")));
		MyListsActivity home = Robolectric.buildActivity(MyListsActivity.class).setup().get();
		// The first cell holds the list name and its price, only the milk at €0.85.
		await("the list shown", () -> "Casa\n€0.85\n".equals(cell(home)));

		SyncListCommand waiting = batch(list, SyncProductCommandKind.UPDATE, product("g1", "Leche entera", "0.85")).getLists().get(0);
		// storeCommand returns the stored row's id; setting it on the command lets removeCommand
		// find that row later.
		waiting.setId(get(ListsSyncHandler.class).storeCommand(waiting));
		// The refresh menu item queues an input sync start.
		shadowOf(home).clickMenuItem(R.id.setting_refresh);
		ListsInputSyncService skipped = run(ListsInputSyncService.class, startedServices(ListsInputSyncService.class).get(0));
		await("the sync skipped", () -> shadowOf(skipped).isStoppedBySelf());
		// It tells the screens it is done before it stops, having asked the server nothing.
		assertEquals(1, finishes());
		// Still version 1: with a local command pending, the server's version 2 was not taken.
		assertEquals(1, get(ListsHandler.class).getAllLists().get(0).getVersion());

		get(ListsSyncHandler.class).removeCommand(waiting);
		shadowOf(home).clickMenuItem(R.id.setting_refresh);
		run(ListsInputSyncService.class, startedServices(ListsInputSyncService.class).get(0));
		// With the pulled rice the cell total becomes €0.85 + €1.19 = €2.04.
		await("the newer version shown", () -> "Casa\n€2.04\n".equals(cell(home)));
		assertEquals(2, get(ListsHandler.class).getAllLists().get(0).getVersion());

		// A list's own sync done while a refresh waits leaves the service running for the refresh.
		ServiceController<ListsInputSyncService> both = Robolectric.buildService(ListsInputSyncService.class,
				new Intent(app(), ListsInputSyncService.class)).create().startCommand(0, 1);
		// The service was started for a refresh with start id 1; this baseline count lets the
		// list's own sync be seen as one more finish broadcast.
		long finished = finishes();
		// A second start, id 2, with a "list" extra asks for that list's sync while the refresh
		// from start 1 is still pending.
		both.get().onStartCommand(new Intent(app(), ListsInputSyncService.class).putExtra("list", list), 0, 2);
		await("the list's sync", () -> finishes() > finished);
		// The list's sync is done, but the pending refresh keeps the service running.
		assertFalse(shadowOf(both.get()).isStoppedBySelf());
		// Runs main-looper work scheduled up to six seconds ahead, which the service needs before
		// it stops.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		await("the refresh", () -> shadowOf(both.get()).isStoppedBySelf());
	}

	/**
	 * Counts every broadcast with the SyncReceiver action sent so far, earlier steps included, so
	 * callers compare against a count taken beforehand.
	 */
	private static long finishes() {
		return shadowOf(app()).getBroadcastIntents().stream()
				.filter(sent -> SyncReceiver.SYNC_INTENT_FILTER.equals(sent.getAction())).count();
	}

	private static String cell(MyListsActivity home) {
		GridView grid = (GridView) home.findViewById(R.id.mylists_grid);
		// Empty when the grid is missing or has no rows yet, so awaits keep polling rather than
		// fail on a null.
		return grid == null || grid.getChildCount() == 0 ? "" : texts(grid.getChildAt(0));
	}
}
