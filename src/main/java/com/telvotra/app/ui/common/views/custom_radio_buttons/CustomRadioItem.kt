/*
 * One radio option: label, selection flag, type, optional icon and a random uuid key.
 */
package com.telvotra.app.ui.common.views.custom_radio_buttons

import java.util.UUID

class CustomRadioItem(
    val text: String,
    var isSelected: Boolean,
    val type: Int,
    var iconRes: Int = 0,
    val uuid: String = UUID.randomUUID().toString()
)
