/*
 * Tests the video page while playback is driven step by step through the Videos helpers. The
 * checks cover the title, play button, top and bottom bars, elapsed and total time, seek position,
 * the end of the clip and the progress timer. Videos.play(ms) moves playback on by that many
 * milliseconds, and Videos.tick lets the progress update run. That is why the elapsed text and the
 * seek bar are read only after both. The default clip lasts 125000 ms, and the expected numbers
 * below are worked out from that.
 */
package com.fenvolin.jalbelor.manager.notes.pages.videoplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import com.fenvolin.jalbelor.boostbus.BoostbusService;
import com.fenvolin.jalbelor.manager.notes.Pages;
import com.fenvolin.jalbelor.manager.notes.R;
import com.fenvolin.jalbelor.manager.notes.Videos;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.TimeZone;
import java.util.Timer;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {
    /**
     * The clip opened by every test except the one that registers its own longer video.
     */
    private static final String URL = Videos.Spring.URL;

    @Rule
    public Pages pages = new Pages();
    @Rule
    public Videos.Spring video = new Videos.Spring();

    /**
     * Builds the two extras the host passes. A null title is stored as a null string extra.
     */
    private static Bundle extras(String title) {
        Bundle extras = new Bundle();
        extras.putString("video_url", URL);
        extras.putString("video_title", title);
        return extras;
    }

    @Test
    public void playsTheVideoAsTheHostOpensIt() {
        VideoPlayActivity page = Pages.open("VideoPlayPage", extras("春季新品"));
        assertEquals("春季新品", page.getTitle().toString());
        assertTrue(page.mVideoView.isPlaying());
        assertEquals(View.GONE, page.mPlay.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.video_loading).getVisibility());
        assertEquals(View.VISIBLE, page.mBottomView.getVisibility());
        // 125000 ms is 2 minutes 5 seconds, so the total shows "02:05".
        assertEquals("02:05", page.mDurationTime.getText().toString());

        // After 2500 ms of playback with no tap, both bars are expected to be hidden.
        Videos.play(2500);
        assertEquals(View.GONE, page.mTopView.getVisibility());
        assertEquals(View.GONE, page.mBottomView.getVisibility());

        VideoPlayActivity untitled = Pages.open("VideoPlayPage", extras(null));
        // A missing title falls back to a fixed default title.
        assertEquals("美拍视频", untitled.getTitle().toString());
    }

    @Test
    public void pausesResumesAndSeeksOnlyWhilePlaying() throws Exception {
        VideoPlayActivity page = Pages.open("VideoPlayPage", extras("春季新品"));
        Videos.play(30000);
        Videos.tick();
        assertEquals("00:30", page.mPlayTime.getText().toString());
        // 30000 of 125000 ms is 24% of the way through, so the seek bar shows 24.
        assertEquals(24, page.mSeekBar.getProgress());

        // a tap while hidden brings the bars back; a tap while they show pauses and keeps them
        Videos.tap(page.mVideoView);
        assertEquals(View.VISIBLE, page.mTopView.getVisibility());
        assertTrue(page.mVideoView.isPlaying());
        Videos.tap(page.mVideoView);
        assertFalse(page.mVideoView.isPlaying());
        assertEquals(View.VISIBLE, page.mPlay.getVisibility());
        int paused = page.mVideoView.getCurrentPosition();
        Videos.play(3000);
        assertEquals(View.VISIBLE, page.mBottomView.getVisibility());
        // While paused, 3000 ms pass without moving the position, and the bars stay visible.
        assertEquals(paused, page.mVideoView.getCurrentPosition());

        // The listener is taken from the shadow so the test can report a drag as coming from the
        // user (fromUser true).
        SeekBar.OnSeekBarChangeListener seek = Shadows.shadowOf(page.mSeekBar).getOnSeekBarChangeListener();
        seek.onProgressChanged(page.mSeekBar, 50, true);
        // A seek made while paused is ignored.
        Videos.play(0);
        assertEquals(paused, page.mVideoView.getCurrentPosition());

        page.mPlay.performClick();
        assertTrue(page.mVideoView.isPlaying());
        assertEquals(View.GONE, page.mPlay.getVisibility());
        seek.onProgressChanged(page.mSeekBar, 50, true);
        Videos.play(0);
        // Once playing, seeking to 50 moves to 50 × 125000 / 100 = 62500 ms.
        assertEquals(62500, page.mVideoView.getCurrentPosition());

        page.mPlay.performClick();
        assertFalse(page.mVideoView.isPlaying());
        assertEquals(View.VISIBLE, page.mPlay.getVisibility());
    }

    @Test
    public void theEndClosesThePageAndItsTimerStops() {
        // Built through a controller instead of Pages.open, so the test can later pause, stop and
        // destroy it. The intent is made the way the host makes it.
        Intent intent = BoostbusService.pageIntent(RuntimeEnvironment.getApplication(), "VideoPlayPage", extras("春季新品"), 0);
        ActivityController<VideoPlayActivity> controller = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup();
        Pages.settle();
        VideoPlayActivity page = controller.get();
        // Keeps the current timer so the test can check it was cancelled after the page is
        // destroyed.
        Timer timer = page.timer;

        Videos.play(124000);
        assertFalse(page.isFinishing());
        // 124000 + 1000 ms reaches the clip's 125000 ms end. The page then finishes, shows the
        // play button and resets the elapsed time to "00:00".
        Videos.play(1000);
        assertTrue(page.isFinishing());
        assertEquals(View.VISIBLE, page.mPlay.getVisibility());
        assertEquals("00:00", page.mPlayTime.getText().toString());

        controller.pause().stop().destroy();
        assertTrue(Videos.cancelled(timer));
    }

    @Test
    public void aSurfaceThatComesBackReplacesTheTimer() {
        VideoPlayActivity page = Pages.open("VideoPlayPage", extras("春季新品"));
        Timer timer = page.timer;
        // When the surface comes back, a new timer replaces the old one, which is cancelled, and
        // playback continues.
        Videos.surfaceAgain(page.mVideoView);
        assertTrue(page.mVideoView.isPlaying());
        assertNotSame(timer, page.timer);
        assertTrue(Videos.cancelled(timer));
    }

    @Test
    public void timesAreInHoursMinutesAndSecondsInAnyZone() throws Exception {
        // A zone with a half-hour offset. Times formatted as clock times in the default zone
        // rather than as durations would be off by 30 minutes.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        // 3725000 ms is 1 h 2 min 5 s, so the total shows hours as "01:02:05". Elapsed times under
        // an hour still show as "mm:ss".
        Videos.register("http://127.0.0.1/long.mp4", 3725000);
        Bundle extras = extras("春季新品");
        extras.putString("video_url", "http://127.0.0.1/long.mp4");
        VideoPlayActivity page = Pages.open("VideoPlayPage", extras);
        assertEquals("01:02:05", page.mDurationTime.getText().toString());
        Videos.play(30000);
        Videos.tick();
        assertEquals("00:30", page.mPlayTime.getText().toString());
    }
}
