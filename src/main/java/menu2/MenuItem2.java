/*
 * Holds one menu row's label text and text color, which the adapter reads when it binds each row.
 */
package menu2;

public class MenuItem2 {

    public String text;

    public int color;

    public MenuItem2(String text, int color) {
        this.text = text;
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public String getText() {
        return text;
    }
}
