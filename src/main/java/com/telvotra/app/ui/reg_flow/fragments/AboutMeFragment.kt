/*
 * Collects weekly availability, height and profile choices on one screen and hands them to the
 * presenter when Next is pressed. Each day button opens a bottom dialog whose three choices store
 * a status code (100, 200 or 300) in availableStatus, animate that day's icon and refresh the
 * overall availability icon. The height seek bar keeps the height label and the height field in
 * step. setInfo fills the same state, and the same views, from a UserModel. The presenter must be
 * injected before use, is attached at the end of onViewCreated, and is detached in onDestroyView.
 */
package com.telvotra.app.ui.reg_flow.fragments

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.crystal.crystalrangeseekbar.interfaces.OnSeekbarChangeListener
import com.telvotra.app.R
import com.telvotra.app.base.constants.JavaConstants
import com.telvotra.app.models.UserModel
import com.telvotra.app.ui.common.DialogBox
import com.telvotra.app.ui.reg_flow.RegFlowContract
import com.telvotra.app.ui.reg_flow.fragments.parts.AvailableStatus
import com.telvotra.app.utils.gone
import com.telvotra.app.utils.growDownView
import com.telvotra.app.utils.growUpView
import com.telvotra.app.utils.setImageDrawable
import com.telvotra.app.utils.toFootInch
import com.telvotra.app.utils.visible

import kotlinx.android.synthetic.main.fragment_login_about_me.*

import javax.inject.Inject

class AboutMeFragment : RegFlowBaseFragment(), RegFlowContract.AboutMeView {

    override fun getName(): String =
        tag()

    override fun getLayoutId(): Int =
        R.layout.fragment_login_about_me

    /**
     * lateinit and filled by component?.inject in onViewCreated, so any use before that throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var presenter:RegFlowContract.Presenter

    /**
     * Holds one status code per day. The day dialogs and setDayStatus write it, and the Next
     * handler and checkAvailability read it.
     */
    internal val availableStatus = AvailableStatus(100)

    /**
     * Takes the shown default in onViewCreated, then each value the seek bar listener reports, and
     * that value is what Next sends to the presenter.
     */
    var height: Int = -1

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // Must run before the Next handler or attachAboutMeView touch the presenter.
        component?.inject(this)
        amb_about.hideEdu()

        btnNext.setOnClickListener {

            // Days are read in DAYS order, with index 0 for monday through 6 for sunday. For
            // example, monday=100 and friday=200 give full=[DAYS[0]] and partial=[DAYS[4]]. A day
            // holding 300, or any other code, lands in neither list.
            val availableFull = mutableListOf<String>()
            if (availableStatus.monday == 100) {
                availableFull.add(JavaConstants.DAYS[0])
            }
            if (availableStatus.tuesday == 100) {
                availableFull.add(JavaConstants.DAYS[1])
            }
            if (availableStatus.wednesday == 100) {
                availableFull.add(JavaConstants.DAYS[2])
            }
            if (availableStatus.thursday == 100) {
                availableFull.add(JavaConstants.DAYS[3])
            }
            if (availableStatus.friday == 100) {
                availableFull.add(JavaConstants.DAYS[4])
            }
            if (availableStatus.saturday == 100) {
                availableFull.add(JavaConstants.DAYS[5])
            }
            if (availableStatus.sunday == 100) {
                availableFull.add(JavaConstants.DAYS[6])
            }

            val availablePartial = mutableListOf<String>()
            if (availableStatus.monday == 200) {
                availablePartial.add(JavaConstants.DAYS[0])
            }
            if (availableStatus.tuesday == 200) {
                availablePartial.add(JavaConstants.DAYS[1])
            }
            if (availableStatus.wednesday == 200) {
                availablePartial.add(JavaConstants.DAYS[2])
            }
            if (availableStatus.thursday == 200) {
                availablePartial.add(JavaConstants.DAYS[3])
            }
            if (availableStatus.friday == 200) {
                availablePartial.add(JavaConstants.DAYS[4])
            }
            if (availableStatus.saturday == 200) {
                availablePartial.add(JavaConstants.DAYS[5])
            }
            if (availableStatus.sunday == 200) {
                availablePartial.add(JavaConstants.DAYS[6])
            }

            // Height is whatever the seek bar or setInfo last stored, or 165 if neither has run.
            // The other values are read from amb_about at click time.
            presenter.onClickNextOnAboutMe(ArrayList(availableFull), ArrayList(availablePartial), height,
                    amb_about.getLookingFor(),amb_about.getChildren() , amb_about.getPolitic()
                    , amb_about.getReligion(), amb_about.getEthnicity(),
                    amb_about.getDrinking() , amb_about.getSmoking() , amb_about.getPets())
        }



