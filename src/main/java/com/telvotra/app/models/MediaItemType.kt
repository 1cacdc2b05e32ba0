package com.telvotra.app.models

/**
 * Kind of a cell in the photo grids; typeInt is the adapter's view type.
 */
enum class MediaItemType(val typeInt: Int) {
    ITEM(1),
    ADD_ITEM(2)
}
