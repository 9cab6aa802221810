package com.weldanor.client.app.model;

/**
 * A country the app serves, with the hosts of its API and of its static images. The protocols
 * default to "http" when the list does not give them (the built-in country arrays never do).
 * toString gives the name, which is what the country spinner shows.
 */
public class Country {

	private String name;

	private String code;

	private String url;

	private String staticsUrl;

	private String urlProtocol = "http";

	private String staticProtocol = "http";

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getStaticsUrl() {
		return staticsUrl;
	}

	public void setStaticsUrl(String staticsUrl) {
		this.staticsUrl = staticsUrl;
	}

	public String getUrlProtocol() {
		return urlProtocol;
	}

	public String getStaticProtocol() {
		return staticProtocol;
	}

	@Override
	public String toString() {
		return name;
	}

}
