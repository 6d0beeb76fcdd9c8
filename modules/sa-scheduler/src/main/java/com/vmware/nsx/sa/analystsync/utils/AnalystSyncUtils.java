/*
 * Static helpers for analyst sync: a formatter for the current UTC time and a length-capped joiner
 * for malware family names.
 */
package com.vmware.nsx.sa.analystsync.utils;

import static com.vmware.nsx.sa.analystsync.utils.AnalystSyncConstants.MALWARE_FAMILY_LENGTH_LIMIT;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.management.common.utils.CollectionUtils;

import java.text.ParseException;
import java.time.Instant;
import java.util.List;

/**
 * General utils class for Analyst Sync
 *
 */
public class AnalystSyncUtils {
    private static final Logger logger = Logger.getLogger(LogMessageId.SECURITY);

    /**
     * Takes Instant's ISO-8601 text of the form yyyy-MM-ddTHH:mm:ss.fffZ and turns it into
     * yyyy-MM-dd HH:mm:ss.fff. It splits at T, drops the trailing Z and joins the two parts with a
     * space. The number of fraction digits follows Instant and can vary.
     */
    public static String getCurrentUTCTime() throws ParseException {
        String time = Instant.now().toString();
        String [] parts = time.split("T");
        if (parts != null && parts.length == 2) {
            int index = parts[1].lastIndexOf('Z');
            if (index != -1) {
                parts[1] = parts[1].substring(0,index);
            }
            time = parts[0]+" "+parts[1];
        }
        logger.info("current time is {}",time);
        return time;
    }

    /**
     * Joins the entries with commas, and a null or empty list gives an empty string. Text over 256
     * characters is cut to 256, and a partly cut last entry is then dropped. For example, with a
     * comma at index 250 and a letter at index 256, the result is the first 250 characters. If
     * index 256 is a comma, or the first 256 characters hold no comma, the plain cut is kept.
     */
    public static String getMalwareDetails(List<String> list) {
        String res = "";
        if (!CollectionUtils.isNullOrEmpty(list)) {
            res = String.join(",", list);
        }
        if (res.length() > MALWARE_FAMILY_LENGTH_LIMIT) {
            String temp = res;
            res = res.substring(0,MALWARE_FAMILY_LENGTH_LIMIT);
            // cut a partial entry only when an earlier separator exists
            int lastSeparator = res.lastIndexOf(",");
            if (temp.charAt(MALWARE_FAMILY_LENGTH_LIMIT) != ',' && lastSeparator != -1) {
                res = res.substring(0, lastSeparator);
            }
            logger.warn("length for malware class or family exceeds {}", temp);
        }
        return res;
    }

}
