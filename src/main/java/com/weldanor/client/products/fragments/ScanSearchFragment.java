/*
 * Lets the user find a product by scanning a barcode, typing a search term or speaking one. For
 * barcodes, the fragment registers itself with ScanLayout as its BarcodeHandler. barcodeFound then
 * looks the EAN up through ProductsHandler and opens the product, offers the share dialog when
 * nothing matches, or logs the failure. Typed and spoken terms both end in the search button's
 * click listener, which launches SearchResultsActivity and finishes the host activity. Listeners
 * are wired in onResume, and the ads wrapper exists only between onStart and onStop.
 */
package com.weldanor.client.products.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.github.rtyley.android.sherlock.roboguice.fragment.RoboSherlockFragment;
import com.google.inject.Inject;
import com.google.zxing.BarcodeFormat;
import com.weldanor.client.R;
import com.weldanor.client.ads.AdsWrapper;
import com.weldanor.client.app.WeldanorError;
import com.weldanor.client.app.async.Callback;
import com.weldanor.client.app.dialogs.ErrorDialog;
import com.weldanor.client.app.handler.ThirdPartyHandler;
import com.weldanor.client.app.utils.KeyboardUtils;
import com.weldanor.client.app.utils.NetworkUtils;
import com.weldanor.client.products.activities.ProductInfoActivity;
import com.weldanor.client.products.activities.SearchResultsActivity;
import com.weldanor.client.products.activities.SuggestedWordsActivity;
import com.weldanor.client.products.dialogs.ShareProductDialogFragment;
import com.weldanor.client.products.handler.ProductsHandler;
import com.weldanor.client.products.model.Product;
import com.weldanor.client.products.model.ProductInfo;
import com.weldanor.client.products.model.SuggestedProductSearchResult;
import com.weldanor.simplescan.decode.BarcodeHandler;
import com.weldanor.simplescan.view.ScanLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import roboguice.inject.InjectView;

public class ScanSearchFragment extends RoboSherlockFragment implements BarcodeHandler {

	private static final String TAG = ScanSearchFragment.class.getSimpleName();
	/**
	 * Matches the recognizer's reply in onActivityResult; results with any other request code are
	 * passed to the superclass.
	 */
	private static final int SPEECH_SEARCH_REQUEST_CODE = 1;

	@Inject
	private ProductsHandler productsHandler;
	@Inject
	private ShareProductDialogFragment shareProductDialogFragment;
	@Inject
	private ThirdPartyHandler thirdPartyHandler;
	@InjectView(R.id.scan_search_layout)
	private ScanLayout scanLayout;
	@InjectView(R.id.search_product_button)
	private ImageButton searchProductButton;
	@InjectView(R.id.speech_search_button)
	private ImageButton speechSearchButton;
	@InjectView(R.id.search_product_edit_text)
    private EditText searchProductEditText;
	@InjectView(R.id.image_banner_id)
	private ImageView adsBanner;
	@InjectView(R.id.search_bar_layout)
    private LinearLayout searchBarLayout;
	
	private SuggestedProductSearchResult suggestedWords;
	private AdsWrapper adsWrapper;
	private ViewGroup container;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.container = container;
		return inflater.inflate(R.layout.scan_search_layout, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Clears the spinner that barcodeFound turns on, because the found-product path never
		// turns it off and returning from ProductInfoActivity resumes this fragment.
		getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
		// Registering on each resume keeps this fragment as the scanner's handler whenever it is
		// visible again.
		scanLayout.setBarcodeHandler(this);
		searchBarLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
		// Listeners are re-attached on every resume, so each call replaces the previous listener
		// instead of adding another.
		searchProductButton.setOnClickListener(productSearchButtonClickListener());
		speechSearchButton.setOnClickListener(speechSearchButtonClickListener());
		configureSearchText();
	}
	
