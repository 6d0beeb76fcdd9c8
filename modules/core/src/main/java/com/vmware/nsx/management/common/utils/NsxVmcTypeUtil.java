/*
 * Reads the VMC type and subtype from a properties file after construction and answers which kind
 * of SDDC this is. Parsing is lenient: a vmcType other than DIMENSION, L3VCPP or L2VCPP (in any
 * case), a missing key, or an unreadable file all yield AWS.
 */
package com.vmware.nsx.management.common.utils;

import com.vmware.nsx.logging.Logger;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import javax.annotation.PostConstruct;

import org.springframework.stereotype.Component;

@Component
public class NsxVmcTypeUtil {
       public static enum VmcType { DIMENSION, L3VCPP, L2VCPP, AWS;
          /**
           * equalsIgnoreCase(null) is false, so a null type falls through to AWS.
           */
          public static VmcType getTypeByString(String type) {
               if (DIMENSION.name().equalsIgnoreCase(type)) {
                   return DIMENSION;
               } else if (L3VCPP.name().equalsIgnoreCase(type)) {
                   return L3VCPP;
               } else if (L2VCPP.name().equalsIgnoreCase(type)) {
                   return L2VCPP;
               }
               return AWS;
          }
       }
       private static final String NSX_VMC_TYPE_LOC = "/config/nsx_vmc_type";
       private static Logger log = Logger.getLogger();
       private Properties configuration;
       private VmcType vmcType;
       private String subType;

    @PostConstruct
    public void init() {
        try {
           try(FileInputStream fis = new FileInputStream(NSX_VMC_TYPE_LOC)) {
               Properties p = new Properties();
               p.load(fis);
               vmcType = VmcType.getTypeByString(p.getProperty("vmcType"));
               // Null when the key is absent, whereas an unreadable file sets it to an empty
               // string.
               subType = p.getProperty("subType");
               log.info("Info in {}: vmcType:  {}, subType: {}", NSX_VMC_TYPE_LOC, vmcType, subType);
           }
       } catch (IOException e) {
           log.warn("Could not read Nsx VMC type information File {}, ignore exception {}",NSX_VMC_TYPE_LOC,e);
           vmcType = VmcType.AWS;
           subType="";
       }
    }

    public boolean isAwsSddc() {
        if (VmcType.AWS == vmcType) {
            return true;
        }
        return false;
    }
    public boolean isDimensionSddc() {
        if (VmcType.DIMENSION == vmcType) {
            return true;
        }
        return false;
    }
    public boolean isL3vcppSddc() {
        if (VmcType.L3VCPP == vmcType) {
            return true;
        }
        return false;
    }
    public boolean isL2vcppSddc() {
        if (VmcType.L2VCPP == vmcType) {
            return true;
        }
        return false;
    }

    /**
     * Returns the lower-case name, e.g. "l3vcpp". Throws NullPointerException if called before
     * init has set vmcType.
     */
    public String getVmcType() {
        return vmcType.name().toLowerCase();
    }

    public VmcType getVmcEnumType() {
        return vmcType;
    }

    /**
     * True when any entry matches the type name ignoring case: with L3VCPP, {"aws", "L3VCPP"}
     * matches. An empty array gives false.
     */
    public boolean checkProvider(String[] providers) {
        for (String provider: providers) {
            if (getVmcType().equalsIgnoreCase(provider)) {
                return true;
            }
        }
        return false;
    }
}
