package com.telvotra.app.base.di

/**
 * Builder of a screen subcomponent. The module is optional: build() makes a default one.
 */
interface ViewComponentBuilder<M : ViewModule, C> {
    fun module(module: M): ViewComponentBuilder<M, C>
    fun build(): C
}
