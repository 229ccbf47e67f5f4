package com.fenvolin.jalbelor.manager.notes;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.VideoView;

import org.junit.rules.ExternalResource;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.time.Duration;
import java.util.ArrayList;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The host's media part under Robolectric: a VideoView plays its url through Robolectric's
 * MediaPlayer shadow, which knows a url only once its length is registered here.
 */
public class Videos {

    /** A test rule: a 125 s video at URL, and times in UTC for the test. */
    public static class Spring extends ExternalResource {
        public static final String URL = "http://127.0.0.1/spring.mp4";
        private TimeZone mZone;

        @Override
        protected void before() {
            // restored after the test, which may set another zone (the players' times are in UTC)
            mZone = TimeZone.getDefault();
            TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
            register(URL, 125000);
        }

        @Override
        protected void after() {
            TimeZone.setDefault(mZone);
        }
    }

    /** Gives the url a video of the length (ms) that prepares at once. */
    public static void register(String url, int duration) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(duration, 0));
    }

    /** Lets the page's clock run on that many ms (its delays, the video's position, its end). */
    public static void play(long ms) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Waits for a tick of a page's one-second timer. */
    public static void tick() throws InterruptedException {
        Thread.sleep(1100);
        Pages.settle();
    }

    /** The window takes the video's surface away and gives it back, as when the user leaves the app and returns. */
    public static void surfaceAgain(VideoView view) {
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(view)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceDestroyed(holder);
        }
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        Pages.settle();
    }

    /** Whether the timer was cancelled (it takes no more tasks). */
    public static boolean cancelled(Timer timer) {
        try {
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 0);
            return false;
        } catch (IllegalStateException cancelled) {
            return true;
        }
    }

    /** A finger's tap on the view. */
    public static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Pages.settle();
    }

    /**
     * Lets VideoView's own code run (Robolectric's ShadowVideoView only records calls) and gives
     * it its surface when it is attached, as the window system does; set in robolectric.properties.
     */
    @Implements(VideoView.class)
    public static class ShadowPlayingVideoView extends ShadowSurfaceView {
        @RealObject
        private VideoView mView;
        private boolean mInView;

        /** Called for VideoView and, through its super call, for SurfaceView (Robolectric's no-op). */
        @Implementation
        protected void onAttachedToWindow() {
            if (mInView) {
                return;
            }
            mInView = true;
            reflector(VideoViewReflector.class, mView).onAttachedToWindow();
            mInView = false;
            for (SurfaceHolder.Callback callback : new ArrayList<>(getFakeSurfaceHolder().getCallbacks())) {
                callback.surfaceCreated(getFakeSurfaceHolder());
            }
        }

        @Implementation
        protected void onDetachedFromWindow() {
            for (SurfaceHolder.Callback callback : new ArrayList<>(getFakeSurfaceHolder().getCallbacks())) {
                callback.surfaceDestroyed(getFakeSurfaceHolder());
            }
            reflector(VideoViewReflector.class, mView).onDetachedFromWindow();
        }
    }

    @ForType(VideoView.class)
    interface VideoViewReflector {
        @Direct
        void onAttachedToWindow();

        @Direct
        void onDetachedFromWindow();
    }
}
