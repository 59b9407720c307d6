package panel;

/**
 * Hears the expression panel's own actions: its delete key and a tap past the expression bars.
 */
public interface ExpressionPanelListener {

    void onDeleteClick();

    void onPackageCtrlClick(int index);
}
