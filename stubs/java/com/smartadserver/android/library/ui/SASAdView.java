// Stand-in for the Smart AdServer SDK's SASAdView (ad service, not rebuilt). loadAd "delivers" a plain ad
// element for any placement with a site, page and format id (else SASNoAdToDeliverException) and shows
// it as plain text; a tap or the back key closes a shown ad (VIEW_HIDDEN). Nothing goes to the network.
// Work is posted to the main thread, since callers load from their own threads.
package com.smartadserver.android.library.ui;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smartadserver.android.library.exception.SASNoAdToDeliverException;
import com.smartadserver.android.library.model.SASAdElement;

import java.util.ArrayList;
import java.util.List;

public class SASAdView extends RelativeLayout {

	public interface AdResponseHandler {
		void adLoadingCompleted(SASAdElement adElement);
		void adLoadingFailed(Exception exception);
	}

	public interface OnStateChangeListener {
		void onStateChanged(StateChangeEvent stateChangeEvent);
	}

	public static class StateChangeEvent {
		public static final int VIEW_HIDDEN = 2;

		private final int type;

		public StateChangeEvent(int type) {
			this.type = type;
		}

		public int getType() {
			return type;
		}
	}

	/** The plain view that shows the ad. */
	protected TextView mWebView;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<OnStateChangeListener> stateChangeListeners = new ArrayList<OnStateChangeListener>();
	private boolean shown;

	public SASAdView(Context context) {
		this(context, null);
	}

	public SASAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mWebView = new TextView(context);
		mWebView.setGravity(Gravity.CENTER);
		mWebView.setBackgroundColor(Color.rgb(0x1A, 0x3C, 0x6E));
		mWebView.setTextColor(Color.WHITE);
		mWebView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
		addView(mWebView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		setVisibility(GONE);
	}

	public void loadAd(final int siteId, final String pageId, final int formatId, boolean master, final String target,
			final AdResponseHandler handler) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (siteId <= 0 || formatId <= 0 || TextUtils.isEmpty(pageId)) {
					if (handler != null) {
						handler.adLoadingFailed(new SASNoAdToDeliverException("No ad for site " + siteId + ", page "
								+ pageId + ", format " + formatId));
					}
					return;
				}
				SASAdElement ad = new SASAdElement("Ad: site " + siteId + ", page " + pageId + ", format " + formatId
						+ (TextUtils.isEmpty(target) ? "" : ", " + target));
				mWebView.setText(ad.getContent());
				shown = true;
				display();
				if (handler != null) {
					handler.adLoadingCompleted(ad);
				}
			}
		});
	}

	/**
	 * Drops the ad shown, if any, without telling the listeners.
	 */
	public void reset() {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				shown = false;
				mWebView.setText("");
				conceal();
			}
		});
	}

	public void setLocation(Location location) {
	}

	public void addStateChangeListener(OnStateChangeListener listener) {
		if (listener != null) {
			stateChangeListeners.add(listener);
		}
	}

	public void handleKeyUpEvent(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			close();
		}
	}

	public void onDestroy() {
		mainHandler.removeCallbacksAndMessages(null);
		stateChangeListeners.clear();
		shown = false;
		conceal();
	}

	/**
	 * The user closes a shown ad: it goes and the listeners hear VIEW_HIDDEN.
	 */
	protected void close() {
		if (shown) {
			shown = false;
			conceal();
			StateChangeEvent event = new StateChangeEvent(StateChangeEvent.VIEW_HIDDEN);
			for (OnStateChangeListener listener : new ArrayList<OnStateChangeListener>(stateChangeListeners)) {
				listener.onStateChanged(event);
			}
		}
	}

	protected void display() {
		setVisibility(VISIBLE);
	}

	protected void conceal() {
		setVisibility(GONE);
	}
}
