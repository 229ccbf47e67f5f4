// Stand-in for the image module's service ("image_service"): reads an http(s) address
// (HttpURLConnection), a file:// address or a local path on a background thread, decodes it with
// BitmapFactory (in the asked format, scaled down to the asked size) and sets it on the ImageView on
// the main thread, unless the view was given another address meanwhile. The placeholder shows until
// then. Requests made while paused wait for resumeRequests().
package com.fenvolin.jalbelor.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.fenvolin.jalbelor.image.api.IImageService;
import com.qualator.lib.imagehunter.Format;
import com.qualator.lib.imagehunter.impl.BitmapTarget;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageService implements IImageService {
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(3, runnable -> {
        Thread thread = new Thread(runnable, "image_service");
        thread.setDaemon(true);
        return thread;
    });
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /** The address each view shows last (main thread only). */
    private final Map<ImageView, String> mTargets = new WeakHashMap<>();
    private final List<Runnable> mWaiting = new ArrayList<>();
    private boolean mPaused;

    @Override
    public Request with(Context context) {
        return new ImageRequest();
    }

    private synchronized void submit(Runnable task) {
        if (mPaused) {
            mWaiting.add(task);
        } else {
            mExecutor.execute(task);
        }
    }

    private synchronized void setPaused(boolean paused) {
        mPaused = paused;
        if (!paused) {
            for (Runnable task : mWaiting) {
                mExecutor.execute(task);
            }
            mWaiting.clear();
        }
    }

    private static byte[] read(String url) throws IOException {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                return in.readAllBytes();
            } finally {
                connection.disconnect();
            }
        }
        String path = url.startsWith("file://") ? Uri.parse(url).getPath() : url;
        return Files.readAllBytes(new File(path).toPath());
    }

    private static Bitmap decode(byte[] bytes, Format format, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (width > 0 && height > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            int sample = 1;
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
            options.inSampleSize = sample;
            options.inJustDecodeBounds = false;
        }
        if (format == Format.RGB_565) {
            options.inPreferredConfig = Bitmap.Config.RGB_565;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }

    private class ImageRequest implements Request {
        private int mPlaceholder;
        private Format mFormat;
        private int mWidth;
        private int mHeight;
        private String mUrl;
        private boolean mCenterCrop;

        @Override
        public Request placeholder(int drawableResId) {
            mPlaceholder = drawableResId;
            return this;
        }

        @Override
        public Request decodeFormat(Format format) {
            mFormat = format;
            return this;
        }

        @Override
        public Request size(int width, int height) {
            mWidth = width;
            mHeight = height;
            return this;
        }

        @Override
        public Request load(String url) {
            mUrl = url;
            return this;
        }

        @Override
        public Request centerCrop() {
            mCenterCrop = true;
            return this;
        }

        @Override
        public Request load(Uri uri) {
            return load(uri.toString());
        }

        @Override
        public void into(final ImageView view) {
            into(view, view::setImageBitmap);
        }

        @Override
        public void into(final BitmapTarget target) {
            final String url = mUrl;
            into(target.getView(), bitmap -> target.onLoadCompleted(url, bitmap));
        }

        /** Shows the placeholder on the view, then hands the decoded image to the target. */
        private void into(final ImageView view, final java.util.function.Consumer<Bitmap> target) {
            if (mCenterCrop) {
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            if (mPlaceholder != 0) {
                view.setImageResource(mPlaceholder);
            } else {
                view.setImageDrawable(null);
            }
            final String url = mUrl;
            mTargets.put(view, url);
            if (TextUtils.isEmpty(url)) {
                return;
            }
            submit(() -> {
                try {
                    final Bitmap bitmap = decode(read(url), mFormat, mWidth, mHeight);
                    mMainHandler.post(() -> {
                        if (bitmap != null && url.equals(mTargets.get(view))) {
                            target.accept(bitmap);
                        }
                    });
                } catch (IOException e) {
                    Log.w("image_service", "cannot load " + url, e);
                }
            });
        }

        @Override
        public void pauseRequests() {
            setPaused(true);
        }

        @Override
        public void resumeRequests() {
            setPaused(false);
        }
    }
}
