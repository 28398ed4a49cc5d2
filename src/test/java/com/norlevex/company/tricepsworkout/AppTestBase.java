/*
 * Shared Robolectric setup. Each test starts a local feed server on a free port and routes the
 * app's plain-HTTP requests there through the JVM proxy properties, which leaves the app's feed
 * URLs unchanged. AsyncTask work runs at once on the calling thread and is counted, while
 * onPostExecute waits on the main looper until idle(). Helpers start MainActivity, either normally
 * or with the user leaving mid-load, and reduce list rows and article lines to "title date"
 * strings.
 */
package com.norlevex.company.tricepsworkout;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import stubs.FeedStub;

/** Starts the stub feed server, points the app's URLs at it and counts the app's feed tasks. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static final Path ARTICLES = Path.of("stubs/articles.txt");
    HttpServer feed;
    /**
     * JUnit makes a new instance per test, so this count starts at 0 each time; it rises before
     * the task runs.
     */
    int tasksRun;
    /** Background work runs at once on the calling thread; its results wait for the main looper. */
    final Executor runNow = task -> {
        tasksRun++;
        task.run();
    };
    ActivityController<MainActivity> app;

    @Before
    public void startFeed() throws Exception {
        feed = FeedStub.start(0, ARTICLES);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(feed.getAddress().getPort()));
        ShadowPausedAsyncTask.overrideExecutor(runNow);
    }

    @After
    public void stopFeed() {
        feed.stop(0);
    }

    MainActivity startApp() {
        app = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return app.get();
    }

    /** Starts the app, and the feed answers only after the user has left it. */
    MainActivity startAppAndLeaveBeforeTheFeedAnswers() {
        List<Runnable> held = new ArrayList<>();
        // Tasks are only collected here, so nothing loads while setup() drives the activity to
        // resumed.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        app = Robolectric.buildActivity(MainActivity.class).setup();
        // State is saved before any result arrives, so the fragment is committed after
        // onSaveInstanceState.
        app.pause().saveInstanceState(new Bundle()).stop();
        while (!held.isEmpty()) {
            // Each held task runs through runNow so that it is counted; idle() then runs its
            // onPostExecute, which may queue further tasks into held, and the loop continues until
            // none is left.
            runNow.execute(held.remove(0));
            idle();
        }
        ShadowPausedAsyncTask.overrideExecutor(runNow);
        return app.get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ListView newsList(MainActivity activity) {
        return activity.findViewById(R.id.rsslist);
    }

    /** "title date" of each row that the list's adapter makes. */
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.rss_title)).getText() + " "
                    + ((TextView) row.findViewById(R.id.rss_date)).getText());
        }
        return rows;
    }

    /** "title date" of the stub's articles from..to-1, in file order. */
    static List<String> articles(int from, int to) throws Exception {
        List<String> rows = new ArrayList<>();
        for (String line : Files.readAllLines(ARTICLES).subList(from, to)) {
            // Fields 1 and 2 are title and pub date, so "7|A|B|u|c" gives "A B"; indexes count
            // every line, blank ones included.
            String[] fields = line.split("\\|");
            rows.add(fields[1] + " " + fields[2]);
        }
        return rows;
    }
}
