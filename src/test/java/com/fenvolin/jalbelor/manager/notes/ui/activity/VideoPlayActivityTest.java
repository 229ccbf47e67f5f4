/*
 * Robolectric tests that open VideoPlayActivity by an explicit intent carrying "video_url" and
 * "video_title", then drive its playback through the Videos helpers, which advance play time, fire
 * the timer, tap the video and bring its surface back. They check the title, whether the video
 * plays, which of the play button, loading view and top and bottom bars show, and the elapsed and
 * total time texts. Further tests follow the activity's Timer field from surface return to
 * destruction, time formatting in a zone with a half-hour offset, and an address no test
 * registers, which ends in the platform's error dialog.
 */
package com.fenvolin.jalbelor.manager.notes.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenvolin.jalbelor.manager.notes.Pages;
import com.fenvolin.jalbelor.manager.notes.R;
import com.fenvolin.jalbelor.manager.notes.Videos;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.TimeZone;
import java.util.Timer;


/** The older video player (ui/), started by class with the video's address and title. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {
    /**
     * The clip of the Videos.Spring rule; the assertions below expect it to last 125000 ms, shown
     * as "02:05".
     */
    private static final String URL = Videos.Spring.URL;

    @Rule
    public Pages pages = new Pages();
    @Rule
    public Videos.Spring video = new Videos.Spring();

    /**
     * A null title still puts the "video_title" key with no value, and the page then falls back to
     * its default title, as the untitled case below shows.
     */
    private static VideoPlayActivity open(String url, String title) {
        return Pages.start(new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class)
                .putExtra("video_url", url).putExtra("video_title", title));
    }

    private static String text(VideoPlayActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void playsTheVideoAsTheHostStartsIt() {
        VideoPlayActivity page = open(URL, "春季新品");
        assertEquals("春季新品", text(page, R.id.title));
        assertTrue(page.videoView.isPlaying());
        assertEquals(View.GONE, page.playButton.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.video_loading).getVisibility());
        assertEquals(View.VISIBLE, page.bottomLayout.getVisibility());
        // 125000 ms is 125 s, that is 2 min 5 s, so the total reads "02:05".
        assertEquals("02:05", text(page, R.id.total_time));

        page.findViewById(R.id.goto_back).performClick();
        assertTrue(page.isFinishing());

        // With no title the page shows its default "美拍视频"; playing the full 125000 ms then
        // finishes it, so reaching the end closes the page.
        VideoPlayActivity untitled = open(URL, null);
        assertEquals("美拍视频", text(untitled, R.id.title));
        Videos.play(125000);
        assertTrue(untitled.isFinishing());
    }

    @Test
    public void theProgressFollowsTheClockAndTheControlsShowAndHide() throws Exception {
        VideoPlayActivity page = open(URL, "春季新品");
        // the bars hide by themselves while it plays
        Videos.play(30000);
        // Fires the progress timer so the play time and seek bar catch up with the 30 s already
        // played.
        Videos.tick();
        assertEquals(View.GONE, page.topLayout.getVisibility());
        assertEquals(View.GONE, page.bottomLayout.getVisibility());
        assertEquals("00:30", text(page, R.id.play_time));
        // 24 is 30000 ms out of 125000 ms expressed in hundredths.
        assertEquals(24, ((SeekBar) page.findViewById(R.id.seekbar)).getProgress());

        // a tap while hidden brings the bars back; a tap while they show pauses and keeps them
        Videos.tap(page.videoView);
        assertEquals(View.VISIBLE, page.topLayout.getVisibility());
        assertTrue(page.videoView.isPlaying());
        Videos.tap(page.videoView);
        assertFalse(page.videoView.isPlaying());
        assertEquals(View.VISIBLE, page.playButton.getVisibility());
        // While paused, 3 s more pass and the bottom bar stays, unlike the auto-hide seen during
        // play.
        Videos.play(3000);
        assertEquals(View.VISIBLE, page.bottomLayout.getVisibility());

        page.playButton.performClick();
        assertTrue(page.videoView.isPlaying());
        assertEquals(View.GONE, page.playButton.getVisibility());
    }

    @Test
    public void aSurfaceThatComesBackReplacesTheTimerAndClosingStopsIt() {
        ActivityController<VideoPlayActivity> controller = Robolectric.buildActivity(VideoPlayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class).putExtra("video_url", URL)).setup();
        Pages.settle();
        VideoPlayActivity page = controller.get();
        // Kept so that after the surface comes back the test can check that this first timer, not
        // just the current one, was cancelled.
        Timer timer = page.timer;
        Videos.surfaceAgain(page.videoView);
        assertTrue(page.videoView.isPlaying());
        assertTrue(Videos.cancelled(timer));

        // Destruction must cancel page.timer, which by now is the replacement made when the
        // surface came back.
        controller.pause().stop().destroy();
        assertTrue(Videos.cancelled(page.timer));
    }

    @Test
    public void timesAreInHoursMinutesAndSecondsInAnyZone() throws Exception {
        // Kolkata is half an hour off whole hours from UTC, so a duration formatted as a clock
        // time in the default zone would have its minutes shifted; "01:02:05" and "00:30" show it
        // is not.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        // 3725000 ms is 3725 s, that is 1 h 2 min 5 s; past an hour the total gains an hours
        // field, while 30 s played still reads as minutes and seconds only.
        Videos.register("http://127.0.0.1/long.mp4", 3725000);
        VideoPlayActivity page = open("http://127.0.0.1/long.mp4", "春季新品");
        assertEquals("01:02:05", text(page, R.id.total_time));
        Videos.play(30000);
        Videos.tick();
        assertEquals("00:30", text(page, R.id.play_time));
    }

    @Test
    public void anUnknownAddressTakesTheErrorPath() {
        // This address has no registered duration, so the player fails: nothing plays, and the
        // loading view and bottom bar are hidden.
        VideoPlayActivity page = open("http://127.0.0.1/none.mp4", "春季新品");
        assertFalse(page.videoView.isPlaying());
        assertEquals(View.GONE, page.findViewById(R.id.video_loading).getVisibility());
        assertEquals(View.GONE, page.bottomLayout.getVisibility());

        // the error goes on to the platform, whose message closes the page
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(Pages.texts(dialog.getWindow().getDecorView()).contains("Can't play this video."));
        Pages.find(dialog.getWindow().getDecorView(), "OK").performClick();
        Pages.settle();
        assertTrue(page.isFinishing());
    }
}
