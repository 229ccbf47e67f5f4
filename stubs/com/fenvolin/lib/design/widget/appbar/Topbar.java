// Stand-in for the host's design library: the bar at the top of a page, with the title and the back
// arrow (a Toolbar that the page sets as its support action bar).
package com.fenvolin.lib.design.widget.appbar;

import android.content.Context;

import androidx.appcompat.widget.Toolbar;

public class Topbar extends Toolbar {

    public Topbar(Context context) {
        super(context);
    }
}
