package com.weldanor.client.app.settings;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;

import com.weldanor.client.R;
import com.weldanor.client.app.settings.adapter.SettingsAdapter;
import com.weldanor.client.deals.activities.DealsActivity;
import com.weldanor.client.lists.activities.MyListsActivity;
import com.weldanor.client.products.activities.SearchProductsActivity;
import com.weldanor.client.trupe.activities.TrupeActivity;

/**
 * The navigation drawer shared by every screen: one row per section (Products, My lists, Deals,
 * Trupe). A row position indexes the three arrays below.
 */
public class SettingsMenuConfigurator {

	private static final int[] MENU_ICONS = {R.drawable.ic_menu_products, R.drawable.ic_menu_lists,
			R.drawable.ic_menu_deals, R.drawable.ic_menu_trupe};

	private static final int[] MENU_LABELS = {R.string.products_menu_label, R.string.my_lists,
			R.string.deals, R.string.trupe_title};

	private static final Class<?>[] MENU_ACTIVITIES = {SearchProductsActivity.class, MyListsActivity.class,
			DealsActivity.class, TrupeActivity.class};

	public static SettingsAdapter createSettingsAdapter(Activity activity) {
		return new SettingsAdapter(activity, MENU_ICONS, MENU_LABELS);
	}

	public static AdapterView.OnItemClickListener createSettingsItemClickListener(Activity activity) {
		return createSettingsItemClickListener(activity, null);
	}

	/**
	 * A click closes the drawer, if there is one, and opens the row's section unless the screen
	 * already is it. CLEAR_TOP brings back an open instance of that section instead of stacking a
	 * new one.
	 */
	public static AdapterView.OnItemClickListener createSettingsItemClickListener(final Activity activity,
			final DrawerLayout drawerLayout) {
		return new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (drawerLayout != null) {
					drawerLayout.closeDrawers();
				}
				if (!MENU_ACTIVITIES[position].equals(activity.getClass())) {
					Intent intent = new Intent(activity, MENU_ACTIVITIES[position]);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					activity.startActivity(intent);
				}
			}
		};
	}

}
