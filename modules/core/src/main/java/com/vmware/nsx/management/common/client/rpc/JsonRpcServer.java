/*
 * Serves JSON-RPC calls against a single facade bean taken from a FacadeLocator descriptor. Every
 * call passes through the invoke override, which runs the method only if its name is listed for
 * that facade.
 */
package com.vmware.nsx.management.common.client.rpc;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.nsx.management.common.exceptions.ObjectNotFoundException;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class JsonRpcServer extends com.googlecode.jsonrpc4j.JsonRpcServer {

    private FacadeLocator.FacadeDescriptor facadeDescriptor;

    public JsonRpcServer(ObjectMapper mapper, FacadeLocator.FacadeDescriptor fd) {
        // The descriptor's bean must already be resolved, which FacadeLocator.getFacadeDescriptor
        // does before returning.
        super(mapper, fd.getFacadeBean());
        facadeDescriptor = fd;
    }

    @Override
    protected JsonNode invoke(Object service, Method method, List<JsonNode> arguments)
            throws IOException, IllegalAccessException,
            InvocationTargetException {
        JsonNode result = null;

        String methodName = method.getName();
        // For a facade "dns" that lists only getStatus, a call to reset throws
        // ObjectNotFoundException("dns.reset"), so a method left off the list is reported as not
        // found.
        if (facadeDescriptor.isAccessAllowed(methodName))
            result = super.invoke(service, method, arguments);
        else {
            throw new ObjectNotFoundException(facadeDescriptor.getFacadeName() + "." + method.getName());
        }
        return result;
    }
}
