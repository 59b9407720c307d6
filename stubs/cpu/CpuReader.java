/*
 * Stand-in for the device-evaluation library's CPU reader: the CPU's model (the hardware name
 * that the kernel gives) and its level, from its core count and highest frequency.
 */
package cpu;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;

import process.ProcessReader;

public class CpuReader {
    public String cpuModel = "0";
    public int cpuLevel = -1;

    public void load(Context context) {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("Hardware") || line.startsWith("model name")) {
                    cpuModel = line.substring(line.indexOf(':') + 1).trim();
                    break;
                }
            }
        } catch (Exception e) {
            // no cpuinfo on this host: the model stays unknown
        }
        ProcessReader processor = new ProcessReader();
        processor.load();
        // The level grows with the cores and with each GHz of the fastest one.
        cpuLevel = processor.maxFrequency <= 0 ? -1 : Math.round(processor.processorCount / 2f + processor.maxFrequency * 2);
    }
}
