package com.vmware.nsx.pace.rest.client;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import feign.Feign;
import feign.jackson.JacksonDecoder;
import feign.jackson.JacksonEncoder;
import feign.slf4j.Slf4jLogger;

/**
 * Invoker of the generated Feign clients: a builder with JSON encoding and decoding, and clients
 * built on it for a base path.
 */
public class ApiClient {

  public interface Api {
  }

  private String basePath = "http://localhost";

  private final Feign.Builder feignBuilder;

  public ApiClient() {
    // The models carry no @JsonIgnoreProperties, so fields the server adds must not fail a call.
    ObjectMapper objectMapper = new ObjectMapper()
        .setSerializationInclusion(JsonInclude.Include.NON_NULL)
        .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    feignBuilder = Feign.builder()
        .encoder(new JacksonEncoder(objectMapper))
        .decoder(new JacksonDecoder(objectMapper))
        .logger(new Slf4jLogger());
  }

  public Feign.Builder getFeignBuilder() {
    return feignBuilder;
  }

  public String getBasePath() {
    return basePath;
  }

  public ApiClient setBasePath(String basePath) {
    this.basePath = basePath;
    return this;
  }

  public <T extends Api> T buildClient(Class<T> clientClass) {
    return feignBuilder.target(clientClass, basePath);
  }
}
