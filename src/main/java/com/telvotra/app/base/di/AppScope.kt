package com.telvotra.app.base.di

import javax.inject.Scope

/**
 * One instance per AppComponent.
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class AppScope
