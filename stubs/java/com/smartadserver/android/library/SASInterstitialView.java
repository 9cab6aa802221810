// Stand-in for the Smart AdServer SDK's SASInterstitialView (ad service, not rebuilt): a local ad view
// that lays itself over its activity's content while an ad is shown.
package com.smartadserver.android.library;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.smartadserver.android.library.ui.SASAdView;

public class SASInterstitialView extends SASAdView {

	public SASInterstitialView(Context context) {
		super(context);
	}

	public SASInterstitialView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void display() {
		if (getParent() == null && getContext() instanceof Activity) {
			ViewGroup content = (ViewGroup) ((Activity) getContext()).findViewById(android.R.id.content);
			content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		super.display();
	}

	@Override
	protected void conceal() {
		super.conceal();
		if (getParent() != null) {
			((ViewGroup) getParent()).removeView(this);
		}
	}
}
