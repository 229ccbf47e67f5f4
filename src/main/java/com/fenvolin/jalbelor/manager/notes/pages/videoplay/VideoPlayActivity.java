/*
 * Plays the video at the "video_url" intent extra in portrait, titled from "video_title". Playback
 * starts only in the player's prepared callback, which also shows the controls, schedules them to
 * hide after HIDE_TIME, and starts a Timer that sends MESSAGE_SEEK_UPDATE every second. The
 * Handler runs those updates on its looper thread, where it refreshes the time label and seek bar.
 * Taps on the video and the play button toggle playback, and showOrHide slides the app bar
 * (mTopView, stored in onAppBarCreated) and the bottom layout in or out together. Completion
 * closes the screen, and onDestroy stops the timer and drains the Handler.
 */
package com.fenvolin.jalbelor.manager.notes.pages.videoplay;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.google.android.material.appbar.AppBarLayout;
import com.fenvolin.lib.butterfork.annotation.ContentView;
import com.fenvolin.lib.design.widget.appbar.Topbar;
import com.fenvolin.jalbelor.base.ui.activity.BaseCompatActivity;
import com.fenvolin.jalbelor.manager.notes.R;
import com.fenvolin.jalbelor.manager.notes.ui.view.FullScreenVideoView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

@ContentView(value = R.layout.mn_video_play_activity, overlay = true, appbar = true)
public class VideoPlayActivity extends BaseCompatActivity implements View.OnClickListener{

    @BindView(R.id.video_view)
    FullScreenVideoView mVideoView;
    @BindView(R.id.play_btn)
    ImageView mPlay;
    @BindView(R.id.bottom_layout)
    View mBottomView;

    @BindView(R.id.seekbar)
    SeekBar mSeekBar;
    @BindView(R.id.play_time)
    TextView mPlayTime;
    @BindView(R.id.total_time)
    TextView mDurationTime;

    /**
     * Not bound by id: onAppBarCreated assigns it, and showOrHide and the touch listener read it
     * without a null check.
     */
    View mTopView;

    private String mVideoUrl;
    private static final int MESSAGE_SEEK_UPDATE = 0x1;
    private static final int MESSAGE_HIDE_SHOW_TOP_BOTTOM_VIEW = 0x2;
    /**
     * Delay in milliseconds before visible controls auto-hide while playing.
     */
    private static final int HIDE_TIME = 2500;

    /**
     * Null until the first preparation and again after onDestroy; each preparation replaces it.
     */
    Timer timer;