        seek_bar_height_new.setOnSeekbarChangeListener(object : OnSeekbarChangeListener {
            override fun valueChanged(number: Number) {
                // toInt drops any fraction the seek bar reports, so the label and the stored
                // height always agree.
                handleSeekProgress(number.toInt())
                height = number.toInt()
            }
        })

        // The label and height both start at 165; later changes arrive through the listener
        // above.
        handleSeekProgress(165)
        height = 165

        // The lambda is the only path from the dialog choice back into availableStatus; each
        // button writes its own day's field.
        rel_btn_su.setOnClickListener {
            handleAvailable(availableStatus.sunday, tv_su, iv_su, {
                availableStatus.sunday = it
            })
        }

        rel_btn_mon.setOnClickListener {
            handleAvailable(availableStatus.monday, tv_mon, iv_mon, {
                availableStatus.monday = it
            })
        }

        rel_btn_tue.setOnClickListener {
            handleAvailable(availableStatus.tuesday, tv_tue, iv_tue, {
                availableStatus.tuesday = it
            })
        }

        rel_btn_wed.setOnClickListener {
            handleAvailable(availableStatus.wednesday, tv_wed, iv_wed, {
                availableStatus.wednesday = it
            })
        }

        rel_btn_th.setOnClickListener {
            handleAvailable(availableStatus.thursday, tv_th, iv_th, {
                availableStatus.thursday = it
            })
        }

        rel_btn_fri.setOnClickListener {
            handleAvailable(availableStatus.friday, tv_fri, iv_fri, {
                availableStatus.friday = it
            })
        }

        rel_btn_sa.setOnClickListener {
            handleAvailable(availableStatus.saturday, tv_sa, iv_sa, {
                availableStatus.saturday = it
            })
        }

