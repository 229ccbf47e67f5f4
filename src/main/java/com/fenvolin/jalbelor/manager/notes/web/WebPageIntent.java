/*
 * Builds a page intent that carries a title and URL for a web page and checks the URL before
 * opening it. Every open variant funnels into dispatch, which needs a non-empty url extra. It then
 * either opens directly or, when the handle is unconfirmed and the helper rejects the URL, shows a
 * warning dialog whose continue button performs the deferred open. dispatchAction finally calls
 * the matching PageIntent method.
 */
package com.fenvolin.jalbelor.manager.notes.web;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.fenvolin.lib.design.widget.dialog.TextAlertDialog;
import com.fenvolin.lib.log.Logger;
import com.fenvolin.lib.log.LoggerFactory;
import com.fenvolin.jalbelor.base.page.intent.PageIntent;
import com.fenvolin.jalbelor.base.util.WDWebPageHelper;
import com.fenvolin.jalbelor.boostbus.api.IBoostbusService;
import com.fenvolin.jalbelor.boostbus.api.IPageService;
import com.qualator.framework.Framework;

public class WebPageIntent extends PageIntent {

    private static Logger LOG = LoggerFactory.getLogger("WebPageIntent");

    /**
     * Created together with the intent and pointing back to it; build returns this handle rather
     * than the intent.
     */
    private final IntentHandle handle = new IntentHandle(this);

    WebPageIntent(Context context ,String pageName ,String title ,String url){
        super(context ,pageName);
        putTitleAndUrl(title, url);
    }

    public static IntentHandle build(Context context ,String title ,String url){
        return new WebPageIntent(context ,title ,url).getHandle();
    }

    /**
     * Sets the target page name to "webView" by default.
     */
    WebPageIntent(Context context ,String title ,String url){
        this(context ,"webView" ,title ,url);
    }

    /**
     * Empty or null values are not stored, so a missing url later makes dispatch log an error and
     * do nothing.
     */
    private void putTitleAndUrl(String title, String url) {
        if(!TextUtils.isEmpty(title)){
            putExtra("title" ,title);
        }
        if(!TextUtils.isEmpty(url)){
            putExtra("url" ,url);
        }
    }

    public IntentHandle getHandle() {
        return handle;
    }

    @Override
    public void open() {
        dispatch(0);
    }

    @Override
    public void openForResult(int requestCode) {
        // The request code is boxed into the varargs array and unboxed again in dispatchAction.
        dispatch(1 ,requestCode);
    }

    @Override
    public void openForResult(IBoostbusService.OpenPageCallback pageCallback) {
        dispatch(2 ,pageCallback);
    }

    @Override
    //for JSBridge
    public void open(String pageName ,IBoostbusService.JSBridgePageCallback callback) {
        dispatch(3 ,pageName ,callback);
    }

    /**
     * Action codes: 0 is a plain open, 1 opens with a request code, 2 opens with a page callback,
     * and 3 is the JSBridge open with a page name and callback; args must match what
     * dispatchAction casts.
     */
    void dispatch(final int action ,final Object... args) {
        if(super.getExtras() == null || super.getExtras().isEmpty()){
            LOG.e("params should not be null");
            return;
        }
        final String url = super.getStringExtra("url");

        if(TextUtils.isEmpty(url)){
            LOG.e("params' url should not be null");
            return;
        }

        if(!handle.isConfirmed() && !WDWebPageHelper.isSafeUrl(url)){
            showSafetyWarning(url ,new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // On the warning path the page name is forced back to "webView", so any
                    // pageName extra is ignored.
                    WebPageIntent.this.mPageName = "webView";
                    dispatchAction(action ,args);
                }
            });
            return;
        }
        // On the direct path a non-empty pageName extra replaces the current page name.
        final String pageName = super.getStringExtra("pageName");
        if(!TextUtils.isEmpty(pageName)){
            if(!super.mPageName.equals(pageName)){
                super.mPageName = pageName;
            }
        }
        dispatchAction(action ,args);
    }

    private static void showSafetyWarning(String url ,DialogInterface.OnClickListener l){
        try{
            // Any exception while building or showing the dialog is only logged, so the deferred
            // open never runs.
            IPageService pageService = Framework.service("page_service");
            new TextAlertDialog.Builder(pageService.getTopActivity())
                    .setTitle(url)
                    .setMessage("安全提醒：您正在跳转本平台以外的网站！一旦输入银行卡号、支付密码等敏感信息，可能产生无法追回的损失，谨防诈骗！")
                    .setNegativeButton("取消" ,null)
                    .setPositiveButton("继续访问" ,l)
                    .show();
        }catch (Exception e){
            LOG.e("open web page warning dialog exception" ,e);

        }
    }

    void dispatchAction(int action ,Object... args){
        switch (action){
            case 0:
                super.open();
                break;
            case 1:
                // A first argument that is not an Integer throws ClassCastException here.
                super.openForResult(((Integer)args[0]).intValue());
                break;
            case 2:
                super.openForResult((IBoostbusService.OpenPageCallback)args[0]);
                break;
            case 3:
                super.open((String)args[0] ,(IBoostbusService.JSBridgePageCallback)args[1]);
                break;
            default:
                throw new IllegalArgumentException("can't not dispatch action , unknown action value = " + action);
        }
    }

    /**
     * Exposes the confirmation flag that dispatch consults, together with the intent it belongs
     * to.
     */
    public static class IntentHandle {
        private boolean confirmed;
        WebPageIntent page;

        public IntentHandle(WebPageIntent page) {
            this.page = page;
        }
        public boolean isConfirmed() {
            return this.confirmed;
        }

        public PageIntent getPageIntent() {
            return this.page;
        }
    }
}
