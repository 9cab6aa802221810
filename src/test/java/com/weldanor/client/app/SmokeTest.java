package com.weldanor.client.app;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.weldanor.client.products.activities.SearchProductsActivity;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
	@Test
	public void starts() {
		Robolectric.buildActivity(SearchProductsActivity.class).setup().get();
	}
}
