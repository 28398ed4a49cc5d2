/*
 * Keeps state for the whole process. onCreate stores the Application in a static so that static
 * helpers can reach system services, and static fields hold the article list, the cached next page
 * and a list position for every screen. The statics last only as long as the process, so
 * MainActivity and WebNews treat a null getRSSDb() as a killed process.
 */
package com.norlevex.company.tricepsworkout;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.norlevex.company.tricepsworkout.classes.RSSItem;

import java.util.ArrayList;

/** The application: holds the article list that the screens share. */
public class MyApp extends Application {
    private static MyApp instance;
    private static ArrayList<RSSItem> rssDb;
    private static ArrayList<RSSItem> rssDbNext;
    private static int iRSSPosition;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /** True when the system reports an active, connected network. */
    public static boolean getInternetState() {
        ConnectivityManager manager = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static ArrayList<RSSItem> getRSSDb() {
        return rssDb;
    }

    public static void setRSSDb(ArrayList<RSSItem> rss) {
        // The reference itself is kept, so items later added to this list are seen by every screen
        // that reads it.
        rssDb = rss;
    }

    public static ArrayList<RSSItem> getRss_DbNext() {
        return rssDbNext;
    }

    public static void setRss_DbNext(ArrayList<RSSItem> rss) {
        rssDbNext = rss;
    }

    public static int getiRSSPosition() {
        return iRSSPosition;
    }

    public static void setiRSSPosition(int position) {
        iRSSPosition = position;
    }
}
