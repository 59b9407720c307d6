package lib.app.shared.core.photo.editor;

/**
 * Turns a slider's progress (0 to 1000, 500 the neutral centre) into a filter's value and into the
 * label shown beside the slider (-100 to 100, 0 at the centre).
 */
public class AdjustValueConverter {
    private static final float CENTER = 500f;

    private static int label(float progress) {
        return Math.round((progress - CENTER) / CENTER * 100);
    }

    /** -0.5 to 0.5, added to each channel; 0 keeps the image. */
    public static float toBrightness(float progress) {
        return label(progress) / 200f;
    }

    /** 0.5 to 1.5; 1 keeps the image. */
    public static float toContrast(float progress) {
        return 1 + label(progress) / 200f;
    }

    /** 0 (grey) to 2; 1 keeps the image. */
    public static float toSaturation(float progress) {
        return 1 + label(progress) / 100f;
    }

    public static int toBrightnessLabel(float progress) {
        return label(progress);
    }

    public static int toContrastLabel(float progress) {
        return label(progress);
    }

    public static int toSaturationLabel(float progress) {
        return label(progress);
    }
}
