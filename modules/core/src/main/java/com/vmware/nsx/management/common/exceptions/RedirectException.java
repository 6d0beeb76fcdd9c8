package com.vmware.nsx.management.common.exceptions;

/**
 * The request is to be repeated at another URL.
 */
public class RedirectException extends BaseException {

    private static final long serialVersionUID = 1L;

    private final String url;

    public RedirectException(String url) {
        super("Redirect to {}", url);
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
