/*
 * Feeds a pager from a list of fragments that callers fill, and gives each of the first six
 * positions a fixed title. Callers must add fragments in title order: name, birthday and gender,
 * job and school, about me, story, then photos and videos.
 */
package com.telvotra.app.ui.reg_flow.parts

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.telvotra.app.R

class LoginViewPagerAdapter(fm: FragmentManager, val context: Context) :
        FragmentPagerAdapter(fm) {

    private val fragmentList = ArrayList<Fragment>()

    override fun getCount(): Int = fragmentList.size

    override fun getItem(position: Int): Fragment = fragmentList[position]

    /**
     * Titles belong to positions, not to fragments, so reordering the list changes which fragment
     * shows which title.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return when (position) {
            0 -> context.getString(R.string.name)
            1 -> context.getString(R.string.birthday_gender)
            2 -> context.getString(R.string.job_and_school)
            3 -> context.getString(R.string.about_me)
            4 -> context.getString(R.string.my_story)
            5 -> context.getString(R.string.my_photos_videos)
            else -> ""
        }
    }

    fun addFragment(fragment: Fragment) {
        fragmentList.add(fragment)
    }

    /**
     * Copies the given fragments into the adapter's own list, so later changes to the caller's
     * list do not alter the pages.
     */
    fun setFragments(fragments: ArrayList<Fragment>) {
        fragmentList.clear()
        fragmentList.addAll(fragments)
    }

    fun getFragment(position: Int) = fragmentList[position]
}
