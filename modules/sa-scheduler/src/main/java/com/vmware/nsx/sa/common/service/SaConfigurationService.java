/*
 * Passes key lookups straight to the DAO, and for inserts and updates first builds an
 * SaConfiguration from the given key and value. The service does not check whether a key already
 * exists, so the caller chooses between insert and update, for example by calling
 * getConfigurationByKey first.
 */
package com.vmware.nsx.sa.common.service;

import com.vmware.nsx.sa.common.dao.SaConfigurationDao;
import com.vmware.nsx.sa.common.models.SaConfiguration;

import java.util.Optional;

import org.springframework.stereotype.Service;

/**
 * Reads and writes the sync times kept in the sa_configurations table.
 */
@Service
public class SaConfigurationService {

   private SaConfigurationDao saConfigurationDao;

   public SaConfigurationService(SaConfigurationDao saConfigurationDao) {
      this.saConfigurationDao = saConfigurationDao;
   }

   /**
    * Returns whatever the DAO returns for the key; no default or caching is added here.
    */
   public Optional<SaConfiguration> getConfigurationByKey(String key) {
      return saConfigurationDao.getSaConfigurationByKey(key);
   }

   public void insertSyncTimeConfiguration(String key, String value) {
      saConfigurationDao.insertSaConfiguration(toConfiguration(key, value));
   }

   public void updateSyncTimeConfiguration(String key, String value) {
      saConfigurationDao.updateSaConfiguration(toConfiguration(key, value));
   }

   /**
    * Builds a fresh row object on every call, so insert and update map key and value the same way.
    */
   private SaConfiguration toConfiguration(String key, String value) {
      SaConfiguration saConfiguration = new SaConfiguration();
      saConfiguration.setKey(key);
      saConfiguration.setValue(value);
      return saConfiguration;
   }
}
