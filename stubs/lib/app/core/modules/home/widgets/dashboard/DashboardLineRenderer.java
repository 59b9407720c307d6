/*
 * Stand-in for the seller-center framework's dashboard line renderer (the maker's framework, not
 * served): the chart library's line renderer, with the line hidden on request and drawn in one
 * colour that the dashboard gives, whatever its data set's.
 */
package lib.app.core.modules.home.widgets.dashboard;

import android.graphics.Canvas;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class DashboardLineRenderer extends LineChartRenderer {
    private boolean mDrawLine = true;
    private Integer mLineColor;

    public DashboardLineRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    public void setDrawLine(boolean drawLine) {
        mDrawLine = drawLine;
    }

    public void setLineColor(int color) {
        mLineColor = color;
    }

    @Override
    protected void drawDataSet(Canvas c, LineDataSet set) {
        if (!mDrawLine) return;
        int own = set.getColor();
        if (mLineColor != null) set.setColor(mLineColor);
        super.drawDataSet(c, set);
        set.setColor(own);
    }
}
