// Stand-in for the host's image picker: opens PistonActivity, a plain page listing the images on the
// device, and reads back the chosen paths.
package com.qualator.lib.piston;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class Piston {
    static final String EXTRA_MAX = "piston_max";
    static final String EXTRA_PATHS = "piston_paths";

    public static From from(Fragment fragment) {
        return new From(fragment);
    }

    public static ArrayList<String> forChoosePath(Intent data) {
        return data == null ? null : data.getStringArrayListExtra(EXTRA_PATHS);
    }

    public static class From {
        private final Fragment fragment;

        From(Fragment fragment) {
            this.fragment = fragment;
        }

        public Chooser choose() {
            return new Chooser(fragment);
        }
    }

    public static class Chooser {
        private final Fragment fragment;
        private int max = 1;

        Chooser(Fragment fragment) {
            this.fragment = fragment;
        }

        /** The stand-in has no camera: the choice is among the images already on the device. */
        public Chooser withCamera(boolean enable) {
            return this;
        }

        /** The stand-in offers no image editing. */
        public Chooser withEditOptions(int options) {
            return this;
        }

        public Chooser maxSelectable(int max) {
            this.max = max;
            return this;
        }

        public void forResult(int requestCode) {
            Intent intent = new Intent(fragment.getContext(), PistonActivity.class).putExtra(EXTRA_MAX, max);
            fragment.startActivityForResult(intent, requestCode);
        }
    }
}
