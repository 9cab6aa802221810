/*
 * Exercises MyListsActivity and the screens and dialogs it opens. It covers the grid of stored
 * lists and its cells, the refresh menu, creating lists from the new button and from
 * NewListDialog, and renaming or deleting through a cell's long press. Lists are stored through
 * ListsFixtures before the activity is built, and every check that depends on the asynchronous
 * handlers waits through await. ShareListsTest also uses badge to read the count the badge shows.
 */
package com.weldanor.client.lists;

import static com.weldanor.client.TestSupport.await;
import static com.weldanor.client.TestSupport.texts;
import static com.weldanor.client.lists.ListsFixtures.app;
import static com.weldanor.client.TestSupport.get;
import static com.weldanor.client.lists.ListsFixtures.longPress;
import static com.weldanor.client.lists.ListsFixtures.commandsSent;
import static com.weldanor.client.lists.ListsFixtures.startedServices;
import static com.weldanor.client.lists.ListsFixtures.product;
import static com.weldanor.client.lists.ListsFixtures.storeList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;


import com.weldanor.client.R;
import com.weldanor.client.lists.activities.MyListsActivity;
import com.weldanor.client.lists.activities.NewListActivity;
import com.weldanor.client.lists.dialogs.NewListDialog;
import com.weldanor.client.lists.fragments.MyListGridFragment;
import com.weldanor.client.lists.handler.ListProductsHandler;
import com.weldanor.client.lists.handler.ListsHandler;
import com.weldanor.client.lists.model.MyList;
import com.weldanor.client.lists.sync.service.ListsInputSyncService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The grid of my lists, creating, renaming and deleting a list. */
@RunWith(RobolectricTestRunner.class)
public class MyListsTest {

	/**
	 * Waits for laid-out cells rather than adapter items, so the cell views read afterwards exist.
	 */
	private static GridView openGrid(MyListsActivity activity, int cells) {
		GridView grid = (GridView) activity.findViewById(R.id.mylists_grid);
		await(cells + " lists shown", () -> grid.getAdapter() != null && grid.getChildCount() == cells);
		return grid;
	}

	/** The BadgeView over the buttons bar, which it wraps. */
	static View badge(MyListsActivity activity) {
		// The badge is the second child of the parent that holds the buttons bar, so this index
		// depends on that layout.
		return ((ViewGroup) activity.findViewById(R.id.lists_buttons_bar).getParent()).getChildAt(1);
	}

	/**
	 * The list stored last is shown in the first cell.
	 */
	@Test
	public void myListsShowNameTotalSharedMarkAndImagesAndRefreshStartsTheInputSync() {
		ListsFixtures.start();
		storeList("Desayuno", false, product("g1", "Leche entera", "0.85"), product("g4", "Café molido natural", "2.49"));
		storeList("Compartida", true);
		MyListsActivity activity = Robolectric.buildActivity(MyListsActivity.class).setup().get();
		GridView grid = openGrid(activity, 2);

		View shared = grid.getChildAt(0);
		// A list without products shows "No average price" instead of a total, and as a shared
		// list it shows its corner image.
		assertEquals("Compartida\nNo average price\n", texts(shared));
		assertEquals(View.VISIBLE, shared.findViewById(R.id.shared_corner_image).getVisibility());
		View breakfast = grid.getChildAt(1);
		// The total is the sum of the product prices, 0.85 + 2.49 = €3.34. An unshared list keeps
		// the corner image INVISIBLE rather than GONE.
		assertEquals("Desayuno\n€3.34\n", texts(breakfast));
		assertEquals(View.INVISIBLE, breakfast.findViewById(R.id.shared_corner_image).getVisibility());
		// With two products, image slot 2 gets a drawable and slot 3 stays empty.
		assertNotNull(((ImageView) breakfast.findViewById(R.id.mylist_product_2)).getDrawable());
		assertNull(((ImageView) breakfast.findViewById(R.id.mylist_product_3)).getDrawable());

		// Refresh starts the input sync with no "list" extra, unlike opening a single list, which
		// passes one.
		shadowOf(activity).clickMenuItem(R.id.setting_refresh);
		assertFalse(startedServices(ListsInputSyncService.class).get(0).hasExtra("list"));
		// Lists that arrive after the screen has gone change nothing.
		new MyListGridFragment().success(get(ListsHandler.class).getAllLists());
	}

