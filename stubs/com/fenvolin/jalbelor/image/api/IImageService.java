// Stand-in for the image module's service interface ("image_service"): fluent image requests.
package com.fenvolin.jalbelor.image.api;

import android.content.Context;
import android.widget.ImageView;

import com.qualator.lib.imagehunter.Format;

public interface IImageService {

    Request with(Context context);

    interface Request {

        Request placeholder(int drawableResId);

        Request decodeFormat(Format format);

        /** Decodes no larger than needed to cover width x height. */
        Request size(int width, int height);

        /** An http(s) address, a file:// address or a local file path. */
        Request load(String url);

        void into(ImageView view);

        void pauseRequests();

        void resumeRequests();
    }
}
