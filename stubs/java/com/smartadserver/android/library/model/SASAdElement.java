// Stand-in for the Smart AdServer SDK's SASAdElement (ad service, not rebuilt): the plain ad that the
// local ad view stand-in shows.
package com.smartadserver.android.library.model;

public class SASAdElement {

	private final String content;

	public SASAdElement(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
