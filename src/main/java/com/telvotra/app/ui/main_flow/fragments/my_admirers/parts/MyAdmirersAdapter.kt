/*
 * Shows admirers in a grid where each cell is a third of containerWidth wide, mixing admirer photo
 * tiles with a filter tile. getItemViewType picks the tile kind from whether the AdmirerWrapper
 * carries info. onCreateViewHolder inflates the matching holder, and onBindViewHolder hands the
 * wrapper's fields to that holder's bindItem. Taps go back out through clickListener with the
 * position and record, or through onClickFilter with the position. isPro decides whether photos
 * appear sharp or blurred.
 */
package com.telvotra.app.ui.main_flow.fragments.my_admirers.parts

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.github.torindev.lgi_android.Lgi
import com.telvotra.app.R
import com.telvotra.app.base.constants.JavaConstants
import com.telvotra.app.models.responses.AdmirerRecord
import com.telvotra.app.models.responses.Info
import com.telvotra.app.utils.TimeUtil
import com.telvotra.app.utils.glide
import com.telvotra.app.utils.gone
import com.telvotra.app.utils.inflate
import com.telvotra.app.utils.visible

import jp.wasabeef.glide.transformations.BlurTransformation

import kotlinx.android.synthetic.main.item_people_photo.view.*
import kotlinx.android.synthetic.main.rv_item_admirers_filter.view.*

import kotlin.math.roundToInt

