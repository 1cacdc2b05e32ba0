/*
 * Draws selectable area polygons on a Google map, tracks which areas the user has picked, and can
 * mark the device's last known location. onDrawAreas turns area coordinates into polygon options
 * on an io thread. Then, on the main thread, it adds them to the map, attaches the tap listener,
 * sets isDataAboutAreasLoaded and runs the caller's callback. Polygon options and area ids sit in
 * two parallel lists filled in the same loop, so entry i of one belongs to entry i of the other.
 * Selection lives in PolygonItem objects, so setSelectedAreas and selectedAreaIds only see areas
 * once drawing has completed.
 */
package com.telvotra.app.ui.preferences.my_preferences.parts

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.location.Location
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import com.telvotra.app.BuildConfig
import com.telvotra.app.R
import com.telvotra.app.base.constants.JavaConstants
import com.telvotra.app.models.PolygonItem
import com.telvotra.app.models.areaForMap.AreaEntity

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import timber.log.Timber

/**
 * Every map call goes through map?, so with a null map nothing is drawn, yet PolygonItems are
 * still created, each holding a null polygon.
 */
class MapController constructor(
    map: GoogleMap?,
    activity: Activity,
    onTapPolygon: (polygons: ArrayList<PolygonItem>, selectedPolygon: Polygon) -> Unit
) {
    private var map: GoogleMap? = map
    private var activity: Activity = activity
    private val onTapPolygon: (polygons: ArrayList<PolygonItem>, selectedPolygon: Polygon) -> Unit =
        onTapPolygon
    /**
     * Filled only by addPolygons, in area-list order; the tap callback receives this very list, so
     * selection changes it makes on items show up in selectedAreaIds.
     */
    private var polygons = ArrayList<PolygonItem>()
    /**
     * True only after a successful draw; it stays false if building the polygon options throws.
     */
    var isDataAboutAreasLoaded = false
    private var oldZoom: Float = 0.toFloat()
    private val markers = ArrayList<Marker>()
    private val markersOptions = ArrayList<MarkerOptions>()
    /**
     * Parallel to polygonIdList: both get one entry per area in the same iteration, which
     * addPolygons relies on when pairing them by index.
     */
    private val rectOptionsList = ArrayList<PolygonOptions>()
    private val polygonIdList = ArrayList<String>()
    fun onDrawAreas(
        list: List<AreaEntity>, onDrawComplete: () -> Unit
    ) {
        Timber.d("onDrawAreaslist.size " + list.size)
        // Starts at zoom 8 on the constant centre; a matching build flavor swaps in its own centre
        // at the same zoom.
        var cameraUpdate: CameraUpdate =
            CameraUpdateFactory.newLatLngZoom(
                JavaConstants.Location.SEATTLE_CENTER,
                8f
            )
        if (BuildConfig.FLAVOR == "portlandDating") {
            cameraUpdate =
                CameraUpdateFactory.newLatLngZoom(
                    LatLng(45.507332, -122.643235),
                    8f
                )
        }
        map?.animateCamera(cameraUpdate)
        // The observable emits no items, only completion or an error. The 600 ms delay postpones
        // completion, while RxJava's default delay passes errors through immediately.
        getDrawPolygonsObservable(list)
            .delay(600L, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableObserver<Int>() {
                override fun onNext(t: Int) {

                }

                // Polygons are added before the callback runs, so a callback that calls
                // setSelectedAreas finds them.
                override fun onComplete() {
                    Timber.d("onComplete ")
                    addPolygons()
                    setListeners()
                    isDataAboutAreasLoaded = true
                    onDrawComplete()
                }

                // The failure is only logged; onDrawComplete is never called and the loaded flag
                // stays false.
                override fun onError(e: Throwable) {
                    Timber.d("onError ${e.message}")
                }

            })
    }

    private fun setListeners() {
        // Replaces any earlier polygon click listener on this map; the caller must match the
        // tapped Polygon against the items itself.
        map?.setOnPolygonClickListener {
            onTapPolygon(polygons, it)
        }
    }

    private fun getDrawPolygonsObservable(list: List<AreaEntity>)
            = Observable.create(ObservableOnSubscribe<Int> { emitter ->
        try {
            // Runs on the io thread. An area with null coordinates still adds empty options plus
            // its id, so the two lists stay aligned. Any exception thrown here reaches onError.
            list.forEachIndexed { index, it ->
                Timber.d("start index $index")
                val rectOptions = PolygonOptions()
                val pointsList = ArrayList<LatLng>()
                // coordinates missing lat or lng are skipped
                it.coordinates?.map { coordinate ->
                    coordinate.latitude?.toDouble()?.let { lat ->
                        coordinate.longitude?.toDouble()?.let { lng ->
                            pointsList.add(LatLng(lat, lng))
                            rectOptions.add(LatLng(lat, lng))
                        }
                    }
                }
                rectOptionsList.add(rectOptions)
                polygonIdList.add(it.id)
            }
            emitter.onComplete()
        } catch (e: Exception) {
            emitter.onError(e)
        }
    })

    private fun addPolygons() {
        // Each polygon gets the stroke, becomes clickable, starts unselected, and then has its
        // fill set from that state.
        rectOptionsList.forEachIndexed { index, options ->
            val polygon: Polygon? = map?.addPolygon(options)
            polygon?.strokeColor =
                ContextCompat.getColor(activity, R.color.backgroundColor)
            polygon?.strokeWidth = 9f
            polygon?.isClickable = true
            val polygonItem = PolygonItem(polygon, polygonIdList[index], false)
            polygons.add(polygonItem)
            checkPolygonColor(polygonItem)
        }
    }


    /**
     * Fill follows isSelected, so callers re-run this after toggling an item's selection to
     * refresh its look.
     */
    fun checkPolygonColor(polygonItem: PolygonItem) {
        if (polygonItem.isSelected) {
            polygonItem.polygon?.fillColor = Color.parseColor("#4d00a79a")
        } else {
            polygonItem.polygon?.fillColor = Color.parseColor("#00ffffff")
        }
    }

    /**
     * Returns the centre of the bounding box, not the area centroid. For example, points (0,0),
     * (0,2) and (2,0) give (1,1).
     */
    private fun getPolygonCenterPoint(polygonPointsList: ArrayList<LatLng>): LatLng {
        val builder = LatLngBounds.builder()
        for (i in polygonPointsList.indices) {
            builder.include(polygonPointsList[i])
        }
        return builder.build().center
    }

    /**
     * Inflates the marker layout, sets its text, lays it out at its measured size and draws it
     * into an ARGB bitmap; the result is null when no inflater is available.
     */
    private fun getMarkerBitmapFromView(context: Context, text: String): Bitmap? {
        var bitmap: Bitmap? = null
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as? LayoutInflater
        val customMarkerView: View? = inflater?.inflate(R.layout.view_custom_marker, null)
        customMarkerView?.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        customMarkerView?.layout(
            0, 0, customMarkerView.measuredWidth,
            customMarkerView.measuredHeight
        )

        val markerImageView: TextView? = customMarkerView?.findViewById(R.id.tvName)
        markerImageView?.text = text
        customMarkerView?.buildDrawingCache()
        bitmap = customMarkerView?.measuredHeight?.let {
            Bitmap.createBitmap(
                customMarkerView.measuredWidth,
                it, Bitmap.Config.ARGB_8888
            )
        }
        if (bitmap != null) {
            val canvas = Canvas(bitmap)
            canvas.drawColor(Color.WHITE, PorterDuff.Mode.SRC_IN)
            val drawable = customMarkerView?.background
            drawable?.draw(canvas)
            customMarkerView?.draw(canvas)
        }
        return bitmap
    }

    /**
     * Only marks items as selected and never clears others; ids with no drawn polygon are skipped.
     * With drawn ids [a, b, c], the input [c, x] selects c and ignores x.
     */
    fun setSelectedAreas(selectedAreas: List<String>?) {
        Timber.d("setSelectedAreassize " + selectedAreas?.size)
        selectedAreas?.map {
            val index = polygons.indexOfFirst { item ->
                item.id == it
            }
            if (index == -1) return@map
            polygons[index].isSelected = true

            polygons[index].polygon?.fillColor = Color.parseColor("#4d00a79a")
        }
    }

    /**
     * Rebuilt on each read, in drawing order, dropping items with null ids. If b and a are
     * selected and drawn as [a, b], the result is [a, b].
     */
    val selectedAreaIds: ArrayList<String> get() {
        val ids = ArrayList<String>()
        polygons.filter {
            it.isSelected
        }.map { item ->
            item.id?.let { ids.add(it) }
        }
        return ids
    }

    fun requestMyLocation() {
        // With coarse location already granted, it goes straight to the location lookup; otherwise
        // Dexter asks for the permission and looks up the location only when it is granted.
        activity?.apply {
            if (ContextCompat.checkSelfPermission(
                    this, Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                getDeviceLocation()
                return
            }
            Dexter.withActivity(this)
                .withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(object : PermissionListener {
                    override fun onPermissionGranted(response: PermissionGrantedResponse) {
                        getDeviceLocation()
                    }

                    override fun onPermissionDenied(response: PermissionDeniedResponse) {
                        // check for permanent denial of permission
                        if (response.isPermanentlyDenied) {
                        }
                    }

                    override fun onPermissionRationaleShouldBeShown(
                        permission: PermissionRequest,
                        token: PermissionToken
                    ) {
                        // Continues the request without showing any rationale first.
                        token.continuePermissionRequest()
                    }
                }).check()
        }
    }


    fun getDeviceLocation() {
        val mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(activity)
        mFusedLocationProviderClient.lastLocation
            .addOnCompleteListener(object : OnCompleteListener<Location> {
                override fun onComplete(task: Task<Location>) {
                    // A failed task or a missing cached location gives null, and then nothing is
                    // drawn or moved.
                    val currentLocation: Location? = if (task.isSuccessful) task.result else null
                    if (currentLocation != null) {
                        val moveCameraTo: CameraUpdate =
                            CameraUpdateFactory.newLatLngZoom(
                                LatLng(currentLocation.latitude, currentLocation.longitude),
                                9f
                            )

                        val bmp =
                            BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_pic)
                        // A flat marker centred on the point via the 0.5 anchor; the camera then
                        // jumps there at zoom 9 without animating.
                        val markerOptions = MarkerOptions()
                            .flat(true)
                            .icon(BitmapDescriptorFactory.fromBitmap(bmp))
                            .anchor(0.5f, 0.5f)
                            .position(
                                LatLng(currentLocation.latitude, currentLocation.longitude)
                            )
                        map?.addMarker(markerOptions)
                        map?.moveCamera(moveCameraTo)
                    }
                }
            })
    }


}
