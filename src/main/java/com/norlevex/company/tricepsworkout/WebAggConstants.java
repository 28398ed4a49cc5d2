/*
 * Holds constants shared across the app: feed service URLs, user-facing message and tab title
 * strings, app identity values and two Integer delays. Some URLs are prefixes meant to have a
 * number appended to them, such as the page number TopListFragment adds to TOP_LIST_URL_NEXTX.
 */
package com.norlevex.company.tricepsworkout;

public class WebAggConstants {
    public static final String ALL_LIST_URL="http://www.feeds-host.example/getAllWebsites.php?projectid=722";
    public static final String TOP_LIST_URL="http://www.feeds-host.example/getAllArticle.php?projectid=722";
    /**
     * The same request fixed to page 2; TopListFragment's own counter starts past it, at 3.
     */
    public static final String TOP_LIST_URL_NEXT1="http://www.feeds-host.example/getAllArticle.php?projectid=722&pageno=2";

    /**
     * TopListFragment appends iCounter here, so a counter of 3 gives a URL ending in pageno=3.
     */
    public static final String TOP_LIST_URL_NEXTX="http://www.feeds-host.example/getAllArticle.php?projectid=722&pageno=";
    /**
     * A notification id is appended. NOTIFICATION_FULLURL is this prefix with nid=0.
     */
    public static final String NOTIFICATION_URL="http://www.feeds-host.example/getNotification.php?projectid=722&nid=";
    public static final String NOTIFICATION_FULLURL="http://www.feeds-host.example/getNotification.php?projectid=722&nid=0";
    /**
     * Shown as a toast by the page task when the shared article list is null.
     */
    public static final String MSG_CONTENT_LOADING="Fetching data.. Will take some more minutes";
    public static final String MSG_LOADING="Loading..";
    public static final String MSG_INTERNET_DISABLE="Internet Connection is Disabled";
    public static final String MSG_SUCCESS="Saved Succesfully";
    public static final String MSG_DELETE="Deleted Succesfully";
    public static final String MSG_ITEM_ALREADY_FAV="Item already in Favourites";
    public static final String MSG_DELETE_FAV="Delete Favourite, Do you want to Delete the Favourite?";
    public static final String MSG_ADD_FAV="Added to Favourites ";
    public static final String TITLE_TAB1="Websites";
    public static final String TITLE_TAB2="Favourites";
    public static final String TITLE_TAB3="Latest News";
    public static final String APPNAME="Triceps Workout";
    public static final String DEVELOPER_NAME="Sample+Developer";
    public static final Integer DELAY = 3000;
    public static final String PACKAGE_NAME="com.norlevex.company.tricepsworkout";
    public static final String INTERSTITIAL_ID="ca-app-pub-0000000000000000/0000000000";
    public static final String PROJECTID="11";

    public static final Integer NOTIFICATION_DELAY = 600000;



}
