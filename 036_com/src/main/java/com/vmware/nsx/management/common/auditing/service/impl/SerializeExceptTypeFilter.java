/*
 * Jackson property filter for audit output that drops MultipartFile properties and any property
 * carrying the Sensitive annotation.
 */
package com.vmware.nsx.management.common.auditing.service.impl;

import com.fasterxml.jackson.databind.ser.BeanPropertyWriter;
import com.fasterxml.jackson.databind.ser.PropertyWriter;
import com.fasterxml.jackson.databind.ser.impl.SimpleBeanPropertyFilter;
import com.vmware.nsx.management.common.application.annotations.Sensitive;

import java.io.Serializable;

import org.springframework.web.multipart.MultipartFile;

/**
 * A filter used to exclude MultipartFile fields and Sensitive fields during audit.
 */
public class SerializeExceptTypeFilter extends SimpleBeanPropertyFilter implements Serializable {

    /**
     * A bean property is kept only if its type is not a MultipartFile and it has no Sensitive
     * annotation.
     */
    @Override
    protected boolean include(BeanPropertyWriter writer) {
        return !MultipartFile.class.isAssignableFrom(writer.getPropertyType()) &&
                writer.getAnnotation(Sensitive.class) == null;
    }

    @Override
    protected boolean include(PropertyWriter writer) {
        if (writer instanceof BeanPropertyWriter) {
            return include((BeanPropertyWriter) writer);
        }
        // Writers other than bean properties have no checked type here, so a property named "file"
        // in any case is dropped instead.
        return !("file".equalsIgnoreCase(writer.getName())) &&
                writer.getAnnotation(Sensitive.class) == null;
    }
}
