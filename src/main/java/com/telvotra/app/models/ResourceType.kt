/*
 * Distinguishes photo resources from video resources; the enum has just these two constants and no
 * fields or methods.
 */
package com.telvotra.app.models

enum class ResourceType {
    PHOTO,
    VIDEO
}
