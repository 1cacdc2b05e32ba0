/*
 * Shows one of two placeholder screens, chosen by the int type that its factory methods store in
 * the arguments, and sets the matching message and image. Taps on the retry label are forwarded to
 * actionCallback, which the owner assigns after creating the fragment and which is cleared when
 * the view is destroyed.
 */
package com.telvotra.app.base

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.telvotra.app.R

class PlaceholderFragment : BaseFragment() {

    companion object {

        const val TYPE_NO_CONNECTION = 100
        const val TYPE_SOMETHING_WENT_WRONG = 200

        const val ARG_TYPE = "com.telvotra.app.base.PlaceholderFragment.ARG_TYPE"

        fun newInstanceNoConnection(): PlaceholderFragment {
            val args = Bundle()
            args.putInt(ARG_TYPE, TYPE_NO_CONNECTION)
            val f = PlaceholderFragment()
            f.arguments = args
            return f
        }

        fun newInstanceSomethingWrong(): PlaceholderFragment {
            val args = Bundle()
            args.putInt(ARG_TYPE, TYPE_SOMETHING_WENT_WRONG)
            val f = PlaceholderFragment()
            f.arguments = args
            return f
        }

        fun tag(): String {
            return PlaceholderFragment::class.java.simpleName
        }
    }

    override fun getName(): String {
        return Companion.tag()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_placeholder
    }

    /**
     * This is held only in memory, not in the arguments, so a fragment re-created from its
     * arguments starts with null and retry taps do nothing.
     */
    var actionCallback: (() -> Unit)? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The callback is read at tap time, so assigning actionCallback after the view is created
        // still takes effect.
        requireView().findViewById<TextView>(R.id.tv_retry).setOnClickListener {
            actionCallback?.invoke()
        }
        // With no arguments this is null, and a missing key gives 0. Neither matches 100 or 200,
        // so the layout's default text and image stay.
        when (arguments?.getInt(ARG_TYPE)) {
            TYPE_NO_CONNECTION -> {
                requireView().findViewById<TextView>(R.id.tvPlaceholder).text = getString(R.string.no_internet_connection)
                requireView().findViewById<AppCompatImageView>(R.id.ivPlaceholder).setImageDrawable(resources.getDrawable(R.drawable.ic_placeholder_no_internet))
            }
            TYPE_SOMETHING_WENT_WRONG -> {
                requireView().findViewById<TextView>(R.id.tvPlaceholder).text = getString(R.string.something_went_wrong)
                requireView().findViewById<AppCompatImageView>(R.id.ivPlaceholder).setImageDrawable(resources.getDrawable(R.drawable.ic_group_3))
            }
        }
    }

    override fun onDestroyView() {
        // Dropping the reference means the callback, which may capture its owner, is not kept by
        // this fragment past its view.
        actionCallback = null
        super.onDestroyView()
    }

}
