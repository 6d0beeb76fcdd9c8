/*
 * Holds the port, protocol and ALG fields of one flow as an immutable value, built either through
 * the package-private Builder or by parsing a colon-delimited string in fromString. equals and
 * hashCode cover all four fields, so parsed and built instances with the same values can stand in
 * for each other as map keys.
 */
package com.vmware.nsx.pace.recommendation.service.spark.model;

import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FlowMetadata {

    /**
     * Number of parts a valid string splits into: the leading tag plus four values.
     */
    private static final int FLOW_DETAILS_META_INFO = 5;
    private static final Logger logger = LoggerFactory.getLogger(FlowMetadata.class);
    /**
     * Public and not final, so assigning it a new value changes how every later fromString call
     * splits its input.
     */
    public static String DELIMITER = ":";
    private final int port;
    private final String protocol;
    private final String algFlowType;
    private final String algType;

    private FlowMetadata(Builder builder) {
        this.port = builder.port;
        this.protocol = builder.protocol;
        this.algFlowType = builder.algFlowType;
        this.algType = builder.algType;
    }

    /**
     * Example: "SystemRecommended:443:TCP:a:b" splits into five parts and gives port 443 and
     * protocol "TCP". A trailing empty field, as in "SystemRecommended:443:TCP:a:", is dropped by
     * split, leaving four parts, so it throws; a colon inside a field also changes the count, and
     * a non-numeric port throws NumberFormatException from parseInt.
     */
    public static FlowMetadata fromString(String stringRep) {
        // Expected form: SystemRecommended:<port>:<protocol>:<algFlowType>:<algType>
        String[] metadata = stringRep.split(DELIMITER);
        if (metadata.length == FLOW_DETAILS_META_INFO
                && "SystemRecommended".equals(metadata[0])) {
            return builder()
                    .port(Integer.parseInt(metadata[1]))
                    .protocol(metadata[2])
                    .algFlowType(metadata[3])
                    .algType(metadata[4])
                    .build();
        }
        String errorMsg = String.format(
                "Impossible: %sis not a valid string representation of flow metadata",
                stringRep);
        logger.error(errorMsg);
        throw new IllegalArgumentException(errorMsg);
    }

    public static Builder builder() {
        return new Builder();
    }

    public int getPort() {
        return port;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getAlgFlowType() {
        return algFlowType;
    }

    public String getAlgType() {
        return algType;
    }

    @Override
    public String toString() {
        return "FlowMetadata{" + "port=" + port + ", protocol='" + protocol
                + '\'' + ", algFlowType='" + algFlowType + '\'' + ", algType='"
                + algType + '\'' + '}';
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FlowMetadata)) {
            return false;
        }
        FlowMetadata that = (FlowMetadata) o;
        // The string fields go through Objects.equals, so two null values count as equal.
        return port == that.port && Objects.equals(
                protocol, that.protocol) && Objects.equals(algFlowType, that.algFlowType)
                && Objects.equals(algType, that.algType);
    }

    @Override
    public int hashCode() {
        return Objects.hash(port, protocol, algFlowType, algType);
    }

    /**
     * Fields left unset keep Java defaults, port 0 and null strings, and build passes them through
     * without checks.
     */
    public static class Builder {
        private int port;
        private String protocol;
        private String algFlowType;
        private String algType;

        Builder port(int port) {
            this.port = port;
            return this;
        }

        Builder protocol(String protocol) {
            this.protocol = protocol;
            return this;
        }

        Builder algFlowType(String algFlowType) {
            this.algFlowType = algFlowType;
            return this;
        }

        Builder algType(String algType) {
            this.algType = algType;
            return this;
        }

        FlowMetadata build() {
            return new FlowMetadata(this);
        }
    }

}
