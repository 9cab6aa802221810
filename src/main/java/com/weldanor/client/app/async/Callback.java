package com.weldanor.client.app.async;

import com.weldanor.client.app.WeldanorError;

/**
 * Result of an asynchronous call: exactly one of the two methods is called, on the main thread.
 */
public interface Callback<T> {

	void success(T result);

	void failure(WeldanorError error);

}
