package platform.seller.kit.android.base.list.item;

import app.base.module.core.ui.mvp.list.ListItem;

import com.bralelix.seller.android.order.mvp.commonlist.AbsCommonListItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * Which item view shows which row class of a common list. A view type is the index of the row
 * class, kept for the life of the process so that types stay stable.
 */
public class ItemViewRegistry {
    private static final ItemViewRegistry INSTANCE = new ItemViewRegistry();

    private final List<Class<?>> itemClasses = new ArrayList<>();
    private final List<Class<? extends AbsCommonListItemView>> viewClasses = new ArrayList<>();

    public static ItemViewRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Class<? extends ListItem> itemClass, Class<? extends AbsCommonListItemView> viewClass) {
        int index = itemClasses.indexOf(itemClass);
        if (index < 0) {
            itemClasses.add(itemClass);
            viewClasses.add(viewClass);
        } else {
            viewClasses.set(index, viewClass);
        }
    }

    /** The row class keeps its view type; only its view is dropped. */
    public synchronized void unregister(Class<? extends ListItem> itemClass) {
        int index = itemClasses.indexOf(itemClass);
        if (index >= 0) {
            viewClasses.set(index, null);
        }
    }

    public synchronized int viewTypeOf(Class<?> itemClass) {
        int index = itemClasses.indexOf(itemClass);
        if (index < 0 || viewClasses.get(index) == null) {
            throw new IllegalStateException("No item view registered for " + itemClass.getName());
        }
        return index;
    }

    public synchronized AbsCommonListItemView create(int viewType) {
        try {
            return viewClasses.get(viewType).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create the item view " + viewClasses.get(viewType), e);
        }
    }
}
