/*
 * Fills a list view with one row per store price calculation. Each row shows the store's image,
 * the list's average price, how many of the requested products the store has, and the saving or
 * extra cost against that average. The constructor sorts the calculations once with
 * SavingsComparator, so row positions follow that order. getView reuses or inflates a row, keeps a
 * ComparePricesGroupHolder in the row's tag, and fills the row through showNumberOfProducts and
 * showSavings.
 */
package com.weldanor.client.lists.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.weldanor.client.R;
import com.weldanor.client.app.handler.PreferencesHandler;
import com.weldanor.client.app.utils.NumberFormatUtils;
import com.weldanor.client.lists.model.ProductsListCalculation;
import com.weldanor.client.products.model.Product;

import java.util.Collections;
import java.util.List;

/**
 * The custom comparing prices's list adapter
 */
public class ComparePricesAdapter extends BaseAdapter {

    private final Context context;
    private final LayoutInflater inflater;
    private final SharedPreferences preferences;
    private final List<ProductsListCalculation> productListPrices;
    private final List<Product> productsToCalculate;

    public ComparePricesAdapter(Context context, List<Product> productToCalculate, List<ProductsListCalculation> productListPrices) {
        this.context = context;
        // Read in getView to build each store's image address from the stored statics base URL.
        preferences = context.getSharedPreferences(PreferencesHandler.PREFERENCES_FILE, Context.MODE_PRIVATE);
        this.productListPrices = productListPrices;
        this.productsToCalculate = productToCalculate;

        // Collections.sort reorders the passed-in list in place, so the caller's list takes on
        // this order too. Ascending savings puts the store whose price is furthest below the
        // average at position 0.
        Collections.sort(productListPrices, new SavingsComparator());

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return productListPrices.size();
    }

    @Override
    public ProductsListCalculation getItem(int i) {
        return productListPrices.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports the same id, 0.
        return 0L;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ComparePricesGroupHolder groupHolder = null;

        // A null convertView means there is no recycled row to reuse, so one is inflated and its
        // holder is stored in the tag. Recycled rows hand their holder back through getTag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.compare_prices_element_layout, parent, false);
            groupHolder = new ComparePricesGroupHolder(convertView);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (ComparePricesGroupHolder) convertView.getTag();
        }

        ProductsListCalculation productListCalculation = this.getItem(position);
        // The built-in base is used only when no statics URL has been stored. The store id is
        // appended after "/s/", giving base + "/s/42" for store 42.
        final String storeImageUrl = preferences.getString(PreferencesHandler.STATICS_URL, "http://static.pricelist.example/images")
                + "/s/" + productListCalculation.getStoreId();
        groupHolder.getStoreName().loadImage(storeImageUrl, false);
        groupHolder.getAvgPrice().setText(NumberFormatUtils.formatNumberAsACurrencyWithSymbol(productListCalculation.getAveragePriceOfTheList(), productListCalculation.getCurrencyCode()));
        showNumberOfProducts(groupHolder, productListCalculation);
        showSavings(groupHolder, productListCalculation);

        return convertView;
    }

    private void showSavings(ComparePricesGroupHolder groupHolder, ProductsListCalculation productListCalculation) {
        // A negative value means the store's list price is below the average. Price 80 against
        // average 100 gives -20, shown as a saving of 20 in the cheaper colour. Price 120 gives
        // +20, shown as a loss of 20. A difference of exactly 0 falls in the saving branch.
        double savings = productListCalculation.getPriceOfTheList() - productListCalculation.getAveragePriceOfTheList();

        if (savings <= 0.0) {
            groupHolder.getSavings().setText(String.format(context.getString(R.string.you_save), NumberFormatUtils.formatNumberAsACurrencyWithSymbol(Math.abs(savings), productListCalculation.getCurrencyCode())));
            groupHolder.getSavings().setTextColor(context.getResources().getColor(R.color.price_cheaper_avg_color));
        } else {
            groupHolder.getSavings().setText(String.format(context.getString(R.string.you_lose), NumberFormatUtils.formatNumberAsACurrencyWithSymbol(Math.abs(savings), productListCalculation.getCurrencyCode())));
            groupHolder.getSavings().setTextColor(context.getResources().getColor(R.color.price_expensive_avg_color));
        }
    }

    private void showNumberOfProducts(ComparePricesGroupHolder groupHolder, ProductsListCalculation productListCalculation) {
        int numberOfAvailableProducts = 0;

        // A null product list counts as zero available products.
        if (productListCalculation.getProducts() != null) {
            numberOfAvailableProducts = productListCalculation.getProducts().size();
        }

        // Shows the available count against the total requested, for example 7 against 10.
        groupHolder.getNumberOfProducts().setText(String.format(context.getString(R.string.number_of_products), numberOfAvailableProducts, this.productsToCalculate.size()));
    }
}
