/*
 * Shows a profile section of nine rows inside a LinearLayout: looking for, children, education,
 * politics, religion, ethnicity, drinking, smoking and pets. Each row is a spinner whose icon
 * switches between a set and an unset drawable. Construction inflates the layout, reads two XML
 * attributes and then binds every spinner through setSpinnerAdapterWithOwner in init. Callers
 * write stored values with the set…Pos methods, which add indexForCorrectPosition to an array
 * index. They read values back with the get methods, which subtract it and look the string up in
 * the matching JavaConstants array. An optional validator from setValidator decides the
 * isCanPerform answer for rows still showing the not-set text, and setValidator rebinds every
 * spinner when it is installed.
 */
package com.telvotra.app.ui.common.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.telvotra.app.R
import com.telvotra.app.base.constants.JavaConstants.CHILDREN
import com.telvotra.app.base.constants.JavaConstants.DRINKING
import com.telvotra.app.base.constants.JavaConstants.EDUCATION_LEVELS
import com.telvotra.app.base.constants.JavaConstants.ETHNICITY
import com.telvotra.app.base.constants.JavaConstants.LOOKING_FOR
import com.telvotra.app.base.constants.JavaConstants.PETS
import com.telvotra.app.base.constants.JavaConstants.POLITIC
import com.telvotra.app.base.constants.JavaConstants.RELIGION
import com.telvotra.app.base.constants.JavaConstants.SMOKING
import com.telvotra.app.utils.gone
import com.telvotra.app.utils.setSpinnerAdapterWithOwner
import com.telvotra.app.utils.visible
import kotlinx.android.synthetic.main.layout_about_me.view.*
import timber.log.Timber

/**
 * Compound view whose state lives in the inflated spinners; the only fields kept here are the two
 * configuration flags and the two optional callbacks.
 */
