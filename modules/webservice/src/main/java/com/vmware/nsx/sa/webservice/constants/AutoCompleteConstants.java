/*
 * Fixed values for the auto-complete feature: three category names and a worker thread count of
 * two.
 */
package com.vmware.nsx.sa.webservice.constants;

public class AutoCompleteConstants {
    public static final String MALWARE_CLASS = "MALWARE_CLASS";
    public static final String MALWARE_FAMILY = "MALWARE_FAMILY";
    public static final String FILE_TYPE = "FILE_TYPE";
    public static final int NUMBER_OF_THREADS_FOR_AUTO_COMPLETE_API = 2;
}
