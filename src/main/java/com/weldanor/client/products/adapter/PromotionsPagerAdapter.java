/*
 * Builds one full-size network image page per promotion for a view pager and tags each page with
 * its promotion, so the shared click listener can tell which one was tapped. destroyItem removes
 * pages again. isViewFromObject matches a page by identity because instantiateItem returns the
 * view itself as the key.
 */
package com.weldanor.client.products.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

import com.weldanor.client.app.view.NetworkCacheableImageView;
import com.weldanor.client.products.model.Promotion;
import com.weldanor.client.promotions.view.PromotionsViewPager;

import java.util.List;

/**
 * Pager adapter that loads promotions in order to show them in a view pager.
 */
public class PromotionsPagerAdapter extends PagerAdapter {

    private final List<Promotion> promotions;
    /**
     * Read when a page is built, so it must be set before pages are instantiated; pages already
     * created keep the listener they got.
     */
    private OnClickListener promotionClickListener;

    public PromotionsPagerAdapter(final List<Promotion> promotions) {
	super();
	this.promotions = promotions;
    }

    @Override
    public int getCount() {
	return this.promotions.size();
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
	NetworkCacheableImageView imageView = null;
	Promotion promotion = promotions.get(position);

	// A promotion without an image URL gets no page: nothing is added to the container, and null
	// is returned as the key.
	if (promotion.getImage() != null && promotion.getImage().getUrl() != null) {
	    imageView = new NetworkCacheableImageView(container.getContext());
	    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
		    LayoutParams.MATCH_PARENT);
	    imageView.setLayoutParams(layoutParams);

	    imageView.loadImage(promotion.getImage().getUrl(), true, false, false);

	    imageView.setClickable(true);
	    imageView.setOnClickListener(this.promotionClickListener);

	    imageView.setTag(promotions.get(position));

	    container.addView(imageView);
	}

	return imageView;
    }

    /**
     * The container is cast to PromotionsViewPager, so this adapter must be hosted by that pager
     * type.
     */
    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
	// Remove the page from the viewpager
	((PromotionsViewPager) container).removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
	return view == object;
    }

    public void setPromotionClickListener(final OnClickListener promotionClickListener) {
	this.promotionClickListener = promotionClickListener;
    }

}
