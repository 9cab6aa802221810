/*
 * Shows egg, lactose and gluten intolerance indicators for a product from the list of ProductTags
 * passed as the "intolerances" argument. onCreate reads the list, and onViewCreated picks the
 * header text from the count returned by ProductIntolerance.numberOfIntolerances. On each resume,
 * showProperIntolerances walks the tags. A tag that matches one of six ProductIntolerance ids sets
 * the icon and label of its ingredient and makes them visible. Indicators with no matching tag are
 * left as they were.
 */
package com.weldanor.client.products.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.rtyley.android.sherlock.roboguice.fragment.RoboSherlockFragment;
import com.weldanor.client.R;
import com.weldanor.client.products.model.ProductIntolerance;
import com.weldanor.client.products.model.ProductTags;

import java.util.ArrayList;

import roboguice.inject.InjectView;

public class ProductIntolerancesFragment extends RoboSherlockFragment {
    @InjectView(R.id.intolerances_text)
    private TextView intolerancesText;

    // Intolerance indicators
    @InjectView(R.id.egg_intolerance_image)
    private ImageView eggIntoleranceImage;
    @InjectView(R.id.egg_intolerance_label)
    private TextView eggIntoleranceLabel;
    @InjectView(R.id.lactose_intolerance_image)
    private ImageView lactoseIntoleranceImage;
    @InjectView(R.id.lactose_intolerance_label)
    private TextView lactoseIntoleranceLabel;
    @InjectView(R.id.gluten_intolerance_image)
    private ImageView glutenIntoleranceImage;
    @InjectView(R.id.gluten_intolerance_label)
    private TextView glutenIntoleranceLabel;

    /**
     * Read once in onCreate and used by onViewCreated and by every onResume.
     */
    private ArrayList<ProductTags> intolerancesList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing argument fails at creation, so later code can read the list without checking
        // for the key.
        if (!getArguments().containsKey("intolerances")) {
            throw new IllegalArgumentException("You MUST pass intolerances as an argument");
        }

        intolerancesList = getArguments().getParcelableArrayList("intolerances");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.product_intolerances_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Zero intolerances shows the no_intolerances_available text; any other count shows the
        // disclaimer instead.
        int numberOfIntolerances = ProductIntolerance.numberOfIntolerances(intolerancesList);
        if (numberOfIntolerances == 0) {
            intolerancesText.setText(getString(R.string.no_intolerances_available));
        } else {
            intolerancesText.setText(getString(R.string.intolerances_disclaimer));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume. The same tags always set the same images and labels, so repeating
        // it changes nothing.
        showProperIntolerances();
    }

    private void showProperIntolerances() {
        // Each ingredient has one image and one label, shared by its "free" and "warning" states.
        // If the list holds both tags for one ingredient, the later tag wins: [NO_EGG, WITH_EGG]
        // ends with the egg warning icon. Tags that match none of the six ids are skipped.
        for (ProductTags tag : intolerancesList) {
            // Each branch sets the image and text before making the view visible, so a view is
            // never shown with stale content.
            if (tag.getTagId().equals(ProductIntolerance.NO_EGG.getIntoleranceId())) {
                eggIntoleranceImage.setImageResource(R.drawable.ic_intolerances_egg_free);
                eggIntoleranceImage.setVisibility(View.VISIBLE);
                eggIntoleranceLabel.setText(getString(R.string.without_egg));
                eggIntoleranceLabel.setVisibility(View.VISIBLE);

            } else if (tag.getTagId().equals(ProductIntolerance.WITH_EGG.getIntoleranceId())) {
                eggIntoleranceImage.setImageResource(R.drawable.ic_intolerances_egg_warning);
                eggIntoleranceImage.setVisibility(View.VISIBLE);
                eggIntoleranceLabel.setText(getString(R.string.with_egg));
                eggIntoleranceLabel.setVisibility(View.VISIBLE);

            } else if (tag.getTagId().equals(ProductIntolerance.NO_LACTOSE.getIntoleranceId())) {
                lactoseIntoleranceImage.setImageResource(R.drawable.ic_intolerances_lactose_free);
                lactoseIntoleranceImage.setVisibility(View.VISIBLE);
                lactoseIntoleranceLabel.setText(getString(R.string.without_lactose));
                lactoseIntoleranceLabel.setVisibility(View.VISIBLE);

            } else if (tag.getTagId().equals(ProductIntolerance.WITH_LACTOSE.getIntoleranceId())) {
                lactoseIntoleranceImage.setImageResource(R.drawable.ic_intolerances_lactose_warning);
                lactoseIntoleranceImage.setVisibility(View.VISIBLE);
                lactoseIntoleranceLabel.setText(getString(R.string.with_lactose));
                lactoseIntoleranceLabel.setVisibility(View.VISIBLE);

            } else if (tag.getTagId().equals(ProductIntolerance.NO_GLUTEN.getIntoleranceId())) {
                glutenIntoleranceImage.setImageResource(R.drawable.ic_intolerances_gluten_free);
                glutenIntoleranceImage.setVisibility(View.VISIBLE);
                glutenIntoleranceLabel.setText(getString(R.string.without_gluten));
                glutenIntoleranceLabel.setVisibility(View.VISIBLE);

            } else if (tag.getTagId().equals(ProductIntolerance.WITH_GLUTEN.getIntoleranceId())) {
                glutenIntoleranceImage.setImageResource(R.drawable.ic_intolerances_gluten_warning);
                glutenIntoleranceImage.setVisibility(View.VISIBLE);
                glutenIntoleranceLabel.setText(getString(R.string.with_gluten));
                glutenIntoleranceLabel.setVisibility(View.VISIBLE);
            }
        }
    }

}
