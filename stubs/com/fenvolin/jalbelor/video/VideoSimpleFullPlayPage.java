// Stand-in for the video module's page "VideoSimpleFullPlayPage": plays the own video "video_vid"
// full screen, its title and address as the notes server stand-in holds them; closes when it ends.
package com.fenvolin.jalbelor.video;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;
import android.widget.VideoView;

import com.alibaba.fastjson.JSONObject;
import com.fenvolin.jalbelor.network.ApiExecManager;
import com.fenvolin.jalbelor.network.Callback;
import com.fenvolin.jalbelor.network.api.IRequestError;

import java.util.Collections;

public class VideoSimpleFullPlayPage extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView video = new VideoView(this);
        video.setOnCompletionListener(player -> finish());
        setContentView(video);
        ApiExecManager.getInstance().asyncThorRequest("video", "info", "1.0",
                Collections.<String, Object>singletonMap("vid", getIntent().getStringExtra("video_vid")),
                new Callback.DefaultCommonCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject info) {
                        setTitle(info.getString("title"));
                        video.setVideoPath(info.getString("url"));
                        video.start();
                    }

                    @Override
                    public void onFail(IRequestError error) {
                        Toast.makeText(VideoSimpleFullPlayPage.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
    }
}
