/*
 * Shows a dialog with the details of a product inside a user's list, and saves the user's edits
 * when it closes. onCreate reads the "product_selected" and "mylist" arguments, and onViewCreated
 * fills the header (image, name, average price, quantity, unit). Each onResume calls showPrices,
 * which gathers the user's own prices synchronously. For a non-local product with an id, it also
 * requests the product's remote info with this fragment as the Callback, and success appends the
 * remote prices. Tapping a row opens an add/edit price dialog or a link, and a context menu
 * deletes user prices; both then rebuild the list through showPrices. On dismiss, the changed
 * quantity, unit or local name is persisted, and the DismissDialogListener is notified if anything
 * changed.
 */
package com.weldanor.client.products.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.rtyley.android.sherlock.roboguice.fragment.RoboSherlockDialogFragment;
import com.google.inject.Inject;
import com.weldanor.client.R;
import com.weldanor.client.app.WeldanorError;
import com.weldanor.client.app.async.Callback;
import com.weldanor.client.app.utils.NetworkUtils;
import com.weldanor.client.app.utils.NumberFormatUtils;
import com.weldanor.client.app.view.NetworkCacheableImageView;
import com.weldanor.client.lists.fragments.DismissDialogListener;
import com.weldanor.client.lists.handler.ListProductsHandler;
import com.weldanor.client.lists.model.MyList;
import com.weldanor.client.products.adapter.ProductInfoAdapter;
import com.weldanor.client.products.dialogs.AddPriceDialog;
import com.weldanor.client.products.handler.ProductsHandler;
import com.weldanor.client.products.model.Price;
import com.weldanor.client.products.model.Product;
import com.weldanor.client.products.model.ProductInfo;
import com.weldanor.client.products.model.ProductKind;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

/**
 * Fragment with the logic related to showing detailed information of a product.
 */
public class ProductInfoDialogFragment extends RoboSherlockDialogFragment implements Callback<ProductInfo> {
    private static final String TAG = ProductInfoDialogFragment.class.getSimpleName();
    @InjectView(R.id.product_info_image_view)
    private NetworkCacheableImageView productImage;
    @InjectView(R.id.product_info_close_button)
    private ImageButton dialogClose;
    @InjectView(R.id.product_info_title)
    private TextView productTitle;
    @InjectView(R.id.product_info_edit_title)
    private EditText productTitleEdit;
    @InjectView(R.id.product_info_avg_price_field)
    private TextView productAvgPrice;
    @InjectView(R.id.product_info_quantity_units)
    private Spinner unitsSpinner;
    @InjectView(R.id.product_info_quantity_field)
    private EditText productQuantity;
    @InjectView(android.R.id.list)
    private ListView productPricesList;
    @InjectView(android.R.id.empty)
    private TextView emptyTextView;
    @Inject
    private ProductsHandler productsHandler;
    @Inject
    private ListProductsHandler listProductsHandler;
    /**
     * Changed in place by updateProductValues (quantity, unit, name) before it is persisted.
     */
    private Product product;
    private MyList mylist;
    /**
     * Rebuilt by every showPrices call: the user's own prices come first, and success appends the
     * remote prices after them.
     */
    private List<Price> productPrices;
    /**
     * Set by updateProductValues and read right after it in onDismiss to decide whether the caller
     * is notified.
     */
    private boolean change;
    private DismissDialogListener dismissListener; // It is used to notify the caller when the dialog has been dismissed

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both arguments are required, and a missing one fails at creation. The product drives the
        // whole screen, and the list is needed to persist quantity and unit changes.
        if (!getArguments().containsKey("product_selected") ||
                !getArguments().containsKey("mylist")) {
            throw new IllegalArgumentException("You MUST pass 'product_select' and 'mylist' as arguments");
        }

