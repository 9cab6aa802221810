/*
 * Rotates Android ads for one activity at a time. It builds a banner, an interstitial and a video
 * control, puts the banner in a transparent full-size layout over the activity content, and starts
 * a background loop that shows the active control once enough time has passed since the last
 * showing. The ad library reports load results and state changes to ActiveControl, which pauses
 * the loop after a successful load, retries or switches control after a failure, and switches away
 * from a non-banner control when it is hidden. The loop shows ads only while
 * executePrincipalThread is true: show() clears it, while switchActiveControl, restartAll, retries
 * and setContext set it. Screen on/off broadcasts and onPause pause and resume the loop, and
 * onDestroy ends it and releases location updates and the receiver.
 */
package com.cyrenor.ggg;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cyrenor.ggg.Commons.SASControlType;
import com.smartadserver.android.library.exception.SASNoAdToDeliverException;
import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.ui.SASAdView;

import java.util.Calendar;
import java.util.Date;
import java.util.Random;

//-------------------------------------------------------------------------------------------
public class SmartAdServer 
{

	/**
	 * setContext replaces these three control fields, and resetControls nulls them; the active
	 * control wraps one of them.
	 */
	protected SASBanner			mBanner              ;
	protected SASInterstitial	mInterstitial        ;
	protected SASVideo			mVideo               ;
	private   IntentFilter		mFilter              ;
	private   BroadcastReceiver mReceiver            ;
	/**
	 * The activity from the last setContext that did not just resume; the receiver, location
	 * service and toasts use it.
	 */
	private   Activity			mContext             ;
	/**
	 * Set by pauseAll and cleared by restartAll and setContext; while it is true
	 * switchActiveControl does nothing, and setContext with the same activity only resumes.
	 */
	protected boolean			isPaused             ;
	/**
	 * Volatile because the loop thread reads it while the UI thread and ad callbacks write it.
	 */
	private   volatile boolean	executePrincipalThread;
	private   volatile boolean	endPrincipalThread   ;
	/**
	 * Becomes true once location updates are removed, after the first banner load or the first
	 * close of a non-banner control; after that no new listener is requested.
	 */
	protected boolean			isLocationSended     ;
	protected boolean			firstTime            ;
	protected boolean			previousData         ;
	// El control activo es un control
	private ActiveControl 		activeControl        ;
	// El ultimo control mostrado
	protected SASControlType 	lastShowed           ;
	// Control de intentos no cargados
	private int					failedLoadingIntents ; 
	/**
	 * Number of consecutive failures other than no-ad before the handler switches control instead
	 * of retrying.
	 */
	protected static int				MAX_LOADING_INTENTS  = 3;
	/**
	 * Counts consecutive no-ad results; at MAX_NOADTODELIVER_INTENTS the loop waits
	 * NOADTODELIVER_WAITING_MILIS before its next show and then clears the count.
	 */
	private int					noAdToDeliverIntents ;
	protected static int				MAX_NOADTODELIVER_INTENTS  = 4;
	protected static final int		NOADTODELIVER_WAITING_MILIS  = 30000;
	
	// El hilo principal
	private   volatile Thread principalThread;
	
	// El momento (en milisegundos) en que se mostro el ultimo control
	protected long mLastShowingTime;
	// Los milisegundos que necesitan pasar depues de un control hasta mostrar otro (BANNER)
	protected static int BANNER_INTERVAL  = 30000;
	// Los milisegundos que necesitan pasar depues de un control hasta mostrar otro (INTERSTITIAL o VIDEO)
	protected static int INTER_INTERVAL  = 60000;
	
	// Indica si el hilo principal se debe ejecutar, para pausarlo o no cuando resete etc...
	boolean		isPrincipalThreadExecutionON()       {return executePrincipalThread;}
	/**
	 * The who argument only labels the trace output.
	 */
	void 	setPrincipalThreadExecution(boolean execute,String who)  { executePrincipalThread = execute;
																	   if (execute)
																		   trace("Ejecutar el hilo principal",who);
																	   else
																		   trace("NO ejecutar el hilo principal",who);
																		   
																	}
	private static SmartAdServer mInstance;
	
	protected RelativeLayout mParentLayout;
	private   View   	     mDecorView;
	private   LocationListener mLocationListener;
	private LocationManager mLocationManager;

	/**
	 * Creates the shared instance on first call; nothing is set up until setContext runs.
	 */
	public static SmartAdServer getInstance() 
	{
		if (mInstance == null) mInstance = new SmartAdServer();
		return mInstance;
	}
	
