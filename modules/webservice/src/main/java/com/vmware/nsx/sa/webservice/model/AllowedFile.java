package com.vmware.nsx.sa.webservice.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import lombok.Data;

/** Hashes of one file of the allow list. */
@Data
public class AllowedFile implements Serializable {

    @JsonProperty("sha256")
    private String sha256;

    @JsonProperty("sha1")
    private String sha1;

    @JsonProperty("md5")
    private String md5;
}
