/*
 * Registration-flow screen that shows the user's photos and videos in a three-column grid and
 * forwards every click to the presenter. The presenter drives the screen back through the view
 * methods: it builds the grid, fills it, adds or removes items, and starts media picking or
 * cropping. The adapter and drag helper are created only once the container has a measured size,
 * so calls that arrive earlier find them null and are skipped. The view attaches to the presenter
 * in onViewCreated and detaches in onDestroyView.
 */
package com.telvotra.app.ui.reg_flow.fragments

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.esafirm.imagepicker.features.ImagePicker
import com.github.torindev.lgi_android.LgiUtils
import com.telvotra.app.R
import com.telvotra.app.models.Medium
import com.telvotra.app.models.ResourceType
import com.telvotra.app.models.UserModel
import com.telvotra.app.ui.reg_flow.RegFlowContract
import com.telvotra.app.ui.reg_flow.fragments.parts.PhotosAdapter
import com.telvotra.app.utils.invisible
import com.telvotra.app.utils.visible
import com.telvotra.app.utils.view.ImageFileFilter
import com.telvotra.app.utils.view.rv_drag_helper.ClipTouchHelperCallback
import com.telvotra.app.utils.view.rv_drag_helper.ItemTouchHelperAdapter
import com.theartofdev.edmodo.cropper.CropImage
import java.io.File
import javax.inject.Inject
import timber.log.Timber

class MyPhotosVideosFragment : RegFlowBaseFragment(), RegFlowContract.MyPhotosVideosView {
    override fun getLayoutId() = R.layout.fragment_login_my_photos_videos

    @Inject
    lateinit var presenter: RegFlowContract.Presenter

