/*
 * Holds an optional icon and text plus a random UUID, serialised by Gson to JSON and into the
 * Intent extra "tagItem".
 */
package com.telvotra.app.models

import android.content.Intent

import com.google.gson.Gson

import java.util.UUID

class TagItem(
        var icon: Int? = null,
        var text: String? = null,
        val uuid: String = UUID.randomUUID().toString()
) {

    fun toJson(): String {
        return Gson().toJson(this)
    }

    fun toIntent(): Intent = Intent().apply {
        this.putExtra("tagItem", toJson())
    }
}
