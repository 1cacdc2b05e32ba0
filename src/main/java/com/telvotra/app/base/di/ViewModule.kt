package com.telvotra.app.base.di

/**
 * Marks the module of a screen subcomponent.
 */
interface ViewModule