        product = getArguments().getParcelable("product_selected");
        mylist = getArguments().getParcelable("mylist");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Dialog without a title bar
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // The view is not attached to the container; the dialog fragment places the returned view
        // into its dialog itself.
        return inflater.inflate(R.layout.product_info_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        dialogClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });

        // The header is filled before the spinner is configured; the spinner's initial selection
        // comes from the product's stored unit.
        fillProductInfoHeaderValues();
        configureUnitsSpinner();
    }

    /**
     * Method which fills the header with the principal values of the products (image, title, price, etc)
     */
    private void fillProductInfoHeaderValues() {
        showProductImage();
        // Local products get an editable name field and a visible units spinner. For other
        // products only the read-only title is shown, and the spinner's visibility is left
        // unchanged.
        if(product.isLocal()){
            productTitle.setVisibility(View.INVISIBLE);
            productTitleEdit.setText(product.getName());
            productTitleEdit.setVisibility(View.VISIBLE);
            unitsSpinner.setVisibility(View.VISIBLE);
        } else {
            productTitleEdit.setVisibility(View.INVISIBLE);
            productTitle.setText(product.getName());
            productTitle.setVisibility(View.VISIBLE);
        }

        // Only a positive price is formatted with its currency symbol; a null, zero or negative
        // price shows the no_price text instead.
        if (product.getPrice() != null && product.getPrice().doubleValue() > 0) {
            productAvgPrice.setText(NumberFormatUtils.formatNumberAsACurrencyWithSymbol(
                    product.getPrice().doubleValue(), product.getCurrencyCode()));
        } else {
            productAvgPrice.setText(getString(R.string.no_price));
        }

        // The int quantity is shown as text, and updateProductValues parses it back on dismiss.
        productQuantity.setText(String.valueOf(product.getQuantity()));
    }

    /**
     * Method which shows the local image of the product or the image from the network.
     */
    private void showProductImage() {
        // For local products the image URL is treated as a file path and decoded. If decoding
        // returns null, for example when the file is gone, the generic image is used. Other
        // products load the URL through the caching image view.
        if (product.hasImage()) {
            if (product.isLocal()) {
                Bitmap imageFile = BitmapFactory.decodeFile(product.getImage().getUrl());
                if (imageFile != null) {
                    productImage.setImageBitmap(imageFile);
                } else {
                    productImage.setImageResource(R.drawable.generic_product);
                }

            } else {
                productImage.loadImage(product.getImage().getUrl(), true);
            }

        } else {
            // Without an image, a LOCAL kind gets the generic product picture and any other kind
            // gets the no-photo placeholder.
            if (ProductKind.LOCAL.getId().equals(product.getKind())) {
                productImage.setImageResource(R.drawable.generic_product);
            } else {
                productImage.setImageResource(R.drawable.product_square_nophoto);
            }
        }
    }

    /**
     * Configures units spinner.
     */
    private void configureUnitsSpinner(){
        // Entries come from R.array.quantity_units and are drawn with units_spinner_item; the
        // dropdown uses the platform's simple dropdown row.
        ArrayAdapter<CharSequence> unitsAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.quantity_units, R.layout.units_spinner_item);
        unitsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        unitsSpinner.setAdapter(unitsAdapter);

        // With no stored unit, no selection is made, so the spinner stays on its first entry.
        if(product.getQuantityUnit() != null)
            showSelectedItemOnSpinner(unitsAdapter);
    }

    private void showSelectedItemOnSpinner(ArrayAdapter<CharSequence> unitsAdapter){
        for(int i=0; i<unitsAdapter.getCount(); i++){
            // The stored unit is trimmed, then compared exactly and case-sensitively with each
            // entry, and the first match wins. For example, " kg " selects "kg", while "KG"
            // matches nothing and leaves the first entry selected.
            if(product.getQuantityUnit().trim().equals(unitsAdapter.getItem(i).toString())){
                unitsSpinner.setSelection(i);
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus is requested on the layout root rather than left on one of the text fields.
        getDialog().findViewById(R.id.product_info_layout).requestFocus();

        // Request of the prices registered for the product

        showPrices();
    }

    private void showPrices() {
        // A new list on each call keeps repeated calls, after a resume, an add, an edit or a
        // delete, from piling up duplicate prices.
        productPrices = new ArrayList<Price>();
        List<Price> userPricesForProduct = productsHandler.getUserPrices(product.getProductId());
        productPrices.addAll(userPricesForProduct);

        // The remote lookup runs only when the product has an id and its kind is not LOCAL.
        // Otherwise the adapter is built straight from the user's prices.
        if (product.getProductId() != null &&
                !product.getKind().equals(ProductKind.LOCAL.getId())) {
            // Passing this makes success or failure below run when the lookup completes.
            productsHandler.searchProductById(product.getKind(), product.getProductId(), this);
        } else {
            configurePricesAdapter(productPrices);
        }
    }

    /**
     * If everything is ok, the content of the list is updated with the prices received.
     */
    @Override
    public void success(ProductInfo result) {
        // A null result still shows the user's own prices, but with the no_results text; a
        // detached fragment ignores the result entirely.
        if (getActivity() != null && result != null) {
            emptyTextView.setVisibility(View.GONE);
            // Remote prices are appended after the user prices already in the list.
            productPrices.addAll(result.getPricesInfo());
            configurePricesAdapter(productPrices);
        } else if (getActivity() != null) {
            emptyTextView.setVisibility(View.VISIBLE);
            emptyTextView.setText(getString(R.string.no_results));
            configurePricesAdapter(productPrices);
        }
    }

    /**
     * The adapter receives the product's price as a double, or 0.0 when it has none, along with
     * the rows. Listeners are set again on every rebuild.
     */
    private void configurePricesAdapter(List<Price> pricesInfo) {
        ProductInfoAdapter adapter = new ProductInfoAdapter(getActivity(),
                product.getPrice() != null ? product.getPrice().doubleValue() : 0.0, pricesInfo);
        productPricesList.setOnItemClickListener(itemClickListener());
        // Registering this fragment routes long presses on price rows to onCreateContextMenu
        // below.
        productPricesList.setOnCreateContextMenuListener(this);
        productPricesList.setAdapter(adapter);
    }

    private AdapterView.OnItemClickListener itemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final Price price = (Price) parent.getItemAtPosition(position);

                // The checks run in order: the -1 row, then prices of kind "user", then any other
                // row with a kind and a non-empty link. A row matching none of them does nothing.
                if (price.getPrice() != null && price.getPrice().doubleValue() == -1) {
                    // Open dialog for add price
                    AddPriceDialog dialog = new AddPriceDialog(getSherlockActivity(),
                            productsHandler, product.getProductId());
                    // Closing the add or edit dialog reloads the prices, so a saved change appears
                    // in the list.
                    userPriceDialogDismissListener(dialog);
                    dialog.show();

                } else if (price.getKind() != null && price.getKind().equals("user")) {
                    // Open dialog for edit price
                    AddPriceDialog dialog = new AddPriceDialog(getSherlockActivity(),
                            productsHandler, product.getProductId(), price);
                    userPriceDialogDismissListener(dialog);
                    dialog.show();

                } else if (price.getKind() != null && !TextUtils.isEmpty(price.getLink())) {
                    // Open the link of the price in the web browser
                    Intent priceLinkItent = new Intent(Intent.ACTION_VIEW, Uri.parse(price.getLink()));
                    startActivity(priceLinkItent);
                }
            }
        };
    }

    private void userPriceDialogDismissListener(AddPriceDialog dialog) {
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Rebuilds the whole list, querying the user's prices again and, for remote
                // products, making a new request.
                showPrices();
            }
        });
    }

    /**
     * If the device does not have any connection, a no-connection message is displayed.
     */
    @Override
    public void failure(WeldanorError error) {
        // The error is logged even when the fragment is already detached; the view updates below
        // are guarded.
        Log.e(TAG, "An error occurred trying to get the product " + product.getProductId(), error.getCause());

        // The user's own prices and the add-price row show whatever the failure; the offline case
        // also shows the no-connection text.
        if (getActivity() != null && !NetworkUtils.isOnline(getActivity())
                ) {
            emptyTextView.setVisibility(View.VISIBLE);
            emptyTextView.setText(getString(R.string.no_connection_large));
        }
        // At this point productPrices holds only the user's own prices, because nothing remote was
        // appended.
        if (getActivity() != null) {
            configurePricesAdapter(productPrices);
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Edits are saved on every dismissal, whether from the close button or any other way the
        // dialog is dismissed.
        super.onDismiss(dialog);
        updateProductValues(false);
        if (dismissListener != null && change) {
            dismissListener.dialogDismissed();
        }
    }

    /**
     * If quantity field has changed, the database is updated with them.
     * If product is local and the name has changed, the change is reflected in the database.
     */
    private void updateProductValues(boolean update){
        // Reset first so the flag reflects only the edits saved in this call.
        change = false;
        // With an empty quantity field, the whole block is skipped, so a changed unit is not saved
        // either.
        if(!TextUtils.isEmpty(productQuantity.getText().toString())){
            int newQuantity;
            try {
                // Non-numeric text and values beyond int range both throw here, and the quantity
                // becomes 0. For example, "3" against a stored 2 sets the quantity to 3 and marks
                // a change.
                newQuantity = Integer.valueOf(productQuantity.getText().toString());
            } catch (NumberFormatException e) {
                newQuantity = 0;
            }
            // Zero, negative or too large quantities are ignored and the stored quantity is kept.
            if((newQuantity > 0) && (newQuantity != product.getQuantity())){
                product.setQuantity(newQuantity);
                change = true;
            }
            // A stored null unit never equals the selected entry, so the first dismissal of such a
            // product writes the spinner's current entry and marks a change.
            if(!unitsSpinner.getSelectedItem().toString().equals(product.getQuantityUnit())){
                product.setQuantityUnit(unitsSpinner.getSelectedItem().toString());
                change = true;
            }
            if(change){
                // Quantity and unit are persisted through the list handler with the list the
                // dialog was opened from.
                listProductsHandler.updateProduct(mylist, product);
            }
        }
        // A changed name of a local product is saved through ProductsHandler, separately from the
        // list update above; a dismissal can trigger both.
        if(product.isLocal() && (!TextUtils.isEmpty(productTitleEdit.getText().toString())) &&
                (!product.getName().equals(productTitleEdit.getText().toString()))){
            product.setName(productTitleEdit.getText().toString());
            productsHandler.updateProduct(product);
            change = true;
        }
    }

    /**
     * Optional; while it is null, onDismiss still saves edits but notifies nobody.
     */
    public void setDismissListener(DismissDialogListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // The cast relies on the menu coming from the prices ListView, which
        // configurePricesAdapter registers with this fragment.
        final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        Price priceSelected = (Price) productPricesList.getItemAtPosition(info.position);
        if ("user".equals(priceSelected.getKind())) {
            // The fragment's hash code is used as the menu group, and the delete item is the only
            // one added here, which is why getItem(0) refers to it.
            menu.add(hashCode(), R.id.delete_price, 0, R.string.delete_price);
            menu.getItem(0).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // The row is looked up again when the item is clicked, and its kind is checked
                    // again before the price is deleted and the list rebuilt.
                    Price priceToDelete = (Price) productPricesList.getItemAtPosition(info.position);
                    if (priceToDelete.getKind().equals("user")) {
                        productsHandler.deleteProductPrice(priceToDelete);
                        showPrices();
                    }
                    return true;
                }
            });
        }
    }
}
