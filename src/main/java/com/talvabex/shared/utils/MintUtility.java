/*
 * Event and transaction name constants. The first nine values repeat their field names in upper
 * case; the pay-screen, pay and search events use lower-case underscore names instead.
 */
package com.talvabex.shared.utils;

public class MintUtility {

    public static String EVENT_CURRENT_PARKING_CLICK = "EVENT_CURRENT_PARKING_CLICK";
    public static String EVENT_PROFILE_CLICK = "EVENT_PROFILE_CLICK";
    public static String EVENT_TRANSACTIONS_CLICK = "EVENT_TRANSACTIONS_CLICK";
    public static String EVENT_GARAGE_SUCCESS = "EVENT_GARAGE_SUCCESS";
    public static String EVENT_SMART_PAY_CLICK = "EVENT_SMART_PAY_CLICK";
    public static String TRANSACTION_PARK_PAY = "TRANSACTION_PARK_PAY";
    /**
     * Only this field is final; every other one is a mutable static, so an assignment anywhere
     * changes the name that later readers get.
     */
    public static final String EVENT_REG_SIGN_UP = "EVENT_REG_SIGN_UP";
    public static String EVENT_REG_NOT_INTERESTED = "EVENT_REG_NOT_INTERESTED";
    public static String EVENT_REG_REMIND_ME_LATER = "EVENT_REG_REMIND_ME_LATER";
    public static String EVENT_PAY_SCREEN_FROM_LIST = "open_pay_from_list";
    public static String EVENT_PAY_SCREEN_FROM_MAP = "open_pay_from_map";
    public static String EVENT_PAY_SCREEN_AS_PROLONGED = "open_pay_as_prolonged";
    public static String EVENT_START_STOP_START = "pay_started";
    public static String EVENT_PAY_SUCCESS = "pay_success";
    public static String EVENT_CLOSEST_POI_SEARCH = "closest_poi_search";
}
