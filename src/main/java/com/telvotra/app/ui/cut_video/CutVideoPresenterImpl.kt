/*
 * Presents a video-trimming screen: when the view is ready it reads the source path and a source
 * flag from the view's arguments, and on confirm it checks the selected range and asks the media
 * interactor to trim into a storage destination. The trim callbacks switch to the UI thread before
 * touching the view. On success the result path goes back through the activity result. Cancel and
 * success both check the same own-activity flag to decide how the screen closes. viewIsReady must
 * run before onClickOk, or no trim starts.
 */
package com.telvotra.app.ui.cut_video

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.github.torindev.lgi_android.Lgi
import com.telvotra.app.R
import com.telvotra.app.base.mvp.BaseMvpPresenter
import com.telvotra.app.domain.media.MediaInteractor
import com.telvotra.app.ui.common.DialogBox
import com.telvotra.app.utils.StorageUtils

import java.io.File

class CutVideoPresenterImpl(
    private val context: Context,
    private val mediaInteractor: MediaInteractor
) : BaseMvpPresenter<CutVideoContract.View>(context), CutVideoContract.Presenter {

    /**
     * Set only in viewIsReady; onClickOk trims only when this is non-null.
     */
    private var videoResource: String? = null
    /**
     * Bundle getBoolean yields false for a missing key, so deletion after a trim happens only when
     * the flag was passed as true.
     */
    private var isFromSAF = false

    override fun viewIsReady() {
        view?.arguments?.getString("com.telvotra.app.ui.cut_video.CutVideoFragment.ARG_URI")?.let { uri ->
            videoResource = uri
            view?.setVideo(uri)
        }
        view?.arguments?.let {
            isFromSAF = it.getBoolean("com.telvotra.app.ui.cut_video.CutVideoFragment.ARG_IS_SAF")
        }
    }

    override fun onClickCancel() {
        // A missing bundle or key is not equal to true, so the fragment is popped instead.
        if (view?.arguments?.getBoolean("com.telvotra.app.ui.cut_video.CutVideoFragment.ARG_OWN_ACTIVITY") == true) {
            view?.activity?.finish()
        } else {
            view?.removeFromBackStack(CutVideoFragment.tag())
        }
    }

    override fun onClickOk() {
        val start = view?.getStartPosition() ?: 0L
        val end = view?.getEndPosition() ?: 0L
        // Each position is truncated before subtracting, e.g. start 1500 and end 4200 give 4 - 1 =
        // 3; a missing view gives 0 and is rejected below.
        val duration = end / 1000 - start / 1000

        // Catches empty or reversed ranges as well as ranges over 10000.
        if (duration <= 0 || duration > 10000) {
            view?.baseActivity?.let {
                DialogBox.showErrorDialog(
                    it,
                    context.getString(R.string.str_validation_error),
                    context.getString(R.string.str_vid_length_error, 10),
                    null,
                    context.getString(R.string.str_ok),
                    {},
                    {},
                    true
                )
            }
            return
        }

        view?.showProgress(R.string.str_trimming)
        view?.pausePlay()
        // The callbacks use runOnUiThread, so they may be invoked off the main thread.
        videoResource?.let { videoResource ->
            mediaInteractor.trimVideo(videoResource,
                    StorageUtils.getTrimmedVideoDst(context).absolutePath,
                    start.toLong() / 1000, end.toLong() / 1000,
                    onSuccess = { dstPath ->
                        view?.activity?.runOnUiThread {
                            Lgi.p("On success")
                            view?.hideProgress()
                            if (isFromSAF) {
                                File(videoResource).apply {
                                    if (this.exists()) {
                                        this.delete()
                                    }
                                }
                            }
                            view?.activity?.let {
                                val intent = Intent()
                                intent.putExtra("com.telvotra.app.ui.cut_video.CutVideoFragment.ARG_RESULT_VIDEO", dstPath)
                                // The result is set in both modes, but the activity finishes only
                                // in own-activity mode.
                                it.setResult(Activity.RESULT_OK, intent)
                                if (view?.arguments?.getBoolean("com.telvotra.app.ui.cut_video.CutVideoFragment.ARG_OWN_ACTIVITY") == true) {
                                    it.finish()
                                }
                            }
                        }
                    },
                    onProgress = { p ->
                        Lgi.p("progress = $p")
                    },
                    onError = { err ->
                        view?.activity?.runOnUiThread {
                            view?.hideProgress()
                            // Every error shows the same fixed text, then restarts the playback
                            // paused before trimming.
                            view?.showError("Error 006", "Unsupported video format")
                            view?.startPlay()
                            Lgi.err(err)
                        }
                    })
        }
    }
}
