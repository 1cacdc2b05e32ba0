/*
 * Extension helpers that attach IME-action, focus, text and click callbacks to an EditText in one
 * call. They also restyle an optional underline view to show focus, making it thicker and
 * primary-colored while the field is focused.
 */
package com.telvotra.app.utils

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import com.github.torindev.lgi_android.LgiUtils
import com.telvotra.app.R

fun EditText.handle(
    underscore: View? = null, //Our line at bottom of edit text
    onFocusChange: ((hasFocus: Boolean) -> Unit)? = null,
    onActionDone: (() -> Unit)? = null,
    onActionNext: (() -> Unit)? = null,
    onTextChange: ((String) -> Unit)? = null,
    onClick: (() -> Unit)? = null
) {
    // Returning true for Done and Next consumes the action, so the keyboard's default handling of
    // those actions is skipped even when the callback is null.
    setOnEditorActionListener { _, actionId, _ ->
        when (actionId) {
            EditorInfo.IME_ACTION_DONE -> {
                onActionDone?.invoke()
                true
            }
            EditorInfo.IME_ACTION_NEXT -> {
                onActionNext?.invoke()
                true
            }
            else -> false
        }
    }

    setOnFocusChangeListener { _, hasFocus ->
        onFocusChange?.invoke(hasFocus)
        underscore?.let { handleUnderscoreBackgroundDependingOnFocus(it) }
    }

    // The watcher is added only when a callback is given. Repeated calls add more watchers, while
    // the other listeners are replaced.
    onTextChange?.let {
        addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                onTextChange.invoke(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    setOnClickListener {
        onClick?.invoke()
    }
}

/**
 * The separator must use LinearLayout.LayoutParams, or the cast throws. When focused it becomes
 * 2dp tall with the primary color, and when unfocused 1dp with the transparent accent color.
 */
fun EditText.handleUnderscoreBackgroundDependingOnFocus(separator: View) {
    val context = context
    if (hasFocus()) {
        val params = separator.layoutParams as LinearLayout.LayoutParams
        params.height = LgiUtils.dpToPx(context, 2f)
        separator.layoutParams = params
        separator.requestLayout()
        separator.invalidate()
        separator.background = context.resources.getDrawable(R.color.colorPrimary)
    } else {
        val params = separator.layoutParams as LinearLayout.LayoutParams
        params.height = LgiUtils.dpToPx(context, 1f)
        separator.layoutParams = params
        separator.requestLayout()
        separator.invalidate()
        separator.background = context.resources.getDrawable(R.color.colorAccentTransp)
    }
}
