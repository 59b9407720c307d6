// Stand-in for the spacing value that the kit's edge helpers read (no served library holds it under
// this name): the four offsets of a margin or padding, start and end following layout direction.
package spacing;

public class Spacing {

    public int start;
    public int top;
    public int end;
    public int bottom;

    public Spacing() {
    }

    public Spacing(int start, int top, int end, int bottom) {
        this.start = start;
        this.top = top;
        this.end = end;
        this.bottom = bottom;
    }
}
