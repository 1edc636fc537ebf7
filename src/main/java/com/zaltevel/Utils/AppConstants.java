package com.zaltevel.Utils;

/**
 * Role tags, the backend's addresses, and the values handed between screens.
 */
public class AppConstants {
    // The role tags are the backend's user_type codes.
    public static final String TAG_EVENT_ORGANIZER = "1";
    public static final String TAG_BUSINESS_OWNER = "2";
    public static final String TAG_VISITOR = "3";

    public static String TAG_SELECTED_USER = "";
    public static String EVENT_ID;
    public static String BUSINESS_ID;
    public static String QR_CODE;
    public static String VERIFICATION_CODE;
    public static String APPROVE_STATUS;

    public static final String BASE_URL = "https://203.0.113.10/smartevent/api/";
    public static final String LOGOUT = BASE_URL + "logout";
    public static final String VERIFY_EMAIL = BASE_URL + "verifyemail";
    public static final String USER_PROFILE = BASE_URL + "userprofile";
    public static final String EDIT_PROFILE = BASE_URL + "editprofile";
    public static final String IMAGE_UPLOAD = BASE_URL + "imageupload";
    public static final String CREATE_BUSINESS = BASE_URL + "createbusiness";
    public static final String MY_BUSINESS = BASE_URL + "mybusiness";
    public static final String EDIT_BUSSINESS_PROFILE = BASE_URL + "editbusinessprofile";
    public static final String SHOW_BUSINESS_LIST = BASE_URL + "businesslist";
    public static final String BUSINESS_DETAIL = BASE_URL + "businessdetail";
    public static final String SHARE_BUSINESS = BASE_URL + "sharebusiness";
    public static final String ADD_FAVOURITE = BASE_URL + "addfavourite";
    public static final String REMOVE_FAVOURITE = BASE_URL + "removefavourite";
    public static final String FAVOURITE_LIST = BASE_URL + "favouritelist";
    public static final String CREATE_EVENT = BASE_URL + "createevent";
    public static final String UPCOMINGEVENT_LIST = BASE_URL + "upcomingevents";
    public static final String PAST_EVENT_LIST = BASE_URL + "pastevents";
    public static final String ALL_EVENTS = BASE_URL + "allevents";
    public static final String EVENT_DETAIL = BASE_URL + "eventdetail";
    public static final String SELECT_EVENT = BASE_URL + "selectevent";
    public static final String SHARE_EVENT = BASE_URL + "shareevent";
    public static final String MY_EVENT = BASE_URL + "myevents";
    public static final String ABOUTUS = BASE_URL + "aboutus";
    public static final String CONTACT_US = BASE_URL + "contactus";
    public static final String CHAT_LIST = BASE_URL + "chatlist";
    public static final String CHAT_MESSAGES = BASE_URL + "chatmessages";
    public static final String SEND_MESSAGE = BASE_URL + "sendmessage";
}
