/*
 * Full-screen pager that shows gallery items one per page and plays video only on the selected
 * page. Dependencies are injected and the presenter attached first. initUI then wires the pager
 * and close button and calls viewIsReady, after which the presenter pushes items through
 * setPictures and the start page through initPage. The start page and the item list both come from
 * the launching intent, which newIntent or newIntentWithContent builds. On each page change, and
 * once shortly after items load, checkPage starts the selected page's video or pauses every video.
 */
package com.telvotra.app.ui.gallery_detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.telvotra.app.R
import com.telvotra.app.base.BaseActivity
import com.telvotra.app.getApp
import com.telvotra.app.models.GalleryItem
import com.telvotra.app.models.toJson
import com.telvotra.app.ui.gallery_detail.di.GalleryDetailComponent
import com.telvotra.app.ui.gallery_detail.fragments.VideoFragment
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_view_pager.*
import timber.log.Timber

class GalleryDetailActivity : BaseActivity(), GalleryDetailContract.GalleryDetailView {

    @Inject
    lateinit var presenter: GalleryDetailContract.GalleryDetailPresenter
    private val adapter = GalleryFragmentPagerAdapter(supportFragmentManager, this)

    override fun getName() = tag()
    override fun initWindow() {}

    override fun initUI(savedInstanceState: Bundle?) {
        hideStatusBar2()
        gallery_detail_view_pager.adapter = adapter
        gallery_detail_view_pager.addOnPageChangeListener(object: ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                checkPage(position)
            }
        })
        iv_close.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View) {
                Timber.d("iv_close setOnClickListener")
                presenter.onClickBack()
            }
        })
        presenter.viewIsReady()
    }

    /**
     * Ignores an empty adapter or a position outside 0..count-1, so with 3 pages pos 3 does
     * nothing. A video page is started; any other page pauses all videos, so moving from a video
     * to a photo stops playback.
     */
    private fun checkPage(pos: Int) {
        if(adapter.count == 0) return
        if(pos <= adapter.count - 1 && pos >= 0) {
            if(adapter.getFragment(pos) is VideoFragment) {
                adapter.startIfVideo(pos)
            } else {
                adapter.pauseAllVideos()
            }
        }
    }

    override fun setPictures(pics: List<GalleryItem>) {
        Timber.d("setPictures")
        Timber.d("ARG_PAGE ${intent.getIntExtra(ARG_PAGE, 0)}")
        pics.map {
            Timber.d("setPictures resourceType ${it.resourceType}")
            Timber.d("setPictures resourceUrl ${it.resourceUrl}")
        }
        adapter.setItems(pics)
        adapter.notifyDataSetChanged()
        // Runs 200 ms later on the main thread, after notifyDataSetChanged has had a chance to let
        // the pager build its page fragments, and checks the start page from the intent as well as
        // the pages reached through onPageSelected.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                val pos = intent.getIntExtra(ARG_PAGE, 0)
                checkPage(pos)
            }
        }, 200)
    }

    /**
     * The presenter calls this after setPictures, so the pager already has its pages when the
     * index is set; a missing extra selects page 0.
     */
    override fun initPage() {
        val pos = intent.getIntExtra(ARG_PAGE, 0)
        gallery_detail_view_pager.currentItem = pos
    }

    override fun onBackPressed() {
        Timber.d("onBackPressed")
        presenter.onClickBack()
    }

    /**
     * Injection must run before attachView, since presenter is a lateinit that only the component
     * for this class fills in.
     */
    override fun initDependencies() {
        (getApp().componentsHolder
                .getViewComponent(GalleryDetailActivity::class.java) as GalleryDetailComponent?)?.inject(this)
        presenter.attachView(this)
    }

    /**
     * The presenter is detached before the view component is released, and both happen before the
     * base class tears down.
     */
    override fun onDestroy() {
        presenter.detachView()
        getApp().componentsHolder.releaseViewComponent(GalleryDetailActivity::class.java)
        super.onDestroy()
    }

    override fun getLayoutId() = R.layout.activity_view_pager
    override fun getStatusBarColor(): Int = R.color.backgroundColor

    companion object {

        fun tag() = GalleryDetailActivity::class.java.simpleName.toString()

        const val ARG_PAGE = "com.opening.cages.presentation.gallery_detail.GalleryDetailActivity.ARG_PAGE"
        const val ARG_CONTENT = "com.opening.cages.presentation.gallery_detail.GalleryDetailActivity.ARG_CONTENT"

        @JvmStatic
        fun newIntent(context: Context, adapterPos: Int = 0) = Intent(
                context,
                GalleryDetailActivity::class.java
        ).apply {
            putExtra(ARG_PAGE, adapterPos)
        }

        @JvmStatic
        fun newIntentWithContent(context: Context, adapterPos: Int?, items: List<GalleryItem>): Intent {
            val needJson = items.toJson()
            return Intent(context, GalleryDetailActivity::class.java)
                    .apply {
                        putExtra(ARG_PAGE, adapterPos)
                        putExtra(ARG_CONTENT, needJson)
                    }
        }
    }
}
