/*
 * Builds a registry of facades that may be called over JSON-RPC, from a text file on the
 * classpath, and hands out descriptors for them. The file is read once, in the constructor: a line
 * that is not indented starts a facade as "name fully.qualified.ClassName", and each line below it
 * indented by four spaces names one method of that facade that callers may use. The Spring bean
 * behind a facade is looked up only on the first request for it and then kept in its descriptor.
 * JsonRpcServer uses the descriptor's method list to decide which calls go through.
 */
package com.vmware.nsx.management.common.client.rpc;

import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.management.common.exceptions.ObjectNotFoundException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.IOUtils;
import org.springframework.context.ApplicationContext;

public class FacadeLocator {

    private static final String FACADE_MAP_FILE_NAME = "facades.txt";
    private static final String FACADE_MAP_RESOURCE_FOLDER_NAME = "resources";

    private static Logger log = Logger.getLogger();

    private ApplicationContext context;
    private Map<String, FacadeDescriptor> facadesMap = new HashMap<>();

    public FacadeLocator(ApplicationContext usedContext) {
        this.context = usedContext;
        InputStream in = null;
        try {
            String fileName= FACADE_MAP_FILE_NAME;
            in = getClass().getClassLoader().getResourceAsStream(fileName);
            // The root of the classpath is tried first; "resources/facades.txt" is used only if no
            // root-level file exists.
            if (in == null) {
               fileName = FACADE_MAP_RESOURCE_FOLDER_NAME + "/" + FACADE_MAP_FILE_NAME;
               in = getClass().getClassLoader().getResourceAsStream(fileName);
            }
            // If neither resource exists, in is null and this line throws NullPointerException,
            // which the catch below turns into the "Cannot read facade map" RuntimeException.
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            String line = reader.readLine();
            FacadeDescriptor current = null;
            while (line != null) {
                String trimmedLine = line.trim();
                // blank lines and '#' comments are skipped
                if (!trimmedLine.isEmpty() && !trimmedLine.startsWith("#")) {
                    // The raw line is tested, not the trimmed one, so only four leading spaces
                    // mark a method line; for example "    getStatus" adds getStatus to the facade
                    // above it.
                    if (!line.startsWith("    ")) {
                        current = new FacadeDescriptor();
                        // Only the first two space-separated tokens are used, and a later header
                        // with the same name replaces the earlier entry in the map.
                        String[] names = line.split(" ");
                        current.facadeName = names[0];
                        current.fullClassName = names[1];
                        facadesMap.put(names[0], current);
                    }
                    else {
                        // A method line before any header fails here when assertions are on;
                        // otherwise the next line throws NullPointerException, which is reported
                        // as a failure to read the map.
                        assert current != null;
                        current.methods.add(trimmedLine);
                    }
                }
                line = reader.readLine();
            }

        } catch (IOException | NullPointerException e) {
            throw new RuntimeException("Cannot read facade map");
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    FacadeDescriptor getFacadeDescriptor(String name) {
        FacadeDescriptor fd = facadesMap.get(name);
        // The bean is resolved once and stored in the descriptor, so later lookups skip both
        // reflection and the context. An unknown name returns null, while an unloadable class name
        // is reported as ObjectNotFoundException, the same error an unknown facade gets in the
        // caller.
        if (fd != null && fd.facadeBean == null)
            try {
                Class beanClass = Class.forName(fd.getFullClassName());
                fd.facadeBean = context.getBean(beanClass);
            } catch (ClassNotFoundException e) {
                throw new ObjectNotFoundException(name);
            }
        return fd;
    }


    /**
     * Access is checked by method name only, so every overload that shares a listed name is
     * allowed.
     */
    static class FacadeDescriptor {
        private String facadeName;
        private String fullClassName;
        private Set<String> methods = new HashSet<>();
        private Object facadeBean;

        public String getFacadeName() {
            return facadeName;
        }

        String getFullClassName() {
            return fullClassName;
        }

        boolean isAccessAllowed(String methodName) {
            return methods.contains(methodName);
        }

        public Object getFacadeBean() {
            return facadeBean;
        }
    }
}
