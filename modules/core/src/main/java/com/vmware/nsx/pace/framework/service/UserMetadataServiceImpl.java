/*
 * Looks up user metadata rows from the context_user_metadata data source and turns them into user
 * records keyed by user key. Each query appends the global site id to the caller's site ids and
 * stretches the interval back to the epoch, so a user's last known row is found whatever window
 * was asked for. The overriding select folds the site ids into the caller's filter. The two batch
 * lookups build their own IntervalSiteId and call selectAll: the key lookup fills a map the caller
 * passes in, and the name search returns a set of matching user keys.
 */
package com.vmware.nsx.pace.framework.service;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.pace.common.exceptions.PaceErrorCode;
import com.vmware.nsx.pace.common.model.IntervalSiteId;
import com.vmware.nsx.pace.dao.timeseries.Interval;
import com.vmware.nsx.pace.dao.timeseries.query.components.filters.AbstractFilter;
import com.vmware.nsx.pace.dao.timeseries.query.components.filters.InFilter;
import com.vmware.nsx.pace.dao.timeseries.query.components.filters.SearchFilter;
import com.vmware.nsx.pace.dao.timeseries.query.components.filters.search.ContainsSearchQuerySpec;
import com.vmware.nsx.pace.dao.timeseries.query.components.having.AbstractHavingSpec;
import com.vmware.nsx.pace.dao.timeseries.query.components.having.QueryFilterHavingSpec;
import com.vmware.nsx.pace.framework.model.AggregatorInfo;
import com.vmware.nsx.pace.framework.model.SiteIdType;
import com.vmware.nsx.pace.framework.model.UserEntity;
import com.vmware.nsx.pace.framework.model.UserMetadata;
import com.vmware.nsx.pace.query.QueryUtils;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service("UserMetadataServiceImpl")
public class UserMetadataServiceImpl extends AbstractLatestResourceQueryServiceImpl<UserMetadata> {

    private static Logger logger = Logger.getLogger(LogMessageId.NSX_INTELLIGENCE);

    /**
     * Injected by Spring after construction, so it is still null inside the constructor and only
     * usable from the query methods such as select.
     */
    @Autowired
    private QueryUtils queryUtils;

    public UserMetadataServiceImpl() {
        super(UserMetadata.class);
    }

    /*
     * Widens the interval to start at Jan 1, 1970, keeping its end time, so the
     * query always returns the last known userMetadata.
     */
    private Interval getMetadataInterval(Interval interval) {
        // Only the end time of the caller's interval is kept: a request for the last hour ending
        // now still matches a row written a year ago, while rows after that end time stay outside.
        return new Interval(LocalDateTime.ofEpochSecond(0, 0, ZoneOffset.UTC),
                            interval.getEndTime());
    }

    @Override
    public List<UserMetadata> select(IntervalSiteId intervalSiteId, Set<String> includeFields, AbstractFilter filter) throws Exception {
        // Copying into a new ArrayList keeps the add below from changing the caller's
        // IntervalSiteId, and gives a mutable list whatever collection getSiteIds returns.
        List<String> siteIds = new ArrayList<>(intervalSiteId.getSiteIds());
        // The global site id is appended so rows stored under it match alongside the requested
        // sites; for site ids [s1] the list becomes [s1, the GLOBAL value].
        siteIds.add(SiteIdType.GLOBAL.getSiteIdType());
        // QueryUtils merges the site id list on the siteId dimension with the caller's filter into
        // the one filter handed to the base select.
        AbstractFilter filterWithSiteId = queryUtils.mergeSiteIdWithExistingFilter(siteIds, "siteId", filter);
        // The widened interval replaces the caller's, so the base select never sees the original
        // start time.
        return super.select(getMetadataInterval(intervalSiteId.getInterval()), includeFields, filterWithSiteId);
    }

    /**
     * Guards the batch lookup: a null or empty key set, or a null map, returns at once and leaves
     * any map untouched, so getUserMetadata is only reached with keys to filter on.
     */
    public void getUserMetadataWithKeys(IntervalSiteId intervalSiteId,
                                        Set<String> keys,
                                        Map<String, UserEntity> userInfoMap) {
        if (keys == null || keys.isEmpty() || userInfoMap == null) {
            return;
        }
        // get by batch
        getUserMetadata(intervalSiteId, keys, userInfoMap);
    }

