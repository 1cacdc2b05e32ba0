/*
 * Fieldless event raised for a top spot click; it holds no state.
 */
package com.telvotra.app.ui.common.events

class OnClickTopSpot
