// Stand-in for the host app's plug-in application base: the host creates the plug-in's application,
// which hands its context to the framework and registers itself with the host's jump handling.
package com.fenvolin.jalbelor.base.application;

import android.app.Application;

import com.fenvolin.jalbelor.base.jump.IJumpParser;
import com.fenvolin.jalbelor.base.jump.JumpDispatcher;
import com.qualator.framework.Framework;

public class PluginApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Framework.init(this);
        if (this instanceof IJumpParser) {
            JumpDispatcher.register((IJumpParser) this);
        }
    }
}
