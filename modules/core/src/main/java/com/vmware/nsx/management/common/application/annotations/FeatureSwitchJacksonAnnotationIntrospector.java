/*
 * Jackson introspector that hides members tagged with JsonConditionalIgnore when their named
 * feature switch is present and turned off. Jackson asks hasIgnoreMarker about each member, and
 * the answer here comes from the static FeatureSwitch map alone.
 */
package com.vmware.nsx.management.common.application.annotations;

import com.fasterxml.jackson.databind.introspect.AnnotatedMember;
import com.fasterxml.jackson.databind.introspect.JacksonAnnotationIntrospector;
import com.vmware.featureswitch.FeatureSwitch;
import com.vmware.nsx.management.common.FeatureSwitchInitializingBean;

import java.lang.annotation.Annotation;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * A class used to check whether we should ignore a feature switch annotated {@link AnnotatedMember}
 *
 * @see JsonConditionalIgnore
 */
public class FeatureSwitchJacksonAnnotationIntrospector extends JacksonAnnotationIntrospector {
    // FSSTART - controller
    @Autowired
    FeatureSwitchInitializingBean fsWrapper;

    // FSEND

    @Override
    public boolean hasIgnoreMarker(final AnnotatedMember m) {
        // Members without the annotation, and features absent from the switch map, keep the false
        // default and stay serialized.
        boolean ret = false;
        Annotation anno = m.getAnnotation(JsonConditionalIgnore.class);
        if (anno != null) {
            // FSSTART - controller
            JsonConditionalIgnore fsAnno = (JsonConditionalIgnore) anno;
            String feature = fsAnno.value();
            if (FeatureSwitch.getSwitches().containsKey(feature)) {
                // The stored switch value is unboxed and inverted: true gives false (kept), false
                // gives true (ignored).
                ret = !(Boolean) FeatureSwitch.getSwitches().get(feature);
            }
            // FSEND
        }
        return ret;
    }
}
