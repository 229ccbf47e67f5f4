// Stand-in for the host's page bus service ("boostbus_service"): finds the activity that carries
// the page name as <meta-data android:name="page"> in the manifest, or a page of another module in
// the host's table (registerHostPage; "webView", "MTGoodsSelectListPage", "VideoSimpleFullPlayPage",
// "BBSTopicEditPage" and "ALAddImagePage" are there), and starts it.
package com.fenvolin.jalbelor.boostbus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.fenvolin.jalbelor.album.ALAddImagePage;
import com.fenvolin.jalbelor.bbs.BBSTopicEditPage;
import com.fenvolin.jalbelor.boostbus.api.IBoostbusService;
import com.fenvolin.jalbelor.goods.GoodsSelectListPage;
import com.fenvolin.jalbelor.video.VideoSimpleFullPlayPage;
import com.fenvolin.jalbelor.webview.WebViewPage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BoostbusService implements IBoostbusService {
    private static final Map<String, Class<?>> HOST_PAGES = new ConcurrentHashMap<>();

    static {
        HOST_PAGES.put("webView", WebViewPage.class);
        HOST_PAGES.put("MTGoodsSelectListPage", GoodsSelectListPage.class);
        HOST_PAGES.put("VideoSimpleFullPlayPage", VideoSimpleFullPlayPage.class);
        HOST_PAGES.put("BBSTopicEditPage", BBSTopicEditPage.class);
        HOST_PAGES.put("ALAddImagePage", ALAddImagePage.class);
    }

    /** Adds a page of another module (not in the plug-in's manifest) under its name. */
    public static void registerHostPage(String name, Class<?> activity) {
        HOST_PAGES.put(name, activity);
    }

    /** @return the class name of the activity registered under the page name, or null */
    public static String findPage(Context context, String pageName) {
        Class<?> hostPage = pageName == null ? null : HOST_PAGES.get(pageName);
        if (hostPage != null) {
            return hostPage.getName();
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES | PackageManager.GET_META_DATA);
            if (info.activities != null) {
                for (ActivityInfo activity : info.activities) {
                    if (activity.metaData != null && pageName != null
                            && pageName.equals(activity.metaData.getString("page"))) {
                        return activity.name;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("boostbus", e);
        }
        return null;
    }

    /** @return the intent that opens the page, or null when no activity of the build answers it */
    public static Intent pageIntent(Context context, String pageName, Bundle params, int flags) {
        String name = findPage(context, pageName);
        if (name == null) {
            Log.w("boostbus", "no page named " + pageName);
            return null;
        }
        try {
            Class.forName(name);
        } catch (ClassNotFoundException e) {
            Log.w("boostbus", pageName + " -> " + name + " is not in the build");
            return null;
        }
        Intent intent = new Intent().setClassName(context, name);
        if (params != null) {
            intent.putExtras(params);
        }
        if (!(context instanceof Activity)) {
            flags |= Intent.FLAG_ACTIVITY_NEW_TASK;
        }
        return intent.addFlags(flags);
    }

    @Override
    public void openPage(Context context, String pageName) {
        openPage(context, pageName, null, 0);
    }

    @Override
    public void openPage(Context context, String pageName, Bundle params) {
        openPage(context, pageName, params, 0);
    }

    @Override
    public void openPage(Context context, String pageName, Bundle params, int flags) {
        Intent intent = pageIntent(context, pageName, params, flags);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    @Override
    public void openPageForResult(Activity activity, String pageName, Bundle params, int requestCode) {
        openPageForResult(activity, pageName, params, 0, requestCode);
    }

    @Override
    public void openPageForResult(Activity activity, String pageName, Bundle params, int flags, int requestCode) {
        Intent intent = pageIntent(activity, pageName, params, flags);
        if (intent != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void openPageFromFragment(Fragment fragment, String pageName, Bundle params, int requestCode) {
        openPageFromFragment(fragment, pageName, params, 0, requestCode);
    }

    @Override
    public void openPageFromFragment(Fragment fragment, String pageName, Bundle params, int flags, int requestCode) {
        Intent intent = pageIntent(fragment.requireActivity(), pageName, params, flags);
        if (intent != null) {
            fragment.startActivityForResult(intent, requestCode);
        }
    }
}
