package resources;

/**
 * The drawable that an image view shows when its picture fails to load.
 */
public final class ImageResources {

    private ImageResources() {
    }

    public static final int errorImage = R.drawable.uikit_image_error;
}
