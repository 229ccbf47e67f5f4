/*
 * Connects PublishNotesSuccessActivity's layout to its fields and click handlers. It fills
 * shareLayout, then wires five views so that the two preview ids share one handler and the two add
 * ids share another. The views are kept in fields so unbind can detach their listeners and drop
 * every reference.
 */
package com.fenvolin.jalbelor.manager.notes.pages.publishsuccess;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvolin.jalbelor.manager.notes.R;
import com.fenvolin.jalbelor.share.widget.ShareLayout;

public class PublishNotesSuccessActivity_ViewBinding implements Unbinder {

	private PublishNotesSuccessActivity target;
	private View view57060017;
	private View view57060038;
	private View view57060015;
	private View view57060014;
	private View view57060034;

	/**
	 * Uses the window's decor view as the root, so the content view must already be set or the
	 * lookups below fail.
	 */
	public PublishNotesSuccessActivity_ViewBinding(PublishNotesSuccessActivity target) {
        this(target, target.getWindow().getDecorView());
    }
    
    public PublishNotesSuccessActivity_ViewBinding(final PublishNotesSuccessActivity activity, View source) {
    	this.target = activity;
    	// The required lookups fail with an exception naming the field or method when the layout
    	// lacks the id, so each id must exist in both layout states.
    	activity.shareLayout = Utils.findRequiredViewAsType(source, R.id.layout_share,"field 'shareLayout'",ShareLayout.class);

    	View view;
    	view = Utils.findRequiredView(source, R.id.diary_preview, "method 'onDiaryPreviewClick'");
        view57060017 = view;
    	// A debouncing listener filters rapid repeated taps, so a double tap does not, for
    	// example, open two preview pages or finish twice.
    	view.setOnClickListener(new DebouncingOnClickListener(){

            @Override
            public void doClick(View view) {
                activity.onDiaryPreviewClick();
            }
        });
    	view = Utils.findRequiredView(source, R.id.notes_preview, "method 'onDiaryPreviewClick'");
        view57060038 = view;
    	view.setOnClickListener(new DebouncingOnClickListener(){

            @Override
            public void doClick(View view) {
                activity.onDiaryPreviewClick();
            }
        });
    	view = Utils.findRequiredView(source, R.id.diary_copy, "method 'onDiaryCopyClick'");
        view57060015 = view;
    	view.setOnClickListener(new DebouncingOnClickListener(){

            @Override
            public void doClick(View view) {
                activity.onDiaryCopyClick();
            }
        });
    	view = Utils.findRequiredView(source, R.id.diary_add_again, "method 'onDiaryAddAgainCick'");
        view57060014 = view;
    	view.setOnClickListener(new DebouncingOnClickListener(){

            @Override
            public void doClick(View view) {
                activity.onDiaryAddAgainCick();
            }
        });
    	view = Utils.findRequiredView(source, R.id.notes_add, "method 'onDiaryAddAgainCick'");
        view57060034 = view;
    	view.setOnClickListener(new DebouncingOnClickListener(){

            @Override
            public void doClick(View view) {
                activity.onDiaryAddAgainCick();
            }
        });
    }
    
    @Override
    public void unbind() {
        PublishNotesSuccessActivity target = this.target;
        // A second unbind call finds target already null and throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the field and each listener breaks the references from the views back to the
        // activity.
        target.shareLayout=null;
        view57060017.setOnClickListener(null);
        view57060017=null;
        view57060038.setOnClickListener(null);
        view57060038=null;
        view57060015.setOnClickListener(null);
        view57060015=null;
        view57060014.setOnClickListener(null);
        view57060014=null;
        view57060034.setOnClickListener(null);
        view57060034=null;
    }
    
}
