/*
 * Shows the editable note title in a header row. A non-empty starting title is filled in with its
 * hint hidden; typing is capped at 64 characters with a toast, each typed change is stored in
 * content and reported to the adapter's message handler, and the hint follows whether the field is
 * empty.
 */
package com.fenvolin.jalbelor.manager.notes.pages.editnote.holder.header;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvolin.android.lib.wdutils.WDToastUtils;
import com.fenvolin.lib.design.adapter.recycler.AbsAdapter;
import com.fenvolin.lib.design.adapter.recycler.holders.AttachmentViewHolder;
import com.fenvolin.jalbelor.manager.notes.R;
import com.qualator.framework.Framework;

/**
 * 功能:新建为输入标题，编辑时为回显标题
 */
public class TitleHeader extends AttachmentViewHolder {

    @BindView(R.id.notes_title_edit)
    EditText mTitleEditText;
    @BindView(R.id.notes_title_hint_text)
    View mHitView;

    private static final int MAX_NOTES_TITLE_LEN = 64;

    String content;

    public TitleHeader(Context context, RecyclerView parentView,String content) {
        super(context, parentView, R.layout.mn_edit_note_title);
        this.content = content;
    }

    @Override
    protected void onViewCreated(View itemView) {
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void onBindViewHolder(int position) {
        if (!TextUtils.isEmpty(content) ) {
            mTitleEditText.setText(content);
            // The cursor is moved to the end only for titles of at most 64 characters; a longer
            // starting title keeps the default selection.
            if (content.length() <= MAX_NOTES_TITLE_LEN) {
                mTitleEditText.setSelection(content.length());
            }
            mHitView.setVisibility(View.GONE);
        }


        // The watcher is attached after setText, so filling in the starting title neither
        // truncates it nor reports a change.
        mTitleEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > MAX_NOTES_TITLE_LEN) {
                    // Example: pasting to turn a 60-character title into 70 deletes positions 64
                    // to 69, leaving 64; that delete calls this method again, which then finds the
                    // length in range.
                    s.delete(MAX_NOTES_TITLE_LEN, s.length());
                    WDToastUtils.show(Framework.appContext(), R.string.mn_notes_title_has_max_length);
                }
                // A typed change (not the bind's own setText) is kept for the next bind, which
                // would otherwise put the old title back, and is reported like a text module's
                // edit, so that a title changed after a draft save is not lost on back.
                if (!TextUtils.equals(s, content)) {
                    content = s.toString();
                    ((AbsAdapter<?>) ((RecyclerView) itemView.getParent()).getAdapter()).getMessageHandler()
                            .handlerMessage("textChanged", -1, null, null);
                }
                if(s.length() > 0) {
                    mHitView.setVisibility(View.GONE);
                } else {
                    mHitView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Returns null before the view is bound, otherwise the field's text with surrounding
     * whitespace removed, which can be empty.
     */
    public String getTitle(){
        if(mTitleEditText != null){
            return mTitleEditText.getText().toString().trim();
        }
        return null;
    }

    /**
     * 设置标题
     * @param title
     */
    public void setTitle(String title){
        // Does nothing before the view is bound or for an empty title; it changes content only, so
        // the field shows it at the next bind.
        if(mTitleEditText != null){
            if(!TextUtils.isEmpty(title)) {
                this.content = title;
            }
        }
    }
}
