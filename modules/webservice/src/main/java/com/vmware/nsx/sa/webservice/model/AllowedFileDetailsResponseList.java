/*
 * Response body that lists under results the hashes the add request put on the allow list.
 */
package com.vmware.nsx.sa.webservice.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/** Files added to the allow list. */
@Data
public class AllowedFileDetailsResponseList implements Serializable {

    @JsonProperty("results")
    private List<AllowedFile> results;
}
