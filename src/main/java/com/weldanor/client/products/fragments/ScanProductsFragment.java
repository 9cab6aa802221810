/*
 * Scans barcodes and turns each one into a product to add. A known EAN yields the looked-up
 * product, while an unrecognised one seen while online yields a locally generated product carrying
 * the barcode and the camera preview. The two lists it fills come from the fragment arguments and
 * grow with each scan. The ScanLayout reports each decoded barcode to barcodeFound, which shows a
 * progress dialog and searches by EAN asynchronously; the answer updates a status text or shows a
 * no-connection dialog. Alongside this, each resume fetches promotions when online and shows them
 * in a pager whose clicks are logged and launch the promotion's first action.
 */
package com.weldanor.client.products.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.rtyley.android.sherlock.roboguice.fragment.RoboSherlockFragment;
import com.google.inject.Inject;
import com.google.zxing.BarcodeFormat;
import com.weldanor.client.R;
import com.weldanor.client.app.WeldanorError;
import com.weldanor.client.app.async.Callback;
import com.weldanor.client.app.dialogs.ErrorDialog;
import com.weldanor.client.app.handler.ThirdPartyHandler;
import com.weldanor.client.app.utils.NetworkUtils;
import com.weldanor.client.app.utils.image.handler.LocalImageHandler;
import com.weldanor.client.app.utils.image.model.Image;
import com.weldanor.client.products.handler.ProductsHandler;
import com.weldanor.client.products.model.Product;
import com.weldanor.client.products.model.ProductInfo;
import com.weldanor.client.products.model.ProductKind;
import com.weldanor.client.products.model.Promotion;
import com.weldanor.client.promotions.adapter.PromotionsPagerAdapter;
import com.weldanor.client.promotions.handler.PromotionActionHandler;
import com.weldanor.client.promotions.handler.PromotionsHandler;
import com.weldanor.client.promotions.view.PromotionsViewPager;
import com.weldanor.simplescan.decode.BarcodeHandler;
import com.weldanor.simplescan.view.ScanLayout;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import roboguice.inject.InjectView;

