/*
 * Checks a string against a named network format, such as an IP address, a CIDR block, a port
 * range or a MAC address. initialize turns the annotation's format name into a FormatType once.
 * Each validation call then switches on that type and delegates to a RestUtils check. The combined
 * types accept the value when either of their two checks passes.
 */
package com.vmware.nsx.management.common.api.validation.impl;

import com.vmware.nsx.management.common.api.validation.annotations.JsonSchemaFormat;
import com.vmware.nsx.management.common.rest.RestUtils;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

public class JsonSchemaFormatValidator implements ConstraintValidator<JsonSchemaFormat, Object> {

    /**
     * Supported json schema format field types.
     */
    public enum FormatType {
        unknown,
        ipv4,
        ipv6,
        ip,
        hostname,
        ipv4_cidr_block,
        ipv6_cidr_block,
        ipv4_address_range,
        ipv6_address_range,
        address_or_block_or_range,
        port_or_range,
        hostname_or_ip,
        hostname_or_ipv4,
        ip_cidr_block,
        list_of_address_or_block_or_range,
        mac_address,
        ;
    }

    /**
     * Never null once initialize has run, because getFormatType falls back to unknown.
     */
    private FormatType format;

    @Override
    public void initialize(final JsonSchemaFormat constraintAnnotation) {
        this.format = getFormatType(constraintAnnotation.value());
    }

    /**
     * Hyphens become underscores, so a name like ipv4-cidr-block maps to ipv4_cidr_block. Matching
     * is case sensitive, so IPv4 becomes unknown. A null name throws from replaceAll rather than
     * falling back.
     */
    static FormatType getFormatType(final String format) {
        FormatType res = FormatType.unknown;
        try {
            res = FormatType.valueOf(format.replaceAll("-", "_"));
        } catch (final IllegalArgumentException e) {
            // Ignore and set to unknown.
        }
        return res;
    }

    @Override
    public boolean isValid(final Object value, final ConstraintValidatorContext context) {
        return isValid(value, this.format);
    }

    static boolean isValid(final Object value, final FormatType format) {
        if (value == null) {
            return true;
        }
        // A non-string value, such as a number, is rejected under every format, unknown included.
        if (!(value instanceof String)) {
            return false;
        }

        final String v = (String) value;

        // A null format would throw here, so callers of the static check must pass a real
        // constant.
        switch (format) {
        case ipv4:
            return RestUtils.isIPv4Address(v);
        case ipv6:
            return RestUtils.isIPv6Address(v);
        case ip:
            return RestUtils.isValidIPAddress(v);
        case hostname:
            return RestUtils.isValidHostName(v);
        case ipv4_cidr_block:
            return RestUtils.isValidIPv4CIDRBlock(v);
        case ipv6_cidr_block:
            return RestUtils.isValidIPv6CIDRBlock(v);
        case ipv4_address_range:
            return RestUtils.isValidIPv4AddressRange(v);
        case ipv6_address_range:
            return RestUtils.isValidIPv6AddressRange(v);
        case address_or_block_or_range:
            return RestUtils.isValidAddressOrBlockOrRange(v);
        case port_or_range:
            if (RestUtils.isValidPort(v) || RestUtils.isValidPortRange(v)) {
                return true;
            } else {
                return false;
            }
        // The hostname check runs first, and the IP check runs only when it fails.
        case hostname_or_ip:
            if (RestUtils.isValidHostName(v) || RestUtils.isValidIPAddress(v)) {
                return true;
            } else {
                return false;
            }
        case hostname_or_ipv4:
            if (RestUtils.isValidHostName(v) || RestUtils.isIPv4Address(v)) {
                return true;
            } else {
                return false;
            }
        case ip_cidr_block:
            return RestUtils.isValidIPCIDRBlock(v);
        case list_of_address_or_block_or_range:
            return RestUtils.isValidListOfAddressOrBlockOrRange(v);
        case mac_address:
            return RestUtils.isValidMacAddress(v);
        // Unknown formats pass any string, so a format name that matches no constant leaves
        // strings unchecked.
        case unknown:
        default:
            return true;
        }
    }

}
