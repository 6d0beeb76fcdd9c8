/*
 * Jackson-mapped entry for one allow-listed file in the allow-list listing, pairing its three
 * hashes with reputation data, the last inspection time and the hit count.
 */
package com.vmware.nsx.sa.webservice.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/** One allow-listed file with its reputation and hit count. */
@Data
public class AllowedFileDetails implements Serializable {

    /**
     * A list, so one hash entry can carry several file names.
     */
    @JsonProperty("file_name")
    private List<String> fileName;

    @JsonProperty("verdict")
    private Verdict verdict;

    @JsonProperty("score")
    private Integer score;

    @JsonProperty("last_inspected")
    private Long lastInspected;

    @JsonProperty("number_of_hits")
    private Integer numberOfHits;

    @JsonProperty("sha256")
    private String sha256;

    @JsonProperty("sha1")
    private String sha1;

    @JsonProperty("md5")
    private String md5;
}
