/*
 * Shows a list of articles that grows as the user scrolls. The rows come from one shared list held
 * by MyApp. Each page is fetched by GetEmpTaskTopListNextListItem from a URL made of
 * TOP_LIST_URL_NEXTX plus iCounter, parsed by ParseJSONNextListItem, and appended by
 * LoadRemainingData before the adapter is refreshed. bCanProcess keeps page requests from the
 * scroll path to one at a time, and bExecuteUrl switches that path off once a page comes back
 * empty or unparsable. Tapping a row opens WebNews, and the first visible row is kept in MyApp so
 * the list scrolls back there when rebuilt.
 */
package com.norlevex.company.tricepsworkout;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.norlevex.company.tricepsworkout.adapter.RSSAdapter;
import com.norlevex.company.tricepsworkout.classes.RSSItem;
import com.norlevex.company.tricepsworkout.db.RssDAO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopListFragment extends Fragment implements ListView.OnItemClickListener{
    ListView rssListView;
    RSSAdapter rssListAdapter;
    RssDAO rssDAO;
    Activity activity;
    /**
     * True from onPreExecute until onPostExecute of the page task; the scroll and thread start
     * paths check it so they don't start a second request while one is pending.
     */
    boolean bCanProcess=false;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Full URL of the next page; it is written on the main thread just before a task starts and
     * read by that task's doInBackground.
     */
    String sURlRssNext="";
    /**
     * Stays -1 until a ShowMsgDialog button is pressed, then becomes 0 for OK or 1 for Cancel;
     * being static, it keeps the last answer across instances.
     */
    static int choice = -1;
    /**
     * Page number for the next request. It is incremented before each URL is built, so starting at
     * 2 the first request from onCreateView asks for pageno=3. A fragment made again from saved
     * state goes on from the saved value, as the shared list keeps the pages already loaded.
     */
    int iCounter=2;
    String data = "";
    int start = 0;

    private int pageCount = 0;
    private boolean loadingMore = false;
    /**
     * Cleared by the page task when a page is null or empty; it is saved and restored with
     * iCounter, so the scroll path stays off in a recreated fragment.
     */
    private boolean bExecuteUrl=true;
    /**
     * Set by onScroll while the last row is on screen; onPostExecute then binds a new adapter
     * instead of only notifying the old one.
     */
    private boolean bIsLastPage=false;
    /**
     * Set once onCreateView starts loading; after that runThread does nothing.
     */
    private boolean bIsRssLoaded=false;
    public TopListFragment() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View vw=inflater.inflate(R.layout.rss_list, container, false);
        findViewsById(vw);

        // With a connection, this merges any page held by MyApp.getRss_DbNext() into the shared
        // list, binds that list, and requests the next page at once.
        if(MyApp.getInternetState()){
            bIsRssLoaded=true;
            LoadRemainingData(MyApp.getRss_DbNext());
                Log.i("internet", "Failed");
                rssListAdapter = new RSSAdapter(activity,MyApp.getRSSDb());
                rssListView.setAdapter(rssListAdapter);
                iCounter++;
                sURlRssNext=WebAggConstants.TOP_LIST_URL_NEXTX + String.valueOf(iCounter);
                new GetEmpTaskTopListNextListItem().execute();
        }

        rssListView.setFocusableInTouchMode(true);
        // Restores the row saved by onItemClick, so returning from WebNews keeps the user's place.
        rssListView.setSelection(MyApp.getiRSSPosition());
        rssListView.requestFocus();

        rssDAO = new RssDAO(activity);
        rssListView.setOnItemClickListener(this);

        // A pull to refresh loads nothing; refreshContent only hides the spinner.
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        refreshContent();
                    }
                }
        );

        //loadmore
        rssListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                int threshold = 1;
                int count = rssListView.getCount();


                // This only logs when the list stops near its end; the loading itself is driven by
                // onScroll.
                if(scrollState == SCROLL_STATE_IDLE){
                    if(rssListView.getLastVisiblePosition() >= count - threshold && pageCount < 2){
                        Log.i("Loading ", "loading more data");
                    }
                }
            }

            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount){
                int lastInScreen = firstVisibleItem + visibleItemCount;
                bIsLastPage=false;
                Log.i("Loading ", "loading 2 more data");
                // The last row is visible when the two counts match, e.g. first visible 30 with 10
                // rows showing gives 40, which equals a 40-row list.
                if(lastInScreen == totalItemCount){

                    bIsLastPage=true;
                    if(loadingMore == false){
                        start=lastInScreen-1;
                    }
                }

                // fetch the next page once the item 15 from the end comes into view
                int iListCount=rssListView.getCount()-15;

                // The row 15 from the end must lie strictly inside the visible range. With 40 rows
                // iListCount is 25, so first visible 20 with 8 rows showing (lastInScreen 28)
                // starts a fetch. A list of 15 rows or fewer never triggers one, since iListCount
                // is then at most 0.
                if((iListCount>firstVisibleItem) && (iListCount<lastInScreen)){
                    Log.i("Loading",String.valueOf(lastInScreen));

                    // onScroll fires many times per gesture, so these flags stop repeat starts
                    // while a request is pending.
                    if(!bCanProcess && bExecuteUrl) {
                        executeURLThread();
                    }

                }
            }
        });

        return vw;
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("iCounter", iCounter);
        outState.putBoolean("bExecuteUrl", bExecuteUrl);
    }
    private void executeURLThread()
    {
        if(getActivity() != null) {
            // The flags are checked again inside the runnable because several scroll events can
            // queue runnables before the first one runs and sets bCanProcess in onPreExecute.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if(!bCanProcess && bExecuteUrl) {
                            iCounter++;
                            sURlRssNext = WebAggConstants.TOP_LIST_URL_NEXTX + String.valueOf(iCounter);
                            new GetEmpTaskTopListNextListItem().execute();
                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
            });
        }
    }
    /** Initiate Views **/
    private void findViewsById(View view)
    {
        rssListView = view.findViewById(R.id.rsslist);
        mSwipeRefreshLayout = view.findViewById(R.id.activity_main_swipe_refresh_layout);
    }
    /**
     * Appends each item of rssnew to the shared MyApp list in order and then empties rssnew, so
     * the caller's list ends up empty; a null list is only logged.
     */
    private void LoadRemainingData(ArrayList<RSSItem> rssnew)
    {
        Log.i("Error","Test1");
        if (rssnew!=null){
            Log.i("Error",String.valueOf(rssnew.size()));
            if(rssnew.size()>0) {
                for (int i = 0; i < rssnew.size(); i++) {
                    Log.i("Error",rssnew.get(i).getTitle());
                    MyApp.getRSSDb().add(rssnew.get(i));
                }
            }
            rssnew.clear();
        }
        else{

            Log.i("Error","Test2");
        }
    }
    private void refreshContent() {
            mSwipeRefreshLayout.setRefreshing(false);
    }
    @Override
    public void onItemClick(AdapterView<?> list, View view, int position, long id) {
        try{
        // The first visible row is stored so that onCreateView can scroll back to it.
        int iVisiblePosition=rssListView.getFirstVisiblePosition();
        MyApp.setiRSSPosition(iVisiblePosition);
        Intent i1 = new Intent(getActivity(),WebNews.class);
        i1.putExtra("TABID","RSS");
        // POS carries the adapter position as a string.
        i1.putExtra("POS",String.valueOf(position));
        i1.putExtra("URL","");
        i1.putExtra("TITLE","");
        startActivity(i1);
    }
    catch (Exception e){
        // If WebNews fails to start, ErrorFragment is shown instead.
        GotoErrorPage();
    }


    }
    /**
     * Swaps ErrorFragment, with POS "2", into containerView; getActivity() must be non-null, which
     * the background caller checks before posting.
     */
    private void GotoErrorPage()
    {
        // Create new fragment and  with data to be passed
        // to the new fragment
        Bundle args = new Bundle();
        args.putString("POS", "2");
        Fragment detail = new ErrorFragment();
        detail.setArguments(args);
        FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
        // Replace whatever is in the fragment_container view with this fragment
        mFragmentTransaction.replace(R.id.containerView, detail);
        mFragmentTransaction.commitAllowingStateLoss(); // the request may fail after the user has left the app
    }
    /**
     * show returns at once, so choice holds the answer only after a button is pressed; code that
     * reads it straight after show still sees the old value.
     */
    public static void ShowMsgDialog(final Context self, final String title, final String Msg){
        AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(self);
        dlgAlert.setTitle(title);
        dlgAlert.setMessage(Msg);

        dlgAlert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                choice = 0;
            }
        });

        dlgAlert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                choice = 1;
            }
        });
        dlgAlert.show();
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        MenuInflater menuInflater = getActivity().getMenuInflater();
        menuInflater.inflate(R.menu.menu_main, menu);
    }
    /** On Create **/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        rssDAO = new RssDAO(activity);
        setHasOptionsMenu(true);
        // Restores the page counter and the paging flag written by onSaveInstanceState.
        if (savedInstanceState != null) {
            iCounter = savedInstanceState.getInt("iCounter");
            bExecuteUrl = savedInstanceState.getBoolean("bExecuteUrl");
        }
    }

    /** Parsing The Result **/
    static ArrayList<RSSItem> ParseJSONNextListItem(String json) {

        ArrayList<RSSItem> rssList = new ArrayList<RSSItem>();
        RSSItem item;
        if (json != null) {
            try {
                JSONObject jsonObj = new JSONObject(json);
                // Getting JSON Array node
                JSONArray posts = jsonObj.getJSONArray("posts");

                for (int i = 0; i < posts.length(); i++) {
                    JSONObject jsonChildNodeRss = posts.getJSONObject(i);
                    String id = jsonChildNodeRss.optString("id");
                    String name = jsonChildNodeRss.optString("title");
                    String url = jsonChildNodeRss.optString("url");
                    String pubdate = jsonChildNodeRss.optString("pub_date");
                    String rssdesc = jsonChildNodeRss.optString("content");
                    String imageurl = jsonChildNodeRss.optString("image");
                        item = new RSSItem();
                        // id must hold an integer text, because parseInt throws
                        // NumberFormatException otherwise and only JSONException is caught here.
                        item.set_id(Integer.parseInt(id));
                        item.setTitle(name);
                        item.setDescription(rssdesc);
                        item.set_imgurl(imageurl);
                        item.setPubdate(pubdate);
                        item.setLink(url);
                        rssList.add(item);
                    }

            } catch (JSONException e) {
                e.printStackTrace();
                rssList = null;
            }
        } else {
            Log.e("ServiceHandler", "Couldn't get any data from the url");
            rssList = null;
        }
        return rssList;
    }
    /** Async task to load the next page of articles **/
    public class GetEmpTaskTopListNextListItem extends AsyncTask<Void, Void, ArrayList<RSSItem>> {
        ProgressDialog pDialog;
        ArrayList<RSSItem> nextPageList;
        @Override
        protected void onPreExecute() {
            // execute runs this on the calling main thread before the work begins, so scroll
            // checks see the lock straight away.
            bCanProcess=true;

            if (MyApp.getRSSDb() == null)
            {
                Toast.makeText(getContext(),WebAggConstants.MSG_CONTENT_LOADING,Toast.LENGTH_LONG).show();
            }
            super.onPreExecute();
        }
        @Override
        protected ArrayList<RSSItem> doInBackground(Void... arg0) {
            nextPageList = null;
            WebRequest webreq = new WebRequest();
            String jsonStr = webreq.makeWebServiceCall(sURlRssNext, 1);
            Log.d("Response566: ", "> " + jsonStr );
            // A null or empty page ends paging; bExecuteUrl is written here on the background
            // thread and read on the main thread.
            if (jsonStr != null) {
                nextPageList = ParseJSONNextListItem(jsonStr);
                if (nextPageList==null){
                    bExecuteUrl=false;
                }
                else if(nextPageList.size()==0){
                    bExecuteUrl=false;
                }
            }

            else {
                // UI work has to run on the main thread
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getContext(),"Bad Internet Connection",Toast.LENGTH_LONG).show();
                            GotoErrorPage();
                        }
                    });
                }
            }

            // The page is also handed to MyApp, even when it is null.
            MyApp.setRss_DbNext(nextPageList);

            return nextPageList;
        }
        @Override
        protected void onPostExecute(final ArrayList<RSSItem> result) {

            super.onPostExecute(result);
            // A null result merges nothing.
            LoadRemainingData(result);

            // When the last row was showing, a fresh adapter is bound and the list moves one row
            // past the old first visible row; otherwise notifying the current adapter is enough.
            if (bIsLastPage){
                int currentPosition = rssListView.getFirstVisiblePosition();
                rssListAdapter = new RSSAdapter(activity, MyApp.getRSSDb());
                rssListView.setAdapter(rssListAdapter);
                rssListAdapter.notifyDataSetChanged();
                rssListView.setSelectionFromTop(currentPosition + 1, 0);

            }
            else {
                rssListAdapter.notifyDataSetChanged();
            }
            bCanProcess=false;
        }
    }
    /**
     * Only runs if onCreateView has not started loading. It posts the guarded start to the main
     * thread up to 1000 times, and each post is followed by a 300 ms sleep, so with an attached
     * activity this covers about 300 seconds.
     */
    private void runThread() {

        if(!bIsRssLoaded) {
            Thread t = new Thread() {

                public void run() {

                    for (int i = 0; i < 1000; i++) {
                        try {

                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        if (!bCanProcess && bExecuteUrl) {
                                            iCounter++;
                                            sURlRssNext = WebAggConstants.TOP_LIST_URL_NEXTX + String.valueOf(iCounter);
                                            new GetEmpTaskTopListNextListItem().execute();
                                        }

                                    }
                                });
                                Thread.sleep(300);
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };

            t.start();
        }
    }



}
