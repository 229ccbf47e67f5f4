// Stand-in for the web view module's page "webView": shows the title and the address it was given
// (extras "title" and "url") instead of loading the page.
package com.fenvolin.jalbelor.webview;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

public class WebViewPage extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        setTitle(title);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        TextView titleView = new TextView(this);
        titleView.setTextSize(20);
        titleView.setText(title);
        TextView urlView = new TextView(this);
        urlView.setText(getIntent().getStringExtra("url"));
        layout.addView(titleView);
        layout.addView(urlView);
        setContentView(layout);
    }
}
