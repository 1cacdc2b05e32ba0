/*
 * Reads a UserModel back from the JSON that UserModel.toIntent stores under "userModel". A missing
 * extra yields null, and any parse failure is logged through Lgi and also returns null.
 */
@file:JvmName("UserModelKt")

package com.telvotra.app.models

import android.content.Intent

import com.github.torindev.lgi_android.Lgi
import com.google.gson.Gson

private const val ITEM_NAME = "userModel"

fun Intent.toUserModel(): UserModel? {
    return try {
        this.getStringExtra(ITEM_NAME)?.toUserModel()
    } catch (e: Throwable) {
        Lgi.err(e)
        null
    }
}

fun String.toUserModel(): UserModel? {
    return try {
        Gson().fromJson(this, UserModel::class.java)
    } catch (e: Throwable) {
        Lgi.err(e)
        null
    }
}
