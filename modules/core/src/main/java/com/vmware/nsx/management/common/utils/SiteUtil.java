/*
 * Loads the local site id lazily from the first line of a file and caches it behind a fetched
 * flag. A missing file counts as fetched, with a null id.
 */
package com.vmware.nsx.management.common.utils;

import com.vmware.nsx.logging.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class SiteUtil {
    private static String siteId = null;

    public static String getLocalSiteId() {
        if (!siteIdFetched) {
            init();
        }
        return siteId;
    }

    private static boolean siteIdFetched = false;

    public static boolean isSiteIdFetched() {
        return siteIdFetched;
    }

    private static File siteIdfile = new File("/config/site-manager/siteId");
    private static Logger logger = Logger.getLogger();

    static {
        init();
    }

    static void init() {
        synchronized (SiteUtil.class) {
            if (!siteIdFetched) {
                // Try to populate siteId
                updateSiteId();
            }
        }
    }

    private static void updateSiteId() {

        if (siteIdfile.exists()) {
            try (BufferedReader br = new BufferedReader(new FileReader(siteIdfile))) {
                siteId = br.readLine();
                // A blank first line, like an empty file, leaves siteId null.
                if (siteId != null && siteId.trim().length() == 0) {
                    siteId = null;
                }
                siteIdFetched = true;
                logger.info("Successfully initialized siteId.");
            } catch (FileNotFoundException e) {
                siteId = null;
                logger.warn(e, "File %s doen't exist", siteIdfile.toPath());
            } catch (IOException e) {
                logger.warn(e, "Cannot read %s file", siteIdfile.toPath());
            }
        } else {
            siteId = null;
            siteIdFetched = true;
        }

    }
}
