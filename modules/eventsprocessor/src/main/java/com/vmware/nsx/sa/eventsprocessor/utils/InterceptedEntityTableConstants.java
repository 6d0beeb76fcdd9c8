/*
 * Column names of the intercepted-entity table, held as lower snake-case strings: file hashes,
 * file name and type, verdict details, analyst and verdict source, and update metadata. It is
 * abstract with a private constructor, so it only holds constants and is never instantiated.
 */
package com.vmware.nsx.sa.eventsprocessor.utils;

public abstract class InterceptedEntityTableConstants {

    public static final String SHA256 = "sha256";

    public static final String SHA1 = "sha1";

    public static final String MD5 = "md5";

    public static final String FILE_NAME = "file_name";

    public static final String FILE_TYPE = "file_type";

    public static final String VERDICT = "verdict";

    public static final String SCORE = "score";

    public static final String MALWARE_CLASS = "malware_class";

    public static final String MALWARE_FAMILY = "malware_family";

    public static final String TTL = "ttl";

    public static final String ANALYST_UUID = "analyst_uuid";

    public static final String VERDICT_SOURCE = "verdict_source";

    public static final String LAST_UPDATED = "last_updated";
    private InterceptedEntityTableConstants() {
    }
}
