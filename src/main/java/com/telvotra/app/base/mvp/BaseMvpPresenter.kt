/*
 * Holds an optional view that attachView sets and detachView clears, so callers must handle a null
 * view while none is attached. requestGPS asks the Play services settings client whether a
 * high-accuracy location request can be met and reports the outcome through the onSuccess and
 * onFail callbacks.
 */
package com.telvotra.app.base.mvp

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.github.torindev.lgi_android.Lgi
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsStates
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task

abstract class BaseMvpPresenter<T : BaseContract.MvpView>(context: Context) :
  PresenterBase(context),
  BaseContract.MvpPresenter<T> {

  /**
   * The property's getter would otherwise be getView(), which has the same JVM signature as the
   * explicit getView() below; renaming it to getViewOrNull avoids that clash.
   */
  @get:JvmName("getViewOrNull")
  var view: T? = null

  fun getView(): T? = view

  override fun attachView(mvpView: T) {
    this.view = mvpView
  }

  override fun detachView() {
    view = null
  }

  override fun onViewStart() {
    TODO("not implemented")
  }

  override fun onViewResume() {
    TODO("not implemented")
  }

  override fun onViewPause() {
    TODO("not implemented")
  }

  override fun onViewStop() {
    TODO("not implemented")
  }

  override fun onViewDestroy() {
    TODO("not implemented")
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    TODO("not implemented")
  }

  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
    TODO("not implemented")
  }

  override fun pullToRefresh() {

  }

  /**
   * Builds a settings request holding one high-accuracy LocationRequest and checks it
   * asynchronously. A successful check calls onSuccess only if location is present. A failed check
   * passes its exception to onFail.
   */
  fun requestGPS(
      activity: Activity,
      onSuccess: () -> Unit,
      onFail: (e: Throwable) -> Unit
  ) {
    val lcBuilder = LocationSettingsRequest.Builder()

    val lRequest = LocationRequest.create()
    lRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
    lcBuilder.addLocationRequest(lRequest)
    lcBuilder.setAlwaysShow(true)

    val client = LocationServices.getSettingsClient(activity)

    val task: Task<LocationSettingsResponse> = client.checkLocationSettings(lcBuilder.build())

    task.addOnSuccessListener { response ->
      val locationSettingsStates: LocationSettingsStates = response.locationSettingsStates
      if (locationSettingsStates.isLocationPresent) {
        Lgi.p("experimentalGpsDialog2 Do something isGpsPresent = ${locationSettingsStates.isGpsPresent}, isGpsUsable = ${locationSettingsStates.isGpsUsable}")
        onSuccess()
      } else {
        // A successful check with no location present reaches onFail as a plain Exception with no
        // message, which is separate from the request failure passed below.
        onFail(Exception())
      }
    }

    task.addOnFailureListener(OnFailureListener { e ->
      // req failure
      onFail(e)
    })
  }

}
