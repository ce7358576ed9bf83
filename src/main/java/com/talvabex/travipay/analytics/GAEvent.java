package com.talvabex.travipay.analytics;

/**
 * Action strings for AnalyticsHelper.logEvent. Each constant's name equals its value, and values
 * are passed on verbatim, so changing a string splits reports between old and new names. Pair each
 * with a GACategory when logging.
 */
public class GAEvent {
	public static final String mapFilterChanged = "mapFilterChanged";					//Any actions which influence the pois being shown on the map, for example – following the local area automatically
	public static final String mapFilterOpened = "mapFilterOpened";						//Any actions when opening the filter (map) dialog, where user set up what kind of pois to show (on pitstop, offstreet pois)
	public static final String getMoreDetails = "getMoreDetails";						//When a user taps on the POI marker triggering the popup on map with detailed info
	public static final String poiPinClick = "poiPinClick";								//User taps exactly on the POI marker
	public static final String poiPolygonClick = "poiPolygonClick";						//User taps inside the polygon area but NOT on the POI marker
	public static final String poiDetails = "poiDetails";								//User opens the POI detail page in the app
	public static final String poiPayment = "poiPayment";								//User starts parking process via the POI detail page
	public static final String poiNavigation = "poiNavigation";							//User starts navigating to POI via the POI detail page
	public static final String poiCarPositionSaved = "poiCarPositionSaved";				//User saves the car position via the POI detail page
	public static final String selectSubscription = "selectSubscription";	        	//User selects a subscription form and choose what kind of subscription
	public static final String appSharingAttempt = "appSharingAttempt";					//Any kind of actions linked to the app sharing
	public static final String appRatingAttempt = "appRatingAttempt"; 					//Any kind of actions linked to the app rating
	/**
	 * Constants without a note have no usage rule attached to them here.
	 */
	public static final String hamburgerMenuOpened = "hamburgerMenuOpened";
	public static final String registrationAttempt = "registrationAttempt";
	public static final String emailFilledIn = "emailFilledIn";
	public static final String passwordFilledIn = "passwordFilledIn";
	public static final String retryMailDelivery = "retryMailDelivery";
	public static final String reminderChanged = "reminderChanged";
	public static final String startStopReminderChanged = "startStopReminderChanged";
	public static final String lastParkingAction = "lastParkingAction";
	public static final String currentParkingAction = "currentParkingAction";
	public static final String parkingStopAction = "parkingStopAction";
	public static final String findCar = "findCar";
	public static final String saveCarPositionChanged = "saveCarPositionChanged";
	public static final String garageInfoAction = "garageInfoAction";
	public static final String addressResultSelected = "addressResultSelected";			//Only when using the map search function
	/**
	 * One action per navigation bar entry; keep these in step with the hamburgerMenu entries below
	 * if a mode is added.
	 */
	public static final String navigationBarParking = "navigationBarParking";
	public static final String navigationBarTransport = "navigationBarTransport";
	public static final String navigationBarTaxi = "navigationBarTaxi";
	public static final String durationSelected = "durationSelected";
	public static final String cancelMailActivation = "cancelMailActivation";
	public static final String transactionConfirmed = "transactionConfirmed";
	public static final String transactionCanceled = "transactionCanceled";
	public static final String transactionSelected = "transactionSelected";
	public static final String findPOIsInMyArea = "findPOIsInMyArea";
	public static final String findMyLocation = "findMyLocation";
	public static final String hamburgerMenuParking = "hamburgerMenuParking";
	public static final String hamburgerMenuPublicTransport = "hamburgerMenuPublicTransport";
	public static final String hamburgerMenuTaxi = "hamburgerMenuTaxi";

}
