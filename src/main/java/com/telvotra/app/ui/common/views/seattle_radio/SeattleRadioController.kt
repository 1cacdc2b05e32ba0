/*
 * Groups radios by replacing each radio's onRadioSelected callback. When one radio reports a
 * selection, every other selected radio is deselected, and then the outer callback receives the
 * chosen radio's view id.
 */
package com.telvotra.app.ui.common.views.seattle_radio

class SeattleRadioController(
    private val isFirstSelected: Boolean = false,
    radios: Array<SeattleRadio>,
    onRadioSelected: ((Int) -> Unit)? = null
) {


    private val radiosList = mutableListOf<SeattleRadio>()

    init {
        radiosList.clear()
        radiosList.addAll(radios)
        radiosList.forEach { radio ->
            radio.onRadioSelected = { radioId, radioXmlId ->
                radiosList.forEach {
                    if (it.uuid != radioId) {
                        if (it.isRadioSelected()) {
                            // This call does not fire onRadioSelected, so deselecting the other
                            // radios triggers no further callbacks.
                            it.setRadioStatus(false)
                        }
                    }
                }
                onRadioSelected?.invoke(radioXmlId)
            }
        }
    }

    fun selectRadio(radioXmlId: Int) {
    }
}
