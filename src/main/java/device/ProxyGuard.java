package device;

/**
 * The device's level (0 high end, 1 middle, 2 low end) and score from the device evaluator, with
 * any failure of the evaluation read as "unknown" (a negative value).
 */
public class ProxyGuard {

    public static int getDeviceLevel() {
        try {
            return DeviceEvaluator.getInstance().getScore().getLevel();
        } catch (Throwable t) {
            return -1;
        }
    }

    public static float getDeviceScore() {
        try {
            return DeviceEvaluator.getInstance().getScore().finalScore;
        } catch (Throwable t) {
            return -1f;
        }
    }
}
