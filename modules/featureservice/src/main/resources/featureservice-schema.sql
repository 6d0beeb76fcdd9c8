-- Normalized configuration tables that the NAME data service reads (PostgreSQL). Applied at start
-- (spring.sql.init) and safe to apply again. Columns as NormalizedBaseConfig, NormalizedComputeConfig
-- and NormalizedGroupConfig map them; metaInfo holds ComputeMetaInfo ({"computeId", "displayName", ...})
-- or GroupMetaInfo ({"groupId", "groupDisplayName", ...}); deletionTime 0 marks an active row.
CREATE TABLE IF NOT EXISTS NormalizedComputeConfig (
    siteId varchar(255) NOT NULL DEFAULT 'default',
    id varchar(255) NOT NULL,
    version bigint NOT NULL DEFAULT 0,
    lastUpdatedTime bigint NOT NULL DEFAULT 0,
    createTime bigint DEFAULT 0,
    deleted boolean NOT NULL DEFAULT false,
    deletionTime bigint NOT NULL DEFAULT 0,
    revision bigint NOT NULL DEFAULT 0,
    scopeTagPair varchar(512)[] DEFAULT '{}',
    metaInfo jsonb,
    PRIMARY KEY (siteId, id, version)
);
CREATE INDEX IF NOT EXISTS compute_config_deletion_time_index ON NormalizedComputeConfig (deletionTime);
CREATE INDEX IF NOT EXISTS compute_config_siteid_index ON NormalizedComputeConfig (siteId);

CREATE TABLE IF NOT EXISTS NormalizedGroupConfig (
    siteId varchar(255) NOT NULL DEFAULT 'default',
    id varchar(255) NOT NULL,
    version bigint NOT NULL DEFAULT 0,
    lastUpdatedTime bigint NOT NULL DEFAULT 0,
    createTime bigint DEFAULT 0,
    deleted boolean NOT NULL DEFAULT false,
    deletionTime bigint NOT NULL DEFAULT 0,
    revision bigint NOT NULL DEFAULT 0,
    scopeTagPair varchar(512)[] DEFAULT '{}',
    managerId varchar(255),
    metaInfo jsonb,
    domainMetaInfo jsonb,
    PRIMARY KEY (siteId, id, version)
);
CREATE INDEX IF NOT EXISTS manager_id_index ON NormalizedGroupConfig (managerId);
CREATE INDEX IF NOT EXISTS group_config_siteid_index ON NormalizedGroupConfig (siteId);
