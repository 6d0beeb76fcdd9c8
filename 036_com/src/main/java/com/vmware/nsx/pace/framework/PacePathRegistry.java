/*
 * Keeps a registry of resource types and their path templates, in which a segment written as
 * {typeName} stands for a value of that registered type. register turns each template into an
 * anchored regex, records which segment index holds which type, and links the type as a child of
 * the type in its second-to-last variable. The lookups then match concrete paths back to a type,
 * pull per-type values out of them, and rebuild paths from values for new, parent or extracted
 * paths. A template may reference only types already registered, or itself. Registration is
 * synchronized, but reads are not.
 */
package com.vmware.nsx.pace.framework;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.management.common.exceptions.InvalidArgumentException;
import com.vmware.nsx.pace.common.exceptions.InvalidPacePathIdException;
import com.vmware.nsx.pace.common.exceptions.PaceErrorCode;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

@Component
public class PacePathRegistry {
    private static Logger logger = Logger.getLogger(LogMessageId.NSX_INTELLIGENCE);

    private static final String META_MAP_PLACEHOLDER = "{}";
    public static final String PATH_SEPARATOR = "/";

    // Class members
    private Map<PaceResourceType, PathPatternEntry> patterns = new HashMap<>();
    /**
     * Maps a type to the types registered directly under it. Every registered type has at least an
     * empty list here.
     */
    private Map<PaceResourceType, List<PaceResourceType>> parentChildTypeMap = new HashMap<>();
    /**
     * Lookup by type name, used to resolve {typeName} segments while registering.
     */
    private Map<String, PaceResourceType> paceResourceTypeMap = new HashMap<>();

    public synchronized <T> void register(PaceResourceType<T> resourceType, String metaPath) {
        // The type is added before the template is scanned, so the template may use {ownName} for
        // its own segment.
        paceResourceTypeMap.put(resourceType.getTypeName(), resourceType);
        Pattern variables = Pattern.compile("\\{(.*?)\\}");

        logger.debug("populating the pace path properties");
        // A leading '/' gives an empty first element, so in '/infra/{domain}/groups/{group}' the
        // variables sit at indexes 2 and 4. getTypeValueMap splits concrete paths the same way,
        // which keeps these indexes valid.
        String[] pathEntrySplits = metaPath.split(PATH_SEPARATOR);
        Map<Integer, PaceResourceType> vars = new LinkedHashMap<Integer, PaceResourceType>();

        String modifiedString = "^" + metaPath + "$";

        for (int i = 0; i < pathEntrySplits.length; i++) {
            String split = pathEntrySplits[i];
            Matcher matcher = variables.matcher(split);
            if (!matcher.find()) {
                continue;
            }

            // Takes everything between the segment's first and last characters as the type name.
            String typeName = split.substring(1, split.length() - 1);
            PaceResourceType resourceOfType = paceResourceTypeMap.get(typeName);
            if (resourceOfType == null) {
                throw new InvalidArgumentException(
                        "Unknown resource type for " + typeName + " be sure to register " + typeName
                                + " before " + resourceType);
            }
            vars.put(i, resourceOfType);

            // Each variable segment becomes a group of one or more non-slash characters. With the
            // anchors added above, the example template becomes ^/infra/([^\/]+)/groups/([^\/]+)$.
            modifiedString = modifiedString.replace(split, "([^\\/]+)");
        }

        PathPatternEntry ppe =
                new PathPatternEntry(metaPath, Pattern.compile(modifiedString), vars);

        patterns.put(resourceType, ppe);
        logger.info("PaceResourceType {} PathPatternEntry {}", resourceType, ppe);
        parentChildTypeMap.putIfAbsent(resourceType, new ArrayList<>());
        List<PaceResourceType> varTypes = new ArrayList<>(vars.values());
        // The type in the second-to-last variable is the parent, so registering group with the
        // example template adds group to domain's children. Templates with one variable or none
        // add no link.
        if (varTypes.size() > 1) {
            List<PaceResourceType> children = parentChildTypeMap.computeIfAbsent(
                    varTypes.get(varTypes.size() - 2), k -> new ArrayList<>());
            if (!children.contains(resourceType)) {
                children.add(resourceType);
            }
        }
    }

