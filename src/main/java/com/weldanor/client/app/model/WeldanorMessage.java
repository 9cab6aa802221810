package com.weldanor.client.app.model;

/**
 * Plain answer of the server to a request that returns no data, e.g. {"message":"sent"}.
 */
public class WeldanorMessage {

	private String message;

}
