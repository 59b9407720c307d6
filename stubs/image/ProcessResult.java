// Stand-in for the image library's result of a compression (outside code): whether a file was
// written, and the width and height reported with it.
package image;

public class ProcessResult {
    public final boolean success;
    public final int width;
    public final int height;

    public ProcessResult(boolean success, int width, int height) {
        this.success = success;
        this.width = width;
        this.height = height;
    }
}
