// Stand-in for AffinityCalculationStrategy of com.redmadrobot:input-mask-android (no registry serves it):
// how well a mask fits the typed text; MaskedTextChangedListener applies the mask with the highest affinity.
package com.redmadrobot.inputmask.helper

enum class AffinityCalculationStrategy {
    /** Input characters the mask keeps, less those it drops. */
    WHOLE_STRING,

    /** Length of the common prefix of the typed and the formatted text. */
    PREFIX,

    /** How close the typed length comes to the mask's length; the lowest when the text overflows it. */
    CAPACITY,

    /** How close the extracted value comes to the mask's slot count; the lowest when the input overflows. */
    EXTRACTED_VALUE_CAPACITY
}
