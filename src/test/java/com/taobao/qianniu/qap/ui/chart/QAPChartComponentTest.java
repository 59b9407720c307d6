/*
 * Builds the bar and pie chart components on one Weex page instance and feeds them page JSON,
 * sometimes before the view is made and sometimes after it. It then reads the data sets back from
 * the MPAndroidChart host view. The draw helper measures, lays out and renders a chart onto an
 * off-screen bitmap, so the drawing code runs over the parsed data. Each test makes its own
 * component with its own ref and shares only PAGE.
 */
package com.taobao.qianniu.qap.ui.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * The plug-in pages' chart components as the Weex engine drives them: data that a page gives before
 * the view exists is drawn once the view is made, and the page's JSON becomes the chart's data.
 */
@RunWith(RobolectricTestRunner.class)
public class QAPChartComponentTest {

    /**
     * Built once from the Robolectric application and shared by every test as the page that owns
     * the components.
     */
    private static final WXSDKInstance PAGE = new WXSDKInstance(RuntimeEnvironment.getApplication());

    @Test
    public void barChartDrawsThePagesDataOnceItsViewIsMade() {
        WXQAPBarChart<BarChart> component = new WXQAPBarChart<>(PAGE, null, new BasicComponentData("1", "bar-chart", "0"));
        // Data is set before createView, so the component must hold it until the view exists. The
        // values mix a bare number (3) with an x/y object, and drawValues arrives as the string
        // "false".
        component.setData("{\"dataSets\":[{\"label\":\"Orders\",\"colors\":[\"#ff0000\",\"#00ff00\"],"
                + "\"values\":[3,{\"x\":1,\"y\":5}]}],\"drawValues\":\"false\"}");
        component.createView();
        // The xAxis property is itself a JSON string. Labels are indexed by x, so x = 1 formats as
        // "Tue".
        component.updateProperties(Collections.singletonMap("xAxis", "{\"labels\":[\"Mon\",\"Tue\"],\"position\":\"bottom\"}"));

        BarChart chart = component.getHostView();
        BarDataSet bars = chart.getData().getDataSetByIndex(0);
        assertEquals("Orders", bars.getLabel());
        assertEquals(2, bars.getEntryCount());
        // The second value, {"x":1,"y":5}, gives y = 5.
        assertEquals(5f, bars.getEntryForIndex(1).getY(), 0f);
        // Colors apply per entry: index 1 is "#00ff00", which equals Color.GREEN.
        assertEquals(Color.GREEN, bars.getColor(1));
        assertFalse(bars.isDrawValuesEnabled());
        assertEquals("Tue", chart.getXAxis().getFormattedLabel(1f));
        // Rendering after the asserts shows the parsed data can be drawn without throwing.
        draw(chart);
    }

    @Test
    public void barChartKeepsItsBarColorsAndColorsItsValuesWithTheValueColors() {
        WXQAPBarChart<BarChart> component = new WXQAPBarChart<>(PAGE, null, new BasicComponentData("3", "bar-chart", "0"));
        // The view exists before the data here, the reverse order from the first test.
        component.createView();
        component.setData("{\"dataSets\":[{\"colors\":[\"#ff0000\",\"#00ff00\"],"
                + "\"valueColors\":[\"#0000ff\",\"#ffffff\"],\"values\":[3,5]}]}");

        BarDataSet bars = component.getHostView().getData().getDataSetByIndex(0);
        assertEquals(Color.RED, bars.getColor(0));
        assertEquals(Color.GREEN, bars.getColor(1));
        // valueColors set the value text color per index, apart from the bar colors checked above.
        assertEquals(Color.BLUE, bars.getValueTextColor(0));
        assertEquals(Color.WHITE, bars.getValueTextColor(1));
    }

    @Test
    public void unreadableDataClearsTheChart() {
        WXQAPPieChart component = new WXQAPPieChart(PAGE, null, new BasicComponentData("2", "pie-chart", "0"));
        component.createView();
        component.setData("{\"dataSets\":[{\"values\":[{\"value\":2,\"label\":\"A\"},{\"value\":6,\"label\":\"B\"}]}]}");
        PieChart chart = component.getHostView();
        assertNotNull(chart.getData());
        draw(chart);

        // The JSON is cut off mid-array; afterwards the chart holds no data instead of the earlier
        // pie slices.
        component.setData("{\"dataSets\":[{\"values\":");
        assertNull(chart.getData());
    }

    private static void draw(View chart) {
        // Exact 400 × 300 specs give the chart a nonzero size, so layout and draw have an area to
        // work in.
        chart.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 400, 300);
        chart.draw(new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)));
    }
}
