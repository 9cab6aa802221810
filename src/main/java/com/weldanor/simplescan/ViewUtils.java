/*
 * Converts a dp size to whole pixels using the context's display density.
 */
package com.weldanor.simplescan;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

public class ViewUtils {
	
	public static int dpToPixels(Context c, int dp){
		 Resources r = c.getResources();
		 // The int cast truncates, so 3dp at density 1.5 gives 4.5 and then 4.
		 return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
		                dp, r.getDisplayMetrics());
	}

}
