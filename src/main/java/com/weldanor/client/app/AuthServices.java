/*
 * Enumerates the authentication services; facebook is the only constant.
 */
package com.weldanor.client.app;

public enum AuthServices {
	facebook;
}
