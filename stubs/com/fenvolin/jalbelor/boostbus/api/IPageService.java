// Stand-in for the host's page service ("page_service"): the activity in front.
package com.fenvolin.jalbelor.boostbus.api;

import android.app.Activity;

public interface IPageService {

    Activity getTopActivity();
}