	private SmartAdServer()
	{
	}
	
	/**
	 * Uses the same site and page for all three controls, with a separate format for each.
	 */
	public void		setContext(Activity context,int idSite,String idPage, int idBannerFormat,int idInterFormat,int idVideoFormat)
	{
		setContext(context, idSite, idPage, idBannerFormat, idSite, idPage, idInterFormat, idSite, idPage, idVideoFormat);
	}	
	
	/**
	 * Exceptions are logged and swallowed, so a failure partway through can leave some fields
	 * rebuilt and others not.
	 */
	public void		setContext(Activity context,int idSiteBanner,String idPageBanner, int idBannerFormat,int idSiteInter,String idPageInter,int idInterFormat,int idSiteVideo,String idPageVideo,int idVideoFormat)
	{

		try
		{
			// Resuming the same paused activity keeps the existing loop, controls and layout.
			if ((isPaused) && (mContext != null) && ( context == mContext) )
			{
				restartAll();
			}
			else
			{
				isPaused = false;
				// The old loop is stopped through its flags and an interrupt; replacing
				// principalThread also makes the old loop's identity check fail.
				if (principalThread != null)
				{
					setPrincipalThreadExecution(false,"setContext");
					setEndPrincipalThread(true,"principio de SetContext");
					principalThread.interrupt();
					principalThread = null;
				}

				// Old controls are reset before their references are dropped.
				resetControls();
				// Unregisters from the previous activity, so this must run before mContext is
				// replaced; on the first call mContext is null and nothing happens.
				unregisterBroadcastReceiver(mContext);
				mContext = context;
				setBroadcastReceiver(mContext);
				// The new layout must exist before addSASControl adds the banner to it.
				setParentView(mContext);
				
		    	// Clearing bannerOut lets the 30000 ms banner interval apply again.
		    	bannerOut = false;
		    	
		    	// Añado los controles al contenedor padre
		    	addSASControl(new SASBanner(context,Commons.AD_POSITION.BOTTOM,idSiteBanner,idPageBanner,idBannerFormat,this));
		    	addSASControl(new SASInterstitial(context,100,Commons.AD_POSITION.BOTTOM,idSiteInter,idPageInter,idInterFormat));
		    	addSASControl(new SASVideo(context,50,Commons.AD_POSITION.BOTTOM,idSiteVideo,idPageVideo,idVideoFormat));

				// Hilo principal que muestra el control activo
		    	principalThread = new Thread(new Runnable()
				{
					@Override
					public void run() 
					{
						// Runs until setEndPrincipalThread(true) or until setContext replaces it
						// with a new loop. Showing happens only while execution is switched on.
						while (isEndPrincipalThread() == false && principalThread == Thread.currentThread())
						{
							// When execution is off, the loop sleeps 100 ms and polls again.
							if (isPrincipalThreadExecutionON())
							{
								// waitCompleted may itself block for the rest of the interval and
								// return false, so the show happens on a later pass.
								if (getActiveControl() != null)
			    					if (waitCompleted(lastShowed,getActiveControl().getType()))
			                        {
			    						// After four no-ad results in a row, the loop waits 30000
			    						// ms. The wait uses the Runnable's own monitor, so only an
			    						// interrupt ends it early.
			    						if (noAdToDeliverIntents >= MAX_NOADTODELIVER_INTENTS)
			    						{
			    							trace("Sobrepasado limite NO_AD_TO_DELIVER","principalThread()");
			    				    		try 
			    				    		{
			    				    		    synchronized (this) {wait(NOADTODELIVER_WAITING_MILIS);}
			    							} catch (InterruptedException e) 
			    				    		{
			    								e.printStackTrace();
			    							}
			    				    		noAdToDeliverIntents = 0;
			    						}
			                        	
			                            // show() turns execution off, so the loop idles until a
			                            // load result or a switch turns it on again.
			                            getActiveControl().show();
			                        }
							}								
							else
								try {Thread.sleep(100);} catch (InterruptedException e) {}
						}
					}
				});
		    	
				// Counters restart for the new context.
				failedLoadingIntents = 0;
				noAdToDeliverIntents = 0;
		    	
				// Both flags must be set before start(); otherwise a leftover end flag would make
				// the new loop exit at once.
				setEndPrincipalThread(false,"final de SetContext");
				setPrincipalThreadExecution(true,"setContext");

				// An active control kept from an earlier context is pointed at the newly built
				// control of the same type; otherwise the banner is chosen.
				if (getActiveControl() != null)
					rebindActiveControl();
				else
				{
					// Lo establezco por primera vez
					switchActiveControl();
				}
				principalThread.start();
				
				
			}
		} catch (Exception ex) {Commons.LogSAS.e(ex);}
	}
	
