/*
 * Turns push messages and linker requests into JumpInfo objects that name a notes page and carry
 * its Bundle of arguments, and reports which page names it accepts. Both parsers first require the
 * account module's stored login flag to be true and a non-null params map, and return null
 * otherwise.
 */
package com.fenvolin.jalbelor.manager.notes.application;

import android.os.Bundle;
import android.text.TextUtils;

import com.fenvolin.jalbelor.base.application.PluginApplication;
import com.fenvolin.jalbelor.base.jump.IJumpParser;
import com.fenvolin.jalbelor.base.jump.JumpInfo;
import com.fenvolin.jalbelor.base.jump.JumpParamsException;
import com.fenvolin.jalbelor.framework.SharedStorage;
import com.fenvolin.jalbelor.network.WDHttpUtils;

import java.util.HashSet;
import java.util.Map;

public class ManagerNotesApp extends PluginApplication implements IJumpParser{
    /**
     * The names of the pages that the parsers below produce and the host may route here.
     */
    private static HashSet<String> supportedPages = new HashSet<String>();

    static {
        supportedPages.add("MNAddMyNoteLinkPage");
        supportedPages.add("MNEditPage");
        supportedPages.add("MNListPage");
    }

    /**
     * @param JumpInfoName 标识所需jumpinfo的字符串
     * @return true 表示支持该jumpinfo
     */
    @Override
    public boolean isSupport(String JumpInfoName) {
        return supportedPages.contains(JumpInfoName);
    }

    /**
     * 解析推送传递的信息生成具体的JumpInfo
     * @param pushType    推送消息类型
     * @param params       推送消息内容
     * @return JumpInfo
     * @throws JumpParamsException
     */
    @Override
    public JumpInfo parsePushData(String pushType, Map<String, String> params) throws JumpParamsException {
        Bundle bundle;
        // The login flag comes from shared account storage and defaults to false when absent, so a
        // missing key counts as logged out.
        if (!SharedStorage.getSharedStorage(SharedStorage.ModuleName.ACCOUNT)
                .getBoolean("sp_key_unit_account_isLogin", false)) {
            return null;
        }

        if(params == null){
            return null;
        }

        // Only push type "35" produces a jump: for example param1 "my" becomes whichTab "my" on
        // the list page after URL decoding, and an empty decoded value leaves whichTab out of the
        // bundle.
        if("35".equals(pushType)){
            //笔记列表
            String whichTab = WDHttpUtils.urlDecode(params.get("param1"));
            bundle = new Bundle();
            if(!TextUtils.isEmpty(whichTab)){
                bundle.putString("whichTab",whichTab);
            }
            return new JumpInfo("MNListPage", bundle);
        }
        return null;
    }

    /**
     * 解析Linker传递的信息生成具体的JumpInfo
     * @param uriType  Linker类型
     * @param params   需要传递给目的业务的参数
     * @return JumpInfo
     * @throws JumpParamsException
     */
    @Override
    public JumpInfo parseLinkerData(int uriType, Map<String, String> params) throws JumpParamsException {
        if (!SharedStorage.getSharedStorage(SharedStorage.ModuleName.ACCOUNT)
                .getBoolean("sp_key_unit_account_isLogin", false)) {
            return null;
        }
        Bundle bundle;
        // No branch below reads params, but a null map still returns null.
        if(params == null){
            return null;
        }

        // 355 opens the edit page with an empty bundle; 360 and 365 open the list page with
        // whichTab "suggest" and "my"; any other type returns null.
        if (uriType == 355) {
            bundle = new Bundle();
            return new JumpInfo("MNEditPage", bundle);
        }else if(uriType == 360){
            bundle = new Bundle();
            bundle.putString("whichTab","suggest");
            return new JumpInfo("MNListPage", bundle);
        }else if(uriType == 365){
            bundle = new Bundle();
            bundle.putString("whichTab","my");
            return new JumpInfo("MNListPage", bundle);
        }
        return null;

    }
}
