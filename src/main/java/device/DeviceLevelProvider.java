/*
 * Reports a device tier of 0, 1 or 2 from the AI detector's score, falling back to
 * DeviceEvaluator's outline-score level when detectLevel returns -2 or -3.
 */
package device;

/**
 * 查询机型档次
 */
public class DeviceLevelProvider {

    public AiCustomerViewModel aiDetector;

    public DeviceLevelProvider(AiCustomerViewModel aiDetector) {
        this.aiDetector = aiDetector;
    }

    /**
     * 0:高 1:中 2:低
     *
     * @return 机型档次
     */
    public int getDeviceLevel() {
        int level = AiCustomerViewModel.detectLevel(aiDetector.getScore());
        if (level == -2 || level == -3) {
            level = DeviceEvaluator.getInstance().getScore().getLevel();
            return level;
        } else {
            return level;
        }
    }

    public int getAiScore() {
        float score = aiDetector.getScore();
        // Negative scores default to 80; others are truncated, so 87.6 becomes 87.
        return (int) (score < 0 ? 80 : score);
    }
}
