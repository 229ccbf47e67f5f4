/*
 * Binds the cover and play-icon image views of VideoModuleHolder for ButterKnife after the base
 * bindings, and nulls them on unbind.
 */
package com.fenvolin.jalbelor.manager.notes.pages.editnote.holder;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.fenvolin.jalbelor.manager.notes.R;

public class VideoModuleHolder_ViewBinding extends BaseModuleHolder_ViewBinding {
  private VideoModuleHolder target;

  public VideoModuleHolder_ViewBinding(VideoModuleHolder target, View source) {
    super(target, source);

    this.target = target;

    // Both lookups throw if the id is missing or the view is not an ImageView.
    target.mVideoImageView = Utils.findRequiredViewAsType(source, R.id.notes_video_view, "field 'mVideoImageView'", ImageView.class);
    target.mVideoPlayView = Utils.findRequiredViewAsType(source, R.id.start_video_show, "field 'mVideoPlayView'", ImageView.class);
  }

  @Override
  public void unbind() {
    VideoModuleHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeat unbind fail at the check above.
    this.target = null;

    target.mVideoImageView = null;
    target.mVideoPlayView = null;

    super.unbind();
  }
}