    private static class PathPatternEntry {
        private final String                     metaPathEntry;
        private final Pattern                    pattern;
        private final Map<Integer, PaceResourceType> vars;

        public PathPatternEntry(String metaPathEntry, Pattern pattern,
                Map<Integer, PaceResourceType> vars) {
            this.metaPathEntry = metaPathEntry;
            this.pattern = pattern;
            this.vars = vars;
        }

        @Override
        public String toString() {
            return "PathPatternEntry [metaPathEntry=" + metaPathEntry + ", pattern=" + pattern
                    + ", vars=" + vars + "]";
        }

        public String getMetaPathEntry() {
            return metaPathEntry;
        }

        public Pattern getPattern() {
            return pattern;
        }

        public Map<Integer, PaceResourceType> getVars() {
            return vars;
        }
    }

    /**
     * Returns the first type whose pattern matches the whole string, or null if none does. HashMap
     * iteration order is not defined, so if two templates match the same path, either type may be
     * returned.
     */
    public PaceResourceType getPaceResourceType(String pathString) {
        for (Map.Entry<PaceResourceType, PathPatternEntry> patternEntry : patterns.entrySet()) {
            if (patternEntry.getValue().getPattern().matcher(pathString).find()) {
                return patternEntry.getKey();
            } else {
                logger.trace("{} does not match: {}", pathString, patternEntry.getValue());
            }
        }
        return null;
    }

    public PacePathId getPacePath(String uniquePath) {
        PaceResourceType type = getPaceResourceType(uniquePath);
        if (type == null) {
            throw new InvalidPacePathIdException(PaceErrorCode.INVALID_PATH, uniquePath);
        }
        PacePathId path = new PacePathId<>(uniquePath, type);
        // The values are taken by splitting the path at the segment indexes recorded for its type.
        path.setValuesMap(getTypeValueMap(path.getStringPath()));

        return path;
    }

    /**
     * args are consumed in the order the variables appear in the template, and extra arguments are
     * ignored.
     */
    public PacePathId buildPath(PaceResourceType type, String... args) {
        PacePathId path = new PacePathId<>(replaceValuesInPath(type, args), type);
        path.setValuesMap(getTypeValueMap(path.getStringPath()));
        return path;
    }

    private String replaceValuesInPath(PaceResourceType type, String... args) {
        PathPatternEntry pathPatternEntry = patterns.get(type);
        String metaPathEntry = pathPatternEntry.getMetaPathEntry();
        Collection<PaceResourceType> values = pathPatternEntry.getVars().values();
        int i = 0;

        // vars keeps insertion order, which is ascending segment index, so args[0] fills the
        // leftmost variable. Passing too few args ends in ArrayIndexOutOfBoundsException.
        for (PaceResourceType paceResourceType : values) {
            validatePathSegment(paceResourceType, args[i]);
            if (metaPathEntry == null) {
                throw new InvalidArgumentException("metaPathEntry is null for " + pathPatternEntry);
            }
            if (paceResourceType == null) {
                throw new InvalidArgumentException(
                        "resource type is null for " + type + " in values: " + values
                                + " in pathPattern: " + pathPatternEntry);
            }
            // String.replace substitutes every occurrence of {typeName}, so a type used twice in a
            // template gets the same value in both places.
            metaPathEntry =
                    metaPathEntry.replace("{" + paceResourceType.getTypeName() + "}", args[i]);
            i++;
        }

        return metaPathEntry;
    }

    public void validatePathSegment(PaceResourceType type, String value) {
        if (!StringUtils.hasText(value)) {
            throw new InvalidArgumentException(PaceErrorCode.INVALID_PATH, value, type.getTypeName());
        }
        // (?s) lets '.' span line breaks, so a newline anywhere in the value is still caught. Both
        // 'a b' and 'a/b' are rejected.
        String valuePattern = "(?s).*[\\/\\s].*";// no '/' or 'space' allowed
        if (value.matches(valuePattern)) {
            throw new InvalidArgumentException(PaceErrorCode.INVALID_PATH_SEGMENT, value,
                    type.getTypeName());
        }
    }

