package com.telvotra.app.ui.common.events

import android.content.Intent

/**
 * An activity result handed on to the fragments that subscribe.
 */
class OnActivityResult(val requestCode: Int, val resultCode: Int, val data: Intent?)
