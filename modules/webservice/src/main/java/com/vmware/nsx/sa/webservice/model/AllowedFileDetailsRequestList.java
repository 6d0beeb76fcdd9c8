/*
 * Request body for adding files to the allow list, read from file_hashes.
 */
package com.vmware.nsx.sa.webservice.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

import javax.validation.Valid;

import lombok.Data;

/** Files to add to the allow list. */
@Data
public class AllowedFileDetailsRequestList implements Serializable {

    @Valid
    @JsonProperty("file_hashes")
    private List<AllowedFile> fileHashes;
}
