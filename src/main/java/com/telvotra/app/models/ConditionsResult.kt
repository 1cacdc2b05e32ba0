/*
 * Pairs the number of active filter choices with their comma-separated label.
 */
package com.telvotra.app.models

data class ConditionsResult(val count :Int, val text : String)
