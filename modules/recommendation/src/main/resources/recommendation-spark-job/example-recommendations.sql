-- Two recommendations as the recommendation service stores them before a job runs (status WAITING):
-- rec1 with context VMs vm-1, vm-2 (RecommendationJob, ContinuousMonitoringJob),
-- rec2 with context group /infra/domains/default/groups/web (RecDiffJob).
-- Their time window (2024-06-01) holds the flows of example-druid-rows.json.
DELETE FROM recommendation_partial_reused_group;
DELETE FROM recommendation_exclusion;
DELETE FROM recommendation_monitor;
DELETE FROM recommendation WHERE id IN ('rec1', 'rec2');
INSERT INTO recommendation (path, id, displayname, status, permissivemode, grouptype, policytype, context_groups, context_vms,
    monitoringenabled, revision, groupreusethreshold, ipv4groupreusethreshold, ipv6groupreusethreshold, connectivitypreference,
    connectivitypreferenceloggingenabled, considersourceanyrulesasdefault, considerdestinationanyrulesasdefault,
    considerserviceanyrulesasdefault, ipgroupreuseenabled, enforceapptiering, starttime, endtime)
VALUES ('/recommendations/rec1', 'rec1', 'rec1', 'WAITING', 'ALLOW_INTRA', 'OBJECT_BASED', 'L4', '{}', '{vm-1,vm-2}',
        true, 0, 100, 100, 100, 'NONE', false, false, false, false, true, false, 1717200000000, 1717286400000),
       ('/recommendations/rec2', 'rec2', 'rec2', 'WAITING', 'ALLOW_INTRA', 'OBJECT_BASED', 'L4', '{/infra/domains/default/groups/web}', '{}',
        true, 0, 100, 100, 100, 'NONE', false, false, false, false, true, false, 1717200000000, 1717286400000);
