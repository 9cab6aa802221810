/*
 * A banner ad view that implements SASControl. The constructors store the position and the owning
 * SmartAdServer, then pin a full-width, 50 dp high layout to the parent's top or bottom. setIds
 * stores the ids that show() passes to loadAd. When a load succeeds through the default handler,
 * loadOk marks the banner shown and starts a thread that calls hide() after WAITING_TIME
 * milliseconds. hide() resets the view and, when an instance is present, records the time and type
 * on it and asks it to switch the active control.
 */
package com.cyrenor.ggg;

import android.annotation.SuppressLint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import com.smartadserver.android.library.SASBannerView;
import com.smartadserver.android.library.model.SASAdElement;

import java.util.Date;

@SuppressLint("ViewConstructor")
public class SASBanner extends SASBannerView implements SASControl{
	SmartAdServer instance;
	private AdResponseHandler handler;
	private int _siteId;
	private Commons.AD_POSITION pos;
	private String _pageId;
	private int _formatId;	
	private boolean showed;
	private boolean showing;
	/**
	 * Delay in milliseconds between a successful load and the automatic hide(); 5000 is five
	 * seconds.
	 */
	private static int WAITING_TIME=5000;
	
	/**
	 * Constructors without a position default to BOTTOM. Those without ids leave _siteId and
	 * _formatId at 0 and _pageId null until setIds or show(int, String, int) runs.
	 */
	public SASBanner(android.app.Activity context,SmartAdServer Instance) {
		this(context, Commons.AD_POSITION.BOTTOM,Instance);
	}
	
	public SASBanner(android.app.Activity context,int siteId, String pageId,int formatId,SmartAdServer Instance) {
		this(context, Commons.AD_POSITION.BOTTOM,Instance);
		setIds(siteId, pageId, formatId);
	}
	
	public SASBanner(android.app.Activity context, AttributeSet attributeSet,SmartAdServer Instance) {
		this(context,attributeSet, Commons.AD_POSITION.BOTTOM,Instance);
	}
	
	public SASBanner(android.app.Activity context, AttributeSet attributeSet,int siteId, String pageId,int formatId,SmartAdServer Instance) {
		this(context,attributeSet, Commons.AD_POSITION.BOTTOM,Instance);
		setIds(siteId, pageId, formatId);
	}
	
	public SASBanner(android.app.Activity context,Commons.AD_POSITION position,SmartAdServer Instance) {		
		super(context);
		initiallize(context, position,Instance);
	}
	
	public SASBanner(android.app.Activity context,Commons.AD_POSITION position,int siteId, String pageId,int formatId,SmartAdServer Instance) {		
		super(context);
		initiallize(context, position,Instance);
		setIds(siteId, pageId, formatId);
	}
	
	public SASBanner(android.app.Activity context, AttributeSet attributeSet,Commons.AD_POSITION position, SmartAdServer Instance) {
		super(context, attributeSet);
		initiallize(context, position,Instance);
	}

	public SASBanner(android.app.Activity context, AttributeSet attributeSet,Commons.AD_POSITION position,int siteId, String pageId,int formatId, SmartAdServer Instance) {
		super(context, attributeSet);
		initiallize(context, position,Instance);
		setIds(siteId, pageId, formatId);
	}

	
	private void initiallize(android.app.Activity context,Commons.AD_POSITION position,SmartAdServer Instance){
		try {
			this.showing=false;
			this.showed=false;
			this.pos=position;
			instance=Instance;
			// Converts 50 dp to pixels for this screen and truncates the result, e.g. 100 px at a
			// density of 2.0.
			int dpHeight =  (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
			RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, dpHeight);
			// Anything other than TOP, including null, pins the banner to the bottom.
			if(position==Commons.AD_POSITION.TOP){
				linearParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			}else{
				linearParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			}
			setLayoutParams(linearParams);			
		} catch (Exception e) {
			Commons.LogSAS.e("Can't initiallize GggSASBanner", e);
		}
	}
	@Override
	public Commons.SASControlType getType() {
		return Commons.SASControlType.BANNER;
	}

	@Override
	public Commons.AD_POSITION getPosition() {
		return pos;
	}
	@Override
	public void show() {
		// The default handler is built once and kept. If setResponseHandler supplied a handler
		// first, that handler is used as is, and this class then never calls loadOk.
		if(handler==null){
			handler=new AdResponseHandler() {						
				@Override
				public void adLoadingFailed(Exception arg0) {
					loadOk(false);
				}
				@Override
				public void adLoadingCompleted(SASAdElement arg0) {
					loadOk(true);
				}
			};
		}
		loadAd(_siteId, _pageId, _formatId, true, "", handler);
	}
	
	public void loadOk(boolean ok){
		// showing mirrors the outcome of the latest load, while showed is never cleared by this
		// class once a load succeeds.
		this.showing=ok;
		if(ok){
			this.showed=true;
			// Hide the banner after WAITING_TIME milliseconds
			new Thread(new Runnable() {					
				@Override
				public void run() {
					// The lock is the Runnable itself, which nothing else notifies, so wait acts
					// as a WAITING_TIME sleep; an interrupt skips hide().
					synchronized (this) {
	                    try {
							wait(WAITING_TIME);
							hide();
						} catch (InterruptedException e) {							
							e.printStackTrace();
						}                    
                    }						
				}
			}).start();
		}
	}
	
	@Override
	public void hide() {
		// Records when and what was last shown on the owning instance before calling
		// switchActiveControl. With no instance, only reset() runs.
		reset();
		if(instance!=null){
			// Stored as epoch milliseconds from the current clock.
			instance.mLastShowingTime=new Date().getTime();
			instance.lastShowed=Commons.SASControlType.BANNER;
			instance.switchActiveControl();
		}
	}
	
	@Override
	public void setIds(int siteId, String pageId, int formatId) {
		try {
			_siteId=siteId;
			_formatId=formatId;
			_pageId=pageId;	
		} catch (Exception e) {
			Commons.LogSAS.e(e);
		}
	}
	/**
	 * Reflects the last loadOk call; hide() does not clear it.
	 */
	public boolean isShowing(){
		return this.showing;
	}

	@Override
	public void show(int siteId,String pageId,int formatId) {
		setIds(siteId, pageId, formatId);
		show();
	}

	@Override
	public void setResponseHandler(AdResponseHandler Handler) {
		handler=Handler;		
	}

	@Override
	public void setStateChangeListener(OnStateChangeListener Listener) {
		addStateChangeListener(Listener);		
	}

	@Override
	public boolean getShowed() {
		return this.showed;
	}

	
	
}
