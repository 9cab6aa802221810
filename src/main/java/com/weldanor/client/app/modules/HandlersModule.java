/*
 * Guice module that maps each handler interface to its implementation, so any class injecting an
 * interface such as ListsHandler receives the class bound here. The bindings declare no scope, so
 * Guice creates a new instance per injection unless the implementation class declares its own
 * scope. To swap an implementation across the whole app, edit the matching bind line.
 */
package com.weldanor.client.app.modules;

import com.google.inject.AbstractModule;
import com.google.inject.name.Names;
import com.weldanor.client.app.ads.AdMobAdsWrapper;
import com.weldanor.client.app.ads.AdsHandler;
import com.weldanor.client.app.handler.CountriesHandler;
import com.weldanor.client.app.handler.DefaultCountriesHandler;
import com.weldanor.client.app.handler.DefaultThirdPartyHandler;
import com.weldanor.client.app.handler.ExternalAuthHandler;
import com.weldanor.client.app.handler.FacebookAuthHandler;
import com.weldanor.client.app.handler.ThirdPartyHandler;
import com.weldanor.client.app.utils.image.handler.CropHandler;
import com.weldanor.client.app.utils.image.handler.DefaultCropHandler;
import com.weldanor.client.deals.handlers.DealsHandler;
import com.weldanor.client.deals.handlers.DefaultDealsHandler;
import com.weldanor.client.lists.handler.DefaultListProductsHandler;
import com.weldanor.client.lists.handler.DefaultListsHandler;
import com.weldanor.client.lists.handler.ListProductsHandler;
import com.weldanor.client.lists.handler.ListsHandler;
import com.weldanor.client.lists.sync.handler.DefaultListsShareHandler;
import com.weldanor.client.lists.sync.handler.DefaultListsSyncHandler;
import com.weldanor.client.lists.sync.handler.ListsShareHandler;
import com.weldanor.client.lists.sync.handler.ListsSyncHandler;
import com.weldanor.client.products.handler.DefaultProductsHandler;
import com.weldanor.client.products.handler.ProductsHandler;
import com.weldanor.client.promotions.handler.DefaultPromotionActionHandler;
import com.weldanor.client.promotions.handler.DefaultPromotionsHandler;
import com.weldanor.client.promotions.handler.PromotionActionHandler;
import com.weldanor.client.promotions.handler.PromotionsHandler;
import com.weldanor.client.trupe.handler.DefaultUserHandler;
import com.weldanor.client.trupe.handler.UserHandler;

public class HandlersModule extends  AbstractModule {

	@Override
	protected void configure() {
		
		// An injection point asking for the plain interface type resolves to the class on the
		// right. Guice rejects a second binding of the same key when the injector is created.
		bind(ListsHandler.class).to(DefaultListsHandler.class);		
		bind(ListProductsHandler.class).to(DefaultListProductsHandler.class);		
		bind(ProductsHandler.class).to(DefaultProductsHandler.class);		
		bind(PromotionsHandler.class).to(DefaultPromotionsHandler.class);
		bind(PromotionActionHandler.class).to(DefaultPromotionActionHandler.class);
		bind(UserHandler.class).to(DefaultUserHandler.class);			
		// This binding carries the name "facebook", so injection points must put
		// @Named("facebook") on ExternalAuthHandler; a plain ExternalAuthHandler has no binding in
		// this module.
		bind(ExternalAuthHandler.class).annotatedWith(Names.named("facebook")).to(FacebookAuthHandler.class);
		bind(DealsHandler.class).to(DefaultDealsHandler.class);		
		bind(CropHandler.class).to(DefaultCropHandler.class);		
		bind(ListsSyncHandler.class).to(DefaultListsSyncHandler.class);		
		bind(ListsShareHandler.class).to(DefaultListsShareHandler.class);
		// Any injected AdsHandler is an AdMobAdsWrapper.
		bind(AdsHandler.class).to(AdMobAdsWrapper.class);
		// Removing any of these lines makes injection of that interface fail, unless the interface
		// names its own default implementation.
		bind(CountriesHandler.class).to(DefaultCountriesHandler.class);
		bind(ThirdPartyHandler.class).to(DefaultThirdPartyHandler.class);
	}
}
