// Stand-in for the Smart AdServer SDK's SASNoAdToDeliverException (ad service, not rebuilt): the local ad
// view stand-in fails with it when a placement has no ad.
package com.smartadserver.android.library.exception;

public class SASNoAdToDeliverException extends Exception {

	public SASNoAdToDeliverException(String message) {
		super(message);
	}
}
