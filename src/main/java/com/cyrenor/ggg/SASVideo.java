/*
 * A video ad control that reuses all of SASInterstitial's sizing, id storage and loading. It
 * differs only in reporting VIDEO as its type and printing VIDEO after the parent's show() runs.
 */
package com.cyrenor.ggg;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.AttributeSet;

@SuppressLint("ViewConstructor")
public class SASVideo extends SASInterstitial {

	public SASVideo(Activity context, int percentScreen,Commons.AD_POSITION position) {
		super(context, percentScreen, position);
	}

	public SASVideo(Activity context,int percentScreen,Commons.AD_POSITION position,int siteId, String pageId,int formatId) {
		super(context, percentScreen, position, siteId, pageId, formatId);
	}

	public SASVideo(Activity context) {
		super(context);
	}

	public SASVideo(Activity context, int siteId, String pageId,int formatId) {
		super(context, siteId, pageId, formatId);
	}

	/**
	 * Chains to its own position constructor with BOTTOM rather than to the matching parent
	 * constructor; the result matches what the parent overload does.
	 */
	public SASVideo(Activity context, int percentScreen,int siteId,String pageId,int formatId) {
		this(context,percentScreen, Commons.AD_POSITION.BOTTOM,siteId, pageId,formatId);
	}

	public SASVideo(Activity context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	public SASVideo(Activity context, AttributeSet attributeSet, int siteId,String pageId,int formatId) {
		super(context, attributeSet, siteId, pageId,formatId);
	}

	public SASVideo(Activity context, AttributeSet attributeSet,int percentScreen,Commons.AD_POSITION position) {
		super(context, attributeSet, percentScreen, position);
	}


	public SASVideo(Activity context, AttributeSet attributeSet,int percentScreen,Commons.AD_POSITION position,int siteId, String pageId,int formatId) {
		super(context, attributeSet, percentScreen, position, siteId, pageId,formatId);
	}


	@Override
	public void show() {
		// The parent's show() skips its INTERSTITIAL print for this class, so only VIDEO is
		// printed.
		super.show();
		System.out.println("VIDEO");
	}

	@Override
	public Commons.SASControlType getType() {		
		return Commons.SASControlType.VIDEO;
	}

}
