/*
 * Wraps a Retrofit instance in its own distinct type.
 */
package com.telvotra.app.network

import retrofit2.Retrofit

class SuspendRetrofit(val instance: Retrofit)
