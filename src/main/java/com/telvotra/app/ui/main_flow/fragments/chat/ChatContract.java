/*
 * Defines the MVP pair for a chat screen. The presenter pages older messages with loadMoreItems,
 * sends text or image messages, and handles the avatar, report, hide and back actions. The view
 * keeps the message list, whose top item and count it can report. It also keeps the toolbar and
 * the removed-account state, and reaches the hosting main view through getMainView.
 */
package com.telvotra.app.ui.main_flow.fragments.chat;

import com.telvotra.app.base.mvp.BaseContract;
import com.telvotra.app.models.MessageItem;
import com.telvotra.app.models.UserModel;
import com.telvotra.app.ui.main_flow.MainContract;

import java.util.List;

public interface ChatContract {
    interface View extends BaseContract.FragmentView {
        MessageItem getMessageItemFromTopList();
        int getMessagesCount();
        void clearSmsBox();
        void setAccountIsRemoved(String name);
        boolean isAccountRemoved();
        void clearChat();
        void addNewMessageImage(MessageItem newMessage);
        void addNewMessage(MessageItem messageItem);
        void updateItems();
        void setItems(List<MessageItem> list, boolean isFromDB);
        void setToolbarNameAndAvatar(String name, String ava);
        void showProgress();
        void hideMainLayout();
        void showMainLayout();
        MainContract.MainView getMainView();
    }

    interface Presenter extends BaseContract.MvpPresenter<View> {
        void loadMoreItems(String before, String mMatchId);
        UserModel getSenderModel();
        void addNewMessage(String text);
        void addNewMessageImage(String imagePath, String text);
        void onClickAvatar();
        void onReportMe();
        void onClickHideMe();
        void onClickBackChat();
    }
}
