package app.base.module.core.ui.mvp.list;

/** A row of a common list: its class picks the item view that shows it (see ItemViewRegistry). */
public interface ListItem {
}
