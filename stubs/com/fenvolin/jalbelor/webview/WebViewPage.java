// Stand-in for the web view module's page "webView": shows the title and the address it was given
// (extras "title" and "url") instead of loading the page. The shop's coupon page (…/coupons…) and
// group-buy page (…/groupon…), opened with the url params "identifier" (a page name) and "source",
// list the coupons or group buys that the notes server stand-in holds; a tap sends the choice as a
// message (a new intent, CLEAR_TOP|SINGLE_TOP, with "source" and "data", the item as JSON) and closes.
// The message goes to the page that opened this one (the page in front when it was created, from
// "page_service"), else to the page named "identifier". (The older editor puts identifier=MNEditPage
// in its urls, a name that now belongs to the newer editor; it has no page name and is reached as the
// opener.)
package com.fenvolin.jalbelor.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenvolin.jalbelor.base.ui.activity.ChoiceListActivity;
import com.fenvolin.jalbelor.boostbus.BoostbusService;
import com.fenvolin.jalbelor.boostbus.api.IPageService;
import com.qualator.framework.Framework;

public class WebViewPage extends ChoiceListActivity {
    private String mService;
    /** The class of the page that opened this one, or null. */
    private String mOpener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // before super.onCreate, the page service still has the opener in front
        IPageService pages = Framework.service("page_service");
        Activity opener = pages == null ? null : pages.getTopActivity();
        mOpener = opener == null || opener == this ? null : opener.getClass().getName();
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");
        setTitle(title);
        TextView titleView = new TextView(this);
        titleView.setTextSize(20);
        titleView.setText(title);
        TextView urlView = new TextView(this);
        urlView.setText(url);
        mLayout.addView(titleView);
        mLayout.addView(urlView);
        Uri uri = Uri.parse(url == null ? "" : url);
        String page = uri.getLastPathSegment() == null ? "" : uri.getLastPathSegment();
        mService = page.startsWith("coupon") ? "coupon" : page.startsWith("groupon") ? "groupon" : null;
        if (mService != null && uri.isHierarchical() && !TextUtils.isEmpty(uri.getQueryParameter("identifier"))) {
            showChoices(mService, "list");
        }
    }

    @Override
    protected String label(JSONObject item) {
        String status = TextUtils.isEmpty(item.getString("status")) ? "" : "（" + item.getString("status") + "）";
        return ("coupon".equals(mService) ? "满" + item.getString("full") + "减" + item.getString("reduce")
                : item.getString("itemName") + "  ¥" + item.getString("activityPrice") + "  " + item.getString("totalNumber") + "人团")
                + status;
    }

    @Override
    protected void onChosen(JSONObject item) {
        Uri uri = Uri.parse(getIntent().getStringExtra("url"));
        Bundle message = new Bundle();
        message.putString("source", uri.getQueryParameter("source"));
        message.putString("data", item.toJSONString());
        int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
        Intent intent = mOpener != null ? new Intent().setClassName(this, mOpener).putExtras(message).addFlags(flags)
                : BoostbusService.pageIntent(this, uri.getQueryParameter("identifier"), message, flags);
        if (intent != null) {
            startActivity(intent);
        }
        finish();
    }
}
