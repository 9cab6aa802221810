/*
 * Shows a product search screen as a list fragment, in one of two modes chosen by its arguments:
 * add mode, where tapping a product adds it to or removes it from a list carried in the arguments,
 * and browse mode, where tapping opens the product's details. Typed, spoken or passed-in text all
 * go through searchProductClicked, which sends terms that look like EAN codes to a single-product
 * lookup and other terms to a paged search. The asynchronous callbacks then wrap the results in a
 * SearchProductsEndlessAdapter and install it as the list adapter. Each callback first checks
 * getActivity(), because it can return after the fragment has left its activity.
 */
package com.weldanor.client.products.fragments;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.rtyley.android.sherlock.roboguice.fragment.RoboSherlockListFragment;
import com.google.inject.Inject;
import com.weldanor.client.R;
import com.weldanor.client.app.WeldanorError;
import com.weldanor.client.app.ads.AdsHandler;
import com.weldanor.client.app.async.Callback;
import com.weldanor.client.app.handler.ThirdPartyHandler;
import com.weldanor.client.app.utils.BarcodeUtils;
import com.weldanor.client.app.utils.KeyboardUtils;
import com.weldanor.client.app.utils.NetworkUtils;
import com.weldanor.client.lists.handler.ListProductsHandler;
import com.weldanor.client.products.activities.ProductInfoActivity;
import com.weldanor.client.products.adapter.SearchProductsEndlessAdapter;
import com.weldanor.client.products.handler.ProductsHandler;
import com.weldanor.client.products.model.Product;
import com.weldanor.client.products.model.ProductInfo;
import com.weldanor.client.products.model.ProductKind;
import com.weldanor.client.products.model.ProductSearchResult;
import com.weldanor.client.products.model.Promotion;
import com.weldanor.client.promotions.handler.PromotionActionHandler;
import com.weldanor.client.trupe.activities.ShareProductActivity;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import roboguice.inject.InjectView;

public class SearchProductsFragment extends RoboSherlockListFragment {

  /**
   * Request code that onActivityResult matches to recognise the speech recogniser's reply.
   */
  private static final int SPEECH_SEARCH_REQUEST_CODE = 1;

  public static final String TAG = SearchProductsFragment.class.getSimpleName();

  @Inject
  private ProductsHandler productsHandler;

  @Inject
  private ListProductsHandler listProductsHandler;
  
  @Inject
  private ThirdPartyHandler thirdPartyHandler;
  
  @Inject
  private PromotionActionHandler promotionActionHandler;

  /**
   * True when the arguments carry "products_to_add". It sets the search bar colour, adds the typed
   * term as a first local item, and makes taps toggle list membership instead of opening details.
   */
  private boolean addMode;

  private boolean isSearchFragment;

  /**
   * Set only in add mode and null otherwise; every adapter receives it, and product taps add to it
   * or remove from it.
   */
  private ArrayList<Product> listOfProductsToAdd;
  
  /**
   * Taken from "mylist_id"; Bundle.getLong returns 0 when the key is absent. It is stamped on the
   * generic local product and on every product added in add mode.
   */
  private long myListId;
  
  /**
   * Initial term from the arguments; onResume clears it after the first automatic search so that
   * later resumes do not repeat the search.
   */
  private String searchTerm;

  @InjectView(R.id.search_results_ad_container)
  private FrameLayout adsLayout;
  
  @Inject
  private AdsHandler adsWrapper;

  @InjectView(android.R.id.empty)
  private TextView emptyTextView;

  @InjectView(android.R.id.list)
  private ListView resultsListView;

  @InjectView(R.id.search_product_button)
  private ImageButton searchProductButton;

  @InjectView(R.id.search_product_edit_text)
  private EditText searchProductEditText;
  
  @InjectView(R.id.speech_search_button)
  private ImageButton speechSearchButton;
  
  /**
   * Last code sent to the EAN lookup; the share dialog passes it to the share screen as the "ean"
   * extra.
   */
  private String searchedEan;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // getArguments() must be non-null. If both keys are present, "products_to_add" wins and the
    // search term is ignored; if neither is present, creation fails.
    if (getArguments().containsKey("products_to_add")) {
      listOfProductsToAdd = getArguments().getParcelableArrayList("products_to_add");
      addMode = true;
    } else if (getArguments().containsKey("search_term")) {
      // The search event is registered with the passed term before it is stored for the automatic
      // search.
      Map<String, String> flurryParams = new HashMap<>();
      flurryParams.put("search_term", getArguments().getString("search_term"));
      thirdPartyHandler.registerEvent("Search product", flurryParams);
      searchTerm = getArguments().getString("search_term");
      addMode = false;
    } else {
      throw new IllegalArgumentException("You MUST pass 'products_to_add' as fragment argument");
    }

