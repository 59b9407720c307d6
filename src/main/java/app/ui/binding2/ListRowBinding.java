/*
 * Gives typed access to the list_row layout: a ShapeableLinearLayout root, a title text and a
 * ListLayout container. inflate creates the layout and hands its root to bind. bind looks up the
 * two children by id and throws a NullPointerException naming the first missing id. Each method
 * may instead return the result of surgeon$dispatch when InstrumentAPI.support accepts the shared
 * static $surgeonFlag with that method's key.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.aliexpress.uikit.widget.ListLayout;
import com.alibaba.aliexpress.uikit.widget.ShapeableLinearLayout;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.google.android.material.textview.MaterialTextView;

import res.LayoutIds;
import res.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * 列表行的视图绑定对象，提供标题文字与 {@link ListLayout} 容器。
 */
public final class ListRowBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    /**
     * 根节点 {@link ShapeableLinearLayout}。
     */
    @NonNull
    public final ShapeableLinearLayout root;
    /**
     * 标题文本 {@link MaterialTextView}。
     */
    @NonNull
    public final MaterialTextView titleText;
    /**
     * 列表容器 {@link ListLayout}。
     */
    @NonNull
    public final ListLayout listLayout;

    /**
     * 构造绑定实例。
     *
     * @param root 根节点
     * @param titleText 标题文本
     * @param listLayout 列表容器
     */
    public ListRowBinding(@NonNull ShapeableLinearLayout root, @NonNull MaterialTextView titleText,
            @NonNull ListLayout listLayout) {
        // References are stored unchecked; bind calls this only after both lookups returned
        // non-null.
        this.root = root;
        this.titleText = titleText;
        this.listLayout = listLayout;
    }

    /**
     * 从布局视图树解析绑定对象。
     *
     * @param view 根节点视图
     * @throws NullPointerException 当控件缺失时抛出
     * @return 绑定实例
     */
    @NonNull
    public static ListRowBinding bind(@NonNull View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "586869055")) {
            return (ListRowBinding) surgeon.surgeon$dispatch("586869055", new Object[]{view});
        }
        // id holds the id of the lookup in progress. The title is checked before the list, so a
        // layout lacking both reports primary_text.
        int id;
        missingId: {
            // titleText comes from id primary_text, the same id ItemCardBinding2 binds as
            // priceText. Each binding searches only its own view tree, so the two never collide.
            id = ViewIds.primary_text;
            MaterialTextView titleText = ViewBindings.findChildViewById(view, id);
            if (titleText == null) {
                break missingId;
            }

            id = ViewIds.list;
            ListLayout listLayout = ViewBindings.findChildViewById(view, id);
            if (listLayout == null) {
                break missingId;
            }

            // The given view is used as root and must be a ShapeableLinearLayout, or this cast
            // throws.
            return new ListRowBinding((ShapeableLinearLayout) view, titleText, listLayout);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " .concat(missingId));
    }

    /**
     * 以指定父容器填充布局并创建绑定对象。
     *
     * @param inflater 用于填充的 {@link LayoutInflater}
     * @param container 布局父容器，可为 {@code null}
     * @param attachToRoot true 则立即附加到父容器
     * @return 绑定实例
     */
    @NonNull
    public static ListRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            boolean attachToRoot) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1437071544")) {
            return (ListRowBinding) surgeon.surgeon$dispatch("1437071544", new Object[]{inflater, container, attachToRoot});
        }
        // Inflates without attaching so the returned view is the layout root, which bind needs.
        // The container, when given, still supplies layout params for it.
        View root = inflater.inflate(LayoutIds.list_row, container, false);
        // attachToRoot true with a null container fails at addView.
        if (attachToRoot) {
            container.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public ShapeableLinearLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1930272045")) {
            return (ShapeableLinearLayout) surgeon.surgeon$dispatch("-1930272045", new Object[]{this});
        }
        return root;
    }
}