    /**
     * The timer thread only sends messages here, so every view update happens on the Handler's
     * looper thread rather than on the timer thread.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case MESSAGE_SEEK_UPDATE:
                    if (mVideoView.getCurrentPosition()>0) {
                        mPlayTime.setText(formatTime(mVideoView.getCurrentPosition()));
                        // Percent of the duration played, in integer math: position 30000 of
                        // duration 120000 gives 30.
                        int progress = mVideoView.getCurrentPosition() * 100 / mVideoView.getDuration();
                        mSeekBar.setProgress(progress);
                        // Within the last 100 ms the display snaps back to zero: with duration
                        // 120000, position 119950 exceeds 119900 and resets.
                        if(mVideoView.getCurrentPosition() > mVideoView.getDuration() - 100 ){
                            mPlayTime.setText("00:00");
                            mSeekBar.setProgress(0);
                        }
                        // Buffered share is shown as secondary progress on the same percent scale
                        // as the progress above.
                        mSeekBar.setSecondaryProgress(mVideoView.getBufferPercentage());
                    } else {
                        mPlayTime.setText("00:00");
                        mSeekBar.setProgress(0);
                    }
                    break;
                case MESSAGE_HIDE_SHOW_TOP_BOTTOM_VIEW:
                    showOrHide();
                    break;

            }
        }
    };

    /**
     * Returning true for every event, including the ignored ACTION_DOWN, keeps the gesture with
     * this view so ACTION_UP arrives.
     */
    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_UP:
                    // With the controls showing, a tap toggles playback. Pausing cancels the
                    // pending hide so the controls stay up, and resuming re-arms it for HIDE_TIME.
                    if((mTopView.getVisibility() == View.VISIBLE)) {
                        if(mVideoView.isPlaying()){
                            mVideoView.pause();
                            mPlay.setVisibility(View.VISIBLE);
                            mHandler.removeCallbacks(hideRunnable);
                        }else{
                            mVideoView.start();
                            mPlay.setVisibility(View.GONE);
                            mHandler.removeCallbacks(hideRunnable);
                            mHandler.postDelayed(hideRunnable, HIDE_TIME);
                        }
                    } else {
                        // With the controls hidden, a tap only brings them back and does not
                        // change playback.
                        showOrHide();
                    }
                    break;
            }
            return true;
        }
    };

    private SeekBar.OnSeekBarChangeListener mSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener(){

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            logger.d("onProgressChanged fromUser:" + fromUser + ", isPlaying:" + mVideoView.isPlaying());
            // setProgress calls from the Handler pass fromUser false, so only a user drag during
            // playback seeks. Progress 25 of a 200000 ms video seeks to 50000.
            if (fromUser && mVideoView.isPlaying()) {
                int time = progress * mVideoView.getDuration() / 100;
                mVideoView.seekTo(time);
            }
        }

        // Cancels the pending hide so the controls stay while dragging; onStopTrackingTouch does
        // not re-arm it, so they stay until the next tap.
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

            //开始滑动时
            mHandler.removeCallbacks(hideRunnable);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /**
     * Keeps the app bar as the top control so showOrHide animates it with the bottom layout, and
     * gives it a semi-transparent black background over the video.
     */
    @Override
    public void onAppBarCreated(AppBarLayout appBarLayout, Topbar topbar, Bundle savedInstanceState) {
        super.onAppBarCreated(appBarLayout, topbar, savedInstanceState);
        mTopView = appBarLayout;
        appBarLayout.setBackgroundColor(Color.parseColor("#50000000"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The bound views must already be set when super.onCreate returns, because the listeners
        // are attached right after.
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mVideoUrl = getIntent().getStringExtra("video_url");
        mPlay.setOnClickListener(this);
        mSeekBar.setOnSeekBarChangeListener(mSeekBarChangeListener);
        String title = getIntent().getStringExtra("video_title");
        // A missing or empty title falls back to a fixed default title.
        if(!TextUtils.isEmpty(title)){
            setTitle(title);
        } else {
            setTitle("美拍视频");
        }
        playVideo();
    }

    /**
     * Only wires the path and listeners; the video does not start until the player reports it is
     * prepared.
     */
    private void playVideo() {
        mVideoView.setVideoPath(mVideoUrl);
        mVideoView.requestFocus();
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                findViewById(R.id.video_loading).setVisibility(View.GONE);
                findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
                // Hands the view the stream's pixel size from the prepared player.
                mVideoView.setVideoWidth(mp.getVideoWidth());
                mVideoView.setVideoHeight(mp.getVideoHeight());
                mVideoView.start();
                mPlay.setVisibility(View.GONE);
                mHandler.removeCallbacks(hideRunnable);
                mHandler.postDelayed(hideRunnable,HIDE_TIME);
                // The duration label is set once, here, because the duration is read from the
                // prepared video.
                mDurationTime.setText(formatTime(mVideoView.getDuration()));
                // The timer is created only after preparation, so onDestroy must tolerate a null
                // timer. A new preparation (the surface came back) replaces the earlier timer.
                if (timer != null) {
                    timer.cancel();
                }
                timer = new Timer();
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        mHandler.sendEmptyMessage(MESSAGE_SEEK_UPDATE);
                    }
                };
                // A zero delay makes the first update run at once, then once every 1000 ms.
                timer.schedule(task, 0, 1000);
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                findViewById(R.id.video_loading).setVisibility(View.GONE);
                // Returning false leaves the error unhandled, so the media player's default error
                // handling follows after the loading indicator is hidden.
                return false;
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mPlay.setVisibility(View.VISIBLE);
                mPlayTime.setText("00:00");
                mSeekBar.setProgress(0);
                // Reaching the end closes the screen after resetting the controls.
                finish();
            }
        });
        mVideoView.setOnTouchListener(mTouchListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // removeCallbacksAndMessages(null) clears every pending message and the delayed
        // hideRunnable, so nothing touches the views after destruction.
        mHandler.removeMessages(0);
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Formats milliseconds as minutes:seconds through a Date in UTC, e.g. 125000 gives 02:05; from
     * an hour on, the hours come first, e.g. 3725000 gives 01:02:05.
     */
    final String formatTime(long time){
        SimpleDateFormat sdf = new SimpleDateFormat(time < 3600000 ? "mm:ss" : "HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(new Date(time));
    }

    /**
     * Toggles playback from the play button; unlike a tap on the video, it leaves the auto-hide
     * schedule alone.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.play_btn) {
            if (mVideoView.isPlaying()) {
                mVideoView.pause();
                mPlay.setVisibility(View.VISIBLE);
            } else {
                mVideoView.start();
                mPlay.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Posted with HIDE_TIME delay. If playback has stopped by the time it runs, showOrHide takes
     * its show branch and the controls reappear instead of hiding.
     */
    Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            showOrHide();
        }
    };

    private void showOrHide(){
        // Hides only when the top bar is visible and the video is playing; every other case shows
        // both bars.
        if((mTopView.getVisibility() == View.VISIBLE) && mVideoView.isPlaying()) {
            // clearAnimation stops any slide still running before the new one starts.
            mTopView.clearAnimation();
            Animation topOut = AnimationUtils.loadAnimation(this,R.anim.mn_video_option_leave_from_top);
            topOut.setAnimationListener(new AnimationListenerAdapter(){
                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    // GONE is set only when the slide-out ends, so the bar stays drawn while it
                    // leaves.
                    mTopView.setVisibility(View.GONE);
                }
            });
            mTopView.startAnimation(topOut);

            mBottomView.clearAnimation();
            Animation bottomOut = AnimationUtils.loadAnimation(this, R.anim.mn_video_option_leave_from_bottom);
            bottomOut.setAnimationListener(new AnimationListenerAdapter(){
                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    mBottomView.setVisibility(View.GONE);
                }
            });
            mBottomView.startAnimation(bottomOut);

        } else {

            // Made visible before the entry animation starts so the slide-in is drawn.
            mTopView.setVisibility(View.VISIBLE);
            mTopView.clearAnimation();
            Animation topIn = AnimationUtils.loadAnimation(this,R.anim.mn_video_option_entry_from_top);
            mTopView.startAnimation(topIn);

            mBottomView.setVisibility(View.VISIBLE);
            mBottomView.clearAnimation();
            Animation bottomIn = AnimationUtils.loadAnimation(this,R.anim.mn_video_option_entry_from_bottom);
            mBottomView.startAnimation(bottomIn);

            // Removing before posting leaves at most one pending hide, and none is scheduled while
            // paused.
            mHandler.removeCallbacks(hideRunnable);
            if (mVideoView.isPlaying()) {
                mHandler.postDelayed(hideRunnable,HIDE_TIME);
            }
        }
    }

    /**
     * Empty implementations let the anonymous listeners above override only onAnimationEnd.
     */
    class AnimationListenerAdapter implements Animation.AnimationListener{

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

}
