/*
 * The contract shared by the banner, interstitial and video controls, letting a caller set ids and
 * handlers, show or hide, and read type, position and shown state.
 */
package com.cyrenor.ggg;

import android.view.KeyEvent;

import com.smartadserver.android.library.ui.SASAdView;

public interface SASControl{	
	Commons.SASControlType getType();	
	Commons.AD_POSITION getPosition();	
	void show();
	void show(int siteId,String pageId,int formatId);
	void hide();
	void setIds(int siteId,String pageId,int formatId);
	void setResponseHandler(SASAdView.AdResponseHandler Handler);
	void setStateChangeListener(SASAdView.OnStateChangeListener Listener);
	void onDestroy();
	void handleKeyUpEvent(int keyCode, KeyEvent event);
	boolean getShowed();
}
