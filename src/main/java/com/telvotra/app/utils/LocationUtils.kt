/*
 * Decides whether the device is within a fixed radius of the SEATTLE_CENTER point.
 * validateLocation goes through checkDistanceToSeattle to getCurrentLocation, which asks the fused
 * location provider for one high-accuracy fix. getDistance then measures how far that fix is from
 * SEATTLE_CENTER, and one of two callbacks is chosen, while request failures go to onFail. Run
 * checkCurrentLocationPermission first, because getCurrentLocation only catches the
 * SecurityException raised when permission is missing. The object keeps the latest location
 * callback and a settings-dialog request code as shared state.
 */
package com.telvotra.app.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.IntentSender
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager

import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat

import com.github.torindev.lgi_android.Lgi
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener

import com.telvotra.app.base.constants.JavaConstants

object LocationUtils {
    /**
     * Request code passed to startResolutionForResult in experimentalGpsDialog; getRequestGps
     * exposes it so the activity can match the returned result.
     */
    private var requestGps = 1112
    private var isGPSEnabled = false
    private var isNetworkEnabled = false
    /**
     * Replaced by each getCurrentLocation call; the callback removes itself through this, so an
     * earlier request still stops after the field is overwritten.
     */
    private lateinit var mLocationCallback: LocationCallback

    /**
     * Invokes onPermissionGranted at once when fine location is already granted; otherwise Dexter
     * asks, and any rationale prompt is passed straight through without an explanation.
     */
    fun checkCurrentLocationPermission(
        activity: Activity,
        onPermissionGranted: () -> Unit,
        onPermissionDenied: () -> Unit
    ) {
        if (ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            onPermissionGranted.invoke()
        } else {
            Dexter.withActivity(activity)
                .withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(object : PermissionListener {
                    override fun onPermissionGranted(response: PermissionGrantedResponse) {
                        onPermissionGranted.invoke()
                    }

                    override fun onPermissionDenied(response: PermissionDeniedResponse) {
                        onPermissionDenied.invoke()
                        response.isPermanentlyDenied
                    }

                    override fun onPermissionRationaleShouldBeShown(
                        permission: PermissionRequest,
                        token: PermissionToken
                    ) {
                        token.continuePermissionRequest()
                    }
                }).check()
        }
    }

    /**
     * Uses a strict comparison, so a distance of 150000 calls onSeattle, while exactly 160934 or
     * more calls notInSeattle; on a location error neither branch runs.
     */
    fun validateLocation(
        activity: Activity,
        onSeattle: () -> Unit,
        notInSeattle: () -> Unit,
        onFail: (error: Throwable) -> Unit
    ) {
        checkDistanceToSeattle(
            activity,
            onSuccess = { distance: Float ->
                // about 100 miles, in meters
                if (distance < 160934) {
                    onSeattle()
                } else {
                    notInSeattle()
                }
            },
            onFail = { error: Throwable -> onFail(error) }
        )
    }

    /**
     * Turns the first fix into its distance in meters from SEATTLE_CENTER.
     */
    private fun checkDistanceToSeattle(
        activity: Activity,
        onSuccess: (distance: Float) -> Unit,
        onFail: (error: Throwable) -> Unit
    ) {
        getCurrentLocation(
            activity,
            onSuccess = { latLng: LatLng ->
                val seattle = JavaConstants.Location.SEATTLE_CENTER
                val distance = getDistance(latLng, seattle)
                onSuccess(distance)
            },
            onFail = { error ->
                onFail(error)
            }
        )
    }

    /**
     * Logs the error and returns false when the service lookup or cast throws; otherwise
     * LocationManagerCompat reads the location-enabled setting.
     */
    private fun isLocationEnabled(context: Context): Boolean {
        val locationManager: LocationManager? = try {
            context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        } catch (t: Throwable) {
            Lgi.err(t)
            null
        }
        return if (locationManager != null) LocationManagerCompat.isLocationEnabled(locationManager)
        else false
    }

