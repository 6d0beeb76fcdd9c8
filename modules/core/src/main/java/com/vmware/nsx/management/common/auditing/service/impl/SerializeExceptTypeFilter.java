/*
 * Jackson property filter that leaves MultipartFile-typed properties and any property annotated
 * Sensitive out of serialized output.
 */
package com.vmware.nsx.management.common.auditing.service.impl;

import com.fasterxml.jackson.databind.ser.BeanPropertyWriter;
import com.fasterxml.jackson.databind.ser.PropertyWriter;
import com.fasterxml.jackson.databind.ser.impl.SimpleBeanPropertyFilter;
import com.vmware.nsx.management.common.application.annotations.Sensitive;

import java.io.Serializable;

import org.springframework.web.multipart.MultipartFile;

public class SerializeExceptTypeFilter extends SimpleBeanPropertyFilter implements Serializable {

    /**
     * A bean property is dropped when its declared type is MultipartFile or a subtype, or when it
     * carries Sensitive.
     */
    @Override
    protected boolean include(BeanPropertyWriter writer) {
        return (!(MultipartFile.class.isAssignableFrom(writer.getPropertyType()))
                && (writer.getAnnotation(Sensitive.class) == null));
    }

    @Override
    protected boolean include(PropertyWriter writer) {
        if (writer instanceof BeanPropertyWriter) {
            return include((BeanPropertyWriter) writer);
        }

        // Other writers are matched by name instead: a property called file, in any letter case,
        // is dropped, as is any Sensitive one.
        return (!("file".equalsIgnoreCase(writer.getName()))
                && (writer.getAnnotation(Sensitive.class) == null));
    }
}
