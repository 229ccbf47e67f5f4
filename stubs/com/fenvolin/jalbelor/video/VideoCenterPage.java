// Stand-in for the video module's video centre, the routed service "UNIVideoCenterService"
// (KDRouter.service): opens this page, which lists the shop's videos that the notes server stand-in
// holds (own videos and linked ones) and hands the tapped one to the route's callback, RESULT_OK with
// "result" (the video as JSON); back answers RESULT_CANCELED.
package com.fenvolin.jalbelor.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.fenvolin.jalbelor.base.ui.activity.ChoiceListActivity;
import com.fenvolin.lib.router.KDRouter;
import com.fenvolin.lib.router.RouteIntent;

public class VideoCenterPage extends ChoiceListActivity {
    private static RouteIntent sRoute;

    public static class Service implements KDRouter.RouteService {
        @Override
        public void onRoute(Context context, RouteIntent intent) {
            sRoute = intent;
            context.startActivity(new Intent(context, VideoCenterPage.class).putExtras(intent.getExtras()));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择视频");
        showChoices("video", "list");
    }

    @Override
    protected String label(JSONObject video) {
        return video.getString("title");
    }

    @Override
    protected void onChosen(JSONObject video) {
        answer(RESULT_OK, video.toJSONString());
        finish();
    }

    @Override
    public void onBackPressed() {
        answer(RESULT_CANCELED, null);
        super.onBackPressed();
    }

    private void answer(int resultCode, String result) {
        RouteIntent route = sRoute;
        sRoute = null;
        Bundle bundle = new Bundle();
        bundle.putString("result", result);
        if (route != null && route.getCallback() != null) {
            route.getCallback().onResult(route, resultCode, bundle);
        }
    }
}
