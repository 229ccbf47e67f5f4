/*
 * Row holder for an editable text block. Binding copies the item's text into the EditText, and a
 * TextWatcher writes every edit back into the matching item of the data set, sending "textChanged"
 * only when the new text differs from what the item held.
 */
package com.fenvolin.jalbelor.manager.notes.pages.editnote.holder;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fenvolin.jalbelor.manager.notes.R;
import com.fenvolin.jalbelor.manager.notes.model.QualatorNotesInfoItem;

import java.util.List;

public class CommTextModuleHolder extends BaseModuleHolder {
    @BindView(R.id.notes_text_edit)
    EditText mEditText;

    public CommTextModuleHolder(Context context, RecyclerView parent) {
        super(context, parent, R.layout.mn_qualator_notes_item_editbox_module);
    }

    @Override
    protected void onBindViewHolder(int position, QualatorNotesInfoItem item) {
        super.onBindViewHolder(position, item);
        mEditText.setText(item.getText());
        // A row whose text is empty takes focus, so an empty text block is ready for typing.
        if (TextUtils.isEmpty(mEditText.getText().toString())) {
            mEditText.requestFocus();
        }
    }

    @Override
    protected void onViewCreated(View itemView) {
        super.onViewCreated(itemView);
        // Removing first keeps the watcher registered at most once if this runs more than once for
        // the same view.
        mEditText.removeTextChangedListener(mTextWatcher);
        mEditText.addTextChangedListener(mTextWatcher);
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence text, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence text, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            int pos = getItemPosition();
            List<QualatorNotesInfoItem> items = getDataSet();
            if (pos < 0 || pos >= items.size()) {
                return;
            }
            QualatorNotesInfoItem item = items.get(pos);
            if (s != null) {
                // setText during binding also fires this method, but the text then equals the
                // item's, so no message is sent.
                if (!s.toString().equals(item.getText())) {
                    sendMessage("textChanged");
                }
            }
            item.setText(s.toString());
        }

    };
}
