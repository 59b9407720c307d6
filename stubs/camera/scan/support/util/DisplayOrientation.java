// Stand-in for the scan camera SDK's display orientation (the maker's): the scan page is upright
// (portrait), where a back camera's picture turns by 90 degrees.
package camera.scan.support.util;

public class DisplayOrientation {

    public static int getDegrees() {
        return 90;
    }
}