    /**
     * A null result is ignored and listening continues. The first batch holding a location ends
     * the request with onSuccess, and a batch with none ends it with onFail.
     */
    private fun getCurrentLocation(
        activity: Activity,
        onSuccess: (LatLng) -> Unit,
        onFail: (error: Throwable) -> Unit
    ) {
        try {
            val fusedLocationProviderClient =
                LocationServices.getFusedLocationProviderClient(activity)
            // Interval values are in milliseconds and smallestDisplacement is in meters.
            val locationRequest = LocationRequest.create()
                .apply {
                    interval = 10
                    fastestInterval = 10
                    smallestDisplacement = 10F
                    priority = LocationRequest.PRIORITY_HIGH_ACCURACY
                }
            // Takes the first available fix, then stops listening
            mLocationCallback = object : LocationCallback() {
                override fun onLocationResult(locationResult: LocationResult?) {
                    if (locationResult == null) {
                        return
                    }
                    for (location in locationResult.locations) {
                        if (location != null) {
                            val latLng = LatLng(location.latitude, location.longitude)
                            // Updates stop before onSuccess runs, so later fixes from this request
                            // cannot reach the callback again.
                            fusedLocationProviderClient.removeLocationUpdates(this)
                            onSuccess(latLng)
                            return
                        }
                    }
                    // Reached when the batch is empty or holds only nulls.
                    fusedLocationProviderClient.removeLocationUpdates(this)
                    onFail(Exception("Location error"))
                }
            }
            // A null looper delivers callbacks on the calling thread's looper, so the calling
            // thread must have one, such as the main thread.
            fusedLocationProviderClient.requestLocationUpdates(
                locationRequest,
                mLocationCallback, null
            )
        } catch (s: SecurityException) {
            onFail(s)
        }

    }

    fun getRequestGps(): Int {
        return requestGps
    }

    private fun experimentalGpsDialog2(activity: Activity) {
    }

    /**
     * Checks whether the current settings allow a high-accuracy request, and setAlwaysShow(true)
     * marks location as required. On RESOLUTION_REQUIRED the system dialog opens with requestGps
     * as its request code, and other failures are only logged.
     */
    private fun experimentalGpsDialog(activity: Activity) {
        Lgi.p(" !!! experimentalGpsDialog !!!")
        val locationRequest = LocationRequest()
        locationRequest.interval = 10
        locationRequest.smallestDisplacement = 10F
        locationRequest.fastestInterval = 10
        locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        val builder = LocationSettingsRequest.Builder()
        builder.addLocationRequest(locationRequest)
        builder.setAlwaysShow(true)

        val task = LocationServices.getSettingsClient(activity).checkLocationSettings(builder.build())
        task.addOnCompleteListener(object : OnCompleteListener<LocationSettingsResponse> {
            override fun onComplete(completedTask: Task<LocationSettingsResponse>) {
                try {
                    Lgi.p(" !!! experimentalGpsDialog #1")
                    // getResult rethrows a failed check as ApiException, which is how the catch
                    // branch below is reached.
                    val response = task.getResult(ApiException::class.java)

                    Lgi.p(" !!! experimentalGpsDialog #2")
                } catch (exception: ApiException) {
                    Lgi.err(exception)
                    Lgi.p(" !!! experimentalGpsDialog #3 exception = $exception")
                    when (exception.statusCode) {
                        LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> try {
                            val resolvable = exception as ResolvableApiException
                            resolvable.startResolutionForResult(activity, getRequestGps())
                        } catch (e: IntentSender.SendIntentException) {
                        } catch (e: ClassCastException) {
                        }
                        LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> {
                        }
                    }
                }
            }

        })
    }

    /**
     * distanceBetween writes meters into the first slot, and a one-element array suffices because
     * bearing slots are filled only for longer arrays.
     */
    private fun getDistance(locFrom: LatLng, locTo: LatLng): Float {
        val floats = FloatArray(1)
        Location.distanceBetween(
            locFrom.latitude,
            locFrom.longitude,
            locTo.latitude,
            locTo.longitude,
            floats
        )
        return floats[0]
    }
}
