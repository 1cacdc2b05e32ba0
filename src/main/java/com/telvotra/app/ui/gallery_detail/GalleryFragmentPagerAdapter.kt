/*
 * Pager adapter that turns gallery items into one PhotoFragment or VideoFragment per page and
 * keeps those fragments in a list, which the activity uses to start or pause video playback.
 */
package com.telvotra.app.ui.gallery_detail

import android.content.Context
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.telvotra.app.models.GalleryItem
import com.telvotra.app.models.ResourceType
import com.telvotra.app.ui.gallery_detail.fragments.PhotoFragment
import com.telvotra.app.ui.gallery_detail.fragments.VideoFragment

/**
 * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page in view reaches the resumed state.
 */
class GalleryFragmentPagerAdapter(fm: FragmentManager, val context: Context): FragmentStatePagerAdapter(fm,
    FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val fragmentList = ArrayList<Fragment>()

    override fun getCount(): Int = fragmentList.size
    override fun getItem(position: Int): Fragment = fragmentList[position]

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as Fragment
        // Replaces the list entry with the fragment the manager actually attached, which may be a
        // restored instance rather than the one setItems created, so pauseAllVideos and
        // startIfVideo reach the live page.
        fragmentList[position] = fragment
        return fragment
    }

    fun setItems(photos: List<GalleryItem>) {
        fragmentList.clear()
        photos.forEach {
            // Items with a null or any other resource type are skipped, so the page count can be
            // lower than the input size and page indexes then stop matching item indexes.
            when (it.resourceType ?: return@forEach) {
                ResourceType.PHOTO -> {
                    fragmentList.add(PhotoFragment.newInstance(it))
                }
                ResourceType.VIDEO -> {
                    fragmentList.add(VideoFragment.newInstance(it))
                }
                else -> { }
            }
        }
        notifyDataSetChanged()
    }

    /**
     * An out-of-range position yields a fresh plain Fragment, which checkPage treats as a
     * non-video page.
     */
    fun getFragment(pos: Int): Fragment = kotlin.runCatching {
        if(pos >= 0 && pos < fragmentList.size) fragmentList[pos] else Fragment()
    }.getOrElse { Fragment() }
    fun pauseAllVideos() {
        fragmentList.forEach { if(it is VideoFragment) it.pauseVideo() }
    }
    /**
     * Has no bounds check, so callers must pass a position in 0..count-1, as checkPage does.
     */
    fun startIfVideo(pos: Int) {
        if(fragmentList[pos] is VideoFragment) {
            (fragmentList[pos] as VideoFragment).startVideo()
        }
    }
}
