package com.vmware.nsx.sa.webservice.model;

/** Verdict of a file; mapped by name from VerdictEnum and the reputation verdict. */
public enum Verdict {
    BENIGN, TRUSTED, HIGHLY_TRUSTED, SUSPICIOUS, MALICIOUS, UNKNOWN, UNINSPECTED
}
