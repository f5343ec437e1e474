/*
 * Declares a FileProvider subclass that adds no overrides or behavior of its own.
 */
package com.normenix.pelrivel.ui.common

import androidx.core.content.FileProvider

class AndroidExportFileProvider() : FileProvider()