	/**
	 * Resets the old control and wraps the new control of the same type. If the type is null,
	 * control stays null, setControl ignores it, and the wrapper is left empty.
	 */
	private void rebindActiveControl()
	{
		if (getActiveControl() != null)
		{
			SASControlType type = getActiveControl().getType();
			getActiveControl().stop();
			setActiveControl(null);
			SASControl control = null;
			
			switch (type)
			{
				case BANNER: {control = mBanner; break;}
				case INTERSTITIAL: {control = mInterstitial; break;}
				case VIDEO: {control = mVideo; break;}
				default: break;
			}
			setActiveControl(new ActiveControl(control));
		}
	}
	
	private void resetControls()
	{
    	if (mVideo != null) {mVideo.reset(); mVideo = null;}
    	if (mBanner != null) {mBanner.reset(); mBanner = null;}
    	if (mInterstitial != null) {mInterstitial.reset(); mInterstitial = null;}
	}
	
	/**
	 * The old layout is emptied and hidden, and a new one is added to the content view. The cast
	 * below requires the content view to be a ViewGroup.
	 */
	private void setParentView(Activity context)
	{
		mDecorView = context.getWindow().getDecorView().findViewById(android.R.id.content);
		
		if (mParentLayout != null)
		{
			mParentLayout.removeAllViews();
			mParentLayout.setVisibility(View.GONE);
		}
		RelativeLayout.LayoutParams relativeLayoutLayParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		mParentLayout = new RelativeLayout(context);
		mParentLayout.setBackgroundColor(Color.TRANSPARENT);
		mParentLayout.setLayoutParams(relativeLayoutLayParams);
			
		// Todos los controles irán en este layout
		((ViewGroup) mDecorView).addView(mParentLayout);
	}
	
	/**
	 * ScreenReceiver pauses the loop when the screen turns off and resumes it when the screen
	 * turns on.
	 */
	protected void	setBroadcastReceiver(Activity act)
	{
		mFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		mFilter.addAction(Intent.ACTION_SCREEN_OFF);

		mReceiver = new ScreenReceiver();
		act.registerReceiver(mReceiver, mFilter);		
	}

	/**
	 * IllegalArgumentException, which Android throws for a receiver that is not registered, is
	 * ignored, so a repeated call does no harm.
	 */
	protected void	unregisterBroadcastReceiver(Activity act)
	{
		if ((act != null) && (mReceiver != null))
		{
			try 
			{
				act.unregisterReceiver(mReceiver);
			} catch (IllegalArgumentException e) 
			{
			}
		}		
	}
	
	/**
	 * Stops the loop, resets the active control's view and marks the instance paused.
	 */
	protected void pauseAll()
	{
		setPrincipalThreadExecution(false,"pauseAll");
		if (getActiveControl() != null)
			getActiveControl().stop();
		isPaused = true;
	}

	public void	onPause(Activity context)
	{
		pauseAll();
		unregisterBroadcastReceiver(context);
	}
	
	/**
	 * Sets only the two flags; the loop then shows the active control again.
	 */
	protected void restartAll()
	{
		isPaused = false;
		setPrincipalThreadExecution(true,"restartAll");
	}
	

	/**
	 * Set when the banner gets no ad; while true, the 60000 ms interval applies even when a banner
	 * is involved.
	 */
	private boolean bannerOut;
	private void showToast(final String message)
	{
		final boolean showMessage = false;
		
		if (showMessage)
			mContext.runOnUiThread(new Runnable() 
	        {
	        	@Override
	        	public void run() {
	        	Toast.makeText(mContext,message, Toast.LENGTH_SHORT).show();
	        }
	        });		
	}
	
