package com.weldanor.client.promotions.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.weldanor.client.R;

/**
 * Pager that moves forward one page every slideTime milliseconds while it is attached to a window,
 * wrapping from the last page back to the first.
 */
public class PromotionsViewPager extends ViewPager {
	private int slideTime = 5000;
	
	private boolean activeAutoSlide;
	
	private ChangePageAsyncTask changePageAsyncTask;
	
	
	public PromotionsViewPager (Context context) {
        super(context);
    }

    public PromotionsViewPager (Context context, AttributeSet attrs) {
        super(context, attrs);
        
        getAttributes(attrs);
    }
    
    private void getAttributes(AttributeSet attrs){
    	TypedArray typedArray = getContext()
    							.obtainStyledAttributes(attrs, R.styleable.PromotionsViewPager);
    	
    	// 5000 ms is used when the attribute is absent.
    	slideTime = typedArray.getInt(R.styleable.PromotionsViewPager_slidetime, 5000);
    }
	
    @Override
  	protected void onAttachedToWindow() {
  		super.onAttachedToWindow();
  		
  		activeAutoSlide = true;
  		autoPageChange();
  	}
  	
  	@Override
  	protected void onDetachedFromWindow() {
  		// Cleared before detaching so the pending task does not schedule another one. The task
  		// already sleeping is cancelled, so it changes no page; attaching again starts a new one.
  		activeAutoSlide = false;
  		changePageAsyncTask.cancel(true);
  		super.onDetachedFromWindow();
  	}
  	
  	private void autoPageChange() {
  		changePageAsyncTask = new ChangePageAsyncTask();
  		changePageAsyncTask.execute();
  	}
  	
  	/**
  	 * Devuelve el siguiente item de la lista que se está mostrando.
  	 * En el caso de que el item actual sea el ultimo de la lista,
  	 * se devuelve el primero.
  	 * 
  	 * @return Siguiente Item que se debe mostrar
  	 */
  	private int getNextPosition(){
  		// A missing or empty adapter yields 0. Example: with 3 items and current item 2, next is
  		// 3, which is >= 3, so it wraps to 0.
  		int nextPosition = 0;
  		
  		if (this.getAdapter() != null){
	  		if (this.getAdapter().getCount() > 0){
	  			int positionCurrentItem = this.getCurrentItem();
	  			int totalItems = this.getAdapter().getCount();
	  			
	  			nextPosition = positionCurrentItem + 1;
	  			
	  			if (nextPosition >= totalItems) {
	  				nextPosition = 0;
	  			}
	  		}
  		}
  		
  		return nextPosition;
  	}
  	
  	private final class ChangePageAsyncTask extends AsyncTask<Void, Void, Void> {
  		@Override
  		protected Void doInBackground(Void... params) {
  			try {
  				// Sleeps off the UI thread. Only onPostExecute, which runs on the UI thread,
  				// touches the pager.
  				Thread.sleep(slideTime);
  			} catch (InterruptedException e) {}
  			
  			return null;
  		}
  		
  		@Override
  		protected void onPostExecute(Void unused) {
  			int nextPosition = getNextPosition();
  			setCurrentItem(nextPosition);
  			
  			if (activeAutoSlide) {
  				autoPageChange();
  			}
  		}
  	}
}
