/*
 * Asks for write access to external storage through Dexter and turns the answer into one of two
 * callbacks: onGranted when the permission is granted, onFail when it is denied. When a rationale
 * would be due, the request is continued at once without showing the user any explanation.
 */
package com.telvotra.app.ui.common.abilities

import android.Manifest
import android.app.Activity
import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.BasePermissionListener

class PermissionResolverForUpload() {
    fun resolve(a: Activity, onGranted: () -> Unit, onFail: () -> Unit) {
        Dexter.withActivity(a)
                .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(object : BasePermissionListener() {

                    override fun onPermissionGranted(response: PermissionGrantedResponse) {
                        super.onPermissionGranted(response)
                        onGranted()
                    }

                    override fun onPermissionRationaleShouldBeShown(permission: PermissionRequest?, token: PermissionToken?) {
                        super.onPermissionRationaleShouldBeShown(permission, token)
                        token?.continuePermissionRequest()
                    }

                    override fun onPermissionDenied(response: PermissionDeniedResponse) {
                        super.onPermissionDenied(response)
                        // Dexter reports both ordinary and permanent denial through this method,
                        // so onFail cannot tell them apart.
                        onFail()

                    }
                }).check()
    }
}
