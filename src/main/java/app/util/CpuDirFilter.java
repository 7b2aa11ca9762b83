/*
 * Filters directory entries down to names made of cpu followed by digits only.
 */
package app.util;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the per-core entries cpu0, cpu1, ... of /sys/devices/system/cpu, so that counting them
 * gives the number of CPU cores; cpufreq, cpuidle and the rest are left out.
 */
public class CpuDirFilter implements FileFilter {

    @Override
    public boolean accept(File file) {
        // matches needs the whole name to fit, so cpufreq is rejected.
        return file.getName().matches("cpu[0-9]+");
    }
}
