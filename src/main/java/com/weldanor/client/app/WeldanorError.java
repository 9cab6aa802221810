package com.weldanor.client.app;

/**
 * Error handed to every Callback.failure. Gson builds it from a JSON error body ("message");
 * otherwise it wraps a cause (with no message, so the error window shows its generic text) or a
 * plain message. The cause is transient, so Gson never reads it.
 */
public class WeldanorError {

	private String message;

	private transient Throwable cause;

	private boolean networkError;

	public WeldanorError(String message) {
		this.message = message;
	}

	public WeldanorError(Throwable cause) {
		this.cause = cause;
	}

	public String getMessage() {
		return message;
	}

	public Throwable getCause() {
		return cause;
	}

	public boolean isNetworkError() {
		return networkError;
	}

	public void setNetworkError(boolean networkError) {
		this.networkError = networkError;
	}

}
