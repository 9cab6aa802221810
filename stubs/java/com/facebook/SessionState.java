// Stand-in for the Facebook SDK 3.x SessionState (sign-in service, not rebuilt): the states of the
// local Session stand-in.
package com.facebook;

public enum SessionState {
	CREATED, OPENING, OPENED, CLOSED_LOGIN_FAILED, CLOSED
}
