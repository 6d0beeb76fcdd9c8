/*
 * Checks that JerseyAuthFilter admits a request only when a role in its Base64-encoded x-nsx-roles
 * header appears among the authorizations on the target method's ApiOperation. request() points
 * the shared filter at a FacadeApiImpl method and builds a mocked context that carries the encoded
 * header. Each call to request() overwrites the filter's resource info, so a context must be
 * filtered before the next one is built.
 */
package com.vmware.nsx.k8s.common.security;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.vmware.nsx.napp.common.exceptions.ForbiddenException;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.Authorization;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ResourceInfo;
import javax.ws.rs.core.MultivaluedHashMap;

import org.junit.jupiter.api.Test;
import org.springframework.test.util.ReflectionTestUtils;

class JerseyAuthFilterTest {

  /**
   * The authorizations sit on this interface, not on the implementing class that the resource info
   * returns. list and delete differ only in these annotations, so the expected outcomes depend on
   * the filter reading them through the interface.
   */
  interface FacadeApi {
    @ApiOperation(value = "list", authorizations = {@Authorization("enterprise_admin"), @Authorization("auditor")})
    void list();

    @ApiOperation(value = "delete", authorizations = {@Authorization("enterprise_admin")})
    void delete();
  }

  static class FacadeApiImpl implements FacadeApi {
    public void list() {
    }

    public void delete() {
    }
  }

  private ContainerRequestContext request(String method, String roles) throws Exception {
    ResourceInfo resourceInfo = mock(ResourceInfo.class);
    // doReturn is used because getResourceClass returns Class<?>, and when(...).thenReturn with
    // that wildcard type does not compile.
    doReturn(FacadeApiImpl.class).when(resourceInfo).getResourceClass();
    when(resourceInfo.getResourceMethod()).thenReturn(FacadeApiImpl.class.getMethod(method));
    // resourceInfo is a private field that is normally injected, so it is set by reflection on the
    // one filter that all calls share.
    ReflectionTestUtils.setField(filter, "resourceInfo", resourceInfo);
    MultivaluedHashMap<String, String> headers = new MultivaluedHashMap<>();
    // The roles are a comma-separated list, UTF-8 encoded and then Base64 encoded, which is the
    // form the filter decodes.
    headers.add("x-nsx-roles", Base64.getEncoder().encodeToString(roles.getBytes(StandardCharsets.UTF_8)));
    ContainerRequestContext context = mock(ContainerRequestContext.class);
    when(context.getHeaders()).thenReturn(headers);
    return context;
  }

  private final JerseyAuthFilter filter = new JerseyAuthFilter();

  @Test
  void rolesFromHeaderMustMatchOperationAuthorizations() throws Exception {
    // list allows auditor, and the header carries it after ", ", so the role still matches despite
    // the leading space. delete needs enterprise_admin, which neither role is, so the call is
    // refused.
    assertDoesNotThrow(() -> filter.filter(request("list", "network_op, auditor")));
    assertThrows(ForbiddenException.class, () -> filter.filter(request("delete", "network_op, auditor")));
  }

  @Test
  void undecodableRolesHeaderIsForbidden() throws Exception {
    ContainerRequestContext context = request("list", "auditor");
    // putSingle replaces the encoded value with text that contains characters outside the Base64
    // alphabet. A value that cannot be decoded must end as ForbiddenException, not as a decoding
    // error.
    context.getHeaders().putSingle("x-nsx-roles", "not base64!");
    assertThrows(ForbiddenException.class, () -> filter.filter(context));
  }
}
