/*
 * End-to-end checks of the news list against the local feed server: the first load, loading after
 * the user leaves or the process dies, paging on scroll, opening articles, and failure without a
 * server or a network. Expected rows come from the article file through articles(), ten per page,
 * so page 3 ends at index 30, and tasksRun shows how many background tasks the app started.
 */
package com.norlevex.company.tricepsworkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.util.List;

public class LatestNewsTest extends AppTestBase {

    @Test
    public void startShowsPagesOneToThreeInOrder() throws Exception {
        List<String> shown = rows(newsList(startApp()));
        for (String row : shown) {
            System.out.println(row);
        }
        assertEquals(articles(0, 30), shown);
        // One task is MainActivity's load of pages 1 and 2, so page 3 came from exactly one more.
        assertEquals(2, tasksRun);
    }

    @Test
    public void firstPagesShowAfterLeavingDuringTheLoadAndAfterTheProcessIsKilled() throws Exception {
        assertEquals(articles(0, 30), rows(newsList(startAppAndLeaveBeforeTheFeedAnswers())));
        // A killed process keeps the saved state but loses the shared list.
        Bundle state = new Bundle();
        app.saveInstanceState(state);
        // Clearing the statics while keeping the saved Bundle is how a killed process looks to the
        // app.
        MyApp.setRSSDb(null);
        MyApp.setRss_DbNext(null);
        WebNews article = Robolectric.buildActivity(WebNews.class, new Intent().putExtra("POS", "7")).setup().get();
        // With no shared list, WebNews closes itself before reading POS.
        assertTrue(article.isFinishing());
        // setup(state) hands the Bundle to onCreate; getRSSDb() is null there, so the pages load
        // afresh.
        app = Robolectric.buildActivity(MainActivity.class).setup(state);
        idle();
        assertEquals(articles(0, 30), rows(newsList(app.get())));
    }

    @Test
    public void scrollingLoadsEachNextPageUntilAnEmptyOne() throws Exception {
        ListView list = newsList(startApp());
        // Each scroll brings the row 15 from the end into view, below the first visible row.
        for (int page = 4; page <= 6; page++) {
            // With 30 rows this selects row 13. The test expects 45 articles in the file: page 4
            // adds 10, page 5 adds the last 5, and page 6 is empty.
            list.setSelection(list.getCount() - 17);
            idle();
        }
        assertEquals(articles(0, 45), rows(list));
        int tasks = tasksRun;
        list.setSelection(0);
        idle();
        list.setSelection(list.getCount() - 17);
        idle();
        // After the empty page, scrolling to the end again starts no task.
        assertEquals(tasks, tasksRun);
        // The list screen made again after a rotation goes on from the saved page.
        app.recreate();
        // MyApp's list survives recreate(), so the restored screen shows all 45 rows without a new
        // load.
        idle();
        assertEquals(articles(0, 45), rows(newsList(app.get())));
    }

    @Test
    public void tappingRowsOpensTheirArticlesAndSavesThePlace() throws Exception {
        MainActivity activity = startApp();
        ListView list = newsList(activity);
        list.setSelection(5);
        idle();
        for (int position : new int[] {7, 12}) {
            list.performItemClick(null, position, position);
            // The saved place is the first visible row, 5, not the tapped row.
            assertEquals(5, MyApp.getiRSSPosition());
            // getNextStartedActivity removes the intent it returns, so each round sees only its
            // own click.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebNews.class.getName(), intent.getComponent().getClassName());
            WebNews news = Robolectric.buildActivity(WebNews.class, intent).setup().get();
            String[] article = Files.readAllLines(ARTICLES).get(position).split("\\|");
            assertEquals(article[1], ((TextView) news.findViewById(R.id.news_title)).getText().toString());
            assertEquals(article[3], shadowOf((WebView) news.findViewById(R.id.news_web)).getLastLoadedUrl());
        }
    }

    @Test
    public void unreachableFeedShowsToastAndErrorPage() {
        // With the server gone every request fails, so WebRequest returns null for each page.
        feed.stop(0);
        for (MainActivity activity : new MainActivity[] {startApp(), startAppAndLeaveBeforeTheFeedAnswers()}) {
            assertEquals("Bad Internet Connection", ShadowToast.getTextOfLatestToast());
            Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.containerView);
            assertTrue(shown instanceof ErrorFragment);
            assertEquals(activity.getString(R.string.msg_news_error), ((TextView) shown.getView()).getText().toString());
        }
    }

    @Test
    public void noConnectionFetchesNothingAndShowsNoRows() {
        ConnectivityManager manager = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        ListView list = newsList(startApp());
        assertNull(list.getAdapter());
        // The only counted task is the one MainActivity always starts; nothing follows it, and the
        // list gets no adapter.
        assertEquals(1, tasksRun);
    }
}
