-- Tables of the recommendation service (PostgreSQL: varchar arrays, jsonb, array_position in queries).
-- Column names follow the field names (PhysicalNamingStrategyStandardImpl), as the Spark jobs read them.

CREATE TABLE IF NOT EXISTS policynsxconfigepoch (
    epoch bigint NOT NULL,
    site_id character varying(255) NOT NULL,
    published boolean NOT NULL,
    starttime bigint NOT NULL,
    CONSTRAINT policynsxconfigepoch_pkey PRIMARY KEY (epoch, site_id)
);

CREATE TABLE IF NOT EXISTS recommendation (
    path character varying(255) NOT NULL,
    createtime bigint,
    createuser character varying(255),
    displayname character varying(255),
    id character varying(255),
    lastmodifiedtime bigint,
    lastmodifieduser character varying(255),
    revision integer,
    connectivitypreference character varying(255),
    connectivitypreferenceloggingenabled boolean,
    considerdestinationanyrulesasdefault boolean,
    considerserviceanyrulesasdefault boolean,
    considersourceanyrulesasdefault boolean,
    description character varying(255),
    diffdocumentgenerated boolean,
    enforceapptiering boolean,
    groupreusethreshold integer,
    grouptype character varying(255),
    infragenerated boolean,
    ipgroupreuseenabled boolean,
    ipv4groupreusethreshold integer,
    ipv6groupreusethreshold integer,
    jobruntime bigint,
    lastmonitoringstarttime bigint,
    latestpermissivemode character varying(255),
    manuallyrevised boolean,
    monitoringenabled boolean,
    permissivemode character varying(255),
    policytype character varying(255),
    status character varying(255),
    rerunrecommended boolean,
    statusmessage character varying(2048),
    endtime bigint,
    starttime bigint,
    alert_reasons character varying(255)[] DEFAULT '{}'::character varying[],
    compute_exclusion_criteria character varying(255)[] DEFAULT '{}'::character varying[],
    context_effective_physical_servers character varying(1024)[] DEFAULT '{}'::character varying[],
    context_effective_vms character varying(1024)[] DEFAULT '{}'::character varying[],
    context_groups character varying(1024)[] DEFAULT '{}'::character varying[],
    context_physical_servers character varying(1024)[] DEFAULT '{}'::character varying[],
    context_security_policies character varying(1024)[] DEFAULT '{}'::character varying[],
    context_vms character varying(1024)[] DEFAULT '{}'::character varying[],
    exclude_broadcast_flows boolean DEFAULT false,
    exclude_multicast_flows boolean DEFAULT false,
    non_context_effective_physical_servers character varying(1024)[] DEFAULT '{}'::character varying[],
    non_context_effective_vms character varying(1024)[] DEFAULT '{}'::character varying[],
    infra jsonb,
    recommendation text,
    diff_document text,
    CONSTRAINT recommendation_pkey PRIMARY KEY (path)
);

CREATE TABLE IF NOT EXISTS recommendation_exclusion (
    exclusion_reason character varying(1024) NOT NULL,
    path character varying(1024) NOT NULL,
    excluded_context_physical_servers character varying(1024)[] DEFAULT '{}'::character varying[],
    excluded_context_vms character varying(1024)[] DEFAULT '{}'::character varying[],
    excluded_non_context_physical_servers character varying(1024)[] DEFAULT '{}'::character varying[],
    excluded_non_context_vms character varying(1024)[] DEFAULT '{}'::character varying[],
    recommendation_path character varying(255),
    CONSTRAINT recommendation_exclusion_pkey PRIMARY KEY (exclusion_reason, path),
    CONSTRAINT fk98k4kywopotululuvxj7kue36 FOREIGN KEY (recommendation_path) REFERENCES recommendation(path)
);

CREATE TABLE IF NOT EXISTS recommendation_monitor (
    path character varying(255) NOT NULL,
    lastmonitoringstarttime bigint,
    latest_effective_physical_servers character varying(1024)[] DEFAULT '{}'::character varying[],
    latest_effective_vms character varying(1024)[] DEFAULT '{}'::character varying[],
    latestpermissivemode character varying(255),
    rerunrecommended boolean NOT NULL,
    rerun_recommended_reasons character varying(1024)[] DEFAULT '{}'::character varying[],
    CONSTRAINT recommendation_monitor_pkey PRIMARY KEY (path),
    CONSTRAINT fk8q9ycwdc7np6nhqpheco5ysq2 FOREIGN KEY (path) REFERENCES recommendation(path)
);

CREATE TABLE IF NOT EXISTS recommendation_partial_reused_group (
    path character varying(1024) NOT NULL,
    destination_groups text,
    source_groups text,
    recommendation_path character varying(255),
    CONSTRAINT recommendation_partial_reused_group_pkey PRIMARY KEY (path),
    CONSTRAINT fkoq35lqs3226201gbeoigivg0p FOREIGN KEY (recommendation_path) REFERENCES recommendation(path)
);

CREATE TABLE IF NOT EXISTS spark_job_scheduler_task (
    id uuid NOT NULL,
    app_name character varying(255),
    completed_time bigint,
    last_started_time bigint,
    received_time bigint,
    reference_id character varying(255),
    spark_app_id character varying(255),
    status character varying(255),
    used_retry_attempts integer,
    CONSTRAINT spark_job_scheduler_task_pkey PRIMARY KEY (id)
);

-- Written by the compute classifier, outside this repository; the Spark jobs read these two columns
-- for the INFRA compute exclusion criterion.
CREATE TABLE IF NOT EXISTS workload (
    id character varying(1024) NOT NULL,
    effective_infra_classification character varying(255)
);
