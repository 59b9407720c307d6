/*
 * Supplies a ToolbarHelper, which may be null when none exists.
 */
package app.toolbar

import web.core.ToolbarHelper

interface ToolbarProvider {
    fun getToolbarHelper(): ToolbarHelper?
}
