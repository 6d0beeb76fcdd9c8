package com.vmware.nsx.management.common.utils;

import com.vmware.nsx.logging.Logger;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import javax.annotation.PostConstruct;

import org.springframework.stereotype.Component;

@Component
public class NsxVmcTypeUtil {

    public static enum VmcType {
        DIMENSION,
        L3VCPP,
        L2VCPP,
        AWS;

        /**
         * Matching ignores case. Null or any unrecognised value gives AWS, so the result is never
         * null.
         */
        public static VmcType getTypeByString(String type) {
            if(VmcType.DIMENSION.name().equalsIgnoreCase(type)) {
                return VmcType.DIMENSION;
            } else if(VmcType.L3VCPP.name().equalsIgnoreCase(type)) {
                return VmcType.L3VCPP;
            } else if (VmcType.L2VCPP.name().equalsIgnoreCase(type)) {
                return VmcType.L2VCPP;
            } else {
                // Any other value falls back to AWS.
                return VmcType.AWS;
            }
        }
    }

    /**
     * Location of the File Containing Nsx vmc type information.
     */
    private static final String NSX_VMC_TYPE_LOC = "/config/nsx_vmc_type";

    /**
     * Logger.
     */
    private static Logger log = Logger.getLogger();

    /**
     * Configuration data backed by the file.
     */
    private Properties configuration;

    /**
     * VmcType.
     */
    private VmcType vmcType;

    /**
     * SubType.
     */
    private String subType;


    /**
     * This Method looks for the File @NSX_VMC_TYPE_LOC and Reads the vmc type and sub type;
     */
    @PostConstruct
    public void init() {
        // Read Nsx vmc type information from File. If File does not Exist
        // it means Nsx is an aws sddc.
        try (FileInputStream fis = new FileInputStream(NSX_VMC_TYPE_LOC)) {
            Properties p = new Properties();
            p.load(fis);
            // Missing or unknown vmc types fall back to AWS.
            this.vmcType = VmcType.getTypeByString(p.getProperty("vmcType"));
            // Null when the key is absent, but "" when the file cannot be read.
            this.subType = p.getProperty("subType");
            log.info("Info in {}: vmcType:  {}, subType: {}", NSX_VMC_TYPE_LOC, vmcType, subType);
        } catch (IOException e) {
            // no file, it means NSX is running on aws sddc.
            log.warn("Could not read Nsx VMC type information File {}, ignore exception {}",
                    NSX_VMC_TYPE_LOC, e);
            // Same fallback as an unknown vmcType in the file.
            this.vmcType = VmcType.AWS;
            this.subType = "";
        }
    }

    /**
     *
     * @return true if it's an AWS SDDC
     */
    public boolean isAwsSddc() {
        if (VmcType.AWS == this.vmcType) {
            return true;
        }
            return false;
    }

    /**
     *
     * @return true if it's a dimension SDDC
     */
    public boolean isDimensionSddc() {
        if (VmcType.DIMENSION == this.vmcType) {
            return true;
        }
            return false;
    }

    /**
     *
     * @return true if it's a L3VCPP SDDC
     */
    public boolean isL3vcppSddc() {
        if (VmcType.L3VCPP == this.vmcType) {
            return true;
        }
            return false;
    }

    /**
     *
     * @return true if it's a L2VCPP SDDC
     */
    public boolean isL2vcppSddc() {
        if (VmcType.L2VCPP == this.vmcType) {
            return true;
        }
            return false;
    }

    /**
     *
     * @return Vmc type
     */
    public String getVmcType() {
        // The enum name in lower case, e.g. "l3vcpp". vmcType is set only by init, so this needs
        // init to have run.
        return this.vmcType.name().toLowerCase();
    }

    /**
     *
     * @return Vmc type
     */
    public VmcType getVmcEnumType() {
        return this.vmcType;
    }

    /**
     *
     * @return true if the vmc type matches one of the providers
     */
    public boolean checkProvider(String[] providers) {
        // Matching ignores case, so "AWS" and "aws" both match "aws". An empty array gives false.
        for (String provider : providers) {
            if (getVmcType().equalsIgnoreCase(provider)) {
                return true;
            }
        }
        return false;
    }
}
