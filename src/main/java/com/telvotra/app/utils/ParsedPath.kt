/*
 * Holds a file path split into directory, names and extension.
 */
package com.telvotra.app.utils

data class ParsedPath(
    val dir: String,
    val fullName: String,
    val fileName: String,
    val ext: String
)
