/*
 * Holds one shared SaleListViewModel, which throws if read before it is assigned.
 */
package app.hub

object HubProvider {
    @JvmStatic
    lateinit var middlewareHub: SaleListViewModel
}
