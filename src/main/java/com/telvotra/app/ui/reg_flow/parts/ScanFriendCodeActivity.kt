/*
 * Runs a barcode scanner screen by wrapping the layout's decorated scanner view in a ZXing
 * CaptureManager and starting decoding during UI setup. Each lifecycle callback runs the
 * activity's own handling first and then passes on to the manager. The manager is nullable, so
 * every forward is skipped if initUI has not run.
 */
package com.telvotra.app.ui.reg_flow.parts

import android.os.Bundle
import androidx.annotation.ColorRes
import com.journeyapps.barcodescanner.CaptureManager
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.telvotra.app.R
import com.telvotra.app.base.BaseActivityToolbar
import com.telvotra.app.utils.ViewUtil

class ScanFriendCodeActivity : BaseActivityToolbar() {

    private var capture: CaptureManager? = null

    override fun getName(): String = ScanFriendCodeActivity::class.java.simpleName.toString()

    override fun initDependencies() {}

    override fun initUI(savedInstanceState: Bundle?) {
        ViewUtil.setStatusBarLight(this, applicationContext)
        val barcodeScannerView = findViewById<DecoratedBarcodeView>(R.id.zxing_barcode_scanner)
        barcodeScannerView.setStatusText("")
        capture = CaptureManager(this, findViewById(R.id.zxing_barcode_scanner))
        // Restores the manager from the intent and saved bundle only when the activity is being
        // recreated.
        capture?.run {
            if (savedInstanceState != null) {
                initializeFromIntent(intent, savedInstanceState)
            }
        }
        // Starts decoding on the scanner view that was wrapped above.
        capture?.decode()
        setToolbar()
    }

    override fun onResume() {
        super.onResume()
        capture?.onResume()
    }

    override fun onPause() {
        super.onPause()
        capture?.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        capture?.onDestroy()
    }

    /**
     * Lets the capture manager write its own state into the bundle, which initUI later hands back
     * to initializeFromIntent.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        capture?.onSaveInstanceState(outState)
    }

    override fun getLayoutId() = R.layout.activity_scan_friend_code

    @ColorRes
    override fun getStatusBarColor() = R.color.backgroundColor

}