	/**
	 * Creates one list from the new button through NewListActivity and another from NewListDialog
	 * seeded with a product.
	 */
	@Test
	public void theNewButtonAndTheProductScreensDialogCreateLists() {
		ListsFixtures.start();
		MyListsActivity home = Robolectric.buildActivity(MyListsActivity.class).setup().get();
		home.findViewById(R.id.mylists_new_button).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		NewListActivity create = Robolectric.buildActivity(NewListActivity.class, next).setup().get();
		((EditText) create.findViewById(R.id.new_list_input)).setText("Semana");
		// Up saves the typed name and closes the screen.
		shadowOf(create).clickMenuItem(android.R.id.home);
		await("the new list screen closed", () -> create.isFinishing());

		// ProductInfoActivity hands NewListDialog a list holding the product shown.
		MyList fromProduct = new MyList();
		fromProduct.getProducts().add(product("g8", "Arroz redondo", "1.19"));
		// The dialog receives the handler and the seeded list directly, so the stored list keeps
		// the seeded product.
		AlertDialog dialog = new NewListDialog(home, get(ListsHandler.class), fromProduct);
		dialog.show();
		((EditText) dialog.findViewById(R.id.list_name_field)).setText("Arroces");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The toast comes after the asynchronous store, so it is awaited before its text is read.
		await("the list stored", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Product added to Arroces", ShadowToast.getTextOfLatestToast());

		// getAllLists returns the newest list first: Arroces with its product, then Semana with
		// none.
		List<MyList> lists = get(ListsHandler.class).getAllLists();
		assertEquals(2, lists.size());
		assertEquals("Arroces", lists.get(0).getName());
		assertEquals("Arroz redondo", lists.get(0).getProducts().get(0).getName());
		assertEquals("Semana", lists.get(1).getName());
		assertTrue(lists.get(1).getProducts().isEmpty());
	}

	/**
	 * Cells follow the newest-first order, so position 1 is the shared Compartida, which was
	 * stored before Casa.
	 */
	@Test
	public void aLongPressRenamesOrDeletesAListAndASharedListsRenameGoesToTheServer() {
		ListsFixtures.start();
		MyList shared = storeList("Compartida", true, product("g1", "Leche entera", "0.85"));
		storeList("Casa", false);
		MyListsActivity activity = Robolectric.buildActivity(MyListsActivity.class).setup().get();
		GridView grid = openGrid(activity, 2);

		longPress(grid, 1, "Rename list");
		AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) rename.findViewById(R.id.list_name_field)).setText("Familia");
		rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await("the rename", () -> "Familia".equals(get(ListsHandler.class).getAllLists().get(1).getName()));
		// Nothing drained the queue earlier in this test, so the single batch is the rename,
		// carrying the new name and an empty commands array.
		List<String> commands = commandsSent();
		assertEquals(1, commands.size());
		assertTrue(commands.get(0), commands.get(0).contains("\"name\":\"Familia\",\"commands\":[]"));

		// Position 1 still holds the same list, now named Familia, and deleting it also removes
		// its stored products.
		longPress(grid, 1, "Delete list");
		await("the shared list deleted", () -> grid.getChildCount() == 1);
		assertEquals("Casa", get(ListsHandler.class).getAllLists().get(0).getName());
		assertEquals(1, get(ListsHandler.class).getAllLists().size());
		assertTrue(get(ListProductsHandler.class).getProducts(shared.getId()).isEmpty());
		// DeletedListEvent: the shared list can be loaded again, so the badge counts it.
		assertEquals("1\n", texts(badge(activity)));
	}
}
