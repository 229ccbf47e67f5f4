/*
 * Plays one video, given by the "video_url" intent extra, in portrait with a top bar, a play
 * button and a bottom bar holding a seek bar and both times. initVideoPlayer wires the video
 * view's listeners, and once the video is prepared, playback starts and a Timer sends message 1
 * every second to the handler, which refreshes the time and seek bar on the main thread.
 * Preparation also queues hideControlsTask to hide the bars after 2.5 seconds. Taps on the video,
 * the play button and the seek bar share that handler, so a pending hide is cancelled or
 * rescheduled in one place, while completion closes the activity and onDestroy stops the timer and
 * clears the handler.
 */
package com.fenvolin.jalbelor.manager.notes.ui.activity;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenvolin.jalbelor.base.ui.activity.BaseActivity;
import com.fenvolin.jalbelor.manager.notes.R;
import com.fenvolin.jalbelor.manager.notes.ui.view.FullScreenVideoView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class VideoPlayActivity extends BaseActivity implements OnClickListener {

    FullScreenVideoView videoView;
    private String videoUrl;
    View topLayout;
    ImageView playButton;
    View bottomLayout;
    private SeekBar seekBar;
    private TextView playTime;
    TextView totalTime;
    Timer timer;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // A position of 0 means nothing has played yet, so the display stays at zero.
                    if (videoView.getCurrentPosition() > 0) {
                        playTime.setText(formatTime(videoView.getCurrentPosition()));

                        // Progress is a 0 to 100 percentage, the same scale onProgressChanged
                        // turns back into milliseconds; e.g. 30000 ms into a 120000 ms video gives
                        // 25.
                        int progress = videoView.getCurrentPosition() * 100 / videoView.getDuration();
                        seekBar.setProgress(progress);

                        // Within the last 100 ms the display is reset to zero ahead of completion;
                        // e.g. with a 60000 ms duration, position 59950 shows "00:00" and progress
                        // 0.
                        if (videoView.getCurrentPosition() > videoView.getDuration()-100) {
                            playTime.setText("00:00");
                            seekBar.setProgress(0);
                        }
                        // The secondary track shows how much of the stream has buffered, as a
                        // percentage.
                        seekBar.setSecondaryProgress(videoView.getBufferPercentage());
                    } else {
                        playTime.setText("00:00");
                        seekBar.setProgress(0);
                    }
                    break;
                case 2:
                    toggleControls();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mn_video_play_top_bar_activity);
        // Fixed to portrait whatever the device's rotation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        videoView = (FullScreenVideoView) findViewById(R.id.video_view);
        topLayout = findViewById(R.id.top_layout);
        playButton = (ImageView) findViewById(R.id.play_btn);
        bottomLayout = findViewById(R.id.bottom_layout);
        playTime = (TextView) findViewById(R.id.play_time);
        totalTime = (TextView) findViewById(R.id.total_time);
        seekBar = (SeekBar) findViewById(R.id.seekbar);

        videoUrl = getIntent().getStringExtra("video_url");
        findViewById(R.id.goto_back).setOnClickListener(this);
        playButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(seekBarListener);

        TextView text = (TextView) findViewById(R.id.title);
        String title = getIntent().getStringExtra("video_title");
        // A missing or empty title falls back to a fixed default text.
        if (!TextUtils.isEmpty(title)) {
            text.setText(title);
        } else {
            text.setText("美拍视频");
        }

        initVideoPlayer();
    }

    private void initVideoPlayer() {
        videoView.setVideoPath(videoUrl);
        videoView.requestFocus();

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Both views are looked up again by id; bottom_layout is the same view already
                // held in bottomLayout.
                findViewById(R.id.video_loading).setVisibility(View.GONE);
                findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);

                videoView.setVideoWidth(mp.getVideoWidth());
                videoView.setVideoHeight(mp.getVideoHeight());
                videoView.start();
                playButton.setVisibility(View.GONE);
                // Removing first keeps only one hide pending if the video is prepared again.
                handler.removeCallbacks(hideControlsTask);
                handler.postDelayed(hideControlsTask, 2500);

                totalTime.setText(formatTime(videoView.getDuration()));

                // A Timer thread cannot touch views, so it only sends message 1 each second and
                // the handler updates the UI. A new preparation (the surface came back) replaces
                // the earlier timer, and onDestroy cancels it.
                if (timer != null) {
                    timer.cancel();
                }
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(1);
                    }
                }, 0, 1000);
            }
        });


        videoView.setOnErrorListener(new OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                findViewById(R.id.video_loading).setVisibility(View.GONE);
                // Returning false reports the error as not handled, leaving the default handling
                // to the video view.
                return false;
            }
        });

        videoView.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playButton.setVisibility(View.VISIBLE);
                playTime.setText("00:00");
                seekBar.setProgress(0);

                // Reaching the end closes the screen instead of staying on the last frame.
                finish();
            }
        });

        videoView.setOnTouchListener(touchListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        // removeCallbacksAndMessages(null) drops everything still queued, including a pending
        // hideControlsTask and any progress message the timer sent before it was cancelled, so
        // none of them runs after destruction.
        handler.removeMessages(0);
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * "mm:ss" on a Date in UTC shows ms as minutes and seconds; from 60 minutes on, the hours come
     * first ("HH:mm:ss").
     */
    @SuppressLint("SimpleDateFormat")
    final String formatTime(long time) {
        // E.g. 75000 ms formats as "01:15" and 3723000 ms as "01:02:03"; UTC keeps the local
        // offset out of the hour field.
        SimpleDateFormat format = new SimpleDateFormat(time < 3600000 ? "mm:ss" : "HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(time));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.play_btn) {
            // The play button toggles playback; it stays visible while paused and hides while
            // playing.
            if (videoView.isPlaying()) {
                videoView.pause();
                playButton.setVisibility(View.VISIBLE);
            } else {
                videoView.start();
                playButton.setVisibility(View.GONE);
            }

        } else if (id == R.id.goto_back) {
            finish();

        }

    }

    /**
     * Hides the bars only when they are visible and the video is playing; every other case shows
     * them, so a paused video keeps its controls.
     */
    private void toggleControls() {
        if (topLayout.getVisibility() == View.VISIBLE && videoView.isPlaying()) {
            //hide topLayout and bottomLayout
            topLayout.clearAnimation();
            Animation top_anim = AnimationUtils.loadAnimation(VideoPlayActivity.this, R.anim.mn_video_option_leave_from_top);
            // The bars become GONE only when the leave animation ends, so they stay visible while
            // sliding out.
            top_anim.setAnimationListener(new EmptyAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    topLayout.setVisibility(View.GONE);
                }
            });
            topLayout.startAnimation(top_anim);

            bottomLayout.clearAnimation();
            Animation bottom_anim = AnimationUtils.loadAnimation(VideoPlayActivity.this, R.anim.mn_video_option_leave_from_bottom);
            bottom_anim.setAnimationListener(new EmptyAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    bottomLayout.setVisibility(View.GONE);
                }
            });
            bottomLayout.startAnimation(bottom_anim);
        } else {
            //show topLayout and bottomLayout
            topLayout.setVisibility(View.VISIBLE);
            topLayout.clearAnimation();
            Animation top_anim = AnimationUtils.loadAnimation(VideoPlayActivity.this, R.anim.mn_video_option_entry_from_top);
            topLayout.startAnimation(top_anim);

            bottomLayout.setVisibility(View.VISIBLE);
            bottomLayout.clearAnimation();
            Animation bottom_anim = AnimationUtils.loadAnimation(VideoPlayActivity.this, R.anim.mn_video_option_entry_from_bottom);
            bottomLayout.startAnimation(bottom_anim);

            // The hide is rescheduled only while playing, so controls shown over a paused video
            // stay until the next tap.
            handler.removeCallbacks(hideControlsTask);
            if (videoView.isPlaying()) {
                handler.postDelayed(hideControlsTask, 2500);
            }
        }
    }

    /**
     * Consumes every touch by returning true; only ACTION_UP acts.
     */
    private OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    //顶部和底部菜单隐藏的情况下，点击屏幕显示边栏
                    //点击正在播放的视频显示暂停按钮
                    if (topLayout.getVisibility() == View.VISIBLE) {
                        // With the bars visible, a tap toggles play and pause: pausing cancels the
                        // pending hide, resuming schedules a new one after 2.5 seconds.
                        if (videoView.isPlaying()) {
                            videoView.pause();
                            playButton.setVisibility(View.VISIBLE);
                            handler.removeCallbacks(hideControlsTask);
                        } else {
                            videoView.start();
                            playButton.setVisibility(View.GONE);
                            handler.removeCallbacks(hideControlsTask);
                            handler.postDelayed(hideControlsTask, 2500);
                        }
                    } else {
                        // With the bars hidden, toggleControls takes its show branch.
                        toggleControls();
                    }
                    break;
            }
            return true;
        }
    };

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Dragging cancels the pending hide so the bars stay up while the seek bar is in use;
            // onStopTrackingTouch does nothing.
            handler.removeCallbacks(hideControlsTask);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            logger.d("onProgressChanged fromUser:" + fromUser + ", isPlaying:" + videoView.isPlaying());
            // Only user drags seek, and only while playing; e.g. progress 40 on a 90000 ms video
            // seeks to 36000 ms. Updates made by the handler arrive with fromUser false and so
            // never seek.
            if (fromUser) {
                if (videoView.isPlaying()) {
                    int seekPostion = videoView.getDuration() * progress / 100;
                    videoView.seekTo(seekPostion);
                }
            }
        }
    };

    /**
     * Posted with a 2500 ms delay; when it runs, toggleControls hides the bars only if they are
     * still visible and the video still plays, and otherwise shows them.
     */
    Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            toggleControls();
        }
    };

    /**
     * Lets the hide animations override only onAnimationEnd.
     */
    class EmptyAnimationListener implements Animation.AnimationListener {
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
