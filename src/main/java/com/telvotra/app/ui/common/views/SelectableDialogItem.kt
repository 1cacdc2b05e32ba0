/*
 * Custom row for a selectable dialog list, inflated from selectable_dialog_item with a normal, a
 * bold and a selected text view plus a shade layout. XML attributes set the initial text, bold
 * mode, colour and selection. init then shows the matching text view, and checkShadeVis overlays
 * the selected look. Later, setItemSelected toggles only the selection look; text and bold mode
 * stay as read at construction.
 */
package com.telvotra.app.ui.common.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView

import com.telvotra.app.R
import com.telvotra.app.utils.gone
import com.telvotra.app.utils.visible

class SelectableDialogItem : RelativeLayout {

    private var isItemSelected = false
    private var isBold = false
    private var textColor: Int? = null
    private var itemText: String? = null

    /**
     * The one- and two-argument constructors chain into the three-argument one, so inflation and
     * attribute reading run once.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.selectable_dialog_item, this, true)

        attrs?.let { initAttrs(it) }
        init()
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        LayoutInflater.from(context).inflate(R.layout.selectable_dialog_item, this, true)

        attrs?.let { initAttrs(it) }
        init()
    }

    fun setListener(onClick: () -> Unit) {
        // The listener is set on tv_item alone.
        findViewById<TextView>(R.id.tv_item).setOnClickListener { onClick() }
    }

    fun setItemSelected(isSelected: Boolean) {
        isItemSelected = isSelected
        checkShadeVis()
    }

    private fun init() {
        if (isBold) {
            findViewById<TextView>(R.id.tv_item_bold).text = itemText ?: ""
            findViewById<TextView>(R.id.tv_item_bold).visible()
            findViewById<TextView>(R.id.tv_item).gone()
            findViewById<TextView>(R.id.tv_item_selected).gone()
        } else {
            findViewById<TextView>(R.id.tv_item).text = itemText ?: ""
            findViewById<TextView>(R.id.tv_item_selected).text = itemText ?: ""
            findViewById<TextView>(R.id.tv_item).visible()
            findViewById<TextView>(R.id.tv_item_bold).gone()
        }

        textColor?.let {
            findViewById<TextView>(R.id.tv_item).setTextColor(it)
        }

        checkShadeVis()
    }

    /**
     * When selected, the shade and tv_item_selected are shown in place of tv_item. When
     * unselected, both are hidden and tv_item comes back, unless bold mode keeps the bold view in
     * its place.
     */
    private fun checkShadeVis() {
        if (isItemSelected) {
            findViewById<RelativeLayout>(R.id.rel_shade).visible()
            findViewById<TextView>(R.id.tv_item_selected).visible()
            findViewById<TextView>(R.id.tv_item).gone()
        } else {
            findViewById<RelativeLayout>(R.id.rel_shade).gone()
            findViewById<TextView>(R.id.tv_item_selected).gone()
            if (!isBold) {
                findViewById<TextView>(R.id.tv_item).visible()
            }
        }
    }

    private fun initAttrs(attrs: AttributeSet) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.SelectableDialogItem)
        try {
            isItemSelected = a.getBoolean(R.styleable.SelectableDialogItem_is_item_selected, false)
            isBold = a.getBoolean(R.styleable.SelectableDialogItem_is_bold, false)
            itemText = a.getString(R.styleable.SelectableDialogItem_item_text)
            // Because a default is supplied, textColor is never null once attributes are present.
            // So init always recolours tv_item, grey when text_color is unset; only without
            // attributes does tv_item keep its own colour.
            textColor = a.getColor(
                R.styleable.SelectableDialogItem_text_color,
                resources.getColor(R.color.textColorFilterGrey)
            )
        } finally {
            // The TypedArray is recycled in finally, so it is released even if a read throws.
            a.recycle()
        }
    }
}
