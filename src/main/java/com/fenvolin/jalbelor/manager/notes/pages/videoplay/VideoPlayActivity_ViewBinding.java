/*
 * Fills VideoPlayActivity's annotated view fields by looking up each id under a root view and
 * casting it to the field's type. The one-argument constructor uses the window's decor view as
 * that root. unbind nulls the same fields and may run only once. mTopView is not handled here.
 */
package com.fenvolin.jalbelor.manager.notes.pages.videoplay;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvolin.jalbelor.manager.notes.R;
import com.fenvolin.jalbelor.manager.notes.ui.view.FullScreenVideoView;

public class VideoPlayActivity_ViewBinding implements Unbinder {
  private VideoPlayActivity target;

  public VideoPlayActivity_ViewBinding(VideoPlayActivity target) {
    // The decor view is the window's root, so the lookup covers the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public VideoPlayActivity_ViewBinding(VideoPlayActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent or of the wrong type, naming the field in
    // the message.
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", FullScreenVideoView.class);
    target.mPlay = Utils.findRequiredViewAsType(source, R.id.play_btn, "field 'mPlay'", ImageView.class);
    // mBottomView is declared as a plain View, so no cast is needed.
    target.mBottomView = Utils.findRequiredView(source, R.id.bottom_layout, "field 'mBottomView'");
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'mSeekBar'", SeekBar.class);
    target.mPlayTime = Utils.findRequiredViewAsType(source, R.id.play_time, "field 'mPlayTime'", TextView.class);
    target.mDurationTime = Utils.findRequiredViewAsType(source, R.id.total_time, "field 'mDurationTime'", TextView.class);
  }

  @Override
  public void unbind() {
    VideoPlayActivity target = this.target;
    // A second unbind throws because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoView = null;
    target.mPlay = null;
    target.mBottomView = null;
    target.mSeekBar = null;
    target.mPlayTime = null;
    target.mDurationTime = null;
  }
}
