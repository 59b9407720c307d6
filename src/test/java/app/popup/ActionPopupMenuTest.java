/*
 * Builds a pop-up menu with two keyed rows against a view in a real activity, then shows it. Each
 * row's first child is read as its title. One test checks the labels in row order. The other
 * selects the second key and compares the title colours with the dialog's selected and normal
 * colour resources.
 */
package app.popup;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.runtime.global.AppGlobals;
import res.DialogRes;

/** The pop-up menu's rows: each shows its label, and the selected row's title is coloured. */
@RunWith(RobolectricTestRunner.class)
public class ActionPopupMenuTest {

    private static TextView title(ActionPopupMenu menu, int row) {
        // Each row in the container is a LinearLayout whose first child is the title TextView.
        // Rows follow addItem order.
        return (TextView) ((LinearLayout) menu.container.getChildAt(row)).getChildAt(0);
    }

    private static ActionPopupMenu shownMenu() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // What the app's start does: the sizes in dp are read through the application it keeps.
        AppGlobals.setApplication(activity.getApplication());
        View anchor = new View(activity);
        // The anchor is set as the activity's content so show() has an attached view to place the
        // menu against.
        activity.setContentView(anchor);
        ActionPopupMenu menu = new ActionPopupMenu(activity, anchor);
        // A no-op listener, since these tests look only at the rows, not at clicks.
        View.OnClickListener none = v -> { };
        menu.addItem("camera", "Camera roll", none);
        menu.addItem("downloads", "Downloads", none);
        menu.show();
        return menu;
    }

    @Test
    public void rowsShowTheirLabels() {
        ActionPopupMenu menu = shownMenu();

        assertEquals("Camera roll", title(menu, 0).getText().toString());
        assertEquals("Downloads", title(menu, 1).getText().toString());
    }

    @Test
    public void selectingAKeyRecoloursTheRows() {
        ActionPopupMenu menu = shownMenu();
        int selected = menu.context.getResources().getColor(DialogRes.textSelected);
        int normal = menu.context.getResources().getColor(DialogRes.textNormal);

        // Selecting by key recolours the rows: the matching row gets the selected colour and the
        // other gets the normal one.
        menu.setSelectedKey("downloads");

        assertEquals(normal, title(menu, 0).getCurrentTextColor());
        assertEquals(selected, title(menu, 1).getCurrentTextColor());
    }
}
