/*
 * Custom radio button that shows its selected state by growing or shrinking an inner dot view.
 * Each constructor inflates the layout and reads the XML attributes into fields before init runs.
 * init applies the initial deselected state, the optional accent text color and the click handler.
 * A selection made by a click or by setRadioStatus(true) reports the radio's random uuid and view
 * id through onRadioSelected, and SeattleRadioController uses that callback to deselect the other
 * radios in its group.
 */
package com.telvotra.app.ui.common.views.seattle_radio

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.github.torindev.lgi_android.Lgi
import com.telvotra.app.R
import com.telvotra.app.utils.gone
import com.telvotra.app.utils.growDownView
import com.telvotra.app.utils.growUpView
import com.telvotra.app.utils.invisible
import com.telvotra.app.utils.visible

import kotlinx.android.synthetic.main.item_custom_radio.view.*

import java.util.UUID

class SeattleRadio : LinearLayout {
    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.item_custom_radio, this, true)
        this.attrs = attrs
        // initAttrs has to run before init, because init reads isGreenTextStyle1 and
        // animationDuration.
        initAttrs()
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        LayoutInflater.from(context).inflate(R.layout.item_custom_radio, this, true)
        this.attrs = attrs
        initAttrs()
        init()
    }

    private var attrs: AttributeSet? = null
    private val defaultAnimationDuration = 200L
    /**
     * This stays 0 when the view has no XML attributes, so radios built in code change state
     * without animation. The 200 ms default applies only when attributes exist but
     * sr_anim_duration is missing.
     */
    private var animationDuration: Long = 0L

    private var isRadioSelected = false
    fun isRadioSelected() = isRadioSelected

    private var isGreenTextStyle1 = false
    /**
     * A new value is generated for each instance, so the controller can tell radios apart even
     * when they share an XML id or have none.
     */
    val uuid: String = UUID.randomUUID().toString()

    var onRadioSelected: ((radioUUID: String, radioXmlId: Int) -> Unit)? = null

    var text = ""

    fun setLabelText(text: String) {
        tv_radio_text.text = text
    }

    private fun init() {

        setRadioStatus(isRadioSelected)
        lin_main_radio.setOnClickListener {
            // A click on a radio that is already selected does nothing, so a tap never deselects
            // it.
            if (isEnabled && !isRadioSelected) {
                selectRadio()
            }
        }


        if (isGreenTextStyle1) {
            tv_radio_text.setTextColor(resources.getColor(R.color.colorAccent))
        }
    }

    fun setRadioStatus(isRadioSelected: Boolean) {
        if (isRadioSelected) {
            selectRadio()
        } else {
            deselectRadio()
        }
    }

    /**
     * This selects without calling onRadioSelected, so no group deselection or outer callback
     * happens. Deselection never calls the callback in either method.
     */
    fun setRadioStatusSilent(isRadioSelected: Boolean) {
        if (isRadioSelected) {
            selectRadio(isSilent = true)
        } else {
            deselectRadio()
        }
    }

    /**
     * This replaces the radio circle with a background drawable, and hideDecor shows both circle
     * views again.
     */
    fun showDecor(iconRes: Int) {
        rel_radio_off.gone()
        rel_radio_imit.gone()
        rel_decor_icon.invisible()
        rel_decor_icon.background = rel_decor_icon.resources.getDrawable(iconRes)
        rel_decor_icon.visible()
    }

    fun hideDecor() {
        rel_radio_off.visible()
        rel_radio_imit.visible()
        rel_decor_icon.gone()
    }

    private fun selectRadio(isSilent: Boolean = false) {
        rel_radio_imit.growUpView(animationDuration)
        isRadioSelected = true
        if (!isSilent) {
            // id is the view id, which is View.NO_ID when none has been assigned.
            onRadioSelected?.invoke(
                uuid,
                id
            )
        }
    }

    private fun deselectRadio() {
        rel_radio_imit.growDownView(animationDuration)
        isRadioSelected = false
    }

    private fun initAttrs() {
        attrs?.let {

            var vTA: TypedArray? = null
            try {
                vTA = context.obtainStyledAttributes(it, R.styleable.SeattleRadio)

                tv_radio_text.text = vTA.getString(R.styleable.SeattleRadio_sr_text)


                animationDuration =
                    vTA.getInt(R.styleable.SeattleRadio_sr_anim_duration, defaultAnimationDuration.toInt())
                        .toLong()

                isGreenTextStyle1 = vTA.getBoolean(R.styleable.SeattleRadio_sr_green_text, false)

            } catch (e: Throwable) {
                Lgi.err(e)
            } finally {
                vTA?.recycle()
            }
        }
    }
}
