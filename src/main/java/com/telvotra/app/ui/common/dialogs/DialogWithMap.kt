/*
 * Shows a dialog with a title, body, optional cancel and send buttons and an embedded Google map,
 * then sets up the map once it is ready. If location permission is already held, or once a Dexter
 * request grants it, the device's last known location is marked and the GeoJSON city borders are
 * drawn. Each button runs its callback and then dismisses the dialog, and every dismissal removes
 * the map fragment from the activity.
 */
package com.telvotra.app.ui.common.dialogs

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.graphics.Color
import android.location.Location
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.data.geojson.GeoJsonFeature
import com.google.maps.android.data.geojson.GeoJsonLayer
import com.google.maps.android.data.geojson.GeoJsonLineStringStyle
import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import com.telvotra.app.R
import com.telvotra.app.base.constants.JavaConstants
import com.telvotra.app.utils.gone
import com.telvotra.app.utils.visible
import kotlinx.android.synthetic.main.dialog_alert_map.*

class DialogWithMap : BaseDialog() {
    // locationIsFound runs after the last-location lookup ends, whether or not a location came
    // back. It never runs when the map fragment is missing or the permission is denied.
    fun show(
        activity: Activity,
        context: Context,
        title: String,
        body: String,
        cancelBtnText: String?,
        okBtnText: String?,
        onCancel: () -> Unit,
        onOk: () -> Unit,
        locationIsFound : () -> Unit,
        isFullScreen: Boolean = false
    ) {
        val dialog = getDialog(activity, R.layout.dialog_alert_map)

        // A null or empty label hides the button; its click listener is still attached below, but
        // a gone view receives no taps.
        if (cancelBtnText != null && cancelBtnText.isNotEmpty()) {
            dialog.btnCancel.text = cancelBtnText
            dialog.btnCancel.visible()
        } else {
            dialog.btnCancel.gone()
        }

        // If the dialog has no window, the flag call is skipped.
        if (isFullScreen) {
            dialog.window?.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        }

        if (okBtnText != null && okBtnText.isNotEmpty()) {
            dialog.btnSend.text = okBtnText
            dialog.btnSend.visible()
        } else {
            dialog.btnSend.gone()
        }

        dialog.tv_title.text = title
        dialog.tv_body.text = body

        // The caller's callback runs before dismiss, so it finishes before the dismiss listener
        // removes the map fragment.
        dialog.btnCancel.setOnClickListener {
            onCancel.invoke()
            dialog.dismiss()
        }

        dialog.btnSend.setOnClickListener {
            onOk.invoke()
            dialog.dismiss()
        }

        dialog.show()

        // Fires on every dismissal, whether from either button or any other way, and removes the
        // map fragment found by R.id.map.
        dialog.setOnDismissListener {
            removeMap(activity)
        }

       (activity.fragmentManager.findFragmentById(R.id.map) as? MapFragment)?.getMapAsync { map ->
           if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
               // getDeviceLocation is asynchronous, while initBorders moves the camera at once.
               // The view therefore centres on Seattle first and jumps to the device location
               // later, if one is found.
               getDeviceLocation(activity, map){locationIsFound.invoke()}
               initBorders(map,context)
           } else {
               // Without the permission, a request is made. On grant, the device location is
               // looked up and the borders are drawn.
               Dexter.withActivity(activity)
                   .withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                   .withListener(object : PermissionListener {
                       // Runs the same setup as the branch where permission was already granted.
                       override fun onPermissionGranted(response: PermissionGrantedResponse) {
                           getDeviceLocation(activity, map){locationIsFound.invoke()}
                           initBorders(map,context)
                       }

                       override fun onPermissionDenied(response: PermissionDeniedResponse) {
                           if (response.isPermanentlyDenied) {
                           }
                       }

                       override fun onPermissionRationaleShouldBeShown(
                           permission: PermissionRequest,
                           token: PermissionToken
                       ) {
                           // Goes straight on to the system prompt without showing a rationale
                           // first.
                           token.continuePermissionRequest()
                       }
                   }).check()
           }


        }
    }

    // Centres the camera on SEATTLE_CENTER at zoom 9, loads the GeoJSON in R.raw.seattle onto the
    // map and gives its polygons a 3-pixel outline in the red color resource.
    private fun initSeattle(map: GoogleMap, context: Context){
        map.moveCamera(
            CameraUpdateFactory.newLatLngZoom(
                JavaConstants.Location.SEATTLE_CENTER, 9F
            )
        )

        val layer = GeoJsonLayer(map, R.raw.seattle, context)
        layer.addLayerToMap()

        val polygonStyle = layer.defaultPolygonStyle
        polygonStyle.polygonStrokeWidth = 3F
        polygonStyle.strokeColor = ContextCompat.getColor(context, R.color.red)

        //take null values as default
        val lineString = GeoJsonFeature(null, null,null,null )
        val lineStringStyle = GeoJsonLineStringStyle()
        lineStringStyle.color = Color.RED
        lineString.lineStringStyle = lineStringStyle

        // The feature was built with all four constructor arguments null, so it carries no
        // geometry for this red line style to draw.
        layer.addFeature(lineString)
    }

    // Does the same steps as initSeattle, but centres on a literal coordinate at zoom 9 and reads
    // R.raw.portland.
    private fun initPortland(map: GoogleMap, context: Context){
        map.moveCamera(
            CameraUpdateFactory.newLatLngZoom(
                LatLng(
                    45.537157,
                    -122.644077
                ), 9F
            )
        )

        val layer = GeoJsonLayer(map, R.raw.portland, context)
        layer.addLayerToMap()

        val polygonStyle = layer.defaultPolygonStyle
        polygonStyle.polygonStrokeWidth = 3F
        polygonStyle.strokeColor = ContextCompat.getColor(context, R.color.red)

        //take null values as default
        val lineString = GeoJsonFeature(null, null,null,null )
        val lineStringStyle = GeoJsonLineStringStyle()
        lineStringStyle.color = Color.RED
        lineString.lineStringStyle = lineStringStyle

        layer.addFeature(lineString)
    }

    // Called from both permission paths in show; it draws only the Seattle borders.
    internal fun initBorders(map: GoogleMap, context: Context) {
        initSeattle(map,context)
    }

    // Looks the fragment up by the same R.id.map that show uses, then commits a transaction that
    // removes it.
    private fun removeMap(activity: Activity) {
        val mapFragment = activity.fragmentManager.findFragmentById(R.id.map)
        activity.fragmentManager.beginTransaction().remove(mapFragment).commit();
    }

    internal fun getDeviceLocation(
        activity: Activity?,
        map: GoogleMap?,
        locationIsFound: () -> Unit
    ) {
        // With a null activity nothing runs, so locationIsFound is never called.
        if (activity != null) {
            val fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(
                activity
            )

            fusedLocationProviderClient.lastLocation
                .addOnCompleteListener{
                    // A failed task and a successful task with no cached fix both give a null
                    // location, and either one skips the marker and the camera move.
                    val location : Location? = if (it.isSuccessful) it.result else null
                    if (location != null) {
                        val cameraUpdate = CameraUpdateFactory.newLatLngZoom(
                            LatLng(location.latitude,
                                location.longitude),9F )
                        val customMarker = BitmapFactory.decodeResource(
                            activity?.resources,
                            R.drawable.ic_pic
                        )

                        // The marker lies flat on the map and is anchored at the icon's centre, so
                        // the middle of the image sits on the device position.
                        val markerOptions = MarkerOptions().flat(true)
                            .icon(BitmapDescriptorFactory.fromBitmap(customMarker))
                            .anchor(0.5f, 0.5f)
                            .position(LatLng(location.latitude, location.longitude))
                        map?.addMarker(markerOptions)
                        map?.moveCamera(cameraUpdate)
                    }

                    // Reached once the lookup task completes, whether or not a location was found.
                    locationIsFound.invoke()
                }
        }
    }
}
