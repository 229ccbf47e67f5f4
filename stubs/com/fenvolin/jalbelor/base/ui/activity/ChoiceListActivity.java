// Stand-in for the host's plain list page that other modules' pickers are built on (the goods picker,
// the video centre, the web pages' coupon and group-buy lists): lists the items that a call to the
// notes server stand-in answers, one row each; a tap hands the row's item on.
package com.fenvolin.jalbelor.base.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenvolin.jalbelor.network.ApiExecManager;
import com.fenvolin.jalbelor.network.Callback;
import com.fenvolin.jalbelor.network.api.IRequestError;

public abstract class ChoiceListActivity extends Activity {
    protected LinearLayout mLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLayout = new LinearLayout(this);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        mLayout.setPadding(padding, padding, padding, padding);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(mLayout);
        setContentView(scroll);
    }

    /** Adds a row per item of the array that the call service.method answers. */
    protected void showChoices(String service, String method) {
        ApiExecManager.getInstance().asyncThorRequest(service, method, "1.0", new Callback.DefaultCommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                for (Object item : JSON.parseArray(result)) {
                    TextView row = new TextView(ChoiceListActivity.this);
                    row.setTextSize(18);
                    row.setPadding(0, mLayout.getPaddingTop(), 0, mLayout.getPaddingTop());
                    row.setText(label((JSONObject) item));
                    row.setOnClickListener(v -> onChosen((JSONObject) item));
                    mLayout.addView(row);
                }
            }

            @Override
            public void onFail(IRequestError error) {
                Toast.makeText(ChoiceListActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    protected abstract String label(JSONObject item);

    protected abstract void onChosen(JSONObject item);
}
