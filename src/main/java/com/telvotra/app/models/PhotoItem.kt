/*
 * Pairs a photo's URL and type with its Medium under a random uuid.
 */
package com.telvotra.app.models

import java.util.UUID

data class PhotoItem(
        var resourceUrl: String?,
        var resourceType: ResourceType,
        val uuid: String = UUID.randomUUID().toString(),
        var medium: Medium
)
