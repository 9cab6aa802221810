/*
 * Feeds promotion banners to a PromotionsViewPager. Each page is a full-size network image view
 * tagged with its Promotion, so the one shared click listener can tell which banner was tapped.
 * The listener is read at the moment each page is built, so it must be set before pages are
 * instantiated. Pages are returned as the views themselves, which is why view identity is enough
 * to match them.
 */
package com.weldanor.client.promotions.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.weldanor.client.app.view.NetworkCacheableImageView;
import com.weldanor.client.products.model.Promotion;
import com.weldanor.client.promotions.view.PromotionsViewPager;

import java.util.List;

public class PromotionsPagerAdapter extends PagerAdapter {

	/**
	 * Held by reference; getCount reads its current size on every call.
	 */
	private final List<Promotion> promotions;
	private View.OnClickListener promotionClickListener; 

	public PromotionsPagerAdapter(List<Promotion> promotions) {
		this.promotions = promotions;
	}
	
	@Override
	public int getCount() {
		return promotions.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final NetworkCacheableImageView item;
		
		Promotion promotion = promotions.get(position);
		if (promotion.getImage() != null && promotion.getImage().getUrl() != null) {

			item = new NetworkCacheableImageView(container.getContext());		
			
			// Set image parameters to take all available space 
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			
			item.setLayoutParams(layoutParams);
			
			item.loadImage(promotion.getImage().getUrl(), true, false, false);
			
			// Add on touch listener
			item.setClickable(true);
			item.setOnClickListener(this.promotionClickListener);
			// The tag carries the Promotion so the click listener can read it back from the
			// clicked view.
			item.setTag(promotions.get(position));
			container.addView(item);
			
		} else {
			// A promotion with no image or image URL adds no view and returns null.
			item = null;
		}		
		
		return item;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((PromotionsViewPager) container).removeView((View) object);		
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	public void setPromotionClickListener(View.OnClickListener promotionClickListener) {
		this.promotionClickListener = promotionClickListener;
	}
}
