/*
 * Lets the user choose a time range of a video and hands the chosen bounds to a presenter.
 * initDependencies injects and attaches the presenter, which then calls setVideo. Once the player
 * is prepared, the range seek bar is sized to the clip in seconds and playback loops. A timer
 * subscription jumps playback back to the range start whenever it passes the range end.
 * getStartPosition and getEndPosition report the range in microseconds, and onDestroyView detaches
 * the presenter and releases the component.
 */
package com.telvotra.app.ui.cut_video

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.VideoView

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar
import com.telvotra.app.R
import com.telvotra.app.base.BaseFragment
import com.telvotra.app.getApp
import com.telvotra.app.ui.cut_video.di.CutVideoComponent
import com.telvotra.app.utils.RxUtils

import javax.inject.Inject

class CutVideoFragment : BaseFragment(), CutVideoContract.View {

    override fun getLayoutId(): Int {
        return R.layout.fragment_video_cut
    }

    companion object {
        const val ARG_OWN_ACTIVITY = "com.telvotra.app.ui.cut_video.CutVideoFragment.ARG_OWN_ACTIVITY"
        const val ARG_URI = "com.telvotra.app.ui.cut_video.CutVideoFragment.ARG_URI"
        const val ARG_IS_SAF = "com.telvotra.app.ui.cut_video.CutVideoFragment.ARG_IS_SAF"
        const val ARG_RESULT_VIDEO = "com.telvotra.app.ui.cut_video.CutVideoFragment.ARG_RESULT_VIDEO"

        /**
         * Marks the fragment as not owning its activity and leaves ARG_IS_SAF unset, unlike
         * newInstanceWithActivity.
         */
        fun newInstance(uri: String): CutVideoFragment {
            val fragment = CutVideoFragment()
            val args = Bundle()
            args.putString(ARG_URI, uri)
            args.putBoolean(ARG_OWN_ACTIVITY, false)
            fragment.arguments = args
            return fragment
        }

        fun newInstanceWithActivity(uri: String, isFromSAF: Boolean): CutVideoFragment {
            val fragment = CutVideoFragment()
            val args = Bundle()
            args.putString(ARG_URI, uri)
            args.putBoolean(ARG_OWN_ACTIVITY, true)
            args.putBoolean(ARG_IS_SAF, isFromSAF)
            fragment.arguments = args
            return fragment
        }

        /**
         * Reads the cut video from a result intent, giving an empty string when the extra is
         * absent.
         */
        fun getResult(intent: Intent): String {
            return intent.getStringExtra(ARG_RESULT_VIDEO) ?: ""
        }

        fun tag(): String {
            return CutVideoFragment::class.java.simpleName.toString()
        }
    }

    override fun getName(): String {
        return CutVideoFragment.tag()
    }

    /**
     * Clip length in milliseconds, taken from the MediaPlayer once it is prepared and used to size
     * the seek bar and label.
     */
    private var duration = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The seek bar reports seconds, and toInt drops the fraction before the value becomes
        // milliseconds, so 12.7 becomes 12000 ms. Every change seeks to the range start, so moving
        // either thumb restarts playback there.
        requireView().findViewById<CrystalRangeSeekbar>(R.id.range_seek_bar)
            .setOnRangeSeekbarChangeListener { minValue, maxValue, minPos, maxPos ->
                requireView().findViewById<VideoView>(R.id.video_view)
                    .seekTo(minValue.toInt() * 1000)
                val range =
                    "${getTime(minValue.toInt() * 1000)} - ${getTime(maxValue.toInt() * 1000)}"
                requireView().findViewById<TextView>(R.id.tv_min_max_range).text = range
            }

