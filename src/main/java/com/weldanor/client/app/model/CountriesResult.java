package com.weldanor.client.app.model;

import java.util.List;

/**
 * Body of the countries service: {"countries":[Country...]}.
 */
public class CountriesResult {

	private List<Country> countries;

	public List<Country> getCountries() {
		return countries;
	}

}
