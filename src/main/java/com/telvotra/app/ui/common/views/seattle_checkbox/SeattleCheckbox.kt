/*
 * Custom two-state toggle that inflates a layout with a label and two images, one shown when
 * unchecked and one when checked. Each constructor inflates the layout, reads the XML attributes
 * into the label, isChecked and image visibility, and then attaches the click handler. Taps and
 * setCheckedStatus both go through handleCheckbox, which swaps the images with animations and
 * updates isChecked only from the animation's finishing callback.
 */
package com.telvotra.app.ui.common.views.seattle_checkbox

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.telvotra.app.R
import com.telvotra.app.utils.gone
import com.telvotra.app.utils.growDownView
import com.telvotra.app.utils.growUpView
import com.telvotra.app.utils.visible

import kotlinx.android.synthetic.main.checkbox_seattle.view.*

class SeattleCheckbox : LinearLayout {

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Inflation has to come first because initAttrs writes into tv_label and the two images.
        LayoutInflater.from(context).inflate(R.layout.checkbox_seattle, this, true)
        this.attrs = attrs
        initAttrs()
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        LayoutInflater.from(context).inflate(R.layout.checkbox_seattle, this, true)
        this.attrs = attrs
        initAttrs()
        init()
    }

    private var attrs: AttributeSet? = null
    // Assigning this directly does not change which image is shown, and after a tap it keeps its
    // old value until the animation's finishing callback runs.
    var isChecked = false


    private fun init() {
        // The target state comes from the visible image: if the unchecked image is showing, bool
        // is true and the box animates to checked.
        lin_btn_checkbox.setOnClickListener {
            handleCheckbox(
                iv_cb_unchecked,
                iv_cb_checked,
                iv_cb_unchecked.visibility == View.VISIBLE,
                onFinish = { isChecked = it }
            )
        }
    }

    fun setCheckedStatus(bool: Boolean) {
        handleCheckbox(
            iv_cb_unchecked,
            iv_cb_checked,
            bool,
            onFinish = { isChecked = bool }
        )
    }

    private fun handleCheckbox(
        unchecked: ImageView,
        checked: ImageView,
        bool: Boolean,
        onFinish: (Boolean) -> Unit
    ) {
        // Both images animate over 100 ms. onFinish is attached only to the checked image's
        // animation, so isChecked follows that image.
        if (bool) {
            unchecked.growDownView(100)
            checked.growUpView(100, {}, { onFinish(true) })
        } else {
            unchecked.growUpView(100)
            checked.growDownView(100, {}, { onFinish(false) })
        }
    }

    private fun initAttrs() {
        // A view built from code has null attrs, so isChecked stays false and the images keep the
        // visibility set in the layout.
        attrs?.let {
            var vTA: TypedArray? = null
            try {
                vTA = context.obtainStyledAttributes(it, R.styleable.seattle_checkbox_attributes, 0, 0)
                // The label resource falls back to R.string.str_empty.
                val text = resources.getText(vTA.getResourceId(R.styleable.seattle_checkbox_attributes_cb_text, R.string.str_empty))
                isChecked = vTA.getBoolean(R.styleable.seattle_checkbox_attributes_cb_checked, false)
                tv_label.text = text
                if (isChecked) {
                    iv_cb_checked.visible()
                    iv_cb_unchecked.gone()
                } else {
                    iv_cb_checked.gone()
                    iv_cb_unchecked.visible()
                }
            } finally {
                // The recycle call sits in finally, so the TypedArray is released even if reading
                // a resource throws.
                vTA?.recycle()
            }
        }
    }

}
