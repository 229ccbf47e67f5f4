/*
 * Builds and shows the bottom-sheet menu that lets a user pick what kind of block to add to a
 * note, and reports the pick as a type code string. createItems makes eight panel entries; each
 * entry's click handler calls the registered OnTypeSelectedListener with its own code, sends a
 * statistics event, and dismisses the menu. show creates a fresh dialog with a new set of entries
 * each time it opens, and dismiss and isShowing act on whichever dialog is currently held in the
 * field. setListener may be called at any time before a tap, because handlers read the listener
 * field when clicked.
 */
package com.fenvolin.jalbelor.manager.notes.pages.editnote.dialog;

import android.content.Context;

import com.fenvolin.jalbelor.base.util.LogModule;
import com.fenvolin.jalbelor.base.util.SendStatisticsLog;
import com.fenvolin.jalbelor.manager.notes.R;
import com.fenvolin.jalbelor.manager.notes.ui.view.NotesPanel;
import com.fenvolin.jalbelor.manager.notes.ui.view.NotesPanelItem;

import java.util.ArrayList;

public class NotesMenuHelper {
    /**
     * Held so show can build later dialogs with the same context.
     */
    private Context context;
    /**
     * Replaced by every successful show call, so dismiss and isShowing refer to the most recently
     * built menu.
     */
    private NotesMenuDialog dialog;
    private OnTypeSelectedListener listener;

    public NotesMenuHelper(Context context) {
        this.context = context;
        // The dialog field is always null at this point, so a menu is always built. show rebuilds
        // it from scratch anyway.
        if (dialog == null) {
            // The negative button label, four columns and entry list here match the values show
            // passes, so both paths produce the same menu.
            dialog = new NotesMenuDialog.Builder(this.context)
                    .setNegativeButton("取消", null)
                    .setColumns(4)
                    .setItems(createItems())
                    .buildDialog();
        }
    }

