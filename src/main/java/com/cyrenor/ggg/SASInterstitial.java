/*
 * An interstitial ad view that implements SASControl; SASVideo extends it. The constructors record
 * the screen percentage, position and activity. setSize then shrinks the view and the inner web
 * view when the percentage is between 1 and 99. show() reruns setSize and loads the ad with the
 * stored ids and whatever handler was set. Unlike the banner, hide() only resets the view, and
 * showed becomes true only through setOnLoadingCompleted.
 */
package com.cyrenor.ggg;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Point;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.smartadserver.android.library.SASInterstitialView;

@SuppressLint("ViewConstructor")
public class SASInterstitial extends SASInterstitialView implements SASControl {
	

	private AdResponseHandler handler;
	private int _percent;
	private Commons.AD_POSITION pos;
	protected int _siteId;
	protected boolean showed;
	protected String _pageId;
	protected int _formatId;
	protected Activity parentActivity;

	/**
	 * Constructors without a percentage pass 100, which makes setSize do nothing. This one and the
	 * no-id variants also pass a null position, which setSize would treat as bottom.
	 */
	public SASInterstitial(Activity context,AttributeSet attributeSet) {
		this(context,attributeSet,100,null);
	}

	public SASInterstitial(Activity context){
		this(context,100,null);
	}

	public SASInterstitial(Activity context,int siteId,String pageId,int formatId) {
		this(context,100,null,siteId,pageId,formatId);
	}

	public SASInterstitial(Activity context,AttributeSet attributeSet, int siteId,String pageId,int formatId) {
		this(context,attributeSet,100,null,siteId,pageId,formatId);
	}

	public SASInterstitial(Activity context,int percentScreen,int siteId,String pageId,int formatId) {
		this(context,percentScreen,Commons.AD_POSITION.BOTTOM,siteId,pageId,formatId);
	}

	/**
	 * This constructor pair never assigns showed, which still starts false as the field default.
	 */
	public SASInterstitial(Activity context, int percentScreen, Commons.AD_POSITION position) {
		super(context);
		this._percent=percentScreen;
		this.pos=position;
		this.parentActivity=context;
		setSize();
	}

	public SASInterstitial(Activity context,int percentScreen, Commons.AD_POSITION position,int siteId, String pageId,int formatId) {
		super(context);
		this._percent=percentScreen;
		this.pos=position;
		this.parentActivity=context;
		setSize();
		setIds(siteId, pageId, formatId);
	}

	public SASInterstitial(Activity context,AttributeSet attributeSet, int percentScreen, Commons.AD_POSITION position) {
		super(context, attributeSet);
		this.showed=false;
		this._percent=percentScreen;
		this.pos=position;
		this.parentActivity=context;
		setSize();
	}

	public SASInterstitial(Activity context,AttributeSet attributeSet, int percentScreen, Commons.AD_POSITION position,int siteId, String pageId,int formatId) {
		super(context, attributeSet);
		this.showed=false;
		this._percent=percentScreen;
		this.pos=position;
		this.parentActivity=context;
		setSize();
		setIds(siteId, pageId, formatId);
	}

	/**
	 * The only place showed becomes true; this class never calls it itself.
	 */
	public void setOnLoadingCompleted(){
		this.showed=true;
	}
	 
	//Fit the view to this._percent
	@SuppressLint("NewApi")
	private void setSize(){
		try {
			// Only values from 1 to 99 resize; 0, negatives and 100 or more leave the size
			// unchanged.
			if(this._percent<100&&this._percent>0){
				Point p=new Point();
				// API 13 and later fill the Point through getSize; older versions read the width
				// and height getters instead.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2){
					p = new Point();
					parentActivity.getWindowManager().getDefaultDisplay().getSize(p);
				}else{
					p=new Point(parentActivity.getWindowManager().getDefaultDisplay().getWidth(),parentActivity.getWindowManager().getDefaultDisplay().getHeight());
				}
				// The percentage is taken of the height in portrait and of the width otherwise,
				// but the result is always applied as a height.
				int totalSize=getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT?p.y:p.x;
				// Example: 40 percent of a 1920 px portrait height gives 40*1920/100 = 768 px;
				// multiplying before dividing keeps integer precision.
				int controlSize=this._percent*totalSize/100;
				//Sizing the View
				setMeasuredDimension(p.x, controlSize);
				
				//Sizing and aligning the inner WebView
				if(mWebView!=null){
					RelativeLayout.LayoutParams prms=(RelativeLayout.LayoutParams) mWebView.getLayoutParams();
					// Existing params are reused and only their height is changed; otherwise new
					// full-width params are created.
					if(prms!=null){
						prms.height=controlSize;
					}else{
						prms=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, controlSize);
					}
					if(this.pos==Commons.AD_POSITION.TOP){
						prms.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					}else{
						prms.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					}
					mWebView.setLayoutParams(prms);
				}
			}
		} catch (Exception e) {
			Commons.LogSAS.e("Failed to resize Interstitial view", e);
		}			
	}


	@Override
	public Commons.SASControlType getType() {
		return Commons.SASControlType.INTERSTITIAL;
	}

	@Override
	public Commons.AD_POSITION getPosition() {
		return pos;
	}

	@Override
	public void show() {		 
		// Resizing before each load applies the height and alignment to mWebView if it exists by
		// then.
		setSize();
		// The handler is null unless setResponseHandler was called, and it is passed on as it is.
		loadAd(_siteId, _pageId, _formatId, true, "", handler);
		// SASVideo reaches this through super.show() and prints its own label, so each show prints
		// exactly one label.
		if(!(this instanceof SASVideo))
			System.out.println("INTERSTITIAL");
	}

	@Override
	public void hide() {
		// Only resets the view and, unlike SASBanner.hide(), notifies no owning instance.
		reset();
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
