package com.vmware.nsx.pace.featureservice.model;

/**
 * DataServiceResult is the marker interface for results of data fetched for feature creation.
 * */
public interface DataServiceResult {
}
