package com.weldanor.client.products.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.inject.Inject;
import com.weldanor.client.R;
import com.weldanor.client.app.handler.PreferencesHandler;
import com.weldanor.client.app.utils.NumberFormatUtils;
import com.weldanor.client.products.adapter.StoresAutocompleteAdapter;
import com.weldanor.client.products.handler.ProductsHandler;
import com.weldanor.client.products.model.Price;
import com.weldanor.client.stores.model.Store;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Locale;

/**
 * Class meant to contain the logic
 * related to manage a dialog which allows
 * to register or modify user's prices
 * for the users with contributor role
 * 
 */
public class AddPriceDialog extends Dialog {
	
	/**
	 * An autocomplete text view for the store name
	 */
	private AutoCompleteTextView priceStoreName;
	
	/**
	 * An edit text view for the price
	 */
	private EditText priceField;
	
	/**
	 * A button for adding prices through the client
	 */
	private Button addPriceButton;
	
	/**
	 * Instance to perform all the price-related operations
	 */
	private ProductsHandler productsHandler;
	
	/**
	 * Price to be modified, if any
	 */
	private Price price;
	
	/**
	 * An String with the price's product's id
	 */
	private String productId;

    /**
     * An array list with all the available stores
     */
    private ArrayList<Store> stores;

    /**
     * An object referenced to the store selected
     * on the product's share
     */
    private Store selectedStore;

    /**
     * Preferences handler instance
     */
    private final PreferencesHandler preferences;
	
	@Inject
	public AddPriceDialog(final Context context, final ProductsHandler productsHandler, final String productId) {
		super(context);
		this.productsHandler = productsHandler;
        // Must be assigned before buildStoresFromArrays runs, because that method reads the active
        // country from it.
        preferences = new PreferencesHandler(context);
		this.productId = productId;
		
		setTitle(context.getString(R.string.add_price_title));
		
		final LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.add_price_layout, null);
		priceStoreName = (AutoCompleteTextView) layout.findViewById(R.id.add_price_store_name_field);
		priceField = (EditText) layout.findViewById(R.id.add_price_price_field);
		addPriceButton = (Button) layout.findViewById(R.id.add_price_button);
		
		// The store list has to exist before the adapter below is built on it.
		stores = buildStoresFromArrays();
        setContentView(layout);
		
