/*
 * Holds a page's list content as an ItemArray and rebuilds it as data arrives. updateItems either
 * starts over, with an optional header from getHeaderData, or extends the current items, and then
 * appends an optional footer from getFooterData. When a reset brings no data, it shows a single
 * StateData built from getEmptyIcon and getEmptyHint. showState puts an error StateData in place
 * when there is no real content. Every method first asks InstrumentAPI.support whether the static
 * $surgeonFlag handles its key; if it does, the method returns surgeon$dispatch's result instead
 * of running its own body.
 */
package app.list.model;

import android.app.Application;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import io.reactivex.disposables.Disposable;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.alibaba.aliexpress.uikit.model.ItemArray;
import com.alibaba.aliexpress.uikit.model.StateData;
import com.alibaba.aliexpress.uikit.model.TypeData;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.List;

import res.PageConstants;

// 列表页面的视图模型
public class ListViewModel extends ResultViewModel {

    /**
     * Shared by all instances and passed to InstrumentAPI.support in every method; when a key is
     * supported, surgeon$dispatch receives this plus the method's arguments.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * The methods below assign fresh ItemArray objects to this field rather than adding to an
     * array a caller already got back.
     */
    public ItemArray items = new ItemArray();

    public ListViewModel(@NonNull Application application) {
        super(application);
    }

    // 获取空列表状态的图标
    @DrawableRes
    public int getEmptyIcon() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "1487618285") ? (Integer) iSurgeon.surgeon$dispatch("1487618285", new Object[]{this}) : PageConstants.emptyIcon;
    }

    // 获取提示状态的图标
    @DrawableRes
    public int getErrorIcon() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "1832336338") ? (Integer) iSurgeon.surgeon$dispatch("1832336338", new Object[]{this}) : PageConstants.errorIcon;
    }

    // item 是否为空
    public boolean isItemsEmpty() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "1889416449") ? ((Boolean) iSurgeon.surgeon$dispatch("1889416449", new Object[]{this})).booleanValue() : this.items.isEmpty();
    }

    // 列表为空或只有状态项时，替换为带提示的状态项
    public ItemArray showState(boolean show, String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-939889705")) {
            return (ItemArray) iSurgeon.surgeon$dispatch("-939889705", new Object[]{this, Boolean.valueOf(show), str});
        }
        // With show false, the list is returned unchanged.
        if (show) {
            // A list holding only a StateData, such as the empty-state item from updateItems, is
            // replaced too, while a list with real items is left alone. Example: [empty StateData]
            // with str "x" becomes [StateData(true) with hint "x" and the error icon].
            if (this.items.size() == 1 && (this.items.get(0) instanceof StateData)) {
                this.items = new ItemArray(1);
                StateData stateData = new StateData(true).setHint(str).setIcon(getErrorIcon());
                this.items.add(stateData);
            } else if (this.items.isEmpty()) {
                this.items = new ItemArray(1);
                StateData stateData = new StateData(true).setHint(str).setIcon(getErrorIcon());
                this.items.add(stateData);
            }
        }
        return this.items;
    }

    // reset 为 true 时重建列表，否则在原有数据后追加；skipFooter 为 false 时追加尾部项
    public ItemArray updateItems(List<? extends TypeData> list, boolean reset, boolean skipFooter) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-76794831")) {
            return (ItemArray) iSurgeon.surgeon$dispatch("-76794831", new Object[]{this, list, Boolean.valueOf(reset), Boolean.valueOf(skipFooter)});
        }
        // Data with reset gives [header?, data..., footer?], and data without reset gives old
        // items + data + footer?. No data with reset gives one empty-state item, and no data
        // without reset adds only the footer, or nothing when skipFooter is true.
        if (list != null && !list.isEmpty()) {
            if (reset) {
                this.items = new ItemArray();
                TypeData headerData = getHeaderData();
                if (headerData != null) {
                    this.items.add(headerData);
                }
            } else {
                // Appending builds a new ItemArray from the old items before addAll, so the array
                // returned earlier does not receive the new data.
                this.items = new ItemArray(this.items);
            }
            this.items.addAll(list);
        } else if (reset) {
            int emptyHint = getEmptyHint();
            this.items = new ItemArray(1);
            StateData icon = new StateData().setIcon(getEmptyIcon());
            // getEmptyHint returns 0 when not routed, and 0 means the state item gets no hint.
            if (emptyHint != 0) {
                icon.setHint(emptyHint);
            }
            this.items.add(icon);
            return this.items;
        } else if (!skipFooter) {
            TypeData footerData = getFooterData();
            if (footerData != null) {
                // The footer goes on a new array built from the current items, so even an empty
                // non-reset page changes the reference when a footer exists.
                this.items = new ItemArray(this.items);
                this.items.add(footerData);
                return this.items;
            }
            return this.items;
        } else {
            return this.items;
        }
        // This is reached only when data was added, so the footer goes onto the array created in
        // this call.
        if (!skipFooter) {
            TypeData footerData2 = getFooterData();
            if (footerData2 != null) {
                this.items.add(footerData2);
            }
        }
        return this.items;
    }

    /**
     * Defaults to 0, which updateItems reads as no hint.
     */
    @StringRes
    public int getEmptyHint() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "771144735") ? (Integer) iSurgeon.surgeon$dispatch("771144735", new Object[]{this}) : 0;
    }

    /**
     * Defaults to null; updateItems adds a header only when this is non-null, and only on reset.
     */
    @Nullable
    public TypeData getHeaderData() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "142299953") ? (TypeData) iSurgeon.surgeon$dispatch("142299953", new Object[]{this}) : null;
    }

    /**
     * Defaults to null; updateItems appends a footer only when this is non-null and skipFooter is
     * false.
     */
    @Nullable
    public TypeData getFooterData() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "-1297761688") ? (TypeData) iSurgeon.surgeon$dispatch("-1297761688", new Object[]{this}) : null;
    }

    /**
     * Shows the loading state with the request as what closing it cancels.
     */
    public void bindRequest(@NonNull Disposable request) {
        // The method reference captures this request, so running the posted closeable disposes
        // exactly this request.
        postCloseable(request::dispose);
    }
}
