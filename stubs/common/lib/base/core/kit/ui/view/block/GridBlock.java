/*
 * Stand-in for the seller-center framework's row block (the maker's framework, not served): a block
 * that knows its page and its list's callback, and whether it binds the list's last row.
 */
package common.lib.base.core.kit.ui.view.block;

import android.content.Context;

import com.global.seller.center.middleware.ui.view.recycler.IBlock;
import com.global.seller.center.middleware.ui.view.recycler.IRecyclerItemCallback;

public abstract class GridBlock implements IBlock {
    public Context context;
    public IRecyclerItemCallback callback;
    public boolean isLast;

    public GridBlock(Context context, IRecyclerItemCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void setIsLast(boolean isLast) {
        this.isLast = isLast;
    }
}
