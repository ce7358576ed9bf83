package com.talvabex.travipay.analytics;

/**
 * Category strings for AnalyticsHelper.logEvent. Values are passed on verbatim, so renaming one
 * changes the reported data.
 */
public class GACategory {
	public static final String Map = "Map";					//Every event happening on the map where the focus is on exploring the map or some pois
	public static final String POI = "POI";					//Every event happening on the poi detail page views
	public static final String Navigation = "Navigation";	//Any event linked to third party navigation application
	public static final String Misc = "Misc";				//Every event happening outside the map outside the poi detail pages
	public static final String Preferences = "Preferences";
	public static final String Subscription = "Subscription";
	public static final String Transaction = "Transaction";
	public static final String Registration = "Registration";
}
