/*
 * Base for registration fragments that get their DI component from the host activity. The host is
 * held as the owner only between onAttach and onDetach, so component is null outside that window.
 */
package com.telvotra.app.ui.reg_flow.fragments

import android.content.Context

import com.telvotra.app.base.BaseFragment
import com.telvotra.app.ui.reg_flow.RegFlowContract
import com.telvotra.app.ui.reg_flow.di.RegFlowComponent

abstract class RegFlowBaseFragment : BaseFragment() {

    private var owner: RegFlowContract.FragmentOwner? = null
    val component: RegFlowComponent? get() = owner?.getComponent()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Hosts must implement FragmentOwner, or this cast throws.
        owner = context as RegFlowContract.FragmentOwner
    }

    override fun onDetach() {
        super.onDetach()
        owner = null
    }

}
