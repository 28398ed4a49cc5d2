/*
 * Starts the app. On a fresh start, or when the process died and MyApp's statics are empty, a
 * background task fetches feed pages 1 and 2, stores them in MyApp, and only then puts a new
 * TopListFragment into containerView. After a rotation the list still exists, so the restored
 * fragment is kept and no request is made.
 */
package com.norlevex.company.tricepsworkout;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.norlevex.company.tricepsworkout.classes.RSSItem;

import java.util.ArrayList;

/** The start: loads pages 1 and 2 of the feed, then shows the Latest News list. */
public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // After the process was killed the shared list is gone: the saved screens are dropped and the pages load again.
        boolean restore = savedInstanceState != null && MyApp.getRSSDb() != null;
        // Passing null stops the fragment manager from recreating saved fragments before MyApp has
        // a list again.
        super.onCreate(restore ? savedInstanceState : null);
        setContentView(R.layout.activity_main);
        if (!restore) {
            new GetFirstPagesTask().execute();
        }
    }

    /**
     * Page 1 becomes the shared list and page 2 the cached next page, which TopListFragment merges
     * before it asks for page 3.
     */
    private class GetFirstPagesTask extends AsyncTask<Void, Void, Void> {
        ArrayList<RSSItem> firstPage;
        ArrayList<RSSItem> nextPage;

        @Override
        protected Void doInBackground(Void... arg0) {
            WebRequest webreq = new WebRequest();
            firstPage = TopListFragment.ParseJSONNextListItem(webreq.makeWebServiceCall(WebAggConstants.TOP_LIST_URL, 1));
            nextPage = TopListFragment.ParseJSONNextListItem(webreq.makeWebServiceCall(WebAggConstants.TOP_LIST_URL_NEXT1, 1));
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // An empty list rather than null marks the pages as loaded, so a later rotation
            // restores instead of fetching again; nextPage may stay null.
            MyApp.setRSSDb(firstPage != null ? firstPage : new ArrayList<RSSItem>());
            MyApp.setRss_DbNext(nextPage);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.containerView, new TopListFragment())
                    .commitAllowingStateLoss(); // the user may have left the app while the pages loaded
        }
    }
}
