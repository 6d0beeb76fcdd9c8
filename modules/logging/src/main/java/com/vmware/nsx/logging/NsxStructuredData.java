/*
 * Builds one message's structured data as string key/value pairs kept in a single HashMap. Each
 * setter writes one fixed key and returns this, so calls chain, as in new
 * NsxStructuredData().setComp(c).setAudit().getSDMap(). The key strings are the same ones
 * StructuredDataKey prints, but they are written here as literals, so renaming an enum key does
 * not change them. merge folds another instance in, and getSDMap hands the map to whoever writes
 * the message.
 */
package com.vmware.nsx.logging;

import java.util.HashMap;
import java.util.Map;

public class NsxStructuredData {

    /**
     * Keeps no insertion order. Setting a key twice keeps the last value, and a null value is
     * stored as null rather than skipped.
     */
    private Map<String, String> sd_map = new HashMap<String, String>();

    public NsxStructuredData setAlarmId(final String alarmId) {
        sd_map.put("alarmId", alarmId);

        return this;
    }

    public NsxStructuredData setAlarmState(final String alarmState) {
        sd_map.put("alarmState", alarmState);

        return this;
    }

    /**
     * The flag setters take no argument and always store the string "true". There is no method to
     * clear a flag once set.
     */
    public NsxStructuredData setAudit() {
        sd_map.put("audit", "true");

        return this;

    }

    public NsxStructuredData setComp(final String comp) {
        sd_map.put("comp", comp);

        return this;
    }

    public NsxStructuredData setDepr(final String depr) {
        sd_map.put("depr", depr);

        return this;
    }

    public NsxStructuredData setPath(final String path) {
        sd_map.put("path", path);

        return this;
    }

    public NsxStructuredData setMethod(final String method) {
        sd_map.put("method", method);

        return this;
    }

    public NsxStructuredData setEntId(final String entId) {
        sd_map.put("entId", entId);

        return this;
    }

    /**
     * The key is lower-case "ereqId", unlike the method's capital R, and it is separate from the
     * "reqId" key written by setReqId.
     */
    public NsxStructuredData setEReqId(final String ereqId) {
        sd_map.put("ereqId", ereqId);

        return this;
    }

    public NsxStructuredData setErrCode(final String errCode) {
        // The stored key is "errorCode", not "errCode" as the method name suggests.
        sd_map.put("errorCode", errCode);

        return this;
    }

    public NsxStructuredData setEventFeatureName(final String eventFeatureName) {
        sd_map.put("eventFeatureName", eventFeatureName);

        return this;
    }

    public NsxStructuredData setEventId(final String eventId) {
        sd_map.put("eventId", eventId);

        return this;
    }

    public NsxStructuredData setEventSev(final String eventSev) {
        sd_map.put("eventSev", eventSev);

        return this;
    }

    public NsxStructuredData setEventState(final String eventState) {
        sd_map.put("eventState", eventState);

        return this;
    }

    public NsxStructuredData setEventType(final String eventType) {
        sd_map.put("eventType", eventType);

        return this;
    }

    /**
     * The key is "euser", distinct from "username" written by setUserName; both can be present at
     * once.
     */
    public NsxStructuredData setEUser(final String euser) {
        sd_map.put("euser", euser);

        return this;
    }

    public NsxStructuredData setInst(final String inst) {
        sd_map.put("inst", inst);

        return this;
    }

    public NsxStructuredData setLevel(final String level) {
        sd_map.put("level", level);

        return this;
    }

    public NsxStructuredData setNodeId(final String nodeId) {
        sd_map.put("nodeId", nodeId);

        return this;
    }

    public NsxStructuredData setOrg(final String org) {
        sd_map.put("org", org);

        return this;
    }

    public NsxStructuredData setProj(final String proj) {
        sd_map.put("proj", proj);

        return this;
    }

    public NsxStructuredData setReqId(final String reqId) {
        sd_map.put("reqId", reqId);

        return this;
    }

    public NsxStructuredData setSecurity() {
        sd_map.put("security", "true");

        return this;
    }

    public NsxStructuredData setSite(final String site) {
        sd_map.put("site", site);

        return this;
    }

    public NsxStructuredData setSubcomp(final String subcomp) {
        sd_map.put("subcomp", subcomp);

        return this;
    }

    public NsxStructuredData setS2comp(final String s2comp) {
        sd_map.put("s2comp", s2comp);

        return this;
    }

    public NsxStructuredData setSplitId(final String splitId) {
        sd_map.put("splitId", splitId);

        return this;
    }

    public NsxStructuredData setSplitIndex(final String splitIndex) {
        sd_map.put("splitIndex", splitIndex);

        return this;
    }

    public NsxStructuredData setTenantId(final String tenantId) {
        sd_map.put("tenantId", tenantId);

        return this;
    }

    public NsxStructuredData setTid(final String tid) {
        sd_map.put("tid", tid);

        return this;
    }

    public NsxStructuredData setUpdate() {
        sd_map.put("update", "true");

        return this;
    }

    public NsxStructuredData setUserName(final String username) {
        sd_map.put("username", username);

        return this;
    }

    public NsxStructuredData setVpc(final String vpc) {
        sd_map.put("vpc", vpc);

        return this;
    }

    /**
     * Values from other win on clashing keys. For example, this {comp=a} merged with other
     * {comp=b, tid=1} gives {comp=b, tid=1}. A null other leaves this unchanged.
     */
    public NsxStructuredData merge(final NsxStructuredData other) {
        if (other != null) {
            sd_map.putAll(other.sd_map);
        }

        return this;
    }

    /**
     * Returns the live map rather than a copy, so a caller's changes show up in this instance and
     * in later merges from it.
     */
    public Map<String, String> getSDMap(){
        return sd_map;
    }

}
