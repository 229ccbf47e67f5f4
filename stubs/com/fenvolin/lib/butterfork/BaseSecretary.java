// Stand-in for the host's ButterFork library: base of the generated <Class>_Secretary classes, which
// give a page's content-view settings and handle the messages posted to the page with ButterFork.post.
package com.fenvolin.lib.butterfork;

import android.os.Message;

import com.fenvolin.lib.butterfork.annotation.ContentView;

public class BaseSecretary<T> {

    /** @return the content-view settings of the page, or null to use its @ContentView annotation */
    public ContentView getContentView() {
        return null;
    }

    public void handleMessage(T viewer, Message message) {
    }
}
