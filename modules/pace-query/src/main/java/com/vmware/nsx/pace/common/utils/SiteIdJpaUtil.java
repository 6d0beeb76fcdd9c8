/*
 * Looks up the site id once from the database and caches it. The id is the first single-quoted
 * literal in the default value of the dgs_sites.site_id column, read through JDBC metadata on a
 * Hibernate session.
 */
package com.vmware.nsx.pace.common.utils;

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

import org.apache.commons.lang3.StringUtils;
import org.hibernate.engine.spi.SessionImplementor;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SiteIdJpaUtil {

    @Autowired(required = false)
    private EntityManagerFactory entityManagerFactory;
    private String originalSiteId;
    private static SiteIdJpaUtil self = null;

    /**
     * Only the first call creates the instance and stores its factory; later calls ignore the
     * argument.
     */
    public static synchronized SiteIdJpaUtil getInstance(EntityManagerFactory entityManagerFactory) {
        if (self == null) {
            self = new SiteIdJpaUtil();
            self.entityManagerFactory = entityManagerFactory;
        }
        return self;
    }

    public String getOriginalSiteId() {
        // A null or empty value means the id is not loaded yet, so a column default without a
        // quoted literal makes every call query again.
        if (StringUtils.isEmpty(originalSiteId)) {
            synchronized (SiteIdJpaUtil.class) {
                if (StringUtils.isEmpty(originalSiteId)) {
                    this.getOriginalSiteIdFromJpa();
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
            // The cast needs Hibernate as the JPA provider, because it reaches the raw JDBC
            // connection through the session.
            SessionImplementor sessionImp = (SessionImplementor) entityManager.getDelegate();
            DatabaseMetaData metadata = sessionImp.connection().getMetaData();

            // Null catalog and schema patterns match every catalog and schema.
            res = metadata.getColumns(null, null, "dgs_sites", "site_id");
            while (res.next()) {
                // A missing default becomes an empty string, so the matcher finds nothing.
                String columnDefault = Optional.ofNullable(res.getString("COLUMN_DEF")).orElse("");
                // The site id is the single-quoted literal in the column's default value
                Pattern p = Pattern.compile("'([^']*?)'", Pattern.MULTILINE);
                Matcher matcher = p.matcher(columnDefault);
                if (matcher.find()) {
                    // For a default of 'x1'::text, group(0) is 'x1' and the substring strips the
                    // quotes to give x1. If several rows match, the last one wins.
                    String quotedSiteId = matcher.group(0);
                    originalSiteId = quotedSiteId.substring(quotedSiteId.indexOf("'") + 1,
                            quotedSiteId.lastIndexOf("'"));
                }
            }
        } catch (SQLException e) {
            // The SQLException is not attached, so only this message reaches the caller.
            throw new BaseException(PaceErrorCode.VISUALIZATION_INTERNAL_ERROR,
                    new Object[] { "Failed to get default site id." });
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (SQLException e) {
                    throw new BaseException(PaceErrorCode.VISUALIZATION_INTERNAL_ERROR,
                            new Object[] { "Failed to close connection while getting default site id." });
                }
            }

            // The entity manager is closed after the result set, even when reading fails.
            if (entityManager != null) {
                entityManager.close();
            }
        }
    }

}
