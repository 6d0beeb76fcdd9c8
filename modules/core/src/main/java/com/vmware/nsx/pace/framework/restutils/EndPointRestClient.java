package com.vmware.nsx.pace.framework.restutils;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;

/**
 * REST calls to one end point (host); urls are paths on it.
 */
public interface EndPointRestClient {

    <T> ResponseEntity<T> sendRequest(String url, HttpMethod method, Object request, Class<T> responseType,
                                      Object... uriVariables);

    <T> ResponseEntity<T> sendRequest(String url, HttpMethod method, Object request, Class<T> responseType,
                                      HttpHeaders httpHeaders, Object... uriVariables);

    <T> ResponseEntity<T> sendGetRequest(String url, Class<T> responseType);
}
