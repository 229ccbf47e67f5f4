// Stand-in for the host's statistics module names.
package com.fenvolin.jalbelor.base.util;

public class LogModule {
    public static final String MANAGER_NOTES = "manager_notes";
}
