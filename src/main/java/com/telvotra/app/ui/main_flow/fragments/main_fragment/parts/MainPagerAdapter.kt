/*
 * Pager adapter that keeps its own ordered list of page fragments. It pauses, starts and releases
 * video on every page that implements CanShowPhotoVideo. The visible page index is kept in a
 * companion field shared by all instances.
 */
package com.telvotra.app.ui.main_flow.fragments.main_fragment.parts

import android.os.Handler
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.telvotra.app.ui.main_flow.fragments.main_pages.CanShowPhotoVideo

class MainPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
    /**
     * Position in this list is the pager position. getItem and every video method index into it.
     */
    private val fragmentList = ArrayList<Fragment>()

    override fun getCount(): Int = fragmentList.size

    override fun getItem(position: Int): Fragment = fragmentList[position]

    /**
     * The base class may hand back a restored fragment instead of calling getItem. Storing that
     * fragment keeps later video calls aimed at the page actually shown.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as Fragment
        fragmentList[position] = fragment
        return fragment
    }

    override fun getPageTitle(position: Int): CharSequence? = ""

    fun addFragment(fragment: Fragment) {
        fragmentList.add(fragment)
    }

    /**
     * Notifying once after clearing and again after refilling makes the pager see an empty list
     * before the new one.
     */
    fun setFragments(fragments: ArrayList<Fragment>) {
        fragmentList.clear()
        notifyDataSetChanged()
        fragmentList.addAll(fragments)
        notifyDataSetChanged()

    }

    /**
     * Returns the live list, so a caller's edits change the pages without any notify.
     */
    fun getFragments(): ArrayList<Fragment> {
        return fragmentList
    }

    fun getFragment(position: Int): Fragment? {
        if (position < fragmentList.size) return fragmentList[position]
        return null
    }

    /**
     * The counter tracks position. For example, exceptPos 1 with three video pages pauses pages 0
     * and 2.
     */
    fun pauseAllVideos(exceptPos: Int) {
        var i = 0
        for (fragment in fragmentList) {
            if (i != exceptPos && fragment is CanShowPhotoVideo) fragment.pauseVideo()
            i++
        }
    }

    /**
     * Records pos as the current page. After a 200 ms delay on the calling thread's looper, it
     * marks that page visible and starts its video.
     */
    fun startIfVideo(pos: Int) {
        currentPage = pos
        val fragment = fragmentList[pos]
        if (fragment is CanShowPhotoVideo) {
            Handler().postDelayed({
                fragment.pageIsVisible()
                fragment.startVideo()
            }, 200)
        }
    }

    /**
     * Each video page is paused before its player is released. The list is then emptied.
     */
    fun dispose() {
        for (fr in fragmentList) {
            if (fr is CanShowPhotoVideo) {
                fr.pauseVideo()
                fr.releasePlayer()
            }
        }
        fragmentList.clear()
        notifyDataSetChanged()
    }

    companion object {
        /**
         * A value of -1 means no page has been recorded yet.
         */
        var currentPage = -1

        @JvmName("setCurrentPageIndex") fun setCurrentPage(pos: Int) { currentPage = pos }
        @JvmName("getCurrentPageIndex") fun getCurrentPage() = currentPage
    }
}
