/*
 * Reads a site identifier from the default value of the site_id column of the dgs_sites table,
 * using JDBC metadata reached through a JPA entity manager, and caches it in the instance. Callers
 * read it through getOriginalSiteId, which fills the cache on first use. Instances come either
 * from Spring, which injects the factory only if one is configured, or from getInstance, which
 * keeps one static instance of its own.
 */
package com.vmware.nsx.pace.common.utils;

import static org.apache.commons.lang3.StringUtils.isEmpty;

import com.vmware.nsx.management.common.exceptions.BaseException;
import com.vmware.nsx.pace.common.exceptions.PaceErrorCode;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

import org.hibernate.engine.spi.SessionImplementor;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SiteIdJpaUtil {

  @Autowired(required = false)
  private EntityManagerFactory entityManagerFactory;

  /**
   * Stays null until a lookup finds a quoted column default; while it is empty, every call to
   * getOriginalSiteId queries the database again.
   */
  private String originalSiteId;

  private static SiteIdJpaUtil self;

  /**
   * Creates the static instance only on the first call, so the factory argument of any later call
   * is ignored; this instance is separate from any bean Spring creates.
   */
  public static synchronized SiteIdJpaUtil getInstance(EntityManagerFactory entityManagerFactory) {
    if (self == null) {
      self = new SiteIdJpaUtil();
      self.entityManagerFactory = entityManagerFactory;
    }
    return self;
  }

  public String getOriginalSiteId() {
    // Lazy loading of site id. Synchronize is used to protect site id from being
    // set multiple times
    if (isEmpty(originalSiteId)) {
      // The lock is on the class, so all instances share it, and the second emptiness check keeps
      // a waiting thread from querying again once another thread has filled the value.
      synchronized (SiteIdJpaUtil.class) {
        if (isEmpty(originalSiteId)) {
          getOriginalSiteIdFromJpa();
        }
      }
    }
    return originalSiteId;
  }

  private void getOriginalSiteIdFromJpa() {
    if (entityManagerFactory == null) {
      throw new RuntimeException("JPA Entity manager factory is not configured.");
    }
    EntityManager entityManager = null;
    ResultSet res = null;
    try {
      entityManager = entityManagerFactory.createEntityManager();
      SessionImplementor sessionImp = (SessionImplementor) entityManager.getDelegate();
      DatabaseMetaData metadata = sessionImp.connection().getMetaData();
      res = metadata.getColumns(null, null, "dgs_sites", "site_id");
      // If several matching columns are returned, the last one with a quoted default wins; if none
      // has one, the value stays empty.
      while (res.next()) {
        String columnDefault = Optional.ofNullable(res.getString("COLUMN_DEF")).orElse("");
        // if the column_def looks like '7f3be6f3-a940-36eb-8cbf-b0191dc6d8ad':: uuid
        Pattern p = Pattern.compile("'([^']*?)'", Pattern.MULTILINE);
        Matcher matcher = p.matcher(columnDefault);
        // Takes the text between the first pair of single quotes, so a default of 'abc'::uuid
        // yields abc.
        if (matcher.find()) {
          originalSiteId = matcher.group(1);
        }
      }
    } catch (SQLException e) {
      // The SQLException is replaced by a BaseException with the internal error code, and its
      // cause is not passed on.
      throw new BaseException(PaceErrorCode.VISUALIZATION_INTERNAL_ERROR, "Failed to get default site id.");
    } finally {
      // Closes the result set before the entity manager whose connection produced it.
      if (res != null) {
        try {
          res.close();
        } catch (SQLException e) {
          throw new BaseException(PaceErrorCode.VISUALIZATION_INTERNAL_ERROR,
              "Failed to close connection while getting default site id.");
        }
      }
      if (entityManager != null) {
        entityManager.close();
      }
    }
  }

}
