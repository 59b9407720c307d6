/*
 * Stand-in for the seller-center framework's module event (the other app version's framework, which
 * no file holds): what a module is handed by `platform/bundle/IBundle.onEvent` (no member called).
 */
package lib.center.app.core.foundation.bundle.base;

public class BundleEvent {
}
