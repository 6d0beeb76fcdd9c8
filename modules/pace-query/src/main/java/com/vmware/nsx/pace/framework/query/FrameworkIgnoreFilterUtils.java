/*
 * Turns IgnoreValues annotations into query filters that drop the rows the annotations describe. A
 * list of rules becomes an AndFilter with one filter per rule. Each rule becomes a NotFilter
 * around either an OrFilter of anchored prefix regexes (STARTSWITH) or an InFilter of exact
 * values. getCorrelatedFlowIgnoreFilter sends the rules declared on CorrelatedFlow down the same
 * path.
 */
package com.vmware.nsx.pace.framework.query;

import com.vmware.nsx.pace.dao.timeseries.query.components.filters.AbstractFilter;
import com.vmware.nsx.pace.dao.timeseries.query.components.filters.AndFilter;
import com.vmware.nsx.pace.dao.timeseries.query.components.filters.InFilter;
import com.vmware.nsx.pace.dao.timeseries.query.components.filters.NotFilter;
import com.vmware.nsx.pace.dao.timeseries.query.components.filters.OrFilter;
import com.vmware.nsx.pace.dao.timeseries.query.components.filters.RegexFilter;
import com.vmware.nsx.pace.framework.annotation.IgnoreValues;
import com.vmware.nsx.pace.framework.annotation.IgnoreValuesList;
import com.vmware.nsx.pace.framework.model.CorrelatedFlow;
import com.vmware.nsx.pace.framework.model.IgnorableCriteria;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Builds the Druid filters that leave out the rows named by IgnoreValues annotations.
 */
public final class FrameworkIgnoreFilterUtils {

    private FrameworkIgnoreFilterUtils() {
    }

    public static AbstractFilter getCorrelatedFlowIgnoreFilter() {
        // Requires CorrelatedFlow to carry IgnoreValuesList, because getAnnotation returns null
        // otherwise and the value() call then fails with a NullPointerException.
        return buildIgnoreFilter(CorrelatedFlow.class.getAnnotation(IgnoreValuesList.class));
    }

    public static AbstractFilter buildIgnoreFilter(IgnoreValuesList ignoreValuesList) {
        return buildIgnoreFilter(Arrays.asList(ignoreValuesList.value()));
    }

    /** Every one of the ignore rules must hold. */
    public static AbstractFilter buildIgnoreFilter(List<IgnoreValues> ignoreValuesList) {
        // A single rule is returned bare rather than wrapped in a one-child AndFilter; an empty
        // list falls through to an AndFilter with no children.
        if (ignoreValuesList.size() == 1) {
            return buildIgnoreFilter(ignoreValuesList.get(0));
        }
        List<AbstractFilter> filters = new ArrayList<>();
        for (IgnoreValues ignoreValues : ignoreValuesList) {
            filters.add(buildIgnoreFilter(ignoreValues));
        }
        return new AndFilter(filters);
    }

    /** The dimension must not equal (EQUALS) or start with (STARTSWITH) any of the values. */
    public static AbstractFilter buildIgnoreFilter(IgnoreValues ignoreValues) {
        if (ignoreValues.criteria() == IgnorableCriteria.STARTSWITH) {
            List<AbstractFilter> prefixes = new ArrayList<>();
            for (String value : ignoreValues.values()) {
                // Pattern.quote makes the value match literally and ^ anchors it at the start, so
                // a value of 10.1. matches 10.1.5 but neither 210.1.5 nor 1011.
                prefixes.add(new RegexFilter(ignoreValues.dimension(), "^" + Pattern.quote(value)));
            }
            return new NotFilter(new OrFilter(prefixes));
        }
        // Every criteria other than STARTSWITH takes this exact-match path.
        return new NotFilter(new InFilter(ignoreValues.dimension(), Arrays.asList(ignoreValues.values())));
    }
}