	//-----------------------------------------------------------------------------------------------
	protected void	switchActiveControl()	
	{
		try 
		{
			// The first call wraps the banner; later calls alternate between the banner and a
			// random non-banner control.
			if (!isPaused)
			{
				if (activeControl == null)
				{
					activeControl = new ActiveControl(mBanner);
					showToast("Primera vez, establezco banner");
				}							
				else
				{
					if (activeControl.getType() ==  Commons.SASControlType.BANNER)
					{
						// nextInt(100) gives 0 to 99, and only 51 to 99 pick video; for example 73
						// picks video, while 50 picks the interstitial.
						activeControl.setControl((new Random().nextInt(100) > 50) ? mVideo : mInterstitial);
					}
					else
					{
						activeControl.setControl(mBanner);
					}
					showToast("nuevo control activo = "+activeControl.getType().toString());
				}
				trace("Nuevo control activo = "+activeControl.getType().toString(),"setActiveControl");
				// Turns execution on so the loop shows the new control once waitCompleted allows
				// it.
				setPrincipalThreadExecution(true,"setActiveControl");
			}
		} catch (Exception ex) {Commons.LogSAS.e(ex);}
		
	}
	
	//-----------------------------------------------------------------------------------------------
	
	protected void	addSASControl(SASControl control)	
	{	
		try 
		{
			// Si es un banner..
			if (control instanceof SASBanner) 
			{
				// Only the banner goes into the parent layout.
				mBanner = (SASBanner)control;
				// Añado el Banner al contenedor Padre
				mParentLayout.addView(mBanner);
			} 
			else if (control instanceof SASVideo)
				mVideo = (SASVideo)control;
			else if (control instanceof SASInterstitial)
				mInterstitial = (SASInterstitial)control;
	    	
	    	// Requests network location at most every 10000 ms with no minimum distance, with one
	    	// listener for all controls. Updates stop after the first banner load, the first
	    	// non-banner close or onDestroy.
	    	if (!isLocationSended && mLocationListener == null)
	    	{
	    		// Location listener
	    	   mLocationListener= new LocationListener(){
	    		@Override
	    		public void onLocationChanged(Location location){
	    		// Location goes to whichever control is active at that moment; the controls are
	    		// used as SASAdView here.
	    		if(getActiveControl() != null)
	    			((SASAdView)getActiveControl().control).setLocation(location);
	    		}
	    		@Override
	                public void onProviderDisabled(String provider){
	    		}
	    		@Override
	                public void onProviderEnabled(String provider){
	    		}
	    		@Override
	                public void onStatusChanged(String provider, int status, Bundle extras){
	    		}
	    	    	};
		    	    
		    	        // mContext is already the new activity here, because setContext assigns it
		    	        // before adding controls.
		    	        this.mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		    	        mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 10000, 0, this.mLocationListener);
	    	} 
		} catch (Exception ex) {Commons.LogSAS.e(ex);}
		
	}
	//-----------------------------------------------------------------------------------
	public void onKeyUp(int keyCode, KeyEvent event)
	{
		// Every existing control gets each key event, not just the active one.
		try 
		{
			// Avisar de las teclas a cada control...
	        if (mBanner != null) mBanner.handleKeyUpEvent(keyCode, event);
	        if (mInterstitial != null) mInterstitial.handleKeyUpEvent(keyCode, event);
	        if (mVideo != null) mVideo.handleKeyUpEvent(keyCode, event);

		} catch (Exception ex) {Commons.LogSAS.e(ex);}
        
	}	
	//-----------------------------------------------------------------------------------
	// Libera los controles, finaliza el hilo principal y quita el receiver
	public void onDestroy(Activity current)
	{
		try 
		{
		    // A destroy from any other activity is ignored, so a stale activity cannot tear down
		    // the current one.
		    if (current == mContext) 
		    {
		    	if (mBanner != null) mBanner.onDestroy();
		    	if (mInterstitial != null) mInterstitial.onDestroy();
		    	if (mVideo != null) mVideo.onDestroy();
		    	
		    	// Without an interrupt, the loop exits at its next check, after any wait or sleep
		    	// in progress ends.
		    	if (principalThread != null) 
		    		setEndPrincipalThread(true,"onDestroy");
		    	
		    	// Location updates still running stop with the activity; the next setContext asks again.
		    	if (!isLocationSended && mLocationListener != null) {mLocationManager.removeUpdates(mLocationListener); mLocationListener = null;}
		    		
			    // Unlike in unregisterBroadcastReceiver, an exception here reaches the outer catch
			    // and is logged.
			    if (mReceiver != null)
			    	mContext.unregisterReceiver(mReceiver);
		    }
			
		} catch (Exception ex) {Commons.LogSAS.e(ex);}
		
	}
	
	//-----------------------------------------------------------------------------------
	// Existe un rango minimo de tiempo entre controles. (30 segundos si interviene un Banner que no esta agotado y 1min para cualquier otra)
	private boolean waitCompleted(SASControlType previous,SASControlType actual)
	{		
		boolean result;
		
		// previous is lastShowed, which is set only when a non-banner ad loads; while it is null
		// the check passes at once.
		if (previous != null)
		{	
			try 
			{
				int waitTime;
				// Example: previous BANNER, actual INTERSTITIAL and bannerOut false give 30000 ms;
				// with bannerOut true, 60000 ms.
				if (((previous == SASControlType.BANNER) || (actual == SASControlType.BANNER)) && !(bannerOut))
					waitTime = BANNER_INTERVAL;
				else
					waitTime = INTER_INTERVAL;

					long now = new Date().getTime();
					// mLastShowingTime starts at 0, so the first check after a non-banner load
					// passes unless that ad was closed recently.
					result = now - mLastShowingTime >= waitTime;
					trace("waitCompleted ? =  (now = "+now+"), (lastShowingTime = "+mLastShowingTime+"), (waitTime = "+waitTime+"), (now - lastshowingTime = "+(now - mLastShowingTime)+")","waitCompleted");
					
					if (result == false)
					{
						try 
						{
						    // Blocks for the remaining time, then still returns false. Example:
						    // 60000 ms required and 45000 ms elapsed means a 15000 ms wait; on the
						    // next loop pass at least 60000 ms have elapsed, so it returns true.
						    synchronized (this) {wait(waitTime - (now - mLastShowingTime));}
						}
						catch(Exception ex) { System.out.println("Error, " + ex.getMessage());}
					}					
			} catch (Exception ex) 
			{
				// An exception counts as not ready, so the loop simply checks again.
				result = false;
				Commons.LogSAS.e(ex);
			}
		} 
		else
		{
			result = true;
		}
		 return result;
	}
	
	//-----------------------------------------------------------------------------------
	private void trace(String message, String who)
	{
		boolean mostrar = true;
		
		if (mostrar)
		{
			try 
			{
				Calendar c = Calendar.getInstance();
				// Calendar.HOUR is 12-hour, and fields are not zero-padded; for example
				// 3:7:9||who||.- message.
				String result = c.get(Calendar.HOUR)+":"+c.get(Calendar.MINUTE)+":"+c.get(Calendar.SECOND);
				
				result += "||"+who+"||";
				
				result += ".- "+message;
				
				System.out.println(result);
			} catch (Exception ex) {Commons.LogSAS.e(ex);}
		}
	}
	
	//-----------------------------------------------------------------------------------
	private ActiveControl getActiveControl()
	{
		return activeControl;
	}
	
	private void setActiveControl(ActiveControl activeControl)
	{
		this.activeControl = activeControl;
	}
	
	private boolean isEndPrincipalThread()
	{
		return endPrincipalThread;
	}
	
	private void setEndPrincipalThread(boolean endPrincipalThread, String who)
	{
		trace("Finalizar el hilo principal? - "+endPrincipalThread,who);
		this.endPrincipalThread = endPrincipalThread;
	}
	
	//-----------------------------------------------------------------------------------
	// Los recivers
	public class ScreenReceiver extends BroadcastReceiver 
	{
		@Override
		public void onReceive(Context context, Intent intent) 
		{
		      // Screen off pauses the loop, and screen on resumes it.
		      if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) 
		      {
		    	  trace("SCREEN_OFF","screenReceiveer");
		    	  pauseAll();
		      } 
		      else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) 
		      {
		    	  trace("SCREEN_ON","screenReceiveer");
		    	  restartAll();
		      }
		}
	}
	
	//-----------------------------------------------------------------------------------
	// Todas las clases de control implementan:
	// show()
	// getType();
	//-----------------------------------------------------------------------------------
	private class ActiveControl implements SASAdView.OnStateChangeListener
	{
		/**
		 * A single wrapper is reused across switches; it carries the response handler and state
		 * listener from control to control.
		 */
		private SASControl control;
		
		public ActiveControl(SASControl Control)
		{
			setControl(Control);
		}
		
		public void	show()
		{
			// Execution is turned off before showing, so the loop does not show again until a
			// result arrives.
			setPrincipalThreadExecution(false,"show.-ActiveControl");
			showToast("Show control " +control.getType().toString());
			
			control.show();
		}
		public SASControlType getType()
		{
			return 	(control != null) ? control.getType() : null;
		}
		
		public void	stop()
		{
			if (control != null)
				((SASAdView)control).reset();
		}
		
		/**
		 * A null argument is ignored and the current control is kept. The handler and listener are
		 * detached from the previous control so its callbacks no longer arrive here.
		 */
		public void setControl(SASControl Control)
		{
			if (Control != null)
			{
				if ( control != null )
				{
					control.setResponseHandler(null);
					control.setStateChangeListener(null);
				}
				
				control = Control;
				control.setResponseHandler(handler);
				control.setStateChangeListener(this);
			}
			
		}
	    //-----------------------------------------------------------------------------------
	    private SASAdView.AdResponseHandler handler = new SASAdView.AdResponseHandler() 
	    {
	        @Override
	        public void adLoadingCompleted(SASAdElement adElement)
	        {
        		// A banner load clears bannerOut and stops location updates the first time. A
        		// non-banner load records lastShowed, which waitCompleted then uses.
        		if (getType() == SASControlType.BANNER)
        		{
        			showToast("Cargado el banner guay!");
        			((SASBanner)control).loadOk(true); 
        			
        			bannerOut = false;
        			
        			if (isLocationSended == false)
        			{
        				mLocationManager.removeUpdates(mLocationListener);
        				isLocationSended = true;
        			}
        		}
        		else
        		{
        			((SASInterstitial)control).setOnLoadingCompleted();
        			lastShowed = control.getType();
        		}
        		
        		// After a successful load, execution stays off; in the code here only
        		// switchActiveControl, restartAll or setContext turn it back on.
        		setPrincipalThreadExecution(false,"adLoadingCompleted");

    			failedLoadingIntents = 0; 
		    	noAdToDeliverIntents = 0;
        		
	        }
	        //-----------------------------------------------------------------------------------
	        @Override
	        public void adLoadingFailed(Exception exception) 
	        {
	        	// No-ad results do not count as load failures. They switch control, and a banner's
	        	// no-ad also sets bannerOut, so the next gap is 60000 ms.
	        	if (exception instanceof SASNoAdToDeliverException)
	        	{
	        		failedLoadingIntents = 0; 
	        		noAdToDeliverIntents++; 
	            	
					if (getType() != null) if (getType() == SASControlType.BANNER) bannerOut = true;
	            	if (activeControl != null) if (activeControl.getType() != null)
	            		showToast(activeControl.getType().toString() +" vacío");
	            	
	            	switchActiveControl();
	        	}
	        	else
	        	{
					// Failures 1 and 2 retry the same control by turning the loop back on; the
					// third clears the count and switches control.
					failedLoadingIntents++; 
					showToast("Fallo al cargar, intento "+failedLoadingIntents+" de "+MAX_LOADING_INTENTS);
					trace("loadFAIL "+failedLoadingIntents+" intent","adLoadingFailed");
					if (failedLoadingIntents >= MAX_LOADING_INTENTS)
					{
						failedLoadingIntents = 0; 
	            		switchActiveControl();
					}
					else // si no se superan los 3 intentos
					{
						if (getType() != null)
						{
							if (getType() == SASControlType.BANNER)
							{
								((SASBanner)control).loadOk(false);
							}
						}
						setPrincipalThreadExecution(true,"adLoadingFailed"+"("+failedLoadingIntents+")");
					}
	        	}
	        }
	    };
	    
	    //-----------------------------------------------------------------------------------
	    // OnStateChangeListener
	
	    @Override
	    public void onStateChanged(SASAdView.StateChangeEvent stateChangeEvent) 
	    {
	        // Only the closing of a non-banner control matters here. It records the time, switches
	        // back to the banner and, the first time, stops location updates.
	        switch (stateChangeEvent.getType()) 
	        {
	            case SASAdView.StateChangeEvent.VIEW_HIDDEN:
	                // Interstitial cerrado
	            	System.out.println("VIEW_HIDDEN");
	            	
	            	// Si viene de mostrar un interstitial...
	            	if (getActiveControl().getType() != SASControlType.BANNER)
	            	{
		            	// The interval is measured from when the ad closed, not from when it was
		            	// shown.
		            	mLastShowingTime = new Date().getTime();
		                switchActiveControl();
		                
		                if (isLocationSended == false)
		                {
		                	mLocationManager.removeUpdates(mLocationListener);
		                	isLocationSended = true;
		                }
	            	}
	                break;
	            default:
	                break;
	        }

	    }
	}
}