class MyAdmirersAdapter(
    private val containerWidth: Int,
    private val clickListener: (Int, AdmirerRecord) -> Unit,
    private val onClickFilter: (Int) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Info rows get TYPE_INFO and every other row gets TYPE_ADMIRER; onCreateViewHolder also falls
     * back to a photo tile for any unknown type.
     */
    private final val TYPE_ADMIRER = 1
    private final val TYPE_INFO = 2

    /**
     * Assigning a new list does not notify the RecyclerView, so the caller must trigger a refresh
     * after replacing items or changing isPro.
     */
    var items: List<AdmirerWrapper> = mutableListOf()
    var isPro : Boolean = false

    override fun getItemViewType(position: Int): Int {
        // A wrapper with info set counts as a filter tile even if admirerInfo is also set.
        if(items[position].info != null){
            return TYPE_INFO
        }
        return TYPE_ADMIRER
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if(viewType == TYPE_ADMIRER) {
            val view = parent.inflate(R.layout.item_people_photo, false)
            return PeoplePhotoHolder(view, containerWidth)
        }else if(viewType == TYPE_INFO){
            val view = parent.inflate(R.layout.rv_item_admirers_filter, false)
            return AdmirersFilterHolder(view, containerWidth)
        }
        val view = parent.inflate(R.layout.item_people_photo, false)
        return PeoplePhotoHolder(view, containerWidth)
    }

    override fun getItemCount(): Int {
        return items.count()
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // When the field the holder needs is null, bindItem is skipped and the views keep whatever
        // they showed before.
        if(holder is PeoplePhotoHolder) {
            val item = items[position].admirerInfo
            if (item != null) {
                holder.bindItem(item, isPro, clickListener)
            }
        }else if (holder is AdmirersFilterHolder) {
            val item = items[position].info
            if (item != null) {
                holder.bindItem(item, items[position].isFiltered, onClickFilter)
            }
        }
    }

    class PeoplePhotoHolder(v : View, sWidth : Int) : RecyclerView.ViewHolder(v) {
        private var view : View = v
        private var screenWidth = sWidth
        private var admirerRecord : AdmirerRecord? = null

        fun bindItem(item: AdmirerRecord, isPro : Boolean, clickListener: (Int, AdmirerRecord) -> Unit){
            admirerRecord = item
            // The listener reads admirerRecord and adapterPosition at tap time, so it reports the
            // current position of the most recently bound record.
            view.rel_photo_main.setOnClickListener {
                admirerRecord?.let { clickListener(adapterPosition, it) }
            }


            // The tile is one third of the width, and its height is 1.33 times that, rounded: a
            // containerWidth of 900 gives 300 by 399. The cast succeeds only if this view's layout
            // params come from a GridLayoutManager; otherwise it throws.
            val width = screenWidth/3
            val params: GridLayoutManager.LayoutParams =
                view.rel_photo_owner.layoutParams as GridLayoutManager.LayoutParams
            params.width = width
            params.height = (width* 1.33f).roundToInt()
            view.rel_photo_owner.layoutParams = params
            view.rel_photo_owner.requestLayout()

            if(admirerRecord != null) {
                if(admirerRecord?.createdAt != null) {
                    val createdAtString = admirerRecord!!.createdAt
                    val createdAt = TimeUtil.convertServerTimeToLong(createdAtString!!)
                    val curTime = Lgi.time()
                    // Integer division truncates to whole days, so an age of 1.5 times ONE_DAY_MS
                    // shows "1d".
                    val duration = (curTime - createdAt) / JavaConstants.ONE_DAY_MS

                    view.tv_when_viewed.text = "${duration}d"
                } else {
                    // The text is cleared explicitly so a recycled tile does not keep an earlier
                    // record's age.
                    view.tv_when_viewed.text = ""
                }

                val isSpot = admirerRecord?.user?.topSpot ?: false
                val topSpotMsg = admirerRecord?.user?.likeMessage ?: ""

                // A missing link anywhere in the chain yields an empty URL.
                val imgUrl: String? = admirerRecord?.user?.primaryMedia?.thumb1080wUrl ?: ""

                // Pro users see every photo sharp; other users see it sharp only for top-spot
                // admirers and blurred for everyone else.
                if(isPro || isSpot) {
                    view.iv_photo_content.glide(imgUrl ?: "", 300)
                }else{
                    val multi = MultiTransformation<Bitmap>(BlurTransformation(45))
                    Glide.with(view.iv_photo_content.context)
                        .load(imgUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .apply(RequestOptions.bitmapTransform(multi))
                        .into(view.iv_photo_content)
                }

                // A non-empty like message replaces the day count with the scrolling message row;
                // otherwise the day row is shown.
                if(topSpotMsg.isNotEmpty()){
                    view.lin_scrolled_text.visible()
                    view.lin_days.gone()

                    view.tv_top_spot_message.text = "   ${topSpotMsg}   "
                    // Setting isSelected is what lets a TextView that uses marquee ellipsizing
                    // start scrolling.
                    view.tv_top_spot_message.isSelected = true
                }else{
                    view.lin_scrolled_text.gone()
                    view.lin_days.visible()
                }
            }
        }
    }

    class AdmirersFilterHolder(v : View, sWidth : Int) : RecyclerView.ViewHolder(v) {
        private var view : View = v
        private var screenWidth = sWidth
        private var info: Info? = null

        fun bindItem(info: Info, isFiltered: Boolean, onClickFilter: (Int) -> Unit){
            val con = view.context

            // The top line is always accent-coloured and the bottom line grey, so the swap below
            // decides which count is highlighted.
            view.tv_top.setTextColor(view.resources.getColor(R.color.colorAccent))
            view.tv_bottom.setTextColor(view.resources.getColor(R.color.textColorGrey))

            // Filtered mode puts the filtered count on top with the selected icon; otherwise the
            // total count goes on top.
            if(isFiltered) {
                view.iv_icon.setImageResource(R.drawable.ic_admirers_filter_sel)
                view.tv_bottom.text = con.getString(R.string.str_all) + " (" + info.all + ")"
                view.tv_top.text =
                    con.getString(R.string.str_filtered) + " (" + info.filtered + ")"
            }else{
                view.iv_icon.setImageResource(R.drawable.ic_admirers_filter_all)
                view.tv_top.text =
                    con.getString(R.string.str_all) + " (" + info.all + ")"
                view.tv_bottom.text = con.getString(R.string.str_filtered) + " (" + info.filtered + ")"
            }

            // This uses the same one-third width and 1.33 ratio as the photo tile, so both kinds
            // of tile line up in the grid.
            val width = screenWidth/3
            val params: GridLayoutManager.LayoutParams =
                view.rel_photo_owner_info.layoutParams as GridLayoutManager.LayoutParams
            params.width = width
            params.height = (width* 1.33f).roundToInt()
            view.rel_photo_owner_info.layoutParams = params
            view.rel_photo_owner_info.requestLayout()

            // Only the adapter position is reported, not the Info itself.
            view.rel_info_btn.setOnClickListener {
                onClickFilter(adapterPosition)
            }
        }
    }
}
