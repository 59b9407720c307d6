/*
 * Immutable value holding the system insets in dp as androidx Insets.
 */
package com.welteria.module.webview.model

import androidx.core.graphics.Insets as Spacing

data class AppInfo(val systemDpInsets: Spacing)