		final StoresAutocompleteAdapter adapter = new StoresAutocompleteAdapter(
				context, R.layout.store_suggestion_layout, stores);
		priceStoreName.setAdapter(adapter);
		priceStoreName.setOnFocusChangeListener(validationFocusListener());
        // selectedStore is set only when a suggestion is picked. It counts on saving only while
        // the text still reads the picked store's name.
        priceStoreName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedStore = (Store) parent.getItemAtPosition(position);
            }
        });

		priceField.setOnFocusChangeListener(validationFocusListener());
		
		addPriceButton.setOnClickListener(sharePriceClickListener());
	}

    /**
     * @return a list of Store objects, generated
     * through two arrays, one with the name of the store
     * and other with the key
     */
    private ArrayList<Store> buildStoresFromArrays() {
        final ArrayList<Store> stores = new ArrayList<Store>();

        final String[] storeNames;
        final String[] storeKeys;

        // "mx", "cl" and "co" choose their own arrays. Any other country falls back to the "es"
        // arrays.
        if(preferences.getActiveCountry().equals("mx")) {
            storeNames = getContext().getResources().getStringArray(R.array.store_names_mx);
            storeKeys = getContext().getResources().getStringArray(R.array.store_keys_mx);
        } else if (preferences.getActiveCountry().equals("cl")) {
            storeNames = getContext().getResources().getStringArray(R.array.store_names_cl);
            storeKeys = getContext().getResources().getStringArray(R.array.store_keys_cl);
        } else if (preferences.getActiveCountry().equals("co")) {
            storeNames = getContext().getResources().getStringArray(R.array.store_names_co);
            storeKeys = getContext().getResources().getStringArray(R.array.store_keys_co);
        } else {
            storeNames = getContext().getResources().getStringArray(R.array.store_names_es);
            storeKeys = getContext().getResources().getStringArray(R.array.store_keys_es);
        }

        Store store;
        // Names and keys are paired by index. The keys array must be at least as long as the names
        // array, and any extra keys are ignored.
        for (int i = 0; i < storeNames.length; i++) {
            store = new Store();
            store.setName(storeNames[i]);
            store.setId(storeKeys[i]);
            stores.add(store);
        }
        return stores;
	}

	/**
	 * @return a focus change listener to handle
	 * the mandatory fields for the add price
	 * dialog
	 */
	private View.OnFocusChangeListener validationFocusListener() {
		return new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(final View v, final boolean hasFocus) {
                // The cast works for both fields because AutoCompleteTextView extends EditText.
                EditText field = (EditText) v;
                // Shows an error only when an empty field loses focus. It never blocks input;
                // submission is checked again on click.
                if(!hasFocus && field.getText().length() == 0) {
					field.setError(getContext().getString(R.string.mandatory_field_validation_fail));
				}
			}
		};
	}
	
	@Inject
	public AddPriceDialog(final Context context, final ProductsHandler productsHandler, final String productId, final Price price) {
		// Builds the layout and listeners first, so the fields exist before being filled. The
		// price, its store and its amount must be non-null.
		this(context, productsHandler, productId);
		this.price = price;
		priceStoreName.setText(price.getStore().getName());
		// Formatted with an empty currency symbol so the text can be parsed back. A "1,50" becomes
		// "1.50" before parsing.
		priceField.setText(NumberFormatUtils.formatNumberAsACurrencyWithSymbol(price.getPrice().doubleValue(), ""));
	}
	
	/**
	 * @return a click listener to allow 
	 * sharing the price through new dialog
	 */
	private View.OnClickListener sharePriceClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				
				// Fields are checked in order, and only the first empty one gets an error.
				if(priceStoreName.getText().length() == 0) {
					priceStoreName.setError(getContext().getString(R.string.mandatory_field_validation_fail));
					
				} else if(priceField.getText().length()==0) {
					priceField.setError(getContext().getString(R.string.mandatory_field_validation_fail));
					
				} else {
				
					// A price passed at construction means edit mode. Without one, a new price is
					// created.
					if(price != null) {
						updatePrice(price);
					} else {
						persistNewPrice();
					}
					
				}
			}
		};
	}
	
	/**
	 * Modify the data of the price
	 * and persists it on database
	 * 
	 * @param price a Price object to be modified
	 */
	private void updatePrice(final Price price) {
		final String priceFormatted = priceField.getText().toString().replace(",", ".");
		// Text that is not a plain decimal after commas are turned into dots is refused with an
		// error on the field, and the dialog stays open.
		try {
			price.setPrice(new BigDecimal(priceFormatted));
		} catch (NumberFormatException e) {
			priceField.setError(getContext().getString(R.string.price_validation_fail));
			return;
		}
		
		// in this point, priceStoreName key is the name of the store
		if( selectedStore != null && selectedStore.getName().equals(priceStoreName.getText().toString())) {
			// The store's name field carries the selected store's key, not its display name.
			price.getStore().setName(selectedStore.getId());
		} else {
			// in this case, priceStoreName key is the id of the store
			price.getStore().setName(priceStoreName.getText().toString());
		}
		
		productsHandler.updateProductPrice(price);
		// The dialog closes only after the handler call returns normally.
		dismiss();
	}

	/**
	 * Creates a new Price object through the
	 * data loaded on the dialog's current
	 * instance, and persists it on the database
	 */
	private void persistNewPrice() {
		final Price pricetoShare = new Price();
		pricetoShare.setProductId(productId);
		try {
			pricetoShare.setPrice(new BigDecimal(priceField.getText().toString().replace(",", ".")));
		} catch (NumberFormatException e) {
			priceField.setError(getContext().getString(R.string.price_validation_fail));
			return;
		}
		// The currency is the active country's, the same country whose stores are suggested.
		pricetoShare.setCurrencyCode(Currency.getInstance(new Locale("", preferences.getActiveCountry())).getCurrencyCode());
		final Store store = new Store();
		if(selectedStore!=null && selectedStore.getName().equals(priceStoreName.getText().toString())) {
			// Same rule as on update: a picked suggestion contributes its key, and otherwise the
			// typed text is stored as the name.
			store.setName(selectedStore.getId());
		} else {
			store.setName(priceStoreName.getText().toString());
		}
		pricetoShare.setStore(store);
		productsHandler.addProductPrice(pricetoShare);
		dismiss();
	}
}
