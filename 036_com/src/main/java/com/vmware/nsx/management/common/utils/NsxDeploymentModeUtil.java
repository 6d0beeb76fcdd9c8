package com.vmware.nsx.management.common.utils;

import com.vmware.nsx.logging.Logger;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import javax.annotation.PostConstruct;
import javax.ejb.Singleton;

import org.springframework.stereotype.Component;

/**
 * This Class Reads the Current Deployment Mode Information from File Location
 * /config/nsx_appliance_mode to read the Nsx Deployment Mode On Prem, Cloud Service, VMC, etc.
 *
 */
@Singleton
@Component
public class NsxDeploymentModeUtil {

    /**
     * Location of the File Containing Deployment Mode Information.
     */
     private static final String NSX_DEPLOYMENT_MODE_LOC = "/config/nsx_appliance_mode";

     /**
      * Location of the File Containing the SDDC ID.
      */
     private static final String NSX_SDDC_ID_LOC = "/config/vmware/csp/authentication.properties";

    /**
     * Logger
     */
    private static Logger log = Logger.getLogger();

    /**
     * Nsx Deployment Mode.
     */
    private String deploymentMode = NsxDeploymentModeType.NSX_DEPLOYMENT_ON_PREM_MODE
                                                                                  .toString();

    /**
     * SDDC ID.
     */
    private String sddcId;

    /**
     * This Method looks for the File @NSX_DEPLOYMENT_MODE_LOC and Reads the NSX Deployment Mode
     * On Prem, Cloud Service, VMC.
     */
    @PostConstruct
    public void init() {

        // Read Deployment mode from File. If File does not Exist
        // the default On Prem mode is kept.
        try (FileInputStream fis = new FileInputStream(NSX_DEPLOYMENT_MODE_LOC)) {
            Properties p = new Properties();
            p.load(fis);
            String currentMode = p.getProperty("mode");
            // The file may lack a "mode" key. getProperty then returns null, which is logged as is
            // before the fallback below.
            this.deploymentMode = currentMode;
            log.info("Nsx deployment mode as in " + NSX_DEPLOYMENT_MODE_LOC + " is {}",
                                                                         this.deploymentMode);
            // This check must stay before updateDeploymentModeString, because a switch on a null
            // String throws NullPointerException.
            if (this.deploymentMode == null) {
                this.deploymentMode = NsxDeploymentModeType.NSX_DEPLOYMENT_ON_PREM_MODE.toString();
            }
            // Only the exact values "VMC" and "Service" are lower-cased. Any other value,
            // including the on-prem default, is kept as read.
            updateDeploymentModeString();
            log.info("Updated Nsx deployment mode is {}", this.deploymentMode);
        } catch (IOException e) {
            // no file, the default On Prem mode is kept.
            log.warn("Could not read Nsx Deployment mode information File {}, ignore exception {}",
                    NSX_DEPLOYMENT_MODE_LOC, e);
        }

        // Read SDDC id from File. If File does not Exist
        // the SDDC id stays unset.
        try (FileInputStream fis = new FileInputStream(NSX_SDDC_ID_LOC)) {
            Properties p = new Properties();
            p.load(fis);
            // Stays null when the key is absent, as it does when the file cannot be read.
            this.sddcId = p.getProperty("authentication.sddcId");
            log.info("SDDC ID in " + NSX_SDDC_ID_LOC + " is {}", this.sddcId);
        } catch (IOException e) {
            log.warn("Could not read SDDC id from File {}, ignore exception {}",
                                                         NSX_SDDC_ID_LOC, e);
        }
    }

    /**
     *
     * @return String Deployment Mode Service, VMC
     */
    public String getDeploymentMode() {
        // Never null. Without a readable file or "mode" key this is the on-prem default.
        return this.deploymentMode;
    }

    /**
     *
     * @return String sddc ID
     */
    public String getSddcId() {
        return this.sddcId;
    }

    /**
     * Lower-cases the known deployment mode names.
     */
    private void updateDeploymentModeString() {
        switch (this.deploymentMode) {
           case "VMC":
               this.deploymentMode = "vmc";
               break;
           case "Service":
               this.deploymentMode = "service";
               break;
        }
    }
}
