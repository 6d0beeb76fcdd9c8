/*
 * Builds an RBAC permission table by reflection when the Spring bean is initialized, then answers
 * queries from it. It scans the packages named by ApiFacades for Swagger @Api classes, reads each
 * class's JAX-RS @Path, its methods' HTTP verb and @Path annotations and the authorizations in
 * @ApiOperation, and stores one permission list per class. Queries filter that table by a facade's
 * interface names and, for the list form, hand the result to RbacPermissionMapper. Until
 * updatePermissionMap has run, every query returns nothing.
 */
package com.vmware.nsx.pace.framework.rbac;

import com.google.common.annotations.VisibleForTesting;
import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.pace.framework.model.RbacPermissionList;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.Authorization;

import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.PATCH;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;

import org.reflections.Reflections;
import org.reflections.scanners.SubTypesScanner;
import org.reflections.scanners.TypeAnnotationsScanner;
import org.reflections.util.ClasspathHelper;
import org.reflections.util.ConfigurationBuilder;
import org.springframework.stereotype.Service;

@Service
public class RbacPermissionServiceImpl implements RbacPermissionService {
   private final static Logger logger =
         Logger.getLogger(LogMessageId.NSX_INTELLIGENCE);

   private final Map<Class, List<ApiPermission>> permissionMap = new HashMap<>();

   @PostConstruct
   public void init() {
      updatePermissionMap();
   }

   @Override
   public List<ApiPermission> getApiPermissions(ApiFacades feature) {
      Set<String> facadeCanonicalNames = feature.getFacadeCanonicalNames();
      // Matches on canonical class names, so a facade whose interfaces were not found returns an
      // empty list; order across classes follows HashMap iteration.
      return permissionMap.entrySet().stream()
            .filter(entry -> facadeCanonicalNames
                  .contains(entry.getKey().getCanonicalName()))
            .flatMap(entry -> entry.getValue().stream())
            .collect(Collectors.toList());
   }

   @Override
   public RbacPermissionList getRbacPermissionList(ApiFacades facades) {
      return RbacPermissionMapper.map(getApiPermissions(facades), facades);
   }

   @VisibleForTesting
   public void updatePermissionMap() {
      // Clearing first makes a repeated call rebuild the table instead of merging stale entries.
      permissionMap.clear();
      for (Class clz : getAPIs()) {
         Path featurePath =
               (Path) clz.getAnnotation(Path.class);
         if (featurePath != null) {
            List<ApiPermission> featurePermissions = new ArrayList<>();
            // getDeclaredMethods skips inherited methods, and reflection gives no fixed order, so
            // permission order within a class can vary.
            for (Method method : clz.getDeclaredMethods()) {
               ApiOperation apiOperation =
                     method.getAnnotation(ApiOperation.class);
               Path path =
                     method.getAnnotation(Path.class);
               String httpMethod = getHttpMethod(method);
               // A method needs both @ApiOperation and one of the five verb annotations to be
               // recorded; anything else is ignored.
               if (apiOperation != null
                     && httpMethod != null) {
                  Authorization[] authorizations =
                        apiOperation.authorizations();
                  String apiPath;
                  // Without a method-level @Path the operation is served at the class path itself,
                  // e.g. "/a".
                  if (path == null) {
                     apiPath = featurePath.value();
                  } else {
                     // A separator is added when neither part supplies one: "/a" and "b" give
                     // "/a/b", as JAX-RS resolves the route.
                     String subPath = path.value();
                     boolean needsSeparator = !featurePath.value().endsWith("/")
                           && !subPath.startsWith("/");
                     apiPath = featurePath.value() + (needsSeparator ? "/" : "") + subPath;
                  }
                  ApiPermission apiPermission = new ApiPermission(
                        method.getName(),
                        apiPath,
                        httpMethod,
                        authorizations);
                  logger.info("Feature: {}. Permission: {}.", clz.getSimpleName(), apiPermission);
                  featurePermissions.add(apiPermission);
               }
            }
            permissionMap.put(clz, featurePermissions);
         }
      }
   }

   private Set<Class<?>> getAPIs() {
      ConfigurationBuilder configurationBuilder = ConfigurationBuilder.build()
            .setUrls(buildClassLoaderUrls());
      configurationBuilder.setScanners(new TypeAnnotationsScanner(), new SubTypesScanner());
      Reflections reflections = new Reflections(configurationBuilder);
      return reflections.getTypesAnnotatedWith(Api.class);
   }

   /**
    * Collecting into a set drops roots shared by several packages, so each root is scanned once.
    */
   private Collection<URL> buildClassLoaderUrls() {
      return ApiFacades.getScanPackages().stream()
            .flatMap(pkg -> ClasspathHelper.forPackage(pkg).stream())
            .collect(Collectors.toSet());
   }

   /**
    * Checks verbs in a fixed order and returns the first present; methods with none of these five,
    * such as a HEAD handler, get null and are skipped by updatePermissionMap.
    */
   private String getHttpMethod(Method apiMethod) {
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
      } else {
         return null;
      }
   }

}
