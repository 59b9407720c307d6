/*
 * Stand-in for the framework's bottom bar tab (the maker's framework, not served).
 */
package lib.foundation.shared.core.base.ui.widget.tab;

public class TabItem {
    public String key;
    public String title;
    public int titleRes;
    public int iconRes;
    public int activeIconRes;
    public int normalColor;
    public int selectedColor;
    public int bgColor;
}