public class ScanProductsFragment extends RoboSherlockFragment implements BarcodeHandler,
	Callback<List<Promotion>> {

    public static final String TAG = ScanProductsFragment.class.getSimpleName();

    @Inject
    private ProductsHandler productsHandler;

    @Inject
    private ThirdPartyHandler thirdPartyHandler;

    @InjectView(R.id.promotions_pager)
    private PromotionsViewPager promotionsPager;

    @Inject
    private PromotionsHandler promotionsHandler;

    @Inject
    private PromotionActionHandler promotionActionHandler;

    @InjectView(R.id.add_from_scan_added_text)
    private TextView addedScanText;

    @Inject
    private LocalImageHandler imageHandler;

    /**
     * Products found by EAN during this session; one is appended on each successful lookup.
     */
    private ArrayList<Product> productsToAdd;

    /**
     * Locally generated products for barcodes the lookup did not know.
     */
    private ArrayList<Product> unknownProducts;

    @Override
    public void onAttach(Activity activity) {
	super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// Both lists are required; a missing one fails at creation instead of on the first scan.
	if (!getArguments().containsKey("products_to_add") || !getArguments().containsKey("unknown_products")) {
	    throw new IllegalArgumentException("You MUST pass 'products_to_add' && 'unknown_products' to the fragment");
	} else {
	    productsToAdd = getArguments().getParcelableArrayList("products_to_add");
	    unknownProducts = getArguments().getParcelableArrayList("unknown_products");
	}
    }

    @Override
    public void onResume() {
	super.onResume();
	// The request is skipped when offline. Because it runs in onResume, each return to the screen
	// fetches promotions and rebuilds the pager.
	if (NetworkUtils.isOnline(getActivity())) {
	    promotionsHandler.getPromotions(getString(R.string.promotion_pager_add_keyword), this);
	}
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	// Inflate the layout for this fragment
	ScanLayout view = (ScanLayout) inflater.inflate(R.layout.scan_layout, container, false);
	// The layout calls barcodeFound on this fragment for each decoded barcode.
	view.setBarcodeHandler(this);
	return view;
    }

    @Override
    public void barcodeFound(BarcodeFormat barcodeFormat, final String barcode, Bitmap previewImage) {

	final ProgressDialog searchingProductProgress = new ProgressDialog(getActivity());
	// The message includes the scanned barcode, and the dialog stays up until the lookup answers
	// either way.
	searchingProductProgress.setMessage(String.format(getString(R.string.adding_from_scan_added_text), barcode));
	searchingProductProgress.show();
	// The anonymous callback can only read final locals, so the preview is copied into one.
	final Bitmap preview = previewImage;
	productsHandler.searchProductByEAN(barcode, new Callback<ProductInfo>() {

	    @Override
	    public void success(ProductInfo result) {
		searchingProductProgress.dismiss();
		// The dialog is dismissed first. After detachment getActivity() is null and the result is
		// dropped, since the resources and dialogs below need an activity.
		if (getActivity() != null) {
		    if (result != null) {
			addedScanText.setText(String.format(getString(R.string.add_from_scan_added_text), result
				.getProduct().getName()));
			addedScanText.setVisibility(View.VISIBLE);
			// The found product is stamped with today's creation and update dates before being
			// queued.
			result.getProduct().setCreationAndUpdateDateToday();
			productsToAdd.add(result.getProduct());
			logBarcodeProductFound(result, barcode);
		    } else if (NetworkUtils.isOnline(getActivity())) {
			Product unknownProduct = generateUnknownProduct(barcode, preview);
			unknownProducts.add(unknownProduct);
			addedScanText.setText(getResources().getString(R.string.unknown_product));
			addedScanText.setVisibility(View.VISIBLE);
		    } else if (!NetworkUtils.isOnline(getActivity())) {
			ErrorDialog noConnectionDialog = new ErrorDialog(getActivity(),
				getString(R.string.no_connection));
			noConnectionDialog.show();
		    }
		}
	    }

	    @Override
	    public void failure(WeldanorError error) {
		searchingProductProgress.dismiss();
		if (getActivity() == null) {
		    return;
		}
		// A failed lookup adds no product: offline it reports no connection, otherwise only the
		// unknown-product text shows. Either way the error is logged and registered below.
		if (!NetworkUtils.isOnline(getActivity())) {
		    ErrorDialog noConnectionDialog = new ErrorDialog(getActivity(),
			    getString(R.string.no_connection));
		    noConnectionDialog.show();
		} else {
		    addedScanText.setText(getResources().getString(R.string.unknown_product));
		    addedScanText.setVisibility(View.VISIBLE);
		}
		Log.e(TAG, "Error trying to find a product with the EAN " + barcode, error.getCause());
		thirdPartyHandler.registerError(TAG,
			"Error trying to find a product with the EAN " + barcode, error.getCause());
	    }
	});

    }

    /**
     * Log the barcode found product with Flurry
     */
    private void logBarcodeProductFound(ProductInfo result, String barcode) {
	Map<String, String> parametrosLog = new HashMap<String, String>();
	parametrosLog.put("product_name", result.getProduct().getName());
	parametrosLog.put("product_brand", result.getProduct().getBrand());
	parametrosLog.put("product_ean", barcode);
	thirdPartyHandler.registerEvent("Barcode know product found", parametrosLog);
    }

    /**
     * Generate a unknown product with the barcode passed and the preview
     * received. We save the image too in a local folder and we set it in the
     * product.
     * 
     * @param barcode
     *            String with the barcode
     * @param preview
     *            Bitmap with the image of the barcode (what we saw in the
     *            camera)
     * @return The unknown product generated
     */
    private Product generateUnknownProduct(String barcode, Bitmap preview) {
	Product unknownProduct = new Product();
	unknownProduct.setName(barcode);
	Random r = new Random(new Date().getTime());
	// The id is 130 random bits written in base 32, so at most 26 characters, drawn from a
	// generator seeded with the current time in milliseconds.
	unknownProduct.setProductId(new BigInteger(130, r).toString(32));
	unknownProduct.setEAN(barcode);
	// The currency follows the device's default locale, not anything read from the barcode.
	unknownProduct.setCurrencyCode(Currency.getInstance(Locale.getDefault()).getCurrencyCode());
	unknownProduct.setKind(ProductKind.LOCAL.getId());
	unknownProduct.setCreationAndUpdateDateToday();
	// The preview is saved under the barcode; a null location means the product is left without an
	// image.
	String imageLocation = imageHandler.saveLocalImage(barcode, preview);
	if (imageLocation != null) {
	    Image image = new Image(imageLocation);
	    unknownProduct.setImage(image);
	}
	return unknownProduct;
    }

    @Override
    public void success(List<Promotion> response) {
	// Each response builds a new adapter that replaces the pager's previous one.
	configurePromotionsPager(response);
    }

    @Override
    public void failure(WeldanorError error) {
	// A failed fetch only logs and registers the error; the pager is not touched.
	Log.e(TAG, "Error trying to get the promotions", error.getCause());
	thirdPartyHandler.registerError(TAG, "Error trying to get the promotions", error.getCause());
    }

    /**
     * Show the promotions inside the viewpager
     */
    private void configurePromotionsPager(List<Promotion> promotions) {

	PromotionsPagerAdapter adapter = new PromotionsPagerAdapter(promotions);
	adapter.setPromotionClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
		Promotion p = (Promotion) v.getTag();
		// The click is logged before the action is resolved, so it is counted even when no intent
		// results.
		registerPromotionClick(p);
		Intent intent = promotionActionHandler.launchFirstAction(p);
		// launchFirstAction may return null, in which case nothing is started.
		if (intent != null) {
		    startActivity(intent);
		}
	    }
	});
	promotionsPager.setAdapter(adapter);
	promotionsPager.getAdapter().notifyDataSetChanged();
    }

    private void registerPromotionClick(Promotion p) {
	Map<String, String> parametrosLog = new HashMap<String, String>();
	// The promotion id is added only when a first action exists; otherwise the event is registered
	// with an empty map.
	if (p.getFirstAction() != null) {
	    parametrosLog.put("id_promotion", p.getFirstAction().getId());
	}
	thirdPartyHandler.registerEvent("Click en promoci\u00f3n del megabanner de android", parametrosLog);
    }

}
