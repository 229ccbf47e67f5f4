/*
 * Declares both halves of the note editor. NoteEditView is what the presenter drives to show
 * titles, append content items and close the page. NoteEditPresenter is what the view calls to
 * load, edit, save and delete a note, and to ask whether leaving would lose changes.
 */
package com.fenvolin.jalbelor.manager.notes.pages.editnote;

import com.fenvolin.jalbelor.base.mvp.IBasePresenter;
import com.fenvolin.jalbelor.base.mvp.IBaseViewer;
import com.fenvolin.jalbelor.manager.notes.model.QualatorNotesInfo;
import com.fenvolin.jalbelor.manager.notes.model.QualatorNotesInfoItem;

import java.util.List;

public interface NoteEditContract {

    interface NoteEditView extends IBaseViewer {
        void initData();
        void showNotesInfo(QualatorNotesInfo info);
        void appendItem(QualatorNotesInfoItem infoItem);
        void showTitle(String title);
        void appendItems(List<QualatorNotesInfoItem> list);
        void showPageTitle(boolean isNew);

        void closePage();

        void bindNotesInfo(QualatorNotesInfo info);

        void showDeleteFooter();

        String getNoteTitle();

        /**
         * 获取所有元素
         */
        List<QualatorNotesInfoItem> getContentItems();
    }

    interface NoteEditPresenter extends IBasePresenter {
        void initData();
        void addMeipaiVideo(String url);

        /**
         * 保存随记
         * @param title 标题
         * @param list 元素列表
         * @param draft 是否草稿
         */
        void saveNote(String title,List<QualatorNotesInfoItem> list,int draft);
        void deleteNote();
        /**
         * In NoteEditPresenterImpl, mode 2 closes the page after a draft save and mode 4 makes
         * hasUnsavedChanges skip the item comparison. Any other draft save sets mode 3.
         */
        void setMode(int mode);
        int getMode();
        void addCoupon(String data);
        void addGroupon(String data);
        boolean isDraft();
        boolean isNew();
        /**
         * 获取超维随记Id
         */
        String getNoteId();
        void addPlaceholderItem();

        void addTextItem();

        boolean hasUnsavedChanges();

        boolean isRisky();
    }
}