    isSearchFragment = false;
    myListId = getArguments().getLong("mylist_id");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View layout = inflater.inflate(R.layout.search_products_fragment_layout, container, false);

    // Only add mode recolours the fragment's own search bar.
    if (addMode) {
      LinearLayout ownSearchBar = (LinearLayout) layout.findViewById(R.id.search_product_fragment_bar);
      @SuppressWarnings("deprecation")
      int backgroundBlueColor = getResources().getColor(R.color.background_blue_color);
      ownSearchBar.setBackgroundColor(backgroundBlueColor);
    }
    return layout;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    
    // Pre-fills the field; onResume then runs the search itself.
    searchProductEditText.setText(searchTerm);

    myListId = getArguments().getLong("mylist_id");
    // The listeners must be attached here, before onResume, because
    // performSearchIfCameFromSearchOption fires the search through
    // searchProductButton.performClick().
    configureSearchText();
    configureSearchButton();
    configureSpeechSearchButton();

  }

  @Override
  public void onResume() {
    super.onResume();

    // Runs before the keyboard check, so a passed-in term fills the field and the keyboard then
    // stays hidden.
    performSearchIfCameFromSearchOption();

    if (addMode) {
      searchProductEditText.requestFocus();
    }
    // The keyboard opens only while the field is empty, for example when add mode starts without a
    // term.
    if (searchProductEditText.getText().length() <= 0) {
      KeyboardUtils.showKeyboard(getActivity(), searchProductEditText);
    }
  }

  /**
   * Clearing searchTerm before performClick makes the automatic search run once, on the first
   * resume only.
   */
  private void performSearchIfCameFromSearchOption() {
    if (!TextUtils.isEmpty(searchTerm)) {
      searchProductEditText.setText(searchTerm);
      searchProductEditText.invalidate();
      searchTerm = null;
      searchProductButton.performClick();
    }
  }

  private void configureSearchText() {
    searchProductEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action triggers a search; returning false leaves the editor's
        // default handling in place.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
          searchProductClicked();
        }
        return false;
      }
    });
  }
  
  private void configureSpeechSearchButton() {
    speechSearchButton.setOnClickListener(new View.OnClickListener() {
      
      @Override
      public void onClick(View v) {
        // ActivityNotFoundException is thrown when no app can handle speech recognition; the user
        // then sees a toast instead of a crash.
        try {
          Intent speechIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
          speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
          speechIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_search_prompt_message));
          startActivityForResult(speechIntent, SPEECH_SEARCH_REQUEST_CODE);
        } catch(ActivityNotFoundException e) {
          Toast.makeText(getActivity(), R.string.no_speech_application, Toast.LENGTH_LONG).show();
        }
      }
    });
  }

  private void configureSearchButton() {
    searchProductButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        searchProductClicked();
      }
    });
  }

  /**
   * Routes the field's text: an empty term does nothing, an EAN-like term goes to the
   * single-product lookup, and any other term asks for page 1 of the text search. The keyboard is
   * hidden and the progress indicator is shown on both search paths.
   */
  private void searchProductClicked() {
    String searchTerm = searchProductEditText.getText().toString();
    if (!TextUtils.isEmpty(searchTerm) && !BarcodeUtils.isAnEANCode(searchTerm)) {
      KeyboardUtils.hideKeyboard(getActivity(), searchProductEditText);
      getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);
      // In add mode a list holding only the generic local product is shown at once, so the typed
      // term can be added before the server answers. The same productsToShow object is handed to
      // the callback, which appends the server results after that item.
      if (addMode) {
        ProductSearchResult productsToShow = new ProductSearchResult();
        productsToShow.setSearchTerm(searchTerm);
        // Start index 1 matches the page number requested on the next call.
        productsToShow.setStart(1);
        productsToShow.getProducts().add(createSearchGenericObject(searchTerm));
  
        SearchProductsEndlessAdapter searchResultsAdapter = new SearchProductsEndlessAdapter(getActivity(), productsHandler,
            productsToShow, listOfProductsToAdd, addMode);
        setListAdapter(searchResultsAdapter);
        productsHandler.searchProducts(searchTerm, 1, searchProductsCallback(productsToShow));
      } else {
        productsHandler.searchProducts(searchTerm, 1, searchProductsCallback(null));
      }
    } else if (!TextUtils.isEmpty(searchTerm) && BarcodeUtils.isAnEANCode(searchTerm)) {
      KeyboardUtils.hideKeyboard(getActivity(), searchProductEditText);
      getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);
      // Saved for the share dialog, which is opened if the lookup finds nothing.
      searchedEan = searchTerm;
      productsHandler.searchProductByEAN(searchTerm, searchProductByEanCallback());
    }
  }

  private Callback<ProductInfo> searchProductByEanCallback() {
    return new Callback<ProductInfo>() {

      @Override
      public void success(ProductInfo result) {
        // A null activity means the fragment was detached while the request was pending, so no UI
        // is touched.
        if (getActivity() != null) {
          getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
          // A null result or a result without a product is treated as an unknown code, and the
          // user is offered to share it.
          if (result != null && result.getProduct() != null) {
            // The single product is wrapped as a search result with start, total and page size all
            // set to 1, so it goes through the same adapter as a text search.
            ProductSearchResult productSearchResult = new ProductSearchResult();
            productSearchResult.getProducts().add(result.getProduct());
            productSearchResult.setStart(1);
            productSearchResult.setTotalResults(1);
            productSearchResult.setResultsPerPage(1);
            SearchProductsEndlessAdapter searchResultsAdapter = new SearchProductsEndlessAdapter(getActivity(), productsHandler,
                productSearchResult, listOfProductsToAdd, addMode);
            setListAdapter(searchResultsAdapter);
          } else {
            createAndShowShareProductDialog();
          }
        }
      }

      @Override
      public void failure(WeldanorError error) {
        if (getActivity() != null) {
          getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
          Log.e(TAG, "Error trying to search product by EAN", error.getCause());
          // Failures are only logged and reported; the list is left as it was.
          thirdPartyHandler.registerError(TAG, "Error trying to search product by EAN", error.getCause());
        }
      }
    };
  }
  
  private void createAndShowShareProductDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setTitle(getString(R.string.unknown_ean_title));
    builder.setMessage(getString(R.string.unknown_ean_message));
    
    builder.setPositiveButton(getString(R.string.share_product_button), new DialogInterface.OnClickListener() {
      
      @Override
      public void onClick(DialogInterface dialog, int which) {
        Intent shareProduct = new Intent(getActivity(), ShareProductActivity.class);
        // Either button pops this fragment from the back stack, so the search screen is left
        // whether or not the user shares.
        shareProduct.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        shareProduct.putExtra("ean", searchedEan);
        getSherlockActivity().getSupportFragmentManager().popBackStack();
        startActivity(shareProduct);
      }
    });
    
    builder.setNegativeButton(getString(R.string.no_thanks_button), new DialogInterface.OnClickListener() {
      
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        getSherlockActivity().getSupportFragmentManager().popBackStack();
      }
    });
    builder.show();
  }

  /**
   * productsToShow is non-null only for add-mode text searches, where the placeholder list shown
   * earlier receives the results; browse mode passes null and uses the server result directly.
   */
  private Callback<ProductSearchResult> searchProductsCallback(final ProductSearchResult productsToShow) {
    return new Callback<ProductSearchResult>() {

      @Override
      public void success(ProductSearchResult result) {
        if (getActivity() != null) {
          getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
          addLogForPromotionsLoading(result.getPromotions());
          // Reads the field again rather than the searched term, so the ad and the stored term
          // follow any edits made while the request was running.
          String searchTerm = searchProductEditText.getText().toString();
          // The ad is requested on every successful response, including empty ones.
          adsWrapper.showAd(searchTerm, adsLayout, null);
          // The generic item stays first and the server products follow it; with zero results the
          // list still shows the generic item.
          if (addMode && productsToShow != null) {
            productsToShow.getProducts().addAll(result.getProducts());
            productsToShow.setTotalResults(result.getTotalResults());
            productsToShow.setResultsPerPage(result.getResultsPerPage());
            SearchProductsEndlessAdapter searchResultsAdapter = new SearchProductsEndlessAdapter(getActivity(), productsHandler,
                productsToShow, listOfProductsToAdd, addMode);
            setListAdapter(searchResultsAdapter);
          } else {
            // The list is rebuilt only when there are products or promotions; otherwise the empty
            // view shows "no results" and any previous adapter is kept.
            if (result.getProducts().size() > 0 || result.getPromotions().size() > 0) {
              result.setSearchTerm(searchTerm);
              SearchProductsEndlessAdapter searchResultsAdapter = new SearchProductsEndlessAdapter(getActivity(), productsHandler, result,
                  listOfProductsToAdd, addMode);
              setListAdapter(searchResultsAdapter);
            } else {
              emptyTextView.setText(R.string.no_results);
            }
          }
        }
      }

      @Override
      public void failure(WeldanorError error) {
        if (getActivity() != null) {
          getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
          // A missing connection gets a visible message only in browse mode; in add mode the
          // failure is logged and the placeholder list stays.
          if (!NetworkUtils.isOnline(getActivity()) && !addMode) {
            emptyTextView.setText(getString(R.string.no_connection_large));
          } else {
            Log.e(TAG, "Error trying to search products", error.getCause());
            thirdPartyHandler.registerError(TAG, "Error trying to search products", error.getCause());
          }
        }
      }
    };
  }
  
  /**
   * Registers one "Promotion ad loaded" event for each promotion that has a first action;
   * promotions without one are skipped.
   */
  private void addLogForPromotionsLoading(List<Promotion> promotions) {
    for (Promotion promotion : promotions) {
      if (promotion.getFirstAction() != null) {
        Map<String, String> promotionData = new HashMap<>();
        promotionData.put("id_promotion", promotion.getFirstAction().getId());
        promotionData.put("title", promotion.getTitle());
        thirdPartyHandler.registerEvent("Promotion ad loaded", promotionData);
      }
    }
  }

  // Builds a local product named after the typed term, with a random id, shown first in add mode
  private Product createSearchGenericObject(String searchTerm) {
    Product searchGenericProduct = new Product();
    // The generator is seeded with the current time in milliseconds. 130 random bits printed in
    // base 32 give an id of at most 26 characters, since each base-32 digit holds 5 bits.
    Random random = new Random(new Date().getTime());
    searchGenericProduct.setProductId(new BigInteger(130, random).toString(32));
    searchGenericProduct.setName(searchTerm);
    searchGenericProduct.setListId(myListId);
    // The LOCAL kind marks the item as created on the device from the typed term rather than
    // returned by the server.
    searchGenericProduct.setKind(ProductKind.LOCAL.getId());
    return searchGenericProduct;
  }

  @Override
  public void onListItemClick(ListView list, View view, int position, long id) {
    // The adapter is null until a search has finished; rows may be promotions or products, and any
    // other item type is ignored.
    if (getListAdapter() != null) {
      Object selectedObject = getListAdapter().getItem(position);
      if (selectedObject != null && selectedObject instanceof Promotion) {
        Promotion selectedPromotion = (Promotion) selectedObject;
        Map<String, String> promotionClickedData = new HashMap<>();
        // The promotion id is recorded only when a first action exists, while the title is always
        // sent.
        if (selectedPromotion.getFirstAction() != null) {
          promotionClickedData.put("id_promotion", selectedPromotion.getFirstAction().getId());
        }
        promotionClickedData.put("title", selectedPromotion.getTitle());
        thirdPartyHandler.registerEvent("Promotion clicked", promotionClickedData);
        setItemClickBehaviorForPromotion(selectedPromotion);
      } else if (selectedObject != null && selectedObject instanceof Product) {
        Product selectedProduct = (Product) selectedObject;
        setItemClickBehaviorForProduct(selectedProduct);
      }
    }
  }

  private void setItemClickBehaviorForPromotion(Promotion selectedPromotion) {
    // The promotion action handler builds the intent for the promotion's first action.
    Intent intent = promotionActionHandler.launchFirstAction(selectedPromotion);
    // A null intent means the promotion has nothing to launch.
    if (intent != null) {
      startActivity(intent);
    }
  }

  private void setItemClickBehaviorForProduct(Product selectedProduct) {
    // Tapping an item already in the list removes it, and tapping any other item adds it;
    // membership depends on Product's equals. The adapter is notified afterwards so the rows
    // redraw with their new state.
    if (addMode) {
      if (listOfProductsToAdd.contains(selectedProduct)) {
        thirdPartyHandler.registerEvent("Product removed");
        listOfProductsToAdd.remove(selectedProduct);
      } else {
        // The dates and the list id are set only when a product is added, not when it is removed.
        selectedProduct.setCreationAndUpdateDateToday();
        thirdPartyHandler.registerEvent("Product added");
        selectedProduct.setListId(myListId);
        listOfProductsToAdd.add(selectedProduct);
      }
      ((SearchProductsEndlessAdapter) getListAdapter()).notifyDataSetChanged();
    } else {
      Intent productInfoActivity = new Intent(getActivity(), ProductInfoActivity.class);
      productInfoActivity.putExtra("product", selectedProduct);
      // The field is null once the automatic search has run, so the edit text's term is passed.
      productInfoActivity.putExtra("search_term", searchProductEditText.getText().toString());
      // FLAG_ACTIVITY_CLEAR_TOP reuses an existing ProductInfoActivity in the task and closes any
      // activities above it.
      productInfoActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(productInfoActivity);
    }
  }
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only successful replies to the speech request are handled; cancelled or other results are
    // ignored.
    if (requestCode == SPEECH_SEARCH_REQUEST_CODE && resultCode == android.app.Activity.RESULT_OK) {
      ArrayList<String> speechResults = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
      // The recogniser lists its candidates best first, so only the first one is searched, through
      // the same path as typed text.
      if (speechResults.size() > 0) {
        getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);
        searchProductEditText.setText(speechResults.get(0));
        searchProductClicked();
      }
    }
  }

}
