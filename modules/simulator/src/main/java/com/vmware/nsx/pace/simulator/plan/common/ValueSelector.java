package com.vmware.nsx.pace.simulator.plan.common;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

/**
 * The values a field plan may give its field; each flow gets one of them at random.
 */
@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
@JsonIgnoreProperties(
        ignoreUnknown = true
)
public class ValueSelector {
    private List<String> values;

    public String select() {
        return values.get(ThreadLocalRandom.current().nextInt(values.size()));
    }
}
