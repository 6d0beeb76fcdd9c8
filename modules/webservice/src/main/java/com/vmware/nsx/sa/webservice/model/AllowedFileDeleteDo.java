package com.vmware.nsx.sa.webservice.model;

import lombok.Data;

/** Key of an allow list row to delete. */
@Data
public class AllowedFileDeleteDo {
    private String sha256;
}
