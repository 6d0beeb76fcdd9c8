/*
 * Tests the VM and NS group config query services against a local Python process that answers
 * Druid-style queries over a fixed set of rows. Before the Spring context starts, the rows are
 * written to a temp file and the process is launched on a free port. The port it reports is fed
 * into the timeseriesdb properties that the DruidDao reads. The context holds the real DAO, the
 * query helpers and the three query services, with only the site id helper mocked. Each test
 * queries through the combined service or one of the two implementations and checks which rows
 * come back. The process is killed after all tests.
 */
package com.vmware.nsx.pace.nsxconfig.service.query;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vmware.nsx.pace.common.utils.SiteIdJpaUtil;
import com.vmware.nsx.pace.dao.druid.DruidDao;
import com.vmware.nsx.pace.dao.druid.QueryContextCreator;
import com.vmware.nsx.pace.dao.druid.TimeseriesDbProperties;
import com.vmware.nsx.pace.nsxconfig.model.ManagerNSGroupConfig;
import com.vmware.nsx.pace.nsxconfig.model.ManagerVirtualMachineConfig;
import com.vmware.nsx.pace.query.QueryUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.mock.mockito.MockBean;
import org.springframework.boot.web.client.RestTemplateBuilder;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * The config query services, wired as the programs wire them, reading the
 * pace2druid_manager_realization_config data source of the Druid stand-in (stubs/druid).
 */
@SpringJUnitConfig(NsxConfigQueryServiceStandInTest.Config.class)
class NsxConfigQueryServiceStandInTest {

    /**
     * One data source holds both VM and NS group rows, so each test also shows that rows of the
     * other config type stay out. vm-1 appears twice with different times and names, and vm-2 has
     * two IP addresses. Two VMs sit on site-b, and the id db-vm-3 contains the string vm-3. g-2's
     * path is one the group select is expected to drop.
     */
    private static final String ROWS = "{\"dataSources\": {\"pace2druid_manager_realization_config\": ["
            + vm("2024-01-01T00:00:00Z", "db-vm-3", "other-site-db", "[\"10.0.3.1\"]", "site-b")
            + "," + vm("2024-01-01T00:00:00Z", "vm-1", "web-1", "[\"10.0.0.1\"]", "default")
            + "," + vm("2024-01-02T00:00:00Z", "vm-1", "web-1-renamed", "[\"10.0.0.1\"]", "default")
            + "," + vm("2024-01-01T00:00:00Z", "vm-2", "db-1", "[\"10.0.1.5\", \"10.0.1.6\"]", "default")
            + "," + vm("2024-01-01T00:00:00Z", "vm-3", "other-site", "[\"10.0.2.1\"]", "site-b")
            + "," + group("g-1", "/infra/domains/default/groups/web")
            + "," + group("g-2", "/infra/domains/default/groups/avi-cluster-7")
            + "]}}";

    /**
     * Static because the static property source method starts it and the static AfterAll hook
     * stops it; one process serves every test in the class.
     */
    private static Process druid;

    /**
     * This is a plain Spring context with no Spring Boot auto-configuration, so every bean the
     * services need must be imported or declared here.
     */
    @Configuration
    @Import({DruidDao.class, QueryContextCreator.class, TimeseriesDbProperties.class, QueryUtils.class,
            ManagerVmConfigQueryServiceImpl.class, ManagerNSGroupConfigQueryServiceImpl.class,
            NsxConfigQueryServiceImpl.class})
    static class Config {
        // Declared by hand because no auto-configuration supplies a RestTemplateBuilder in this
        // context; any imported bean that takes one gets it from here.
        @Bean
        RestTemplateBuilder restTemplateBuilder() {
            return new RestTemplateBuilder();
        }
    }

    /**
     * Replaced by a Mockito mock. No test stubs it, so its methods give Mockito's defaults, such
     * as null, false or an empty collection.
     */
    @MockBean
    private SiteIdJpaUtil siteIdJpaUtil;

    @Autowired
    private NsxConfigQueryService nsxConfigQueryService;

    @Autowired
    private ManagerNSGroupConfigQueryServiceImpl groupQueryService;

    @Autowired
    private ManagerVmConfigQueryServiceImpl vmQueryService;

    /**
     * Builds one NS_GROUP row on the default site at a fixed time, not deleted, with the id used
     * as both mp_uuid and display_name.
     */
    private static String group(String id, String path) {
        return "{\"__time\": \"2024-01-01T00:00:00Z\", \"config_type\": \"NS_GROUP\", \"site_id\": \"default\","
                + " \"mp_uuid\": \"" + id + "\", \"policy_path_from_tag\": \"" + path + "\", \"display_name\": \"" + id
                + "\", \"deleted\": \"false\", \"deletion_time\": 0}";
    }

