/*
 * Article screen: looks up the row index sent as the string extra POS in MyApp's shared list, and
 * shows that item's title and loads its link.
 */
package com.norlevex.company.tricepsworkout;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.widget.TextView;

import com.norlevex.company.tricepsworkout.classes.RSSItem;

/** Shows the article at the position POS of the shared list: its title, and its link in a WebView. */
public class WebNews extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_news);
        if (MyApp.getRSSDb() == null) {
            // The process was killed: back to the list, which loads the pages again.
            finish();
            return;
        }
        // POS arrives as text, so "7" selects the eighth article; the index must lie within the
        // list.
        RSSItem item = MyApp.getRSSDb().get(Integer.parseInt(getIntent().getStringExtra("POS")));
        ((TextView) findViewById(R.id.news_title)).setText(item.getTitle());
        ((WebView) findViewById(R.id.news_web)).loadUrl(item.getLink());
    }
}
