/*
 * Holds one multipart file part: the form field name, the file name sent with the part, and the
 * byte content, which is stored and returned without copying.
 */
package com.weldanor.client.app.http;

public class BinaryValuePair {

	private final String name;
	private final byte[] value;
	private final String fileName;

	public BinaryValuePair(String name, String fileName, byte[] value){
		this.name = name;
		this.value = value;
		this.fileName = fileName;
	}

	public String getName() {
		return name;
	}
	public String getFileName() {
		return fileName;
	}

	public byte[] getValue() {
		return value;
	}

}