    /**
     * Fills userInfoMap in place instead of returning results, so the caller must pass a writable
     * map. intervalSiteId must not be null, and its interval must be set, or Spring's Assert
     * throws IllegalArgumentException with the given message.
     */
    public void getUserMetadata(IntervalSiteId intervalSiteId, Set<String> keys,
            Map<String, UserEntity> userInfoMap) {
        Assert.isTrue(intervalSiteId.getInterval() != null, "Interval cannot be empty");

        List<String> siteIds = new ArrayList<>(intervalSiteId.getSiteIds());
        siteIds.add(SiteIdType.GLOBAL.getSiteIdType());
        // A fresh IntervalSiteId carries the widened interval, the site list with global added,
        // and the caller's site id type unchanged.
        IntervalSiteId intervalSiteIdUserMetadata = QueryUtils
            .createIntervalSiteIdGeneric(getMetadataInterval(intervalSiteId.getInterval()), siteIds,
                    intervalSiteId.getSiteIdType());
        AbstractFilter filter = null;
        // With keys given, only rows whose userDfwKey is among them are asked for; with null or
        // empty keys the filter stays null.
        if (CollectionUtils.isNotEmpty(keys)) {
            filter = InFilter.newBuilder()
                    .dimension("userDfwKey")
                    .values(keys.stream().collect(Collectors.toList()))
                    .build();
        }

        // Fetch user attributes (userName, domainName) by using PACE API
        try {
            // The having spec is null here because keys are matched by the filter; the data source
            // name and the string siteId are passed alongside.
            List<UserMetadata> results = selectAll(intervalSiteIdUserMetadata,
                                                   filter,
                                                   null,
                                                   "context_user_metadata",
                                                   "siteId");
            if (results != null) {
                // Rows are stored under their userDfwKey, so when two rows share a key, such as
                // one for a site and one for global, the later row in result order replaces the
                // earlier one.
                for (UserMetadata userMetadata : results) {
                    UserEntity user = new UserEntity();
                    user.id(userMetadata.getUserDfwKey());
                    user.name(userMetadata.getUserName());
                    user.domainName(userMetadata.getDomainName());
                    user.siteId(userMetadata.getSiteId());
                    user.adGroupCount(userMetadata.getAdGroupCount());
                    userInfoMap.put(userMetadata.getUserDfwKey(), user);
                }
            }
        } catch (Exception ex) {
            // Failures are logged and swallowed: the method returns normally, and userInfoMap
            // holds whatever rows were copied before the exception, possibly none.
            logger.error(PaceErrorCode.VISUALIZATION_QUERY_EXEC_ERROR.getId(),
                         String.format("Exception %s when executing query in the table %s",
                                       ex,
                                       "context_user_metadata"));
        }
    }

    /**
     * Collects the user keys of users whose userName contains searchPart, ignoring case; searching
     * adm would match Admin and sysadm. A null or empty searchPart returns null, whereas no match
     * or a failed query returns an empty set, so callers must handle both.
     */
    public Set<String> getUserIdsContainsKey(IntervalSiteId intervalSiteId,
                                             String searchPart) {

        if (searchPart == null || searchPart.isEmpty()) {
            return null;
        }
        // Build interval and siteId before calling data source
        List<String> siteIds = new ArrayList<>(intervalSiteId.getSiteIds());
        siteIds.add(SiteIdType.GLOBAL.getSiteIdType());
        IntervalSiteId intervalSiteIdUserMetadata = QueryUtils
            .createIntervalSiteIdGeneric(getMetadataInterval(intervalSiteId.getInterval()), siteIds,
                    intervalSiteId.getSiteIdType());

        Set<String> ids = new HashSet<>();
        // The name match goes in as a having spec with the filter argument left null, the reverse
        // of getUserMetadata, which filters by key.
        AbstractHavingSpec havingSpec = QueryFilterHavingSpec.newBuilder()
            .withFilter(SearchFilter.newBuilder()
                        .withDimension("userName")
                        .withQuery(ContainsSearchQuerySpec.newBuilder()
                                   .withCaseSensitive(false)
                                   .withValue(searchPart).build())
                        .build())
            .build();
        try {
            List<UserMetadata> results = selectAll(intervalSiteIdUserMetadata,
                                                   null,
                                                   havingSpec,
                                                   "context_user_metadata",
                                                   "siteId");
            if (results != null) {
                for (UserMetadata userMetadata : results) {
                    // Rows with a null or empty userDfwKey are skipped, and the set drops
                    // duplicate keys coming from several sites.
                    if (userMetadata.getUserDfwKey() != null && !userMetadata.getUserDfwKey().isEmpty()) {
                        ids.add(userMetadata.getUserDfwKey());
                    }
                }
            }
        } catch (Exception ex) {
            // As in getUserMetadata the error is only logged; ids is returned holding any keys
            // gathered before the failure.
            logger.error(PaceErrorCode.VISUALIZATION_QUERY_EXEC_ERROR.getId(),
                         String.format("Exception %s when executing query in the table %s",
                                       ex,
                                       "context_user_metadata"));
        }

        return ids;
    }


    /**
     * Picks an aggregator per column: userName and domainName take the LAST value, adGroupCount
     * and adGroupHash take LONG_MAX, each named after its column with a max string length of 256.
     * Any other column yields null, and a null colName throws NullPointerException in the switch.
     */
    @Override
    public AggregatorInfo getAggregatorInfo(String colName) {
        AggregatorInfo.AggregatorType type;
        switch (colName) {
            case "userName":
            case "domainName":
                type = AggregatorInfo.AggregatorType.LAST;
                break;
            case "adGroupCount":
            case "adGroupHash":
                type = AggregatorInfo.AggregatorType.LONG_MAX;
                break;
            default:
                return null;
        }
        return AggregatorInfo.newBuilder()
                .withField(colName)
                .withName(colName)
                .withMaxStringLength(256)
                .withAggregatorType(type)
                .build();
    }

    @Override
    public String getDataSourceName() {
        // The same table name appears as a literal in both selectAll calls and in the error logs,
        // so a rename must change every one of them.
        return "context_user_metadata";
    }
}
