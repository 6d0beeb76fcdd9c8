-- Tables that ASDS queries (PostgreSQL). Applied at start (spring.sql.init) and safe to apply again.
-- client_cache_mapping: verdicts kept for the nodes' ASDS caches; tn_id 'ALL' holds the rows of
-- the verdict change handler. verdict holds ReconciledFileVerdict names, times are epoch ms.
CREATE TABLE IF NOT EXISTS public.client_cache_mapping (
    sha256 varchar(64) NOT NULL,
    tn_id varchar(48) NOT NULL,
    score int,
    verdict text,
    inspection_time bigint,
    ttl bigint,
    file_type text,
    is_allow_listed boolean,
    PRIMARY KEY (sha256, tn_id)
);

-- File reputations read on a cache miss (FileReputationReader); written by the events processor
-- and the analyst sync. verdict_source: 0 LASTLINE, 1 CARBONBLACK.
CREATE TABLE IF NOT EXISTS intercepted_entities (
    sha256 varchar(64) NOT NULL,
    verdict_source int NOT NULL,
    sha1 varchar(40),
    md5 varchar(32),
    file_name text,
    file_type text,
    verdict text,
    malware_category text,
    malware_group text,
    malware_class text,
    malware_family text,
    reputation_confidence bigint,
    publisher_name text,
    publisher_signature_status text,
    publisher_signature_verified boolean,
    publisher_signature_signed_by text,
    score int,
    ttl bigint,
    last_updated bigint,
    analyst_uuid text,
    PRIMARY KEY (sha256, verdict_source)
);