    @SuppressFBWarnings("WMI_WRONG_MAP_ITERATOR")
    public Map<PaceResourceType, String> getTypeValueMap(String path) {
        Map<PaceResourceType, String> typeValueMap = new LinkedHashMap<>();
        // The path must match a registered template, whose recorded segment indexes then pick
        // values straight out of the split path.
        PaceResourceType rt = getPaceResourceType(path);
        Map<Integer, PaceResourceType> typeVars = getMetaPathVariables(rt);
        String[] pathSplits = path.split(PATH_SEPARATOR);
        Set<Integer> keySet = typeVars.keySet();

        for (Integer index : keySet) {
            typeValueMap.put(typeVars.get(index), pathSplits[index]);
        }
        return typeValueMap;
    }

    public String getValueForType(String stringPath, PaceResourceType type) {
        PacePathId path = getPacePath(stringPath);
        return path.getValue(type);
    }

    public String getValueForType(PacePathId path, PaceResourceType type) {
        return path.getValue(type);
    }

    public Set<PaceResourceType> getAllTypes() {
        // This is the live key set of the registry map, so it reflects later registrations.
        return patterns.keySet();
    }

    protected String getMetaPathEntryForType(PaceResourceType type) {
        return patterns.get(type).getMetaPathEntry();
    }

    private Map<Integer, PaceResourceType> getMetaPathVariables(PaceResourceType type) {
        return patterns.get(type).getVars();
    }

    /**
     * Rebuilds the path one level up from the type and values of all but the last variable. For
     * domain d1 and group g1 it builds the domain path from d1. Returns null for a path with no
     * values, and warns unless the path is '/'.
     */
    public PacePathId getParentPath(PacePathId path) {
        Map<PaceResourceType, String> values = path.getValues();
        int size = values.size();
        if (size < 1) {
            if (!path.getStringPath().equals("/")) {
                logger.warn(
                        "Parent cannot be found for path as there are no values in it: {}", path);
            }
            return null;
        }
        String[] stringValues = new String[size];
        PaceResourceType parentType = null;

        int i = 0;
        for (Map.Entry<PaceResourceType, String> valueEntry : values.entrySet()) {
            // The loop stops before the last entry, so a single value leaves no parent type.
            // The unused last slot stays null and is ignored by buildPath.
            if (i >= size - 1) {
                break;
            }
            parentType = valueEntry.getKey();
            stringValues[i++] = valueEntry.getValue();
        }
        if (parentType == null) {
            logger.warn("Parent cannot be found for path {}", path);
            return null;
        }
        return buildPath(parentType, stringValues);
    }

    /**
     * Rebuilds the path of the given type from this path's values, or returns null if the path
     * carries no value for that type. All values are passed in path order, and buildPath uses only
     * as many as the type's template has variables. The result lines up only when that template's
     * variables are a prefix of this path's variables.
     */
    public PacePathId extractPath(PacePathId path, PaceResourceType type) {
        Map<PaceResourceType, String> values = path.getValues();

        // keeps the path order so the values line up with the path segments
        Map<String, String> typevalueMap = new LinkedHashMap<>();
        for (Map.Entry<PaceResourceType, String> entry : values.entrySet()) {
            typevalueMap.put(entry.getKey().getTypeName(), entry.getValue());
        }
        if (!typevalueMap.containsKey(type.getTypeName())) {
            return null;
        }

        return buildPath(type, typevalueMap.values().toArray(new String[0]));
    }

    public List<String> getPacePathStrings(Collection<PacePathId> pacePaths) {
        // Gives null, not an empty list, for a null or empty input.
        List<String> pacePathStrings = null;
        if (CollectionUtils.isNotEmpty(pacePaths)) {
            pacePathStrings = new ArrayList<String>(pacePaths.size());
            for (PacePathId path : pacePaths) {
                pacePathStrings.add(path.getStringPath());
            }
        }
        return pacePathStrings;
    }

    /**
     * A null parent yields an empty list, and a type that was never registered yields null.
     */
    public Collection<PaceResourceType> getChildTypes(PacePathId parentPath) {
        if (parentPath != null) {
            return parentChildTypeMap.get(parentPath.getPaceResourceType());
        }
        return Collections.<PaceResourceType>emptyList();
    }

}
