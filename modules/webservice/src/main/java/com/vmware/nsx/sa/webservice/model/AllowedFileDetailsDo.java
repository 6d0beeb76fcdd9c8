package com.vmware.nsx.sa.webservice.model;

import lombok.Data;

/** Row of the allow list table; totalCount is the window count of the paged query. */
@Data
public class AllowedFileDetailsDo {
    private String sha256;
    private String sha1;
    private String md5;
    private String totalCount;
}
