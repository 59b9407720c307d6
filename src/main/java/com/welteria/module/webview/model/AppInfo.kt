package com.welteria.module.webview.model

import insets.Spacing

/**
 * Holds the system insets in dp, as the field name says.
 */
data class AppInfo(val systemDpInsets: Spacing)
