/*
 * Loads the deployment mode and the SDDC id from two properties files once after construction and
 * serves them through getters. The two reads are independent. If one file cannot be read, its
 * value stays at the default ("on-prem" for the mode, null for the SDDC id) and the other value is
 * unaffected.
 */
package com.vmware.nsx.management.common.utils;

import com.vmware.nsx.logging.Logger;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import javax.annotation.PostConstruct;
import javax.ejb.Singleton;

import org.springframework.stereotype.Component;

/**
 * Class responsible for getting the current NSX deployment mode and the
 * SDDC id, both read from files.
 */
@Singleton
@Component
public class NsxDeploymentModeUtil {
    private static final String NSX_DEPLOYMENT_MODE_LOC = "/config/nsx_appliance_mode";
    private static final String NSX_SDDC_ID_LOC = "/config/vmware/csp/authentication.properties";

    private static Logger log = Logger.getLogger();
    private String deploymentMode = NsxDeploymentModeType.NSX_DEPLOYMENT_ON_PREM_MODE.toString();
    private String sddcId;

    @PostConstruct
    public void init() {
        try (FileInputStream fis = new FileInputStream(NSX_DEPLOYMENT_MODE_LOC)) {
            Properties p = new Properties();
            // A line such as mode=VMC yields "VMC" here, which updateDeploymentModeString then
            // turns into "vmc".
            p.load(fis);
            String currentMode = p.getProperty("mode");
            // The raw value is logged before normalization, so the first log line may show "VMC"
            // while the second shows "vmc".
            deploymentMode = currentMode;

            log.info("Nsx deployment mode as in {} is {}", NSX_DEPLOYMENT_MODE_LOC, deploymentMode);
            // Must run before updateDeploymentModeString, since a switch on a null String throws
            // NullPointerException.
            if (null == deploymentMode) {
                deploymentMode = NsxDeploymentModeType.NSX_DEPLOYMENT_ON_PREM_MODE.toString();
            }
            updateDeploymentModeString();
            log.info("Updated Nsx deployment mode is {}", deploymentMode);
        } catch (IOException e) {
            log.warn("Could not read Nsx Deployment mode information File {}, ignore exception {}",
                    NSX_DEPLOYMENT_MODE_LOC, e);
        }

        try (FileInputStream fis = new FileInputStream(NSX_SDDC_ID_LOC)) {
            Properties p = new Properties();
            p.load(fis);
            // Null when the key is absent.
            sddcId = p.getProperty("authentication.sddcId");

            log.info("SDDC ID in {} is {}", NSX_SDDC_ID_LOC, sddcId);
        } catch (IOException e) {
            log.warn("Could not read SDDC id from File {}, ignore exception {}", NSX_SDDC_ID_LOC, e);
        }
    }

    /**
     * Holds the normalized string, not an NsxDeploymentModeType; pass it to
     * NsxDeploymentModeType.toEnum to get the constant.
     */
    public String getDeploymentMode() {
        return deploymentMode;
    }

    public String getSddcId() {
        return sddcId;
    }

    /*
     * Maps the capitalized mode names "VMC" and "Service" to their lower-case form;
     * any other value is kept as read.
     */
    private void updateDeploymentModeString() {
        switch (deploymentMode) {
            case "VMC":
                deploymentMode = NsxDeploymentModeType.NSX_DEPLOYMENT_VMC_MODE.toString();
                break;
            case "Service":
                deploymentMode = NsxDeploymentModeType.NSX_DEPLOYMENT_SERVICE_MODE.toString();
                break;
            default:
                break;
        }
    }
}