        // Attached last, once every listener and the height default are in place.
        presenter.attachAboutMeView(this)

    }

    override fun onDestroyView() {
        // Detached before super.onDestroyView, so the presenter drops the view before its widgets
        // are torn down.
        presenter.detachAboutMeView()
        super.onDestroyView()
    }

    /**
     * Builds the label as the feet/inch text plus the raw centimetres. For 165 it is
     * toFootInch(165) followed by " (165cm)".
     */
    private fun handleSeekProgress(progress: Int) {
        val progressSub = "(" + progress.toString() + "cm)"
        val progressStr = progress.toFootInch() + " " + progressSub
        tv_height.text = progressStr
    }

     fun handleAvailable(
             currentDatStatus: Int
             , textView: TextView
             , imageView: ImageView
             , onStatus:(Int) -> Unit
    ) {
        // With no activity attached no dialog opens and the day's status stays as it was. Each of
        // the three callbacks animates, stores its code and then re-evaluates the overall icon, so
        // the icon always sees the new code.
        activity?.let { context ->
            DialogBox.showAvailableDialogBottom(context,
                    {
                        checkDay(100, textView, imageView)
                        onStatus(100)
                        checkAvailability()
                    },
                    {
                        checkDay(200, textView, imageView)
                        onStatus(200)
                        checkAvailability()
                    },
                    {
                        checkDay(300, textView, imageView)
                        onStatus(300)
                        checkAvailability()
                    }
            )
        }
    }

    // 100 = free, 200 = sometimes free, 300 = busy
    private fun checkDay(currentDatStatus:Int, textView: TextView, imageView:ImageView){
        // The label is hidden, the icon shrinks, its drawable is swapped and it grows back, and
        // only then is the label recoloured and shown again. Any code other than 100, 200 or 300
        // leaves both views untouched.
        if(currentDatStatus==200){
            textView.gone()
            imageView.growDownView(100, {}) {
                imageView.setImageDrawable(R.drawable.ic_sometimes_free)
                imageView.growUpView(100, {}) {
                    textView.setTextColor(resources.getColor(R.color.colorAccent))
                    textView.visible()
                }
            }
        }
        if(currentDatStatus==100){
            textView.gone()
            imageView.growDownView(100, {}) {
                imageView.setImageDrawable(R.drawable.ic_free)
                imageView.growUpView(100, {}) {
                    textView.setTextColor(resources.getColor(R.color.white))
                    textView.visible()
                }
            }
        }

        if(currentDatStatus==300){
            textView.gone()
            imageView.growDownView(100, {}) {
                imageView.setImageDrawable(R.drawable.ic_busy)
                imageView.growUpView(100, {}) {
                    textView.setTextColor(resources.getColor(R.color.textColorDark))
                    textView.visible()
                }
            }
        }
    }

    private fun checkAvailability(){
        // The greyed icon is used only when all seven days are 300; a single day at 100 or 200
        // switches it to the normal icon.
        if(availableStatus.sunday == 300 && availableStatus.monday==300 && availableStatus.tuesday==300
                && availableStatus.wednesday==300 && availableStatus.thursday == 300 && availableStatus.friday == 300
                && availableStatus.saturday==300){
            // With no context neither drawable is set, so the icon keeps its previous state.
            context?.let {
                ivAvailability.setImageDrawable(ContextCompat.getDrawable(it,R.drawable.ic_available_unsel))
            }

        }else{
            context?.let{
                ivAvailability.setImageDrawable(ContextCompat.getDrawable(it,R.drawable.ic_available))
            }
        }
    }

    override fun setInfo(user: UserModel?) {
        // Full days are applied first and partial days after, so a day listed in both ends up at
        // 200.
        user?.availableFull?.map {
            setDayStatus(it,100)
        }
        user?.availablePartial?.map {
            setDayStatus(it,200)
        }
        // Days in neither list become 300. If user or availableFull is null, contains(...)==false
        // is false, so no day is set to 300. The same holds when availablePartial is null. In
        // those cases such days keep whatever they held.
        JavaConstants.DAYS.forEach{
            if(user?.availableFull?.contains(it)==false){
                if(user.availablePartial?.contains(it)==false){
                    setDayStatus(it,300)
                }
            }
        }
        // Runs once after all days are set, so the icon reflects the final combination.
        checkAvailability()
        // The seek bar start value, the label and the stored height are set together. This keeps
        // Next from sending a height that differs from what is shown.
        user?.height?.let{
            seek_bar_height_new.setMinStartValue(it.toFloat()).apply()
            handleSeekProgress(it)
            height = it
        }

        // Spinner positions are offset by one from the list index, so entry i shows at position
        // i+1. A value missing from LOOKING_FOR gives indexOf -1 and selects position 0. The other
        // spinners below follow the same rule.
        user?.lookingFor?.let { lookingFor ->
            val selectPosition = JavaConstants.LOOKING_FOR.indexOf(lookingFor) + 1
            spinner_looking_for.setSelection(selectPosition)
        }

        user?.children?.let { children ->
            val selectPosition = JavaConstants.CHILDREN.indexOf(children) + 1
            spinner_children.setSelection(selectPosition)
        }

        user?.politics?.let { politics ->
            val selectPosition = JavaConstants.POLITIC.indexOf(politics) + 1
            spinner_politics.setSelection(selectPosition)
        }

        user?.religion?.let { religion ->
            val selectPosition = JavaConstants.RELIGION.indexOf(religion) + 1
            spinner_religion.setSelection(selectPosition)
        }
        user?.ethnicity?.let { ethnicity ->
            val selectPosition = JavaConstants.ETHNICITY.indexOf(ethnicity) + 1
            spinner_ethnicity.setSelection(selectPosition)
        }

        user?.drinking?.let { drinking ->
            val selectPosition = JavaConstants.DRINKING.indexOf(drinking) + 1
            spinner_drinking.setSelection(selectPosition)
        }

        user?.smoking?.let { smoking ->
            val selectPosition = JavaConstants.SMOKING.indexOf(smoking) + 1
            spinner_smoking.setSelection(selectPosition)
        }

        user?.pets?.let { pets ->
            val selectPosition = JavaConstants.PETS.indexOf(pets) + 1
            spinner_pets.setSelection(selectPosition)
        }

    }

    /**
     * Maps a day string to its field and views through DAYS indexes 0 to 6, monday to sunday. A
     * string matching no entry changes nothing. checkDay then animates that day to the new code.
     */
    private fun setDayStatus(day:String, status:Int){
        if(day==JavaConstants.DAYS[0]){
            availableStatus.monday = status
            checkDay(availableStatus.monday,tv_mon,iv_mon)
        }else if(day==JavaConstants.DAYS[1]){
            availableStatus.tuesday = status
            checkDay(availableStatus.tuesday,tv_tue,iv_tue)
        }else if(day==JavaConstants.DAYS[2]){
            availableStatus.wednesday = status
            checkDay(availableStatus.wednesday,tv_wed,iv_wed)
        }else if(day==JavaConstants.DAYS[3]){
            availableStatus.thursday = status
            checkDay(availableStatus.thursday,tv_th,iv_th)
        }else if(day==JavaConstants.DAYS[4]){
            availableStatus.friday = status
            checkDay(availableStatus.friday,tv_fri,iv_fri)
        }else if(day==JavaConstants.DAYS[5]){
            availableStatus.saturday = status
            checkDay(availableStatus.saturday,tv_sa,iv_sa)
        }else if(day==JavaConstants.DAYS[6]){
            availableStatus.sunday = status
            checkDay(availableStatus.sunday,tv_su,iv_su)
        }
    }


    companion object{
        /**
         * Also the value getName returns.
         */
        fun tag(): String = AboutMeFragment::class.java.simpleName.toString()

        /**
         * Attaches an empty arguments bundle; nothing in this class reads it.
         */
        fun newInstance(): AboutMeFragment {
            val fragment = AboutMeFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }
}