	private void configureSearchText() {
        searchProductEditText.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action goes through the button so the empty-term check
                // applies. Returning false leaves the editor's default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    searchProductButton.performClick();
                }
                return false;
            }
        });
        // A tap or gaining focus both open the suggestions screen, and since that finishes the
        // host activity, the user leaves this screen as soon as the field is touched.
        searchProductEditText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
               loadSuggestedWordsFragment();
            }
        });
        searchProductEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    loadSuggestedWordsFragment();
                }
            }
        });
    }

    private OnClickListener speechSearchButtonClickListener() {
        
        return new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                try {
                    Intent speechIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                    speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                    speechIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_search_prompt_message));
                    // The recognizer's answer comes back to onActivityResult tagged with
                    // SPEECH_SEARCH_REQUEST_CODE.
                    startActivityForResult(speechIntent, SPEECH_SEARCH_REQUEST_CODE);
                } catch (ActivityNotFoundException e) {
                    // Thrown when no installed app handles the recognize-speech action, so the
                    // user gets a toast instead of a crash.
                    Toast.makeText(getActivity(), R.string.no_speech_application, Toast.LENGTH_LONG).show();
                }
            }
        };
    }
	
	private OnClickListener productSearchButtonClickListener() {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				String searchTerm = searchProductEditText.getText().toString();
				// Only a zero-length term is ignored. The text is not trimmed, so a term of three
				// spaces is still searched.
				if (!TextUtils.isEmpty(searchTerm)) {
					KeyboardUtils.hideKeyboard(getActivity(), searchProductEditText);
					loadSearchProductsFragment(searchTerm);
				}
			}
		};
	}

	
	private void loadSuggestedWordsFragment() {
		Intent suggestedWordsIntent = new Intent(getActivity(), SuggestedWordsActivity.class);
		suggestedWordsIntent.putExtra("suggested_words_result", suggestedWords);
		startActivity(suggestedWordsIntent);
		// Finishing the host activity means Back from the suggestions screen does not return to
		// the scanner.
		getActivity().finish();
	}

	private void loadSearchProductsFragment(String searchTerm) {
		Intent searchIntent = new Intent(getActivity(), SearchResultsActivity.class);
		searchIntent.putExtra("search_term", searchTerm);
		// Marks the search as started from this screen.
		searchIntent.putExtra("from_scan", true);
		startActivity(searchIntent);
		// Same as the suggestions path: the scanner activity is closed once the results screen is
		// started.
		getActivity().finish();
	}
	
	@Override
    public void barcodeFound(BarcodeFormat barcodeFormat, final String barcode, Bitmap preview) {
	    // The spinner stays on until the callback. The no-match and failure branches turn it off,
	    // while the found branch leaves it for onResume.
	    getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);
        productsHandler.searchProductByEAN(barcode, new Callback<ProductInfo>() {

            @Override
            public void success(ProductInfo result) {
                // The lookup is asynchronous, so the fragment may be detached by the time it
                // answers; then getActivity is null and the result is dropped.
                if (getActivity() != null) {
                    if (result != null) {
                        logProductFound(result, barcode);
                        loadProductInfo(result);
                    } else {
                        getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
                        // The tag looked up here must match the tag passed to show below, or the
                        // duplicate check never finds the dialog.
                        Fragment shareProductDialog = getFragmentManager().findFragmentByTag("share_product_dialog");
                        // Avoid showing the share dialog twice
                        if (shareProductDialog == null || !shareProductDialog.isAdded()) {
                            FragmentTransaction ft = getFragmentManager().beginTransaction();
                            // The single injected dialog instance is reused, so the EAN is set
                            // before each show.
                            shareProductDialogFragment.setEanCode(barcode);
                            shareProductDialogFragment.show(ft, "share_product_dialog");
                        }
                    }
        }
            }

            @Override
            public void failure(WeldanorError error) {
                if (getActivity() == null) {
                    return;
                }
                getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
                Log.e(TAG, "Error trying to found a product with the EAN " + barcode, error.getCause());
                thirdPartyHandler.registerError(TAG, "Error trying to found a product with the EAN " + barcode, error.getCause());
                // Only an offline device gets a visible dialog. Other failures are only logged
                // locally and reported through ThirdPartyHandler.
                if (!NetworkUtils.isOnline(getActivity())) {
                    ErrorDialog dialog = new ErrorDialog(getActivity(), getString(R.string.no_connection));
                    dialog.show();
                }
            }
        });
    }

    private void logProductFound(ProductInfo result, String barcode) {
        // Sends the scanned code and the matched product's name as event parameters.
        Map<String, String> flurryParams = new HashMap<String, String>();
        flurryParams.put("barcode", barcode);
        flurryParams.put("product_name", result.getProduct().getName());
        thirdPartyHandler.registerEvent("Search product by EAN", flurryParams);
    }

    private void loadProductInfo(ProductInfo productInfo) {
		Product product = productInfo.getProduct();
		Intent productInfoIntent = new Intent(getActivity(), ProductInfoActivity.class);
		productInfoIntent.putExtra("product", product);
		// Unlike the text and suggestion paths, the host activity is not finished, so Back returns
		// to the scanner.
		startActivity(productInfoIntent);
	}
	
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled recognizer result fails this test and falls through to the superclass, as
        // does any other request code.
        if (requestCode == SPEECH_SEARCH_REQUEST_CODE && resultCode == getActivity().RESULT_OK) {
            ArrayList<String> speechResults = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // Only the first hypothesis is used. For results ["red bike", "read bike"], the field
            // gets "red bike".
            if (speechResults.size() > 0) {
                searchProductEditText.setText(speechResults.get(0));
                // Clicking the button reuses the text-search path, so the keyboard is hidden, the
                // empty check applies and SearchResultsActivity is launched.
                searchProductButton.performClick();
            } 
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

	@Override
	public void onStart() {
		super.onStart();
		// A fresh wrapper is built on each start for the banner view, pairing with its release in
		// onStop.
		adsWrapper = new AdsWrapper(getSherlockActivity(), adsBanner);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Ads stop when the fragment is no longer visible, and the reference is dropped because
		// onStart creates a new wrapper.
		adsWrapper.finishShowAds();
		adsWrapper = null;
	}
    
}
