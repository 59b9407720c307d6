/*
 * Splits the extension items into ViewPager pages of eight, each page a FrameLayout holding a
 * four-column GridView that does not scroll by itself. The first page built becomes the prototype
 * grid adapter unless one was given through setGridAdapter beforehand; every other page gets a
 * copy of it holding just its own slice. A click on a cell is turned into an index over the whole
 * list and reported to the item listener. positionMap marks live pages as unchanged until
 * notifyDataSetChanged clears it, which makes the pager destroy and rebuild every page, so
 * updateItems must be followed by that call.
 */
package expression;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.bralelix.android.seller.message.im.opensdk.component.panel.model.ExtendVO;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;

import app.msgcenter.screen.InputHelper;
import app.msgcenter.screen.ScreenConfig;
import app.res.DimenRes2;
import app.res.DrawableResources;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExtendPageAdapter extends PagerAdapter {
    public final int pageWidth;
    public final int screenWidth;
    public Context context;
    public int pageCount = 0;
    public String scene;
    public String source;
    public List<ExtendVO> extendItems = new ArrayList<>();
    public Map<Object, Integer> positionMap = new HashMap<>();
    public ExtendItemListener itemListener;
    public ExtendGridAdapter gridAdapter;

    public ExtendPageAdapter(@NonNull Context context, @NonNull List<ExtendVO> extendItems, @Nullable String scene, @Nullable String source, ExtendItemListener listener) {
        this.context = context;
        this.scene = scene;
        this.source = source;
        this.extendItems = extendItems;
        this.itemListener = listener;

        // Pages are rounded up: 17 items give 3 pages, and an empty list gives 0 pages.
        pageCount = (int) Math.ceil((double) extendItems.size() / 8.0d);
        // Keyboard height minus the page inset dimension, truncated to an int.
        pageWidth = (int)(InputHelper.getKeyboardHeight() - context.getResources().getDimension(DimenRes2.extendPageInset));
        // Cached once here and used for the horizontal margins of each page's grid.
        screenWidth = ScreenConfig.getScreenLength();
    }

    /**
     * Notifies only the prototype adapter; does nothing before setGridAdapter or the first page is
     * built.
     */
    public void refreshGrids(){
        if (gridAdapter != null){
            gridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A null adapter is ignored and the current one kept; it only affects pages built after this
     * call.
     */
    public void setGridAdapter(ExtendGridAdapter adapter) {
        if (adapter != null) {
            gridAdapter = adapter;
        }
    }

    /**
     * Recomputes the page count but does not redraw; existing pages keep slices of the old list
     * until notifyDataSetChanged rebuilds them.
     */
    public void updateItems(List<ExtendVO> newItems) {
        this.extendItems = newItems;
        pageCount = (int) Math.ceil((double) extendItems.size() / 8.0d);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        container.removeView((View)view);
        // Drops the map entry so a destroyed page no longer answers as unchanged.
        positionMap.remove(view);
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public int getItemPosition(Object item) {
        Integer position = positionMap.get(item);
        if (position != null) {
            return position;
        } else {
            // -2 is PagerAdapter.POSITION_NONE, telling the pager to destroy this page and
            // instantiate it again.
            return -2;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        MessageLog.d("ExtendPageAdapter", "instantiateItem " + position);
        FrameLayout container2 = new FrameLayout(context);
        container2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)); //设置平铺模式
        // Splits the space left by four 68dp cells so each side margin is a tenth of it: a 1080px
        // screen at density 3 leaves 1080 - 816 = 264, giving 26px.
        final int spaceMargin = (screenWidth - ScreenConfig.dpToPx(68.0F) * 4) /10;
        final GridView grid = new GridView(context);
        grid.setGravity(Gravity.CENTER);
        grid.setNumColumns(4);
        grid.setVerticalScrollBarEnabled(false);
        // The same 12dp is used for row spacing and for the grid's top margin.
        int columnSpace = ScreenConfig.dpToPx(12.0F);
        grid.setVerticalSpacing(columnSpace);
        grid.setSelector(DrawableResources.extendGridSelector);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.setMargins(spaceMargin,columnSpace, spaceMargin, 0);
        grid.setLayoutParams(layoutParams);
        // Other actions return false and reach the GridView, so taps still select cells.
        grid.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // 拦截滑动事件，GridView自身不滚动
                return motionEvent.getAction() == MotionEvent.ACTION_MOVE;
            }
        });
        if (grid.getAdapter() == null) {
            final int i = position;
            // The last page ends at the list size instead: with 17 items, page 2 covers indexes 16
            // to 17.
            int start = i * 8;
            int end = (i + 1) * 8;
            if (i == getCount() - 1) {
                end = extendItems.size();
            }
            // Each page gets its own copy of the grid adapter, so it keeps its own slice.
            ExtendGridAdapter pageAdapter;
            if (gridAdapter != null) {
                // The copy keeps the prototype's class, scene and source, and only its items and
                // context are replaced.
                pageAdapter = gridAdapter.copy();
                pageAdapter.setItems(extendItems.subList(start, end));
                pageAdapter.setContext(context);
            } else {
                // Without a preset prototype, the first page built creates one and stores it, so
                // later pages copy it.
                gridAdapter = pageAdapter = new ExtendItemAdapter(extendItems.subList(start, end), context, scene, source);
            }
            grid.setAdapter(pageAdapter);
            grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                    if (Env.isDebug()) {
                        MessageLog.d("ExtendPageAdapter", "onItemLongClick");
                    }
                    // Long presses are only logged in debug builds and are not consumed.
                    return false;
                }
            });
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                    // The item comes from this page's own adapter, so pos is relative to the page
                    // slice.
                    ExtendVO item = (ExtendVO) grid.getAdapter().getItem(pos);
                    if (itemListener != null) {
                        // Turns the cell index into an index over the whole list: cell 3 on page 1
                        // becomes 11.
                        itemListener.onExtendItemSelected(position * 8 + pos, item);
                    }
                }
            });
        }
        container2.addView(grid);
        container.addView(container2);
        // POSITION_UNCHANGED keeps this page in place until the map is cleared.
        positionMap.put(container2, POSITION_UNCHANGED);
        return container2;
    }

    @Override
    public void notifyDataSetChanged() {
        // Clearing first makes every getItemPosition call during the super call answer
        // POSITION_NONE, so all pages are rebuilt with the new items.
        positionMap.clear();
        super.notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is its own FrameLayout view.
        return view == object;
    }

    public interface ExtendItemListener {
        void onExtendItemSelected(int index, ExtendVO item);
    }

    /**
     * Base for per-page grid adapters; implementing Cloneable is what lets copy hand each page its
     * own adapter object.
     */
    public static abstract class ExtendGridAdapter extends BaseAdapter implements Cloneable {
        public Context context;
        public List<ExtendVO> items;
        public final String scene;
        public final String source;

        /**
         * Leaves items and context null, so setItems and setContext must be called before the
         * adapter is used.
         */
        public ExtendGridAdapter(String scene, String source) {
            this.scene = scene;
            this.source = source;
        }

        public ExtendGridAdapter(List<ExtendVO> items, Context context,  String scene, String source) {
            this.context = context;
            this.items = items;
            this.scene = scene;
            this.source = source;
        }

        public void setContext(Context context){
            this.context = context;
        }

        public void setItems(List<ExtendVO> items){
            this.items = items;
        }

        /**
         * A shallow copy: same class, scene and source. It shares this adapter's observers, so
         * notifyDataSetChanged on this one redraws every page.
         */
        public ExtendGridAdapter copy() {
            try {
                return (ExtendGridAdapter) clone();
            } catch (CloneNotSupportedException e) {
                // Cannot be reached because this class implements Cloneable; the checked exception
                // is wrapped so callers need not handle it.
                throw new IllegalStateException(e);
            }
        }
    }
}
