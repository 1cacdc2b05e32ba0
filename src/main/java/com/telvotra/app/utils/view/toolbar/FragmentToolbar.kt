/*
 * Carries the settings that ToolbarManager.prepareToolbar applies to a Toolbar inside a fragment's
 * view. Callers chain Builder setters, each of which changes one field and returns the same
 * Builder, and then call build, which passes the current values to the constructor. NO_TOOLBAR
 * (-1) marks an unset view id, title or menu resource.
 */
package com.telvotra.app.utils.view.toolbar

import android.view.MenuItem
import android.view.View

class FragmentToolbar(
	val resId: Int,
	val title: Any?,
	val menuId: Int,
	val isCenterTitle: Boolean,
	val isMenuEnabled: Boolean,
	val menuItems: List<Int>,
	val menuClicks: List<MenuItem.OnMenuItemClickListener>,
	val isHomeEnabled: Boolean,
	val isToolbarWithAvatar: Boolean,
	val avatarUrl: String?,
	val backClick: View.OnClickListener?,
	val avatarClick: View.OnClickListener?
) {

	companion object {
		const val NO_TOOLBAR = -1
	}

	class Builder {
		private var resId: Int = NO_TOOLBAR
		/**
		 * Defaults to the Int NO_TOOLBAR, so ToolbarManager can compare it with -1. Apart from
		 * that marker, ToolbarManager shows an Int title as a string resource and a String title
		 * as text.
		 */
		private var title: Any? = NO_TOOLBAR
		private var menuId: Int = NO_TOOLBAR
		private var isCenterText: Boolean = false
		private var isMenuEnabled = false
		private var isHomeEnabled = false
		private var isToolbarWithAvatar = false
		private var avatarUrl: String? = ""
		private var menuItems: MutableList<Int> = arrayListOf()
		private var menuClicks: MutableList<MenuItem.OnMenuItemClickListener> = arrayListOf()
		private var backClick: View.OnClickListener? = null
		private var avatarClick: View.OnClickListener? = null

		//region with
		fun withId(resId: Int): Builder {
			this.resId = resId
			return this
		}

		fun withTitle(title: Any?): Builder {
			this.title = title
			return this
		}

		fun withMenu(menuId: Int): Builder {
			this.menuId = menuId
			return this
		}

		fun withCenterTitle(): Builder {
			this.isCenterText = true
			return this
		}

		fun menuIsEnabled(): Builder {
			this.isMenuEnabled = true
			return this
		}

		/**
		 * Avatar mode stops the usual title step in ToolbarManager, and its avatar layout is only
		 * applied when home is enabled.
		 */
		fun withAvatar(url: String?): Builder {
			this.isToolbarWithAvatar = true
			this.avatarUrl = url
			return this
		}
		//endregion

		//region add
		fun withMenuItems(menuItems: List<Int>, menuClicks: List<MenuItem.OnMenuItemClickListener>): Builder {
			this.menuItems.addAll(menuItems)
			this.menuClicks.addAll(menuClicks)
			return this
		}

		/**
		 * Turns the back icon on even when backClick is null; in that case, tapping the icon does
		 * nothing.
		 */
		fun onHomePressedDefaultAction(backClick: View.OnClickListener?): Builder {
			this.isHomeEnabled = true
			this.backClick = backClick
			return this
		}

		fun onAvatarClick(avatarClick: View.OnClickListener?): Builder {
			this.avatarClick = avatarClick
			return this
		}
		//endregion

		fun build(): FragmentToolbar {
			return FragmentToolbar(resId, title, menuId, isCenterText, isMenuEnabled, menuItems, menuClicks, isHomeEnabled, isToolbarWithAvatar, avatarUrl, backClick, avatarClick)
		}
	}

}
