// Stand-in for the image module's service interface ("image_service"): fluent image requests.
package com.fenvolin.jalbelor.image.api;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.qualator.lib.imagehunter.Format;
import com.qualator.lib.imagehunter.impl.BitmapTarget;

public interface IImageService {

    Request with(Context context);

    interface Request {

        Request placeholder(int drawableResId);

        Request decodeFormat(Format format);

        /** The image fills the view, cropped. */
        Request centerCrop();

        /** Decodes no larger than needed to cover width x height. */
        Request size(int width, int height);

        /** An http(s) address, a file:// address or a local file path. */
        Request load(String url);

        Request load(Uri uri);

        void into(ImageView view);

        /** The placeholder shows on the target's view; the decoded image goes to the target. */
        void into(BitmapTarget target);

        void pauseRequests();

        void resumeRequests();
    }
}
