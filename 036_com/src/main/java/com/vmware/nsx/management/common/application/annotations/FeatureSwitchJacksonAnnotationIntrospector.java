package com.vmware.nsx.management.common.application.annotations;

import com.fasterxml.jackson.databind.introspect.AnnotatedMember;
import com.fasterxml.jackson.databind.introspect.JacksonAnnotationIntrospector;
import com.vmware.featureswitch.FeatureSwitch;
import com.vmware.nsx.management.common.FeatureSwitchInitializingBean;

import java.lang.annotation.Annotation;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * This is used to check if the field annotated with JsonConditionalIgnore annotation needs to be ignored by
 * checking the status of the associated feature switch.
 */
public class FeatureSwitchJacksonAnnotationIntrospector extends JacksonAnnotationIntrospector {

    /**
     * fsWrapper is not read in this class; switch states come from FeatureSwitch.getSwitches().
     */
    @Autowired
    FeatureSwitchInitializingBean fsWrapper;

    @Override
    public boolean hasIgnoreMarker(AnnotatedMember m) {
        // Members without JsonConditionalIgnore are never ignored by this override.
        boolean ret = false;
        Annotation anno = m.getAnnotation(JsonConditionalIgnore.class);
        if (anno != null) {
            JsonConditionalIgnore fsAnno = (JsonConditionalIgnore) anno;
            String feature = fsAnno.value();
            // If the feature switch does not exists, don't ignore the field
            if (FeatureSwitch.getSwitches().containsKey(feature)) {
                // A switch that is on keeps the field and a switch that is off hides it. A null
                // stored value would fail when unboxed.
                ret = !(Boolean) FeatureSwitch.getSwitches().get(feature);
            }
        }
        return ret;
    }
}
