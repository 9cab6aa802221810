/*
 * Shows the details of one product passed in the launching intent, fetches fuller product info in
 * the background and swaps one fragment container between prices, alternative products and
 * intolerances views. onCreate reads the product, fills the header from it and starts two
 * independent requests: one fetches the product info, whose result (productInfo) feeds the prices
 * fragment, the intolerance badge and the intolerances fragment; the other loads the user's lists
 * to build the add-to-list popup. Until those callbacks arrive, productInfo and popUpCopyList stay
 * null, so the handlers that read them fall back or do nothing. Each call to toggleButtons marks
 * just one of the four bar buttons as selected, and lifecycle and key events are forwarded to
 * thirdPartyHandler.
 */
package com.weldanor.client.products.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.github.rtyley.android.sherlock.roboguice.activity.RoboSherlockFragmentActivity;
import com.google.inject.Inject;
import com.readystatesoftware.viewbadger.BadgeView;
import com.weldanor.client.R;
import com.weldanor.client.app.PopUpMenuBuilder;
import com.weldanor.client.app.WeldanorError;
import com.weldanor.client.app.async.Callback;
import com.weldanor.client.app.handler.PreferencesHandler;
import com.weldanor.client.app.handler.ThirdPartyHandler;
import com.weldanor.client.app.settings.SettingsMenuConfigurator;
import com.weldanor.client.app.settings.adapter.SettingsAdapter;
import com.weldanor.client.app.utils.NumberFormatUtils;
import com.weldanor.client.app.utils.image.ImageUtils;
import com.weldanor.client.app.view.NetworkCacheableImageView;
import com.weldanor.client.lists.activities.MyListsActivity;
import com.weldanor.client.lists.dialogs.NewListDialog;
import com.weldanor.client.lists.dialogs.RegisterUserDialog;
import com.weldanor.client.lists.handler.ListProductsHandler;
import com.weldanor.client.lists.handler.ListsHandler;
import com.weldanor.client.lists.model.MyList;
import com.weldanor.client.products.fragments.ProductAlternativesListFragment;
import com.weldanor.client.products.fragments.ProductIntolerancesFragment;
import com.weldanor.client.products.fragments.ProductPricesInfoFragmentList;
import com.weldanor.client.products.handler.ProductsHandler;
import com.weldanor.client.products.model.Product;
import com.weldanor.client.products.model.ProductInfo;
import com.weldanor.client.products.model.ProductIntolerance;
import com.weldanor.client.products.model.ProductTags;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class ProductInfoActivity extends RoboSherlockFragmentActivity {

	public static final String TAG = ProductInfoActivity.class.getSimpleName();

	/**
	 * Views are bound by RoboGuice view injection once setContentView runs in onCreate, so they
	 * must not be touched before that call.
	 */
	@InjectView(R.id.product_info_title)
	private TextView productInfoTitle;
	@InjectView(R.id.product_info_image_view)
	private NetworkCacheableImageView productImageView;
	@InjectView(R.id.product_info_buttons_bar)
	private LinearLayout productInfoButtonsBar;
	@InjectView(R.id.store_prices_products_button)
	private Button pricesProductsButton;
	@InjectView(R.id.alternative_products_button)
	private Button alternativeProductsButton;
	@InjectView(R.id.intolerances_button)
	private Button intolerancesButton;
	@InjectView(R.id.add_to_list_button)
	private Button addToListButton;
	
	/**
	 * Filled with the shared settings adapter and item click handler in configureSettingsMenu.
	 */
	@InjectView(R.id.mylist_products_settings_menu)
	private ListView settingsMenu;
	@InjectView(R.id.product_info_avg_price_field)
	private TextView productInfoAvgPrice;

	@Inject
	private ProductsHandler productsHandler;

	@Inject
	private ThirdPartyHandler thirdPartyHandler;
	
	@Inject
	private ListsHandler listsHandler;
	@Inject
	private ListProductsHandler listProductsHandler;
	
	@Inject
	private PreferencesHandler preferences;

	/**
	 * Shown, with its body text replaced, when a user who is not authenticated taps the
	 * intolerances button.
	 */
	@Inject
	private RegisterUserDialog registerToShareDialog;
	
	@Inject
	private PopUpMenuBuilder popUpMenuBuilder;
	
	/**
	 * Read from the "product" intent extra in onCreate and required to have an id and a name; its
	 * dates are changed before it is added to a saved list.
	 */
	private Product product;
	
	/**
	 * Null until searchProductById succeeds and stays null on failure, which is why the fragment
	 * builders check it before use.
	 */
	private ProductInfo productInfo;
	
	/**
	 * Null until getAllLists returns a non-null result; the add-to-list click handler returns
	 * early while it is null.
	 */
	private PopupWindow popUpCopyList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// to have the ProgressBar on the Title
		requestWindowFeature((long) Window.FEATURE_INDETERMINATE_PROGRESS);
		// Window features must be requested before the content view is set, so the progress
		// feature request above has to stay ahead of this call.
		setContentView(R.layout.product_info_activity_layout);
		setTitle(R.string.products_details_title);
		setSupportProgressBarIndeterminateVisibility(false);
		// Must run before loadProductInfo, which reads product and throws if it lacks an id or a
		// name.
		loadProductInfoFromIntent();

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		configureSettingsMenu();
		loadProductInfo();
		pricesProductsButton
				.setOnClickListener(pricesProductsButtonClickListener());
		alternativeProductsButton
				.setOnClickListener(alternativeProductsButtonClickListener());
		intolerancesButton.setOnClickListener(intolerancesButtonClickListener());
		// Enabled only in the product info success callback, because the intolerances fragment is
		// built from productInfo's tags.
		intolerancesButton.setEnabled(false);
		
		addToListButton.setOnClickListener(addToListButtonClickListener());
		getOtherUserListToFillTheCopyFromListMenu();
		// Prices starts as the selected tab, matching the prices fragment that the info callback
		// loads.
		toggleButtons(true, false, false, false);
	}
	
	/**
	 * Throws IllegalArgumentException when the extra is absent, so onCreate fails unless the
	 * starting intent carries a "product" parcelable.
	 */
	private void loadProductInfoFromIntent() {
		if (getIntent().getExtras().containsKey("product")) {
			product = getIntent().getParcelableExtra("product");
		} else {
			throw new IllegalArgumentException(
					"You MUST pass 'product' as an argument");
		}
	}
	
	private void configureSettingsMenu() {
		SettingsAdapter adapter = SettingsMenuConfigurator.createSettingsAdapter(this);
		settingsMenu.setAdapter(adapter);
		AdapterView.OnItemClickListener itemClickListener = SettingsMenuConfigurator.createSettingsItemClickListener(this);
		settingsMenu.setOnItemClickListener(itemClickListener);
	}

	/**
	 * Rebuilds the fragment only when the button is not already selected, so tapping the active
	 * tab just re-marks the selection.
	 */
	private View.OnClickListener pricesProductsButtonClickListener() {
		return new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!v.isSelected()) {
					// productInfo may still be null if the info request has not returned; the
					// fragment then gets an empty price list.
					loadProductsPricesFragment(productInfo);
				} 
				toggleButtons(true, false, false, false);
			}
		};
	}

	private View.OnClickListener alternativeProductsButtonClickListener() {
		return new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!v.isSelected()) {
					loadAlternativeProducts();
				} 
				toggleButtons(false, true, false, false);
			}
		};
	}
	
	/**
	 * Unlike the other tabs, the selection changes only for an authenticated user; otherwise the
	 * register dialog opens and the current tab stays selected.
	 */
	private View.OnClickListener intolerancesButtonClickListener() {
		return new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!v.isSelected()) {
					// Logged only for taps on a button that is not already selected, whether or
					// not the user is authenticated.
					thirdPartyHandler.registerEvent("Intolerances button clicked");
					if (preferences.isUserAuthenticate()) {
						loadIntolerances();
						toggleButtons(false, false, true, false);
					} else {
						registerToShareDialog.setDialogBody(getString(R.string.intolerances_register_body));
						registerToShareDialog.show();
					}
				} 
			}
		};
	}
	
	private View.OnClickListener addToListButtonClickListener() {
		return new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// the lists popup is not available until the lists are loaded
				if (popUpCopyList == null) {
					return;
				}
				if(popUpCopyList.isShowing()) {
					popUpCopyList.dismiss();
				} else {
					popUpCopyList.showAsDropDown(v);
				}
				// The button is marked selected whether this tap opened or closed the popup.
				toggleButtons(false, false, false, true);				
			}
		};
	}
	
	/**
	 * A null result disables the add-to-list button; a failure only logs and reports, leaving
	 * popUpCopyList null so add-to-list taps have no effect.
	 */
	private void getOtherUserListToFillTheCopyFromListMenu() {
		listsHandler.getAllLists(new Callback<List<MyList>>() {

			@Override
			public void success(List<MyList> result) {
				if(result == null) {
					addToListButton.setEnabled(false);
				} else {
					popUpCopyList = popUpMenuBuilder.createPopUpMenuWithListsToSelect(ProductInfoActivity.this,
							result, popupListClickListener(), true);
				} 
			}

			@Override
			public void failure(WeldanorError error) {
				Log.e(TAG, "Error trying to get lists to copy from",
						error.getCause());
				thirdPartyHandler.registerError(TAG,
						"Error trying to get lists to copy from",
						error.getCause());
			}
		});
	}
	
	private ListView.OnItemClickListener popupListClickListener() {
		return new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> a, View v, int position, long id) {
				final MyList listSelected = (MyList) a.getItemAtPosition(position);
				// An id of zero or less is handled as a list not yet saved: the product is put in
				// its local product list and NewListDialog takes over, instead of going through
				// listProductsHandler.
				if (listSelected.getId() <= 0) {
					listSelected.getProducts().add(product);
					NewListDialog newListDialog = new NewListDialog(ProductInfoActivity.this, listsHandler, listSelected);
					newListDialog.show();
				} else {
					// For a saved list the product's dates are set to today before the
					// asynchronous add, whose Boolean result picks the toast in showAddResult.
					product.setCreationAndUpdateDateToday();
					listProductsHandler.addProduct(product, listSelected, new Callback<Boolean>() {
						
						@Override
						public void success(Boolean result) {
							showAddResult(result, listSelected);							
						}
						
						@Override
						public void failure(WeldanorError error) {
							Log.e(TAG, "Error trying to add product to list", error.getCause());							
							Toast.makeText(ProductInfoActivity.this, 
									String.format(getString(R.string.error_adding_product_to_list), product.getName(), listSelected.getName()), Toast.LENGTH_SHORT).show();																
						}
					});	
				}
				// Runs in both branches straight away, without waiting for the asynchronous add to
				// finish.
				popUpCopyList.dismiss();
			}
		};
	}
	
	/**
	 * true means the product was added; false means it was already in the list, and each case
	 * shows a toast naming the list.
	 */
	private void showAddResult(Boolean result, MyList listSelected) {
		if(result) {
			Toast.makeText(ProductInfoActivity.this, 
					String.format(getString(R.string.product_added_to_list), listSelected.getName()), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(ProductInfoActivity.this, 
					String.format(getString(R.string.product_existing_in_list), listSelected.getName()), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Both the id and the name are required; the header is filled from the intent product at once,
	 * and the full info is requested afterwards.
	 */
	private void loadProductInfo() {
		if (product.getProductId() == null || product.getName() == null) {
			throw new IllegalArgumentException(
					"You MUST pass 'product_id' and 'product_name' as an arguments to the activity");
		} else {
			fillProductInfoFields();
			// The title progress indicator is turned on here and turned off in both the success
			// and failure callbacks.
			setSupportProgressBarIndeterminateVisibility(true);
			getProductInfoById(product.getKind(), product.getProductId());
		}		
	}

	/**
	 * The image loads only when the product has an image with a non-empty URL.
	 */
	private void fillProductInfoFields() {
		if (product.getImage() != null && !TextUtils.isEmpty(product.getImage().getUrl())) {
			productImageView.loadImage(product.getImage().getUrl(), true);
		}
		productInfoTitle.setText(product.getName());
		// A null price, or one that is not above zero, shows the no-price text; for example 0.0
		// gives that text, while 2.5 is formatted as currency using the product's currency code.
		if (product.getPrice() == null || !(product.getPrice().doubleValue() > 0.0)) {
			productInfoAvgPrice.setText(getString(R.string.no_price));
		} else {
			productInfoAvgPrice.setText(NumberFormatUtils
					.formatNumberAsACurrencyWithSymbol(product.getPrice().doubleValue(),
							product.getCurrencyCode()));
		}
	}

	private void getProductInfoById(String kind, String productId) {
		productsHandler.searchProductById(kind, productId, new Callback<ProductInfo>() {
			
			@Override
			public void success(ProductInfo result) {
				// A result that arrives after the activity began finishing is dropped, so no
				// fragment transaction is run on a closing activity.
				if (!isFinishing()) {
					setSupportProgressBarIndeterminateVisibility(false);
					productInfo = result;
					showIntolerancesBadge(productInfo.getProduct().getTags());
					loadProductsPricesFragment(productInfo);
					intolerancesButton.setEnabled(true);
				}
			}
			
			@Override
			public void failure(WeldanorError error) {
				// On failure productInfo stays null and the intolerances button stays disabled.
				setSupportProgressBarIndeterminateVisibility(false);
				Log.e(TAG, "Error trying to show the product info details",
						error.getCause());
				thirdPartyHandler.registerError(TAG, "Error trying to show the product info details",
						error.getCause());
			}
		});
	}
	
	/**
	 * A badge is drawn on the buttons bar only when the count is above zero, offset horizontally
	 * by the intolerances button width plus 10dp and vertically by 2dp.
	 */
	private void showIntolerancesBadge(List<ProductTags> tags) {
		int numberOfIntolerances = ProductIntolerance.numberOfIntolerances(tags);
		if (numberOfIntolerances > 0) {
			BadgeView numberOfIntolerancesBadge = new BadgeView(this, productInfoButtonsBar);
			numberOfIntolerancesBadge.setBadgeMargin(intolerancesButton.getWidth() + ImageUtils.dpToPixels(10), ImageUtils.dpToPixels(2));
			numberOfIntolerancesBadge.setText(String.valueOf(numberOfIntolerances));
			numberOfIntolerancesBadge.show();
		}
	}

	private void loadProductsPricesFragment(ProductInfo result) {
		ProductPricesInfoFragmentList fragment = createProductsPricesFragments(result);
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.replace(R.id.product_prices_list_fragment, fragment);
		// Allows loss of state because this can run from the network callback after the activity's
		// state has been saved, where a plain commit would throw.
		ft.commitAllowingStateLoss();
	}
	
	/**
	 * The price list is copied into a new ArrayList; a null result or null price list gives an
	 * empty list. The "product" argument is always the intent product.
	 */
	private ProductPricesInfoFragmentList createProductsPricesFragments(ProductInfo result) {
		ProductPricesInfoFragmentList productPricesInfoFragment = new ProductPricesInfoFragmentList();
		Bundle arguments = new Bundle();
		arguments.putParcelable("product", product);
		arguments.putParcelableArrayList(
				"product_prices",
				result != null && result.getPricesInfo() != null ? new ArrayList<>(result.getPricesInfo()) : new ArrayList<>());
		productPricesInfoFragment.setArguments(arguments);
		return productPricesInfoFragment;
	}

	private void loadAlternativeProducts() {
		ProductAlternativesListFragment fragment = createAlternativeProductListFragment();
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.replace(R.id.product_prices_list_fragment, fragment);
		ft.commit();
	}
	
	private ProductAlternativesListFragment createAlternativeProductListFragment() {
		ProductAlternativesListFragment fragment = new ProductAlternativesListFragment();
		Bundle arguments = new Bundle();
		// Prefers the fetched product when the info request has already succeeded, falling back to
		// the intent product otherwise.
		arguments.putParcelable("product", productInfo != null ? productInfo.getProduct() : product);
		fragment.setArguments(arguments);
		return fragment;
	}
	
	private void loadIntolerances() {
		ProductIntolerancesFragment fragment = createProductIntolerancesFragment();
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.replace(R.id.product_prices_list_fragment, fragment);
		ft.commit();
	}

	private ProductIntolerancesFragment createProductIntolerancesFragment() {
		ProductIntolerancesFragment fragment = new ProductIntolerancesFragment();
		Bundle arguments = new Bundle();
		// Copies the fetched product's tags, or passes an empty list while productInfo is null.
		arguments.putParcelableArrayList("intolerances",
				productInfo != null ? new ArrayList<ProductTags>(productInfo.getProduct().getTags()) : new ArrayList<ProductTags>());
		fragment.setArguments(arguments);
		return fragment;
	}
	
	@Override
	public void onBackPressed() {
		// Selection goes back to prices before the normal back handling runs.
		toggleButtons(true, false, false, false);
		super.onBackPressed();
	}

	private void toggleButtons(boolean prices, boolean alternative, boolean intolerances, boolean addtolist) {
		// Also clears the title progress indicator on every tab change.
		setProgressBarIndeterminateVisibility(false);
		pricesProductsButton.setSelected(prices);
		alternativeProductsButton.setSelected(alternative);
		intolerancesButton.setSelected(intolerances);
		addToListButton.setSelected(addtolist);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.settings_menu, menu);
		// Makes the second item of settings_menu visible, so that menu needs at least two items or
		// getItem throws.
		MenuItem item = menu.getItem(1);
		item.setVisible(true);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The action bar home button behaves like the back button.
		case android.R.id.home:
			onBackPressed();
			return true;
		case R.id.mylists_menu_action:
			// CLEAR_TOP brings an existing MyListsActivity to the front, and this activity
			// finishes after starting it.
			Intent mylistsMenuIntent = new Intent(this, MyListsActivity.class);
			mylistsMenuIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(mylistsMenuIntent);
			finish();
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onStart() {
		// Each lifecycle callback calls super first and then forwards the same event to
		// thirdPartyHandler.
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
		thirdPartyHandler.onKeyUp(keyCode, event);
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Passes a page label and a page id string from resources along with the resume event.
		thirdPartyHandler.onResume("Product info activity loaded",
				getResources().getString(R.string.adtriple_page_id_search));
	}
}
