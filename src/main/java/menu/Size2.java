/*
 * Immutable width-and-height pair with value equality, a matching hash and a WxH text form, e.g.
 * toString of Size2(3, 5) is 3x5.
 */
package menu;

import android.annotation.SuppressLint;

@SuppressLint("RestrictedApi")
public final class Size2 {

    public Size2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (obj instanceof Size2) {
            Size2 other = (Size2) obj;
            return width == other.width && height == other.height;
        } else {
            return false;
        }
    }

    public final int width;
    public final int height;

    /**
     * Rotates width by 16 bits and XORs it with height: Size2(3, 5) gives (3 << 16) ^ 5 = 196613.
     */
    @Override
    public int hashCode() {
        // assuming most sizes are <2^16, doing a rotate will give us perfect hashing
        return height ^ ((width << (Integer.SIZE / 2)) | (width >>> (Integer.SIZE / 2)));
    }

    @Override
    public String toString() {
        return width+"x"+height;
    }
}
