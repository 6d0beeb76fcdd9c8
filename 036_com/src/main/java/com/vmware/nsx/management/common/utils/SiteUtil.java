/*
 * Reads the local site id from the first line of a file under /config and caches it in static
 * fields. The static initializer makes the first read, and getLocalSiteId reads again only while
 * no read has completed. A missing file or a blank first line gives a null id, but it still counts
 * as fetched.
 */
package com.vmware.nsx.management.common.utils;

import com.vmware.nsx.logging.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

//Class should hold details about the
//local site.
//Exposes Single API to give the SiteId
public class SiteUtil {
    private static String siteId = null;

    private static boolean siteIdFetched = false;

    public static boolean isSiteIdFetched() {
       return siteIdFetched;
    }

    //Path to fetch the Site Id
    private static File siteIdfile = new File("/config/site-manager/siteId");
    private static Logger logger = Logger.getLogger();

    static {
       init();
    }

    static void init () {
        synchronized (SiteUtil.class) {
            // The check runs under the class lock, so concurrent callers cannot both read the file
            // once a read has completed.
            if(!siteIdFetched){
               updateSiteId();
            }
        }
    }



    private static void updateSiteId() {
        if(siteIdfile.exists()) {
           try (BufferedReader br = new BufferedReader(new FileReader(siteIdfile)))
           {
                siteId = br.readLine();
                if(siteId != null && siteId.trim().length() == 0){
                   siteId = null;
                }
                siteIdFetched = true;
                logger.info("Successfully initialized siteId.");
           } catch (FileNotFoundException e) {
                siteId = null;
                logger.warn(e,"File %s doen't exist" , siteIdfile.toPath());
            } catch (IOException e) {
                logger.warn(e,"Cannot read %s file" , siteIdfile.toPath());
            }
        } else {
            siteId = null;
            siteIdFetched = true;
        }
    }

    public static String getLocalSiteId(){
        if (!siteIdFetched){
           init();
        }
        return siteId;
    }

}