    private static String vm(String time, String id, String name, String ips, String site) {
        return "{\"__time\": \"" + time + "\", \"config_type\": \"VM\", \"site_id\": \"" + site + "\", \"mp_uuid\": \""
                + id + "\", \"display_name\": \"" + name + "\", \"ip_addresses\": " + ips
                + ", \"deleted\": \"false\", \"deletion_time\": 0, \"epoch\": 1}";
    }

    /**
     * Runs before the Spring context is created, so the process must be listening and its port
     * known by the time this returns.
     */
    @DynamicPropertySource
    static void druidStandIn(DynamicPropertyRegistry registry) throws Exception {
        Path rows = Files.createTempFile("druid-rows", ".json");
        Files.writeString(rows, ROWS);
        // Port 0 lets the script pick a free port. The script path is resolved against the JVM's
        // working directory, so the test must run from the module directory.
        druid = new ProcessBuilder("python3", "../../stubs/druid/druid_standin.py", "--port", "0", rows.toString()).start();
        String line = new BufferedReader(new InputStreamReader(druid.getInputStream())).readLine();
        String port = line.substring(line.lastIndexOf(':') + 1).trim();
        // These three properties give the DAO the host, port and query path of the local process.
        registry.add("timeseriesdb.hostname", () -> "127.0.0.1");
        registry.add("timeseriesdb.api.port", () -> port);
        registry.add("timeseriesdb.api.query.endpoint", () -> "/druid/v2/");
    }

    @AfterAll
    static void stop() {
        druid.destroy();
    }

    /**
     * The TreeMap and the name-plus-IPs string reduce each config to comparable text, so the whole
     * result is checked with one assertEquals whatever the map's iteration order.
     */
    @Test
    void currentVmConfigsById() {
        Map<String, ManagerVirtualMachineConfig> vms =
                nsxConfigQueryService.getCurrentManagerVirtualMachineConfigById(List.of("vm-1", "vm-2", "vm-3"));

        Map<String, String> names = new TreeMap<>();
        vms.forEach((id, vm) -> names.put(id, vm.getDisplayName() + " " + vm.getIpAddresses()));
        // latest name per VM, multi-value IPs kept; the other site's VM and the group rows left out
        assertEquals(Map.of("vm-1", "web-1-renamed [10.0.0.1]", "vm-2", "db-1 [10.0.1.5, 10.0.1.6]"), names);
    }

    /**
     * Searches site-b only, where both vm-3 and db-vm-3 live, and asks only for display_name.
     * other-site is the name on the row whose id is exactly vm-3.
     */
    @Test
    void vmByIdIsThatVmNotOneWhoseIdHoldsIt() {
        ManagerVirtualMachineConfig vm = vmQueryService.findLatestById(
                QueryUtils.createIntervalSingleSiteId(QueryUtils.getDefaultCurrentInterval(), "site-b"), Set.of("display_name"), "vm-3");

        // db-vm-3 holds "vm-3" in its id
        assertEquals("other-site", vm.getDisplayName());
    }

    @Test
    void vmsByIp() {
        Map<String, ManagerVirtualMachineConfig> byIp = nsxConfigQueryService.getVirtualMachinesByIp(List.of("10.0.1.6"));

        assertEquals(1, byIp.size());
        assertEquals("vm-2", byIp.get("10.0.1.6").getRealizationId());
    }

    /**
     * A null last argument passes no extra filter. The interval is bound to the default site,
     * where both groups live.
     */
    @Test
    void groupsLeaveOutTheIgnoredPathPrefixes() {
        List<ManagerNSGroupConfig> groups = groupQueryService.select(
                QueryUtils.createIntervalSingleSiteIdDefault(QueryUtils.getDefaultCurrentInterval()),
                Set.of("mp_uuid", "policy_path_from_tag", "display_name"), null);

        // g-2's path starts with an @IgnoreValues prefix of ManagerNSGroupConfig
        assertEquals(List.of("g-1"), groups.stream().map(g -> g.getRealizationId()).collect(Collectors.toList()));
    }

    /**
     * Same query with null fields. g-2 is still dropped, so the path-prefix rule applies whether
     * or not policy_path_from_tag is among the requested fields.
     */
    @Test
    void groupsWithNoExtraFields() {
        List<ManagerNSGroupConfig> groups = groupQueryService.select(
                QueryUtils.createIntervalSingleSiteIdDefault(QueryUtils.getDefaultCurrentInterval()), null, null);

        assertEquals(List.of("g-1"), groups.stream().map(g -> g.getRealizationId()).collect(Collectors.toList()));
    }

    /**
     * Unlike select above, this call keeps g-2, so the ignored-prefix rule does not apply on this
     * path. The map keys are the groups' ids.
     */
    @Test
    void currentGroupsWithoutFilterAreOnlyGroups() {
        // the VM rows of the same table are left out
        assertEquals(Set.of("g-1", "g-2"), nsxConfigQueryService.getCurrentManagerNSGroupConfig().keySet());
    }
}
