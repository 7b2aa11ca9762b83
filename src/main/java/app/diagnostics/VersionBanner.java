/*
 * Prints the Java version, starts a daemon timer-resolution probe and prints a fixed notice, at
 * most once through showBannerIfEnabled.
 */
package app.diagnostics;

public class VersionBanner {

    private static final boolean AUTO_BANNER = true;

    public static boolean enabled = true;

    static {
        if (AUTO_BANNER) {
            VersionBanner.showBannerIfEnabled();
        }
    }

    public static void showBanner() {
        // Cleared first, so the nested call from DebugLogger's static block finds it false and
        // prints nothing.
        VersionBanner.enabled = false;
        String label = "JavaVersion: ";
        String ver = new StringBuilder("v").append(System.getProperty("java.version")).append(" (").append(System.getProperty("sun.arch.data.model")).append("bit)").toString();
        String line = String.format ("%42.42s %s",label, ver);
        System.out.println(line);
        Thread thread = new Thread(new NanoTimeProbe());
        // As a daemon, the probe thread does not keep the JVM alive.
        thread.setDaemon(true);
        thread.start();

        String javaVersion = System.getProperty("java.version");
        String jre = System.getProperty("sun.arch.data.model");

        String longInfo = "\n" +
                " Java42-_gBaseComponents v2.0" + ".001 [2021.08.24.17.20.42]\n" +
                "Copyright 2005-2021 Example Author - All Rights Reserved \n" +
                "\n" +
                "This software and source code is licensed under the Apache \n" +
                "License, Version 2.0. You may not use this software or source \n" +
                "code except in compliance with the License.  You may obtain a \n" +
                "copy of the License at: http://www.apache.org/licenses/LICENSE-2.0.\n" +
                "Use and distributed under this License is on an \"as is\" basis,\n" +
                "without expressed or implied warranties or conditions of any kind.\n" +
                "See the License for the specific language governing permissions and\n" +
                "limitations.\n";

        System.out.println(longInfo);
    }

    /**
     * The synchronized check means concurrent callers print at most once.
     */
    public static synchronized void showBannerIfEnabled() {
        if (enabled) {
            VersionBanner.showBanner();
            System.out.println();
        }
    }


}
