/*
 * Plain holder for an image's name and two int counts, total and count.
 */
package app.image2;

import com.alibaba.surgeon.bridge.ISurgeon;

public class ImageMeta {
    private static transient ISurgeon $surgeonFlag;
    public String name;
    public int total;
    public int count;
}