class AboutMeBlock : LinearLayout {
    /**
     * The one- and two-argument constructors delegate to the three-argument one, so setUp runs on
     * every path; code-created instances get null attrs and keep the offset of 1 that setUp
     * assigns.
     */
    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        setUp(attrs)
    }

    constructor(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        setUp(attrs)
    }

    /**
     * Set from the isFromEditProfile XML attribute. When true, init binds the without_no_set array
     * resources for every spinner except education. Changing it in code has no effect until init
     * runs again, which happens inside setValidator.
     */
    var isFromEditProfile = false

    // Offset between a spinner position and the index in the value arrays (1 when a "not set" entry comes first)
    var indexForCorrectPosition = 0

    /**
     * Consulted by each row's isCanPerform lambda, and only while that row still shows the not-set
     * text; while it is null, every row's lambda yields true.
     */
    private var isCanPerform: (() -> Boolean)? = null
    /**
     * Invoked at the end of every row's doOnSelected handler, after the icon has been swapped;
     * null until setValidator supplies it.
     */
    private var doAfterCanPerform: (() -> Unit)? = null
    /**
     * Order matters here. The layout must be inflated before init touches the synthetic view
     * references, and the attributes must be read before init so the right array resources are
     * chosen. The offset is forced to 1 first because the field initializer leaves it at 0 and
     * initAttrs never runs when attrs is null.
     */
    private fun setUp(attrs: AttributeSet?) {
        LayoutInflater.from(context)
            .inflate(R.layout.layout_about_me, this, true)
        indexForCorrectPosition = 1
        attrs?.let {
            initAttrs(it)
        }

        init()
    }

    private fun initAttrs(attrs: AttributeSet) {
        // Attribute defaults are false and 1, so an XML tag without these attributes behaves like
        // a view created in code.
        val typedArray = context.obtainStyledAttributes(
            attrs, R.styleable.AboutMeBlock
        )

        try {
            isFromEditProfile = typedArray.getBoolean(
                R.styleable.AboutMeBlock_isFromEditProfile, false
            )
            // The two attributes are read independently, so the layout must pair the offset with
            // the array choice; a value other than 0 or 1 makes every getter return null.
            indexForCorrectPosition = typedArray.getInt(R.styleable.AboutMeBlock_indexForCorrectPosition, 1)

        } finally {
            // Recycling in finally returns the TypedArray to the system even if a read throws; it
            // must not be touched after this.
            typedArray.recycle()
        }
    }

    /**
     * Hides the education row together with its separator so no stray divider is left.
     * isAllFieldsIsValid never looks at education, so a hidden education row cannot block
     * validation.
     */
    fun hideEdu() {
        rel_btn_edu.gone()
        view_separator_edu.gone()
    }

    fun showEdu() {
        rel_btn_edu.visible()
        view_separator_edu.visible()
    }

    /**
     * Maps the spinner position back to a LOOKING_FOR value by subtracting the offset. With offset
     * 1, position 0 is the not-set entry and gives null, while position 3 gives LOOKING_FOR[2].
     * With offset 0, position 0 gives LOOKING_FOR[0], so the result is never null.
     */
    fun getLookingFor(): String? {
        var returnValue: String? = null

        if (indexForCorrectPosition == 1) {
            if (spinner_looking_for.selectedItemPosition != 0) {
                returnValue =
                    LOOKING_FOR[spinner_looking_for.selectedItemPosition - indexForCorrectPosition]
            }
        }

        // With offset 0 there is no leading entry to skip, so the spinner position indexes the
        // array directly.
        if (indexForCorrectPosition == 0) {
            returnValue = LOOKING_FOR[spinner_looking_for.selectedItemPosition - indexForCorrectPosition]
        }
        return returnValue
    }

    /**
     * Same position-to-value mapping as getLookingFor, against CHILDREN: null for row 0 only when
     * the offset is 1.
     */
    fun getChildren(): String? {
        var returnValue: String? = null

        if (indexForCorrectPosition == 1) {
            if (spinner_children.selectedItemPosition != 0) {
                returnValue = CHILDREN[spinner_children.selectedItemPosition - indexForCorrectPosition]
            }
        }
        if (indexForCorrectPosition == 0) {
            returnValue = CHILDREN[spinner_children.selectedItemPosition - indexForCorrectPosition]
        }
        return returnValue
    }

    /**
     * Same mapping, against EDUCATION_LEVELS. The education spinner always uses
     * str_array_edu_levels, whatever isFromEditProfile says, so the offset must still line up with
     * that array.
     */
    fun getEducation(): String? {
        var returnValue: String? = null

        if (indexForCorrectPosition == 1) {
            if (spinner_edu.selectedItemPosition != 0) {
                returnValue = EDUCATION_LEVELS[spinner_edu.selectedItemPosition - indexForCorrectPosition]
            }
        }
        if (indexForCorrectPosition == 0) {
            returnValue = EDUCATION_LEVELS[spinner_edu.selectedItemPosition - indexForCorrectPosition]
        }
        return returnValue
    }

    /**
     * Same mapping, against POLITIC; with offset 1, row 2 gives POLITIC[1].
     */
    fun getPolitic(): String? {
        var returnValue: String? = null

        if (indexForCorrectPosition == 1) {
            if (spinner_politics.selectedItemPosition != 0) {
                returnValue = POLITIC[spinner_politics.selectedItemPosition - indexForCorrectPosition]
            }
        }
        if (indexForCorrectPosition == 0) {
            returnValue = POLITIC[spinner_politics.selectedItemPosition - indexForCorrectPosition]
        }
        return returnValue
    }

    /**
     * Same mapping, against RELIGION.
     */
    fun getReligion(): String? {
        var returnValue: String? = null

        if (indexForCorrectPosition == 1) {
            if (spinner_religion.selectedItemPosition != 0) {
                returnValue = RELIGION[spinner_religion.selectedItemPosition - indexForCorrectPosition]
            }
        }
        if (indexForCorrectPosition == 0) {
            returnValue = RELIGION[spinner_religion.selectedItemPosition - indexForCorrectPosition]
        }
        return returnValue
    }

    /**
     * Same mapping, against ETHNICITY.
     */
    fun getEthnicity(): String? {
        var returnValue: String? = null

        if (indexForCorrectPosition == 1) {
            if (spinner_ethnicity.selectedItemPosition != 0) {
                returnValue = ETHNICITY[spinner_ethnicity.selectedItemPosition - indexForCorrectPosition]
            }
        }
        if (indexForCorrectPosition == 0) {
            returnValue = ETHNICITY[spinner_ethnicity.selectedItemPosition - indexForCorrectPosition]
        }
        return returnValue
    }

    /**
     * Same mapping, against DRINKING.
     */
    fun getDrinking(): String? {
        var returnValue: String? = null

        if (indexForCorrectPosition == 1) {
            if (spinner_drinking.selectedItemPosition != 0) {
                returnValue = DRINKING[spinner_drinking.selectedItemPosition - indexForCorrectPosition]
            }
        }
        if (indexForCorrectPosition == 0) {
            returnValue = DRINKING[spinner_drinking.selectedItemPosition - indexForCorrectPosition]
        }
        return returnValue
    }

    /**
     * Same mapping, against SMOKING.
     */
    fun getSmoking(): String? {
        var returnValue: String? = null

        if (indexForCorrectPosition == 1) {
            if (spinner_smoking.selectedItemPosition != 0) {
                returnValue = SMOKING[spinner_smoking.selectedItemPosition - indexForCorrectPosition]
            }
        }
        if (indexForCorrectPosition == 0) {
            returnValue = SMOKING[spinner_smoking.selectedItemPosition - indexForCorrectPosition]
        }
        return returnValue
    }

    /**
     * Same mapping, against PETS.
     */
    fun getPets(): String? {
        var returnValue: String? = null

        if (indexForCorrectPosition == 1) {
            if (spinner_pets.selectedItemPosition != 0) {
                returnValue = PETS[spinner_pets.selectedItemPosition - indexForCorrectPosition]
            }
        }
        if (indexForCorrectPosition == 0) {
            returnValue = PETS[spinner_pets.selectedItemPosition - indexForCorrectPosition]
        }
        return returnValue
    }


    /**
     * True only when eight spinners are off row 0; education is not checked. The test is on raw
     * position 0 regardless of indexForCorrectPosition, so with offset 0 a choice of the first
     * array value also counts as unset.
     */
    fun isAllFieldsIsValid(): Boolean {
        var isAllFieldValid = false
        Timber.d("spinner_looking_for.selectedItemPosition ${spinner_looking_for.selectedItemPosition}")
        Timber.d("spinner_children.selectedItemPosition ${spinner_children.selectedItemPosition}")
        Timber.d("spinner_edu.selectedItemPosition ${spinner_edu.selectedItemPosition}")
        if (spinner_looking_for.selectedItemPosition != 0
            && spinner_children.selectedItemPosition != 0
            && spinner_politics.selectedItemPosition != 0
            && spinner_religion.selectedItemPosition != 0
            && spinner_ethnicity.selectedItemPosition != 0
            && spinner_drinking.selectedItemPosition != 0
            && spinner_smoking.selectedItemPosition != 0
            && spinner_pets.selectedItemPosition != 0
        ) {
            isAllFieldValid = true
        }
        return isAllFieldValid
    }

    /**
     * Inverse of getLookingFor, where pos is an index into LOOKING_FOR. With offset 1, pos 2
     * selects spinner row 3, which getLookingFor turns back into LOOKING_FOR[2]. Any exception
     * from setSelection is logged at debug level and not rethrown, so the caller gets no signal.
     */
    fun setLookingForPos(pos: Int, textServer:String) {
        try {
            spinner_looking_for.setSelection(pos + indexForCorrectPosition)
        } catch (e: Exception) {
            Timber.d("spinner_looking_for exeption ${e.message}")
        }
    }

    /**
     * Same as setLookingForPos for the children spinner: row = pos + offset, exceptions logged and
     * swallowed.
     */
    fun setChildrenPos(pos: Int, textServer:String) {
        try {
            spinner_children.setSelection(pos + indexForCorrectPosition)
        } catch (e: Exception) {
            Timber.d("spinner_children exeption ${e.message}")
        }
    }

    /**
     * Same as setLookingForPos for education; the row count comes from str_array_edu_levels in
     * both modes.
     */
    fun setEducationPos(pos: Int, textServer:String) {
        try {
            spinner_edu.setSelection(pos + indexForCorrectPosition)
        } catch (e: Exception) {
            Timber.d("setEducationPos exeption ${e.message}")
        }
    }

    /**
     * Same as setLookingForPos for politics.
     */
    fun setPoliticsPos(pos: Int, textServer:String) {
        try {
            spinner_politics.setSelection(pos + indexForCorrectPosition)
        } catch (e: Exception) {
            Timber.d("setPoliticsPos exeption ${e.message}")
        }
    }

    /**
     * Same as setLookingForPos for religion.
     */
    fun setReligionPos(pos: Int, textServer:String) {
        try {
            spinner_religion.setSelection(pos + indexForCorrectPosition)
        } catch (e: Exception) {
            Timber.d("spinner_religion exeption ${e.message}")
        }
    }

    /**
     * Same as setLookingForPos for ethnicity.
     */
    fun setEthnicityPos(pos: Int, textServer:String) {
        try {
            spinner_ethnicity.setSelection(pos + indexForCorrectPosition)
        } catch (e: Exception) {
            Timber.d("spinner_ethnicity exeption ${e.message}")
        }
    }

    /**
     * Same as setLookingForPos for drinking.
     */
    fun setDrinkingPos(pos: Int, textServer:String) {
        try {
            spinner_drinking.setSelection(pos + indexForCorrectPosition)
        } catch (e: Exception) {
            Timber.d("spinner_drinking exeption ${e.message}")
        }
    }

    /**
     * Same as setLookingForPos for smoking.
     */
    fun setSmokingPos(pos: Int, textServer:String) {
        try {
            spinner_smoking.setSelection(pos + indexForCorrectPosition)
        } catch (e: Exception) {
            Timber.d("spinner_smoking exeption ${e.message}")
        }
    }

    /**
     * Same as setLookingForPos for pets.
     */
    fun setPetsPos(pos: Int, textServer:String) {
        try {
            spinner_pets.setSelection(pos + indexForCorrectPosition)
        } catch (e: Exception) {
            Timber.d("spinner_pets exeption ${e.message}")
        }
    }

    /**
     * Stores both callbacks and then reruns init, so every spinner is bound again with the current
     * isFromEditProfile. Passing no doAfterCanPerform clears any earlier one.
     */
    fun setValidator(
        isCanPerform: () -> Boolean,
        doAfterCanPerform: (() -> Unit)? = null
    ) {
        this.isCanPerform = isCanPerform
        this.doAfterCanPerform = doAfterCanPerform
        init()
    }

    /**
     * Called from setUp and again from setValidator. Each call binds all nine rows through
     * setSpinnerAdapterWithOwner, passing the spinner, its value TextView and its row layout. Each
     * row also gets two lambdas: one swaps the icon on selection, and one answers isCanPerform.
     */
    private fun init() {

        // Logs the two configuration values at each binding, which shows whether the attributes
        // were applied before init ran.
        Timber.d("isFromEditProfile $isFromEditProfile")
        Timber.d("indexForCorrectPosition $indexForCorrectPosition")


        setSpinnerAdapterWithOwner(
            spinnerIn = spinner_looking_for,
            array = if (isFromEditProfile) R.array.str_array_looking_for_without_no_set else R.array.str_array_looking_for,
            textView = tv_looking_for_value,
            layout = rel_btn_looking_for,
            doOnSelected = {
                if (it == context.getString(R.string.str_edu_not_set)) {
                    // Every row compares the selected text with the shared str_edu_not_set string
                    // as its not-set label. A match shows the _unsel icon and any other text shows
                    // the normal one.
                    iv_looking_for_icon.setImageDrawable(
                        resources.getDrawable(
                            R.drawable.ic_looking_for_unsel
                        )
                    )
                } else {
                    iv_looking_for_icon.setImageDrawable(
                        resources.getDrawable(
                            R.drawable.ic_looking_for
                        )
                    )
                }

                doAfterCanPerform?.invoke()
            },
            isCanPerform = {
                if (this.isCanPerform != null) {
                    // Yields false only when a validator is set, this row's value text still
                    // equals the not-set string, and the validator returns false. A row with a
                    // value, or a block without a validator, always yields true.
                    if (tv_looking_for_value.text == context.getString(R.string.str_edu_not_set)) {
                        if (this.isCanPerform!!.invoke() == false) {
                            false
                        } else {
                            true
                        }
                    } else {
                        true
                    }
                } else {
                    true
                }
            }
        )


        // Children row: the without_no_set array is chosen in edit-profile mode, matching the rows
        // above and below.
        setSpinnerAdapterWithOwner(
            spinnerIn = spinner_children,
            array = if (isFromEditProfile) R.array.str_array_children_without_no_set else R.array.str_array_children,
            textView = tv_children_value,
            layout = rel_btn_children,
            doOnSelected = {
                if (it == context.getString(R.string.str_edu_not_set)) {
                    iv_children_icon.setImageDrawable(resources.getDrawable(R.drawable.ic_children_unsel))
                } else {
                    iv_children_icon.setImageDrawable(resources.getDrawable(R.drawable.ic_children))
                }
                doAfterCanPerform?.invoke()
            },
            isCanPerform = {
                if (isCanPerform != null) {
                    // Same rule as the looking-for row. The unqualified isCanPerform here resolves
                    // to the stored property, because a lambda cannot see the named argument it is
                    // passed as.
                    if (tv_children_value.text == context.getString(R.string.str_edu_not_set)) {
                        val b = isCanPerform!!.invoke()
                        if (b == false) {
                            false
                        } else {
                            true
                        }
                    } else {
                        true
                    }
                } else {
                    true
                }
            }
        )

        // Education is the one row whose array does not depend on isFromEditProfile.
        setSpinnerAdapterWithOwner(
            spinnerIn = spinner_edu,
            array = R.array.str_array_edu_levels,
            textView = tv_edu_value,
            layout = rel_btn_edu,
            doOnSelected = {
                if (it == context.getString(R.string.str_edu_not_set)) {
                    // For education, the not-set case shows ic_ed_lev and a chosen value shows
                    // ic_ed_lev_sel, the reverse of the _unsel naming the other rows use.
                    iv_edu_icon.setImageDrawable(resources.getDrawable(R.drawable.ic_ed_lev))
                } else {
                    iv_edu_icon.setImageDrawable(resources.getDrawable(R.drawable.ic_ed_lev_sel))
                }
                doAfterCanPerform?.invoke()
            },
            isCanPerform = {
                if (isCanPerform != null) {
                    // Same gating rule as the other rows, read from tv_edu_value.
                    if (tv_edu_value.text == context.getString(R.string.str_edu_not_set)) {
                        val b = isCanPerform!!.invoke()
                        if (b == false) {
                            false
                        } else {
                            true
                        }
                    } else {
                        true
                    }
                } else {
                    true
                }
            }
        )

        // Politics row, bound like the children row with its own icon pair.
        setSpinnerAdapterWithOwner(
            spinnerIn = spinner_politics,
            array = if (isFromEditProfile) R.array.str_array_politics_without_no_set else R.array.str_array_politics,
            textView = tv_politics_value,
            layout = rel_btn_politics,
            doOnSelected = {
                if (it == context.getString(R.string.str_edu_not_set)) {
                    iv_politics_icon.setImageDrawable(resources.getDrawable(R.drawable.ic_politics_unsel))
                } else {
                    iv_politics_icon.setImageDrawable(resources.getDrawable(R.drawable.ic_politics))
                }
                doAfterCanPerform?.invoke()
            },
            isCanPerform = {
                if (isCanPerform != null) {
                    // Same gating rule, read from tv_politics_value.
                    if (tv_politics_value.text == context.getString(R.string.str_edu_not_set)) {
                        val b = isCanPerform!!.invoke()
                        if (b == false) {
                            false
                        } else {
                            true
                        }
                    } else {
                        true
                    }
                } else {
                    true
                }
            }
        )

        // Religion row, bound like the children row.
        setSpinnerAdapterWithOwner(
            spinnerIn = spinner_religion,
            array = if (isFromEditProfile) R.array.str_array_religion_without_no_set else R.array.str_array_religion,
            textView = tv_religion_value,
            layout = rel_btn_religion,
            doOnSelected = {
                if (it == context.getString(R.string.str_edu_not_set)) {
                    iv_religion_icon.setImageDrawable(resources.getDrawable(R.drawable.ic_religion_unsel))
                } else {
                    iv_religion_icon.setImageDrawable(resources.getDrawable(R.drawable.ic_religion))
                }
                doAfterCanPerform?.invoke()
            },
            isCanPerform = {
                if (isCanPerform != null) {
                    // Same gating rule, read from tv_religion_value.
                    if (tv_religion_value.text == context.getString(R.string.str_edu_not_set)) {
                        val b = isCanPerform!!.invoke()
                        if (b == false) {
                            false
                        } else {
                            true
                        }
                    } else {
                        true
                    }
                } else {
                    true
                }
            }
        )

        // Ethnicity row, bound like the children row.
        setSpinnerAdapterWithOwner(
            spinnerIn = spinner_ethnicity,
            array = if (isFromEditProfile) R.array.str_array_ethnicity_without_no_set else R.array.str_array_ethnicity,
            textView = tv_ethnicity_value,
            layout = rel_btn_ethnicity,
            doOnSelected = {
                if (it == context.getString(R.string.str_edu_not_set)) {
                    iv_ethnicity_icon.setImageDrawable(resources.getDrawable(R.drawable.ic_ethnicity_unsel))
                } else {
                    iv_ethnicity_icon.setImageDrawable(resources.getDrawable(R.drawable.ic_ethnicity))
                }
                doAfterCanPerform?.invoke()
            },
            isCanPerform = {
                if (isCanPerform != null) {
                    // Same gating rule, read from tv_ethnicity_value.
                    if (tv_ethnicity_value.text == context.getString(R.string.str_edu_not_set)) {
                        val b = isCanPerform!!.invoke()
                        if (b == false) {
                            false
                        } else {
                            true
                        }
                    } else {
                        true
                    }
                } else {
                    true
                }
            }
        )

        // Drinking row; its value view is tv_drinkingy_value, both here and in the gating check
        // below.
        setSpinnerAdapterWithOwner(
            spinnerIn = spinner_drinking,
            array = if (isFromEditProfile) R.array.str_array_drinking_without_no_set else R.array.str_array_drinking,
            textView = tv_drinkingy_value,
            layout = rel_btn_drinking,
            doOnSelected = {
                if (it == context.getString(R.string.str_edu_not_set)) {
                    iv_drinking_icon.setImageDrawable(resources.getDrawable(R.drawable.ic_drinking_unsel))
                } else {
                    iv_drinking_icon.setImageDrawable(resources.getDrawable(R.drawable.ic_drinking))
                }
                doAfterCanPerform?.invoke()
            },
            isCanPerform = {
                if (isCanPerform != null) {
                    // Same gating rule, read from tv_drinkingy_value.
                    if (tv_drinkingy_value.text == context.getString(R.string.str_edu_not_set)) {
                        val b = isCanPerform!!.invoke()
                        if (b == false) {
                            false
                        } else {
                            true
                        }
                    } else {
                        true
                    }
                } else {
                    true
                }
            }
        )

        // Smoking row, bound like the children row.
        setSpinnerAdapterWithOwner(
            spinnerIn = spinner_smoking,
            array = if (isFromEditProfile) R.array.str_array_smoking_without_no_set else R.array.str_array_smoking,
            textView = tv_smoking_value,
            layout = rel_btn_smoking,
            doOnSelected = {
                if (it == context.getString(R.string.str_edu_not_set)) {
                    iv_smoking_icon.setImageDrawable(resources.getDrawable(R.drawable.ic_smoking_unsel))
                } else {
                    iv_smoking_icon.setImageDrawable(resources.getDrawable(R.drawable.ic_smoking))
                }
                doAfterCanPerform?.invoke()
            },
            isCanPerform = {
                if (isCanPerform != null) {
                    // Same gating rule, read from tv_smoking_value.
                    if (tv_smoking_value.text == context.getString(R.string.str_edu_not_set)) {
                        val b = isCanPerform!!.invoke()
                        if (b == false) {
                            false
                        } else {
                            true
                        }
                    } else {
                        true
                    }
                } else {
                    true
                }
            }
        )

        // Pets row, the last binding; eight of the nine rows follow the isFromEditProfile array
        // choice.
        setSpinnerAdapterWithOwner(
            spinnerIn = spinner_pets,
            array = if (isFromEditProfile) R.array.str_array_pets_without_no_set else R.array.str_array_pets,
            textView = tv_pets_value,
            layout = rel_btn_pets,
            doOnSelected = {
                if (it == context.getString(R.string.str_edu_not_set)) {
                    iv_pets_icon.setImageDrawable(resources.getDrawable(R.drawable.ic_pets_unsel))
                } else {
                    iv_pets_icon.setImageDrawable(resources.getDrawable(R.drawable.ic_pets))
                }
                doAfterCanPerform?.invoke()
            },
            isCanPerform = {
                if (isCanPerform != null) {
                    // Same gating rule, read from tv_pets_value.
                    if (tv_pets_value.text == context.getString(R.string.str_edu_not_set)) {
                        val b = isCanPerform!!.invoke()
                        if (b == false) {
                            false
                        } else {
                            true
                        }
                    } else {
                        true
                    }
                } else {
                    true
                }
            }
        )
    }

    /**
     * Sets a row's icon and value text together; drawable is a resource id resolved through this
     * view's resources.
     */
    private fun setInfoToSpiner(
        textView: TextView,
        text: String,
        imageView: ImageView,
        drawable: Int
    ) {
        imageView.setImageDrawable(resources.getDrawable(drawable))
        textView.text = text
    }

}
