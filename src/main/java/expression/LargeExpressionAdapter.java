/*
 * Variant of ExpressionAdapter for wide pages; it keeps the parent's data handling and
 * ExpressionHolder but inflates rows from the large-expression item layout.
 */
package expression;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bralelix.android.seller.message.im.opensdk.expression.beans.ExpressionInfo;

import app.res.ResourceIdsPrimary;

import java.util.List;

public class LargeExpressionAdapter extends ExpressionAdapter {
    private static transient ISurgeon $surgeonFlag;

    public LargeExpressionAdapter(Context context, @NonNull List<ExpressionInfo> data) {
        super(context, data);
        // This field belongs to the subclass and is set only after super returns;
        // onCreateViewHolder reads it.
        this.context = context;
    }

    public Context context;

    @Override
    public ExpressionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1121266467")) {
            return (ExpressionHolder) surgeon.surgeon$dispatch("1121266467", new Object[]{this, parent, viewType});
        }
        // Uses the stored context for inflation; attachToRoot is false because RecyclerView adds
        // the row itself.
        View view = LayoutInflater.from(context).inflate(ResourceIdsPrimary.largeExpressionItem, parent, false);
        return new ExpressionHolder(view);
    }
}
