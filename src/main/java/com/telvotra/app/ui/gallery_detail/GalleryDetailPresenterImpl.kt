/*
 * Presenter for the gallery detail screen. viewIsReady reads the JSON item list under the same key
 * as ARG_CONTENT, parses it, gives the items to the view and then has the view select its start
 * page. onClickBack finishes the activity.
 */
package com.telvotra.app.ui.gallery_detail

import android.content.Context
import com.telvotra.app.base.mvp.BaseMvpPresenter
import com.telvotra.app.domain.session.SDSession
import com.telvotra.app.models.toGalleryItemsList
import timber.log.Timber

class GalleryDetailPresenterImpl(
        private val context: Context,
        private val session: SDSession
) : BaseMvpPresenter<GalleryDetailContract.GalleryDetailView>(context),
    GalleryDetailContract.GalleryDetailPresenter {

    override fun viewIsReady() {
        val items = view?.intent?.getStringExtra("com.opening.cages.presentation.gallery_detail.GalleryDetailActivity.ARG_CONTENT")
        items?.let {
            // A missing or empty extra skips setPictures, but initPage still runs.
            if(it.isNotEmpty()) {
                view?.setPictures(it.toGalleryItemsList())
            }
        }
        view?.initPage()
    }

    override fun onClickBack() {
        Timber.d("onClickBack")
        view?.activity?.finish()
    }
}
