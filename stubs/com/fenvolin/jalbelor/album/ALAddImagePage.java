// Stand-in for the album module's page "ALAddImagePage" (the older image picker): the same plain list
// as the image picker stand-in (PistonActivity: the images in the device's Pictures folder), with the
// album page's extras and result. It reads "max" (how many may be ticked); "mode", "camera", "barcode",
// "limitWidth" and "from" are taken and not used (no camera, no barcode scan, the files are handed
// back as they are). "完成" returns RESULT_OK with "imgs", the chosen local paths; back cancels.
package com.fenvolin.jalbelor.album;

import android.content.Intent;

import com.qualator.lib.piston.PistonActivity;

import java.util.ArrayList;

public class ALAddImagePage extends PistonActivity {

    @Override
    protected int maxSelectable() {
        return Math.max(1, getIntent().getIntExtra("max", 1));
    }

    @Override
    protected Intent answer(ArrayList<String> chosen) {
        return new Intent().putStringArrayListExtra("imgs", chosen);
    }
}