    override fun getName(): String {
        return tag()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection must come first, because the lateinit presenter used just below throws if it
        // is read before assignment.
        component?.inject(this)
        presenter.attachMyPhotosVideosView(this)
        requireView().findViewById<Button>(R.id.btnNext).setOnClickListener { presenter.onClickNextOnMyPhotos() }
        activity?.let { LgiUtils.hideKeyboard(it) }
        (requireView().findViewById<RecyclerView>(R.id.rv_photos).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        requireView().findViewById<RelativeLayout>(R.id.rel_btn_insta).setOnClickListener { presenter.onClickInstagramConnect() }
        presenter.myPhotosIsReady()
        presenter.attachMyPhotosVideosView(this)
    }

    /**
     * Stays null until the layout callback in initAdapter runs, which is why every use goes
     * through a safe call.
     */
    var adapter: PhotosAdapter? = null
    /**
     * Created together with the adapter; the adapter's drag callback starts drags through it.
     */
    var itemTouchHelper: ItemTouchHelper? = null

    override fun setInstagramIsNotActivated() {
        requireView().findViewById<TextView>(R.id.tvInsta).text = getString(R.string.str_share_your_instagram)
        requireView().findViewById<TextView>(R.id.tvConntectInstaText).text = getString(R.string.str_my_instagram)
    }

    override fun setInstagramIsActivated() {
        requireView().findViewById<TextView>(R.id.tvInsta).text = getString(R.string.your_instagram_account_is_already_connected)
        requireView().findViewById<TextView>(R.id.tvConntectInstaText).text = getText(R.string.disconnect_instagram)
    }

    override fun initAdapter(items: MutableList<Medium>) {
        val relRvOwner = requireView().findViewById<RelativeLayout>(R.id.rel_rv_owner)
        // The cell size depends on the container width, which is zero before measurement, so setup
        // waits for a layout pass. The listener removes itself the first time both dimensions are
        // positive, so the setup runs only once.
        relRvOwner.viewTreeObserver.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        if (relRvOwner.measuredWidth > 0 &&
                                relRvOwner.measuredHeight > 0) {

                            relRvOwner.viewTreeObserver
                                    .removeOnGlobalLayoutListener(this)

                            adapter = PhotosAdapter(relRvOwner.width,
                                    { pos, item -> presenter.onClickPhoto(pos, item) },
                                    { presenter.onClickAddPhoto() },
                                    { pos, photo -> presenter.onClickRemovePhoto(pos, photo) },
                                    { viewHolder ->
                                        itemTouchHelper?.startDrag(viewHolder)
                                    })


                            adapter?.photos = items


                            relRvOwner.findViewById<RecyclerView>(R.id.rv_photos).layoutManager = GridLayoutManager(activity, 3)
                            relRvOwner.findViewById<RecyclerView>(R.id.rv_photos).isNestedScrollingEnabled = false
                            relRvOwner.findViewById<RecyclerView>(R.id.rv_photos).adapter = adapter

                            // Place the label just below the first row of the three-column grid
                            val mlp = view?.findViewById<TextView>(R.id.tv_main_label)?.layoutParams as RelativeLayout.LayoutParams
                            // For a 1080 px wide container, one cell is 360 px; at density 3, 7 dp
                            // is 21 px, so the margin is 339 px.
                            mlp.topMargin = relRvOwner.width/3 - LgiUtils.dpToPx(relRvOwner.context, 7f)
                            relRvOwner.findViewById<TextView>(R.id.tv_main_label).layoutParams = mlp
                            relRvOwner.findViewById<TextView>(R.id.tv_main_label).requestLayout()

                            // The callback receives the adapter as an ItemTouchHelperAdapter, so
                            // drag moves are reported back to the adapter.
                            itemTouchHelper = ItemTouchHelper(ClipTouchHelperCallback(adapter as ItemTouchHelperAdapter))
                            itemTouchHelper?.attachToRecyclerView(relRvOwner.findViewById<RecyclerView>(R.id.rv_photos))


                        }

                    }
                }

        )
    }

    override fun setInfo(user: UserModel?) {
        Timber.d("setInfo")
        val relRvOwner = requireView().findViewById<RelativeLayout>(R.id.rel_rv_owner)
        // Media is added only if the adapter already exists when this listener fires. That happens
        // when initAdapter registered its listener before this one in the same layout pass.
        // Otherwise the safe calls drop every item.
        relRvOwner.viewTreeObserver.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        if (relRvOwner.measuredWidth > 0 &&
                                relRvOwner.measuredHeight > 0) {

                            relRvOwner.viewTreeObserver
                                    .removeOnGlobalLayoutListener(this)

                            user?.media?.forEach {
                                Timber.d("media.url ${it.url}")
                                // Any URL the image filter does not accept, whatever its
                                // extension, is marked as video.
                                if (ImageFileFilter().accept(File(it.url))) {
                                    it.resourceType = ResourceType.PHOTO
                                } else {
                                    it.resourceType = ResourceType.VIDEO
                                }
                                adapter?.photos?.add(it)
                            }
                            adapter?.notifyDataSetChanged()
                        }

                    }
                }

        )
        // This runs right away, without waiting for layout. It only switches to the connected
        // state and never sets the not-connected texts.
        if (user?.isInstagram == true) setInstagramIsActivated()
    }

    override fun cropImage(uri: Uri) {
        activity?.let {
            // Portrait 9:16 crop; the result comes back through this fragment's onActivityResult
            // and goes on to the presenter.
            CropImage.activity(uri)
                    .setAspectRatio(9, 16)
                    .start(it, this)
        }

    }

    override fun notifyItemInserted() {
        // Assumes the new item was appended at the end: with 4 items, position 3 is reported.
        adapter?.let { it.notifyItemInserted(it.itemCount - 1) }
    }


    /**
     * Forces the outer container and the scroll view to re-measure, for example after the grid
     * changes height.
     */
    override fun notifyLayout() {
        requireView().findViewById<LinearLayout>(R.id.lin_main).requestLayout();
        requireView().findViewById<LinearLayout>(R.id.lin_main).invalidate();
        requireView().findViewById<NestedScrollView>(R.id.scroll_view).requestLayout();
        requireView().findViewById<NestedScrollView>(R.id.scroll_view).invalidate();
    }

    override fun removeItemInPos(pos: Int) {
        // Only notifies; the item must already be gone from the adapter's list, or the grid and
        // its data disagree.
        adapter?.notifyItemRemoved(pos)
    }

    override fun onResume() {
        super.onResume()
        // Rebinds every cell on return, for example from the picker or cropper activities.
        adapter?.notifyDataSetChanged()
    }

    override fun tryToGetPhoto() {
        // Opens a single-selection picker that also offers videos and the camera; the choice comes
        // back through onActivityResult.
        ImagePicker.create(this)
                .includeVideo(true)
                .folderMode(true)
                .single()
                .limitVideo(10)
                .showCamera(true)
                .theme(R.style.CustomImagePickerTheme)
                .toolbarImageTitle(getString(R.string.str_picker_title))
                .toolbarArrowColor(Color.BLACK)
                .start()
    }


    override fun onDestroyView() {
        // Detaching before super stops the presenter from calling view methods that would reach
        // requireView on a destroyed view.
        presenter.detachMyPhotosVideosView()
        super.onDestroyView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every request code is forwarded, covering both picker and crop results; the presenter
        // tells them apart.
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    override fun showMainLabel() {
        requireView().findViewById<TextView>(R.id.tv_main_label).visible()
    }

    override fun hideMainLabel() {
        // Invisible, not gone, so the label keeps its space and the layout around it does not
        // shift.
        requireView().findViewById<TextView>(R.id.tv_main_label).invisible()
    }


    companion object {
        /**
         * Starts with an empty arguments bundle.
         */
        fun newInstance() = MyPhotosVideosFragment().apply {
            arguments = Bundle()
        }

        /**
         * The simple class name, also returned by getName.
         */
        fun tag() = MyPhotosVideosFragment::class.java.simpleName.toString()
    }
}
