package com.weldanor.client.ads;

/**
 * One house ad of publicidad.json: its name, the banner image URL and the link a tap opens.
 */
public class AdsItem {

	private String name;

	private String image;

	private String url;

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}

	public String getUrl() {
		return url;
	}

}
