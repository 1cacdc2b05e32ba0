/*
 * Defines the MVP pair for a paged list of admirers. The view holds AdmirerWrapper items, set
 * together with an isPro flag, and is updated by position as items are inserted, changed or
 * removed. It also shows pagination progress and a placeholder. The presenter loads further pages
 * and reports isLoading and isLastPage. It also handles item clicks with position and record, the
 * filter, user-removed events and the pro flow.
 */
package com.telvotra.app.ui.main_flow.fragments.my_admirers;

import com.telvotra.app.base.mvp.BaseContract;
import com.telvotra.app.models.responses.AdmirerRecord;
import com.telvotra.app.ui.common.events.OnUserRemoved;
import com.telvotra.app.ui.main_flow.MainContract;
import com.telvotra.app.ui.main_flow.fragments.my_admirers.parts.AdmirerWrapper;

import java.util.List;

public interface MyAdmirersContract {
    interface MyAdmirersView extends BaseContract.FragmentView {
        void itemInserted(int lastPos, int countNew);
        void showPaginationProgress();
        void hidePaginationProgress();
        void disablePullToRefresh();
        void showClickHandler();
        void hideClickHandler();
        void showPlaceholder();
        void hidePlaceholder();
        MainContract.MainView getMainView();
        void updateItems();
        void updateItem(int pos);
        void updateItemRemoved(int pos);
        void setItems(List<AdmirerWrapper> items, boolean isPro);
    }

    interface MyAdmirersPresenter extends BaseContract.MvpPresenter<MyAdmirersView> {
        void onUserRemoved(OnUserRemoved e);
        void onNewMyAdmire();
        void onClickAdmirersFilter();
        void loadMoreItems();
        boolean isLoading();
        boolean isLastPage();
        void onClickMyAdmirersItem(int pos, AdmirerRecord item);
        void onClickMenuOnMyAdmirers();
        void startProFlow();
    }
}
