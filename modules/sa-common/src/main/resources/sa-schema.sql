-- Tables of the SA programs (events processor, web service, scheduler services, ASDS), which share
-- one PostgreSQL database. Each program applies this file at start (spring.sql.init); it is safe to
-- apply again. Times are epoch ms.

-- One row per file seen; (sha256, inspection_time, tn_id) identifies an event (ON CONFLICT of the
-- insert), follow-up events update the row of their submission_uuid.
CREATE TABLE IF NOT EXISTS inspection_events (
    id bigserial PRIMARY KEY,
    sha256 varchar(64),
    sha1 varchar(40),
    md5 varchar(32),
    file_name text,
    file_type text,
    file_size bigint,
    inspection_time bigint,
    client_ip text,
    client_port int,
    client_fqdn text,
    client_vm_id text,
    server_ip text,
    server_port int,
    server_fqdn text,
    server_vm_id text,
    application_protocol text,
    submitted_by text,
    is_found_by_asds boolean,
    is_blocked boolean,
    is_allow_listed boolean,
    verdict text,
    score int,
    analyst_uuid text,
    submission_uuid text,
    malware_class text,
    malware_family text,
    start_time bigint,
    end_time bigint,
    is_file_upload boolean,
    node_type int,
    gateway_id text,
    tn_id varchar(48),
    error_code text,
    error_message text,
    analysis_status text,
    is_follow_up_event boolean,
    UNIQUE (sha256, inspection_time, tn_id)
);

-- HTTP request of an inspection event (event_id = inspection_events.id).
CREATE TABLE IF NOT EXISTS http_header (
    event_id bigint UNIQUE,
    http_method text,
    http_domain text,
    http_path text,
    http_user_agent text,
    http_referer text,
    content_disposition_file_name text
);

-- The finished events with a score of 30 or more, or allow-listed (plain inserts).
CREATE TABLE IF NOT EXISTS non_benign_table (
    id bigserial PRIMARY KEY,
    sha256 varchar(64),
    sha1 varchar(40),
    md5 varchar(32),
    file_name text,
    file_type text,
    file_size bigint,
    inspection_time bigint,
    client_ip text,
    client_port int,
    client_fqdn text,
    client_vm_id text,
    server_ip text,
    server_port int,
    server_fqdn text,
    server_vm_id text,
    application_protocol text,
    submitted_by text,
    is_found_by_asds boolean,
    is_blocked boolean,
    is_allow_listed boolean,
    verdict text,
    score int,
    analyst_uuid text,
    submission_uuid text,
    malware_class text,
    malware_family text,
    start_time bigint,
    end_time bigint,
    is_file_upload boolean,
    node_type int,
    gateway_id text,
    tn_id varchar(48),
    error_code text,
    error_message text,
    analysis_status text,
    is_follow_up_event boolean
);

-- Counts per minute of inspection time, added to on conflict.
CREATE TABLE IF NOT EXISTS summary_table (
    inspection_time bigint UNIQUE,
    local_inspection_count bigint,
    cloud_inspection_count bigint,
    score_0_10_count bigint,
    score_11_20_count bigint,
    score_21_30_count bigint
);

-- File reputations, one row per sha256 and source (verdict_source: 0 LASTLINE, 1 CARBONBLACK).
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

CREATE TABLE IF NOT EXISTS malware_class (
    malware_class_name text UNIQUE
);

CREATE TABLE IF NOT EXISTS malware_family (
    malware_family_name text UNIQUE
);

-- Last processed offset per topic and partition of the file-seen topic.
CREATE TABLE IF NOT EXISTS kafka_offset (
    topic text NOT NULL,
    partition int NOT NULL,
    committed_offset bigint,
    UNIQUE (topic, partition)
);

-- Read by the ASDS verdict update (allow-listed files); written by the web service.
CREATE TABLE IF NOT EXISTS allow_list_table (
    sha256 varchar(64) PRIMARY KEY,
    sha1 varchar(40),
    md5 varchar(32)
);

-- Sync times of the scheduled jobs (rescoring-sync-time, telemetry-sync-time).
CREATE TABLE IF NOT EXISTS sa_configurations (
    key text PRIMARY KEY,
    value text
);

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

-- Row type of the sampled statistics query; nothing stores it, so it is recreated.
DROP TYPE IF EXISTS event_trend;
CREATE TYPE event_trend AS (inspection_time bigint, score int, is_allow_listed boolean);
