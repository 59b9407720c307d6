package eventhandler;

/** A card whose data the seller changed: the page that shows it loads its data again. */
public class DXUpdateDataEventHandler extends DXRefreshEventHandler {
}
