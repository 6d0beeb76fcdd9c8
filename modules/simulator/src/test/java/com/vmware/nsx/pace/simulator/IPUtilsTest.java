/*
 * Checks that IPUtils keeps leading zero octets, both in a string-to-number round trip and when
 * listing a range that crosses an octet boundary.
 */
package com.vmware.nsx.pace.simulator;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;

class IPUtilsTest {

    @Test
    void keepsLeadingZeroOctets() {
        assertThat(IPUtils.numToStr(IPUtils.strToNum("0.0.1.2"))).isEqualTo("0.0.1.2");
        assertThat(IPUtils.rangeToList("0.0.0.255", "0.0.1.0")).containsExactly("0.0.0.255", "0.0.1.0");
    }
}
