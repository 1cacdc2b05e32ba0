/*
 * Gallery detail MVP contract: the view exposes the Intent that started it, takes a list of
 * GalleryItem pictures and builds its page, while the presenter handles back.
 */
package com.telvotra.app.ui.gallery_detail;

import android.content.Intent;

import com.telvotra.app.base.mvp.BaseContract;
import com.telvotra.app.models.GalleryItem;

import java.util.List;

public interface GalleryDetailContract {
    interface GalleryDetailView extends BaseContract.ActivityView {
        Intent getIntent();
        void setPictures(List<GalleryItem> pics);
        void initPage();
    }

    interface GalleryDetailPresenter extends BaseContract.MvpPresenter<GalleryDetailView> {
        void onClickBack();
    }
}