        requireView().findViewById<Button>(R.id.btn_cancel).setOnClickListener { presenter.onClickCancel() }
        requireView().findViewById<Button>(R.id.btn_ok).setOnClickListener { presenter.onClickOk() }
        presenter.viewIsReady()
    }

    @Inject
    lateinit var presenter: CutVideoContract.Presenter

    override fun setVideo(resource: String) {
        val uri = Uri.parse(resource)
        requireView().findViewById<VideoView>(R.id.video_view).setVideoURI(uri)

        // All setup waits for this listener because the duration is only known once the player is
        // prepared.
        requireView().findViewById<VideoView>(R.id.video_view).setOnPreparedListener { mediaPlayer ->
            duration = mediaPlayer.duration

            requireView().findViewById<TextView>(R.id.tv_min_max_range).text =
                "00:00:00 - ${getTime(duration)}"

            requireView().findViewById<CrystalRangeSeekbar>(R.id.range_seek_bar).minValue = 0F
            requireView().findViewById<CrystalRangeSeekbar>(R.id.range_seek_bar).minStartValue = 0F

            // The range seek bar works in seconds
            requireView().findViewById<CrystalRangeSeekbar>(R.id.range_seek_bar).maxValue =
                (duration * 1F) / 1000F
            requireView().findViewById<CrystalRangeSeekbar>(R.id.range_seek_bar).maxStartValue =
                (duration * 1F) / 1000F

            // The gap works out to 100000 / duration, so a 50000 ms clip gives a gap of 2.
            requireView().findViewById<CrystalRangeSeekbar>(R.id.range_seek_bar)
                .setGap((1000F / ((duration * 1F) / 100F)))

            mediaPlayer.isLooping = true
            startPlay()

            // The four lambdas are the item, error, completion and subscribe handlers, and the
            // subscribe handler registers the disposable under a fixed key.
            RxUtils.createTimer(100L).subscribe({

                val position = requireView().findViewById<VideoView>(R.id.video_view).currentPosition
                val maxValue =
                    requireView().findViewById<CrystalRangeSeekbar>(R.id.range_seek_bar).selectedMaxValue.toInt() * 1000
                val minValue =
                    requireView().findViewById<CrystalRangeSeekbar>(R.id.range_seek_bar).selectedMinValue.toInt() * 1000

                // Both bounds are cut to whole seconds, so a range of 3.4 to 8.9 s jumps from 8000
                // ms back to 3000 ms.
                if (position >= maxValue) {
                    requireView().findViewById<VideoView>(R.id.video_view).seekTo(minValue)
                }

            }, {}, {}, {
                addDisposable(it, "cutVideoRangeChecker")
            })

        }
    }

    /**
     * Converts whole seconds to microseconds; 12.7 s gives 12 000 000. A Long holds clips of any
     * length this way.
     */
    override fun getStartPosition(): Long {
        return requireView().findViewById<CrystalRangeSeekbar>(R.id.range_seek_bar).selectedMinValue.toInt() * 1000000L
    }

    /**
     * The end is truncated the same way, so a selected end of 8.9 s gives 8000000.
     */
    override fun getEndPosition(): Long {
        return requireView().findViewById<CrystalRangeSeekbar>(R.id.range_seek_bar).selectedMaxValue.toInt() * 1000000L
    }

    override fun startPlay() {
        requireView().findViewById<VideoView>(R.id.video_view)?.start()
    }

    override fun pausePlay() {
        requireView().findViewById<VideoView>(R.id.video_view)?.pause()
    }

    /**
     * Formats milliseconds as HH:MM:SS and drops the sub-second part, so 3725400 ms gives 3725 s
     * and the text 01:02:05.
     */
    private fun getTime(mSec: Int): String {
        val mSecond = mSec / 1000
        val hours = mSecond / 3600
        val minutes = mSecond % 3600 / 60
        val seconds = mSecond % 3600 % 60

        val s = String.format("%02d", hours)
            val s1 = String.format("%02d", minutes)
        val s2 = String.format("%02d", seconds)

        return "$s:$s1:$s2"
    }

    private fun getTimeNew(mSec: Int): String {
        val mSecond = mSec / 1000
        val ms = mSec % 1000
        val seconds = mSecond % 3600 % 60
        val minutes  = mSecond / 60

        val s = String.format("%03d", minutes)
        val s1 = String.format("%02d", seconds)
        val s2 = String.format("%03d", ms)

        return "$s:$s1:$s2"
    }

    /**
     * Looks up the view component stored under this fragment's class, injects into this fragment,
     * and then attaches it to the presenter.
     */
    override fun initDependencies() {
        val component = activity!!.getApp().componentsHolder.getViewComponent(CutVideoFragment::class.java) as CutVideoComponent?
        component?.inject(this)
        presenter.attachView(this)
    }

    /**
     * Undoes initDependencies before the view is torn down, so the presenter stops holding this
     * view and the component is released.
     */
    override fun onDestroyView() {
        presenter.detachView()
        activity!!.getApp().componentsHolder.releaseViewComponent(CutVideoFragment::class.java)
        super.onDestroyView()
    }

}
