/*
 * Applies a FragmentToolbar to the Toolbar found by id inside container. prepareToolbar works in a
 * fixed order: title, menu inflation, menu listeners, then the navigation icon and title layout.
 * The menu must be inflated before listeners are bound, because findItem only sees inflated items.
 * The title layout branches first on home enabled, then on avatar, centered or start alignment.
 */
package com.telvotra.app.utils.view.toolbar

import android.content.Context
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.bumptech.glide.Glide
import com.github.torindev.lgi_android.LgiUtils
import com.telvotra.app.R
import com.telvotra.app.utils.getBaseToolbarHeight
import de.hdodenhof.circleimageview.CircleImageView

class ToolbarManager(private var builder: FragmentToolbar, private var container: View) {

    fun prepareToolbar() {
        // A resId of NO_TOOLBAR means the fragment has no toolbar, so every step is skipped.
        if (builder.resId == FragmentToolbar.NO_TOOLBAR)
            return

        // The non-null cast requires resId to resolve to a Toolbar inside container.
        val toolbar = container.findViewById<View>(builder.resId) as Toolbar
        val tvTitle = toolbar.findViewById<TextView>(R.id.tv_toolbar_title)

        //region Title
        if (builder.title != FragmentToolbar.NO_TOOLBAR && !builder.isToolbarWithAvatar) {
            // An Int is set as a string resource. Any other type, including null, leaves the title
            // untouched.
            when (val title = builder.title) {
                is Int -> {
                    toolbar.setTitle(title)
                    tvTitle?.setText(title)
                }
                is String -> {
                    toolbar.title = title
                    tvTitle?.text = title
                }
            }
        }
        //endregion

        //region Menu
        if (builder.menuId != FragmentToolbar.NO_TOOLBAR) {
            toolbar.inflateMenu(builder.menuId)
        }

        // Each id in menuItems must exist in the inflated menu for the cast to succeed. menuClicks
        // needs at least as many entries as menuItems.
        if (builder.menuItems.isNotEmpty() && builder.menuClicks.isNotEmpty()) {
            val menu = toolbar.menu
            builder.menuItems.forEachIndexed { i, item ->
                val miItem = menu.findItem(item) as MenuItem
                miItem.setOnMenuItemClickListener(builder.menuClicks[i])
            }
        }
        //endregion

        //region Home pressed
        if (builder.isHomeEnabled) {
            toolbar.setNavigationIcon(R.drawable.ic_back)
            // The wrapper hands container, not the toolbar, to backClick.
            toolbar.setNavigationOnClickListener {
                builder.backClick?.onClick(container)
            }

            if (builder.isToolbarWithAvatar) {
                // Only a String title is shown here; an Int resource title becomes null text.
                tvTitle?.text = builder.title as? String?
                val ivAvatar = toolbar.findViewById<CircleImageView>(R.id.iv_avatar)
                ivAvatar?.context?.let { context: Context ->
                    Glide.with(context)
                        .load(builder.avatarUrl)
                        .into(ivAvatar)
                }

                // Tapping the avatar or the title both call avatarClick, and both pass ivAvatar as
                // the view.
                ivAvatar?.setOnClickListener {
                    builder.avatarClick?.onClick(ivAvatar)
                }
                tvTitle?.setOnClickListener {
                    builder.avatarClick?.onClick(ivAvatar)
                }
            } else if (builder.isCenterTitle) {
                tvTitle?.let {
                    it.gravity = Gravity.CENTER
                    val marginInPx = LgiUtils.dpToPx(container.context, 16f)
                    val tbLp = it.layoutParams as? Toolbar.LayoutParams
                    // With no menu, the end margin is the base toolbar height plus 16dp. For
                    // example, a 168px height at density 3 gives 168 + 48 = 216px.
                    if (!builder.isMenuEnabled && tbLp != null) {
                        tbLp.marginEnd = container.context.getBaseToolbarHeight() + marginInPx
                    }
                    it.layoutParams = tbLp
                }
            } else {
                tvTitle?.let {
                    it.gravity = Gravity.START
                    val tbLp = it.layoutParams as Toolbar.LayoutParams
                    tbLp.marginEnd = LgiUtils.dpToPx(container.context, 16f)
                    it.layoutParams = tbLp
                }
            }
        } else {
            // Without home, any previous navigation icon is cleared.
            toolbar.navigationIcon = null

            if (builder.isCenterTitle) {
                tvTitle?.let {
                    it.gravity = Gravity.CENTER

                    // With a menu, the start margin is the base toolbar height plus 8dp; without
                    // one, only a 16dp end margin is set.
                    if (builder.isMenuEnabled) {
                        val tbLp = it.layoutParams as Toolbar.LayoutParams
                        tbLp.marginStart = container.context.getBaseToolbarHeight() + LgiUtils.dpToPx(container.context, 8f)
                        it.layoutParams = tbLp
                    } else {
                        val tbLp = it.layoutParams as Toolbar.LayoutParams
                        tbLp.marginEnd = LgiUtils.dpToPx(container.context, 16f)
                        it.layoutParams = tbLp
                    }
                }
            } else {
                tvTitle?.let {
                    it.gravity = Gravity.START
                    val tbLp = it.layoutParams as Toolbar.LayoutParams
                    tbLp.marginEnd = LgiUtils.dpToPx(container.context, 16f)
                    it.layoutParams = tbLp
                }
            }
        }
        //endregion
    }

}
