/*
 * Stand-in for the device-evaluation library's processor reader: the number of processors, the
 * highest core frequency (in GHz) and the count of "big" cores (those at the highest frequency),
 * read from the kernel's cpufreq files where the host has them.
 */
package process;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class ProcessReader {
    public int processorCount = 0;
    public float maxFrequency = 0;
    public int bigCoreCount = -1;

    public void load() {
        processorCount = Runtime.getRuntime().availableProcessors();
        long max = 0;
        long[] frequencies = new long[processorCount];
        for (int i = 0; i < processorCount; i++) {
            frequencies[i] = readLong(new File("/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq"));
            max = Math.max(max, frequencies[i]);
        }
        if (max <= 0) {
            return;
        }
        maxFrequency = max / 1000000f;
        bigCoreCount = 0;
        for (long frequency : frequencies) {
            if (frequency == max) {
                bigCoreCount++;
            }
        }
    }

    static long readLong(File file) {
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line = reader.readLine();
            return line == null ? 0 : Long.parseLong(line.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
