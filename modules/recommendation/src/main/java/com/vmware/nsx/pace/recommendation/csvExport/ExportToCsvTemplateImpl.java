/*
 * Builds CSV text for recommended security policies, rules, groups and services by appending
 * sections to a caller-supplied StringBuilder. Each write method builds a converter for its object
 * type, hands it the id- or path-to-name maps inherited from ExportToCsvTemplate plus the given
 * format processor, and writes that converter's header, one line per object and then a blank line.
 * Because every line goes through processCSVString, sections written one after another into the
 * same builder stay on separate lines, in whatever order the caller invokes them. The service
 * method also gathers every service's entries and, when entry classes exist, writes them as a
 * second section.
 */
package com.vmware.nsx.pace.recommendation.csvExport;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.pace.framework.model.DetailedResourceInfo;
import com.vmware.nsx.pace.framework.model.NsxGroup;
import com.vmware.nsx.pace.framework.model.NsxRule;
import com.vmware.nsx.pace.framework.model.NsxSecurityPolicy;
import com.vmware.nsx.pace.framework.model.NsxService;
import com.vmware.nsx.pace.framework.model.NsxServiceEntry;
import com.vmware.nsx.pace.recommendation.common.RecommendationInfraUtils;
import com.vmware.nsx.pace.recommendation.converters.csvConverters.InfraToCsvConverter;
import com.vmware.nsx.pace.recommendation.converters.csvConverters.NsxGroupToCsvConverter;
import com.vmware.nsx.pace.recommendation.converters.csvConverters.NsxRuleToCsvConverter;
import com.vmware.nsx.pace.recommendation.converters.csvConverters.NsxSecurityPolicyToCsvConverter;
import com.vmware.nsx.pace.recommendation.converters.csvConverters.NsxServiceEntryToCsvConverter;
import com.vmware.nsx.pace.recommendation.converters.csvConverters.NsxServiceToCsvConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ExportToCsvTemplateImpl extends ExportToCsvTemplate {

    private static Logger log = Logger.getLogger(LogMessageId.NSX_INTELLIGENCE);

    /**
     * Holds no state of its own; every map and list goes unchanged to the superclass, whose maps
     * the converters below read.
     */
    public ExportToCsvTemplateImpl(
            Map<String, DetailedResourceInfo> groupPathsMap, List<NsxGroup> recommendedGroups,
            Map<String, DetailedResourceInfo> vmIdsMap, Map<String, DetailedResourceInfo> bmIdsMap,
            Map<String, DetailedResourceInfo> servicePathsMap, List<NsxService> recommendedServices,
            Map<String, DetailedResourceInfo> securityPolicyPathsMap,
            List<NsxSecurityPolicy> recommendedSecurityPolicies) {
        super(groupPathsMap, recommendedGroups, vmIdsMap, bmIdsMap, servicePathsMap,
                recommendedServices, securityPolicyPathsMap, recommendedSecurityPolicies);
    }

    /**
     * Puts a newline before every line except the first in the builder, so the text never starts
     * with a blank line; e.g. "" plus "a" gives "a", then adding "b" gives "a\nb".
     */
    private static void processCSVString(String csvString, StringBuilder csvStringBuilder) {
        if (csvStringBuilder.length() > 0) {
            csvStringBuilder.append('\n');
        }
        csvStringBuilder.append(csvString);
    }

    /**
     * Ends a section. After a last line "x" the builder holds "x\n", and the next processCSVString
     * adds another newline, giving "x\n\nheader", which is exactly one blank line between
     * sections.
     */
    private static void appendEmptyLine(StringBuilder csvStringBuilder) {
        csvStringBuilder.append('\n');
    }

    @Override
    protected void writeSecurityPolicyToCsv(List<NsxSecurityPolicy> securityPolicies,
            StringBuilder csvStringBuilder, CsvOutputFormatProcessor csvOutputFormatProcessor) {
        log.info("Starting to write security policy to csv");

        // A new converter is built on each call, so it uses the current group path-to-name map and
        // the format processor passed in.
        InfraToCsvConverter<NsxSecurityPolicy> nsxSecurityPolicyToCsvConverter
                = new NsxSecurityPolicyToCsvConverter(groupPathToGroupNameMap,
                        csvOutputFormatProcessor);

        // The header is written even for an empty list, so no policies still yields a header line
        // followed by a blank line.
        String header
                = nsxSecurityPolicyToCsvConverter.getHeader((NsxSecurityPolicy.class));
        processCSVString(header, csvStringBuilder);

        for (NsxSecurityPolicy securityPolicy : securityPolicies) {
            String spString = nsxSecurityPolicyToCsvConverter.toCSV(securityPolicy);
            processCSVString(spString, csvStringBuilder);
        }

        appendEmptyLine(csvStringBuilder);

        log.info("Finishing writing security policy to csv");
    }

    @Override
    protected void writeRulesToCsv(List<NsxRule> rules,
            StringBuilder csvStringBuilder, CsvOutputFormatProcessor csvOutputFormatProcessor) {
        log.info("Starting to write rules to csv");

        // Rules need three inherited maps, for groups, services and security policies, unlike the
        // other converters here.
        InfraToCsvConverter<NsxRule> nsxRuleToCsvConverter = new NsxRuleToCsvConverter(
                groupPathToGroupNameMap, servicePathToServiceNameMap,
                securityPolicyPathToSecurityPolicyNameMap, csvOutputFormatProcessor);

        String header
                = nsxRuleToCsvConverter.getHeader((NsxRule.class));
        processCSVString(header, csvStringBuilder);

        for (NsxRule rule : rules) {
            String ruleString = nsxRuleToCsvConverter.toCSV(rule);
            processCSVString(ruleString, csvStringBuilder);
        }

        appendEmptyLine(csvStringBuilder);
        log.info("Finishing writing rules to csv");
    }

    @Override
    protected void writeGroupsToCsv(List<NsxGroup> recommendedGroups,
            StringBuilder csvStringBuilder, CsvOutputFormatProcessor csvOutputFormatProcessor) {
        log.info("Starting to write groups to csv");

        // Groups are converted with the VM and bare-metal id-to-name maps rather than the path
        // maps.
        InfraToCsvConverter<NsxGroup> nsxGroupToCsvConverter
                = new NsxGroupToCsvConverter(vmIdToVmNameMap, bmIdToBmNameMap,
                        csvOutputFormatProcessor);

        String header
                = nsxGroupToCsvConverter.getHeader((NsxGroup.class));
        processCSVString(header, csvStringBuilder);

        for (NsxGroup group : recommendedGroups) {
            String groupString = nsxGroupToCsvConverter.toCSV(group);
            processCSVString(groupString, csvStringBuilder);
        }

        appendEmptyLine(csvStringBuilder);
        log.info("Finishing writing groups to csv");
    }

    @Override
    protected void writeServiceAndServiceEntriesToCsv(List<NsxService> recommendedServices,
            StringBuilder csvStringBuilder, CsvOutputFormatProcessor csvOutputFormatProcessor) {
        log.info("Starting to write services and services entries to csv");

        // Entry classes are gathered from all services before any writing, and decide below
        // whether an entries section appears at all.
        Set<Class> serviceEntriesClass
                = RecommendationInfraUtils.collectServiceEntriesClasses(recommendedServices);

        InfraToCsvConverter<NsxService> nsxServiceToCsvConverter
                = new NsxServiceToCsvConverter(csvOutputFormatProcessor);

        String header = nsxServiceToCsvConverter.getHeader((NsxService.class));
        processCSVString(header, csvStringBuilder);

        // Entries are collected in service order while services are written, with no
        // de-duplication, so the entries section follows the same order.
        List<NsxServiceEntry> entries = new ArrayList<>();
        for (NsxService service : recommendedServices) {
            entries.addAll(service.getServiceEntries());

            String serviceString = nsxServiceToCsvConverter.toCSV(service);
            processCSVString(serviceString, csvStringBuilder);
        }

        appendEmptyLine(csvStringBuilder);

        // When no entry classes were found, the entries section and its blank line are skipped,
        // and the collected entries are not written.
        if (!serviceEntriesClass.isEmpty()) {

            // The entry converter is given the collected entry classes along with the format
            // processor.
            InfraToCsvConverter<NsxServiceEntry> nsxServiceEntryToCsvConverter
                    = new NsxServiceEntryToCsvConverter(
                            serviceEntriesClass, csvOutputFormatProcessor);

            // Reuses the header variable; this second header opens the entries section that
            // follows the blank line after the services.
            header = nsxServiceEntryToCsvConverter.getHeader((NsxServiceEntry.class));
            processCSVString(header, csvStringBuilder);

            for (NsxServiceEntry entry : entries) {
                String entryString = nsxServiceEntryToCsvConverter.toCSV(entry);
                processCSVString(entryString, csvStringBuilder);
            }

            // Closes the entries section the same way as the other sections, so later output stays
            // one blank line apart.
            appendEmptyLine(csvStringBuilder);
        }
        log.info("Finishing writing services and services entries to csv");
    }
}
