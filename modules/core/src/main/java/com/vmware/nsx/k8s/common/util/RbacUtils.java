/*
 * Finds the REST resource classes to scan and maps a method's JAX-RS verb annotation to its name.
 * getApiClasses scans the classpath roots of ApiFacades' scan packages and returns the classes
 * carrying swagger @Api.
 */
package com.vmware.nsx.k8s.common.util;

import com.vmware.nsx.k8s.common.model.ApiFacades;

import io.swagger.annotations.Api;

import java.lang.reflect.Method;
import java.net.URL;
import java.util.Collection;
import java.util.Set;
import java.util.stream.Collectors;

import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.PATCH;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;

import org.reflections.Reflections;
import org.reflections.scanners.SubTypesScanner;
import org.reflections.scanners.TypeAnnotationsScanner;
import org.reflections.util.ClasspathHelper;
import org.reflections.util.ConfigurationBuilder;

public class RbacUtils {

    public static Set<Class<?>> getApiClasses() {
        final ConfigurationBuilder configurationBuilder = ConfigurationBuilder.build()
                .setUrls(buildClassLoaderUrls());
        configurationBuilder.setScanners(new TypeAnnotationsScanner(), new SubTypesScanner());

        final Reflections reflections = new Reflections(configurationBuilder);
        // The query also returns subtypes of annotated classes; the filter keeps only classes that
        // declare @Api themselves.
        return reflections.getTypesAnnotatedWith(Api.class).stream().filter(apiClass -> apiClass.getDeclaredAnnotation(Api.class) != null)
                .collect(Collectors.toSet());
    }

    private static Collection<URL> buildClassLoaderUrls() {
        // Collected into a set so that packages sharing a classpath root scan it once.
        return ApiFacades.getScanPackages().stream().flatMap(pkg -> ClasspathHelper.forPackage(pkg).stream())
                .collect(Collectors.toSet());
    }

    /**
     * Checks GET, POST, PUT, DELETE, PATCH in that order and returns the first present, so a
     * method with both GET and POST yields GET; with none it throws instead of returning null.
     */
    public static String getHttpMethodByMethodAnnotation(final Method apiMethod) {
        if (apiMethod.getAnnotation(GET.class) != null) {
            return "GET";
        } else if (apiMethod.getAnnotation(POST.class) != null) {
            return "POST";
        } else if (apiMethod.getAnnotation(PUT.class) != null) {
            return "PUT";
        } else if (apiMethod.getAnnotation(DELETE.class) != null) {
            return "DELETE";
        } else if (apiMethod.getAnnotation(PATCH.class) != null) {
            return "PATCH";
        }
        throw new UnsupportedOperationException(String.format("%s has unsupported http method", apiMethod.getName()));
    }
}
