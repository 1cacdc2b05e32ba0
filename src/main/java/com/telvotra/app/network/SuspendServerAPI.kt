package com.telvotra.app.network

/**
 * Retrofit API for coroutine calls, built on SuspendRetrofit. No call uses it yet.
 */
interface SuspendServerAPI