    /**
     * Returns a new list on every call; in list order the codes sent are 1, 2, 3, 6, 4, 7, 8, 5,
     * so a receiver must match on the code string rather than on the entry's index.
     */
    private ArrayList<NotesPanelItem> createItems() {
        ArrayList<NotesPanelItem> items = new ArrayList<>();
        NotesPanelItem textNote = new NotesPanelItem();
        textNote.setIconRes(R.drawable.mn_ic_notes_text);
        textNote.setTitleRes(R.string.mn_notes_add_text);
        textNote.setOnClickListener(new NotesPanel.OnPanelItemClickListener() {
            @Override
            public void onItemClick() {
                // Null until setListener is called; a tap with no listener still logs and closes
                // the menu.
                if (listener != null) {
                    listener.onTypeSelected("1");
                }
                // Each entry logs under its own statistics string resource, with no extra
                // parameters.
                SendStatisticsLog.sendUserLog(LogModule.MANAGER_NOTES, R.string.flurry_020292, null, null,
                        new String[0]);
                // Calls the helper's dismiss, which closes the dialog currently held in the field.
                dismiss();
            }
        });
        items.add(textNote);

        NotesPanelItem imageNote = new NotesPanelItem();
        imageNote.setIconRes(R.drawable.mn_ic_notes_image);
        imageNote.setTitleRes(R.string.mn_notes_add_image);
        imageNote.setOnClickListener(new NotesPanel.OnPanelItemClickListener() {
            @Override
            public void onItemClick() {
                if (listener != null) {
                    listener.onTypeSelected("2");
                }
                SendStatisticsLog.sendUserLog(LogModule.MANAGER_NOTES, R.string.flurry_020294, null, null,
                        new String[0]);
                dismiss();
            }
        });
        items.add(imageNote);

        NotesPanelItem goodsNote = new NotesPanelItem();
        goodsNote.setIconRes(R.drawable.mn_ic_notes_goods);
        goodsNote.setTitleRes(R.string.mn_notes_add_goods);
        goodsNote.setOnClickListener(new NotesPanel.OnPanelItemClickListener() {
            @Override
            public void onItemClick() {
                if (listener != null) {
                    listener.onTypeSelected("3");
                }
                SendStatisticsLog.sendUserLog(LogModule.MANAGER_NOTES, R.string.flurry_020293, null, null,
                        new String[0]);
                dismiss();
            }
        });
        items.add(goodsNote);

        NotesPanelItem journalNote = new NotesPanelItem();
        journalNote.setIconRes(R.drawable.mn_ic_notes_diary);
        journalNote.setTitleRes(R.string.mn_notes_add_notes);
        journalNote.setOnClickListener(new NotesPanel.OnPanelItemClickListener() {
            @Override
            public void onItemClick() {
                if (listener != null) {
                    listener.onTypeSelected("6");
                }
                SendStatisticsLog.sendUserLog(LogModule.MANAGER_NOTES, R.string.flurry_022211, null, null,
                        new String[0]);
                dismiss();
            }
        });
        items.add(journalNote);

        NotesPanelItem videoNote = new NotesPanelItem();
        videoNote.setIconRes(R.drawable.mn_ic_notes_video);
        videoNote.setTitleRes(R.string.mn_notes_add_video);
        videoNote.setOnClickListener(new NotesPanel.OnPanelItemClickListener() {
            @Override
            public void onItemClick() {
                if (listener != null) {
                    listener.onTypeSelected("4");
                }
                SendStatisticsLog.sendUserLog(LogModule.MANAGER_NOTES, R.string.flurry_020295, null, null,
                        new String[0]);
                dismiss();
            }
        });
        items.add(videoNote);

        NotesPanelItem couponNote = new NotesPanelItem();
        couponNote.setIconRes(R.drawable.mn_ic_notes_coupon);
        couponNote.setTitleRes(R.string.mn_notes_add_coupon);
        couponNote.setOnClickListener(new NotesPanel.OnPanelItemClickListener() {
            @Override
            public void onItemClick() {
                if (listener != null) {
                    listener.onTypeSelected("7");
                }
                SendStatisticsLog.sendUserLog(LogModule.MANAGER_NOTES, R.string.flurry_022209, null, null,
                        new String[0]);
                dismiss();
            }
        });
        items.add(couponNote);

        NotesPanelItem livingGrouponNote = new NotesPanelItem();
        livingGrouponNote.setIconRes(R.drawable.mn_ic_notes_group_buying);
        livingGrouponNote.setTitleRes(R.string.mn_notes_add_group_buying);
        livingGrouponNote.setOnClickListener(new NotesPanel.OnPanelItemClickListener() {
            @Override
            public void onItemClick() {
                if (listener != null) {
                    listener.onTypeSelected("8");
                }
                SendStatisticsLog.sendUserLog(LogModule.MANAGER_NOTES, R.string.flurry_022210, null, null,
                        new String[0]);
                dismiss();
            }
        });
        items.add(livingGrouponNote);

        NotesPanelItem dividerNote = new NotesPanelItem();
        dividerNote.setIconRes(R.drawable.mn_ic_notes_line);
        dividerNote.setTitleRes(R.string.mn_notes_add_divider);
        dividerNote.setOnClickListener(new NotesPanel.OnPanelItemClickListener() {
            @Override
            public void onItemClick() {
                if (listener != null) {
                    listener.onTypeSelected("5");
                }
                SendStatisticsLog.sendUserLog(LogModule.MANAGER_NOTES, R.string.flurry_020299, null, null,
                        new String[0]);
                dismiss();
            }
        });
        items.add(dividerNote);

        return items;
    }

    public void setListener(OnTypeSelectedListener listener) {
        this.listener = listener;
    }

    public void show() {
        // Opens a new menu only when one exists and is not already visible; a second show while
        // the menu is up does nothing.
        if (dialog != null && !dialog.isShowing()) {
            // A new builder and entry list are made on each call, and the dialog returned by the
            // builder's show replaces the one built in the constructor.
            dialog = (NotesMenuDialog) new NotesMenuDialog.Builder(context)
                    .setNegativeButton("取消", null)
                    .setColumns(4)
                    .setItems(createItems())
                    .show();
        }
    }

    public void dismiss() {
        // Skips the call when nothing is showing, so calling dismiss twice has no effect.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        // Reports false when no dialog has been built.
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    /**
     * Receives the type code string of whichever menu entry was tapped.
     */
    public interface OnTypeSelectedListener {
        /**
         * Called before the statistics event is sent and before the menu is dismissed, so the menu
         * may still be showing when this runs.
         */
        void onTypeSelected(String type);
    }
}
