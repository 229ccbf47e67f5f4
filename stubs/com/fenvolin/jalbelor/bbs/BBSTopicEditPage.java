// Stand-in for the community module's page "BBSTopicEditPage" (writing a topic from a shop note): shows
// what it was given (extras "cid", "fid" and "note_info", the note as JSON: its title and the text of its
// modules); "发布" returns RESULT_OK and closes, back cancels.
package com.fenvolin.jalbelor.bbs;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class BBSTopicEditPage extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("发布话题");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        line(layout, "版块：" + getIntent().getStringExtra("cid") + " / " + getIntent().getStringExtra("fid"));
        String noteInfo = getIntent().getStringExtra("note_info");
        JSONObject note = TextUtils.isEmpty(noteInfo) ? new JSONObject() : JSON.parseObject(noteInfo);
        line(layout, note.getString("title")).setTextSize(20);
        JSONArray modules = note.getJSONArray("detail_content");
        for (int i = 0; modules != null && i < modules.size(); i++) {
            JSONObject module = modules.getJSONObject(i);
            line(layout, "2".equals(module.getString("type")) ? "[图片] " + module.getString("url") : module.getString("text"));
        }
        Button publish = new Button(this);
        publish.setText("发布");
        publish.setOnClickListener(v -> {
            setResult(RESULT_OK);
            finish();
        });
        layout.addView(publish);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(layout);
        setContentView(scroll);
    }

    private TextView line(LinearLayout layout, String text) {
        TextView view = new TextView(this);
        view.setText(text);
        layout.addView(view);
        return view;
    }
}
