/*
 * Checks that a string matches a named network format, such as an IP address, hostname, CIDR
 * block, address range, port or MAC address, by delegating to RestUtils predicates. initialize
 * maps the annotation's format name to a FormatType once, and the static getFormatType and isValid
 * are shared with CommonEachValidator. A null value passes, a non-String value fails, and an
 * unknown format accepts any string.
 */
package com.vmware.nsx.management.common.api.validation.impl;

import com.vmware.nsx.management.common.api.validation.annotations.JsonSchemaFormat;
import com.vmware.nsx.management.common.rest.RestUtils;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

public class JsonSchemaFormatValidator implements ConstraintValidator<JsonSchemaFormat, Object> {

    /**
     * The constant names match format names after hyphens become underscores. valueOf is
     * case-sensitive, so a name such as "IPv4" maps to unknown.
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
        mac_address
    }

    private FormatType format;

    @Override
    public void initialize(JsonSchemaFormat constraintAnnotation) {
        format = getFormatType(constraintAnnotation.value());
    }

    static FormatType getFormatType(String format) {
        FormatType res;
        try {
            // For example, "ipv4-cidr-block" becomes ipv4_cidr_block.
            res = FormatType.valueOf(format.replaceAll("-", "_"));
        } catch (IllegalArgumentException ex) {
            res = FormatType.unknown; // No such Enum
        }
        return res;
    }

    @Override
    public boolean isValid(Object value, ConstraintValidatorContext context) {
        return isValid(value, format);
    }

    static boolean isValid(Object value, FormatType format) {

        if (value == null) {
            return true;
        }

        if (!(value instanceof String)) {
            return false;
        }

        String v = (String) value;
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
        // This case accepts either a single port or a port range. The two hostname cases below
        // likewise accept a value that passes either of their predicates.
        case port_or_range: {
            if (!RestUtils.isValidPort(v) && !RestUtils.isValidPortRange(v)) {
                return false;
            }
            return true;
        }
        case hostname_or_ip: {
            if (!RestUtils.isValidHostName(v) && !RestUtils.isValidIPAddress(v)) {
                return false;
            }
            return true;
        }
        case hostname_or_ipv4: {
            if (!RestUtils.isValidHostName(v) && !RestUtils.isIPv4Address(v)) {
                return false;
            }
            return true;
        }
        case ip_cidr_block:
            return RestUtils.isValidIPCIDRBlock(v);
        case list_of_address_or_block_or_range:
            return RestUtils.isValidListOfAddressOrBlockOrRange(v);
        case mac_address:
            return RestUtils.isValidMacAddress(v);
        default:
            // The unknown type falls here, so a misspelled format name disables the check instead
            // of rejecting values.
            return true; // do not check any pattern if none of the above is
                         // specified
        }
    }
}
