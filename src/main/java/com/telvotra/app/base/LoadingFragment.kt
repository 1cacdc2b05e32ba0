/*
 * Shows a loading screen whose body text is the operation string given to newInstance, and
 * animates a trailing dots label on each tick of RxUtils.createTimer(350). The timer's
 * subscription is handed to the base class's addDisposable under a key built from tag().
 */
package com.telvotra.app.base

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.telvotra.app.R
import com.telvotra.app.utils.RxUtils

class LoadingFragment : BaseFragment() {

    companion object {
        const val ARG_OP = "com.telvotra.app.base.LoadingFragment.ARG_OP"

        fun newInstance(operation: String): LoadingFragment {
            val args = Bundle()
            args.putString(ARG_OP, operation)
            val f = LoadingFragment()
            f.arguments = args
            return f
        }

        fun tag(): String {
            return LoadingFragment::class.java.simpleName
        }
    }

    override fun getName(): String {
        return Companion.tag()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_loading
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The body text is replaced only when an operation argument exists; otherwise the layout's
        // own text stays.
        arguments?.getString(ARG_OP)?.let { operation ->
            requireView().findViewById<TextView>(R.id.tv_body).text = operation
        }
        RxUtils.createTimer(350)
            .subscribe({
                // cycles the dots: "." -> ".." -> "..." -> "" on every tick
                when ((requireView().findViewById<TextView>(R.id.tv_dots)?.length() ?: -1) % 4) {
                    // The current length picks the next state: a length of 2 ("..") gives 2 % 4 =
                    // 2, which sets "...", and a length of 3 resets to "". If tv_dots is missing,
                    // -1 % 4 is -1 in Kotlin, which matches no branch, so nothing changes.
                    0 -> requireView().findViewById<TextView>(R.id.tv_dots)?.text = "."
                    1 -> requireView().findViewById<TextView>(R.id.tv_dots)?.text = ".."
                    2 -> requireView().findViewById<TextView>(R.id.tv_dots)?.text = "..."
                    3 -> requireView().findViewById<TextView>(R.id.tv_dots)?.text = ""
                }
            }, {
            }, {

            }, {
                // The fourth callback receives the Disposable when the subscription starts, so it
                // is registered before any tick arrives.
                addDisposable(it, "dotsDisposable:${Companion.tag()}")
            })

    }
}
