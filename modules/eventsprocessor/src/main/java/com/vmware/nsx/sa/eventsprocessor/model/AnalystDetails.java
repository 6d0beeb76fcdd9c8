/*
 * Lombok-built mutable record of file hashes, malware class and family, analyst UUID and an
 * integer score.
 */
package com.vmware.nsx.sa.eventsprocessor.model;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Builder
@Getter
@Setter
@ToString
public class AnalystDetails {

    String sha256;
    String sha1;
    String md5;
    String malwareClass;
    String malwareFamily;
    String analystUuid;
    int score;

}
