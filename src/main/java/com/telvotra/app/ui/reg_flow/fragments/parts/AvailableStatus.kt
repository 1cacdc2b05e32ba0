package com.telvotra.app.ui.reg_flow.fragments.parts

/**
 * Availability per weekday: 100 free, 200 sometimes free, 300 busy. Every day starts at status.
 */
class AvailableStatus(status: Int) {
    var monday = status
    var tuesday = status
    var wednesday = status
    var thursday = status
    var friday = status
    var saturday = status
    var sunday = status
}
