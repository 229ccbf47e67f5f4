// Stand-in for the host's build settings: the environment is the system property "wd.env".
package com.fenvolin.jalbelor.build;

public class WDBuild {
    public static final String WD_TEST_ENV = "test";

    public static String getEnv() {
        return System.getProperty("wd.env", "online");
    }
}
