/*
 * A trackable page that also reports its title and current URL, either possibly null.
 */
package app.ui

import app.monitor4.TrackablePage

interface PageUrlHost : TrackablePage {
    fun getPageTitle(): String?
    fun getCurrentUrl(): String?
}
