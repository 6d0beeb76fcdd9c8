/*
 * Turns meta paths such as /infra/{site}/{zone} into anchored regexes at registration, then
 * resolves concrete path strings to the registered type whose regex matches and reads each
 * variable segment's value by its position. register must be called for each variable's type
 * before any meta path that names it, since names are looked up in paceResourceTypeMap. Building
 * works the other way: values are validated, substituted into the meta path, and the result is
 * parsed again into a PacePathId. A parent-to-child type table filled during registration backs
 * getChildTypes, while getParentPath and extractPath rebuild shorter paths from a path's values.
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
import java.util.Map.Entry;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

@Component
public class PacePathRegistry {
    private static Logger    logger                  = Logger.getLogger(LogMessageId.NSX_INTELLIGENCE);
    private static final String META_MAP_PLACEHOLDER = "{}";
    /**
     * Used both as the split regex and for the root check in getParentPath; a single slash needs
     * no escaping in a regex.
     */
    public static final String PATH_SEPARATOR = "/";

    /**
     * Compiled form of one registered meta path: the raw meta path for substitution, the anchored
     * regex for matching, and the variable types keyed by their index among the slash-split
     * segments.
     */
    private static class PathPatternEntry {
        private final String                                metaPathEntry;
        private final Pattern                               pattern;
        private final Map<Integer, PaceResourceType> vars;

        public PathPatternEntry(final String metaPathEntry,
                                final Pattern pattern,
                                final Map<Integer, PaceResourceType> vars) {
            this.metaPathEntry = metaPathEntry;
            this.pattern = pattern;
            this.vars = vars;
        }

        @Override
        public String toString() {
            return "PathPatternEntry [metaPathEntry=" + this.metaPathEntry + ", pattern="
                    + this.pattern + ", vars=" + this.vars + "]";
        }

        public String getMetaPathEntry() {
            return this.metaPathEntry;
        }

        public Pattern getPattern() {
            return this.pattern;
        }

        public Map<Integer, PaceResourceType> getVars() {
            return this.vars;
        }
    }

    /**
     * A HashMap, so getPaceResourceType tries the patterns in no fixed order.
     */
    private Map<PaceResourceType, PathPatternEntry>   patterns          = new HashMap<>();
    /**
     * Maps a type to the types whose second-to-last meta path variable it is; every registered
     * type gets at least an empty list.
     */
    private Map<PaceResourceType, List<PaceResourceType>> parentChildTypeMap = new HashMap<>();
    /**
     * Filled at the start of register, so a meta path can name its own type.
     */
    private Map<String, PaceResourceType>             paceResourceTypeMap = new HashMap<>();


    public synchronized <T> void register(final PaceResourceType<T> resourceType, final String metaPath) {
        this.paceResourceTypeMap.put(resourceType.getTypeName(), resourceType);

        final Pattern variables = Pattern.compile("\\{(.*?)\\}");
        logger.debug("populating the pace path properties");
        // Example: "/infra/{site}/{zone}" splits into "", "infra", "{site}", "{zone}", so the
        // variables sit at indices 2 and 3, the same indices a concrete path has after the same
        // split.
        String[] pathEntrySplits = metaPath.split(PATH_SEPARATOR);

        final Map<Integer, PaceResourceType> vars = new LinkedHashMap<>();
        String modifiedString = "^" + metaPath + "$";

        for (int i = 0; i < pathEntrySplits.length; i++) {
            String split = pathEntrySplits[i];
            Matcher matcher = variables.matcher(split);
            // find() accepts a brace pair anywhere in the segment, but the name is taken by
            // trimming the first and last character, so a variable must fill its whole segment.
            if (matcher.find()) {
                String typeName = split.substring(1, split.length() - 1);
                final PaceResourceType resourceOfType = this.paceResourceTypeMap.get(typeName);

                if (resourceOfType == null) {
                    throw new InvalidArgumentException(
                            "Unknown resource type for " + typeName + " be sure to register "
                                    + typeName + " before " + resourceType,
                            new Object[] {});
                }

                // Each variable's segment text becomes a group of non-slash characters, and
                // replace swaps every occurrence of that text; the example yields
                // ^/infra/([^\/]+)/([^\/]+)$.
                vars.put(i, resourceOfType);
                modifiedString = modifiedString.replace(split, "([^\\/]+)");
            }
        }

        final PathPatternEntry ppe = new PathPatternEntry(metaPath, Pattern.compile(modifiedString),
                vars);
        this.patterns.put(resourceType, ppe);
        logger.info("PaceResourceType {} PathPatternEntry {}", resourceType, ppe);
        // With variables site then zone, site gains the registered type as a child; with zero or
        // one variable only the type's own empty entry is made.
        this.parentChildTypeMap.putIfAbsent(resourceType, new ArrayList<>());
        final List<PaceResourceType> varTypes = new ArrayList<>(vars.values());
        if (varTypes.size() > 1) {
            final List<PaceResourceType> children = this.parentChildTypeMap.computeIfAbsent(
                    varTypes.get(varTypes.size() - 2), k -> new ArrayList<>());
            if (!children.contains(resourceType)) {
                children.add(resourceType);
            }
        }
    }

    public PaceResourceType getPaceResourceType(final String pathString) {
        for (final Entry<PaceResourceType, PathPatternEntry> patternEntry : this.patterns
                .entrySet()) {
            // The regex is anchored with ^ and $, so find() succeeds only on a whole-string match;
            // the first hit in iteration order wins, and null means no type matches.
            if (patternEntry.getValue().getPattern().matcher(pathString).find()) {
                return patternEntry.getKey();
            } else {
                logger.trace("{} does not match: {}", pathString, patternEntry.getValue());
            }
        }

        return null;
    }

    public PacePathId getPacePath(final String uniquePath) {

        final PaceResourceType type = getPaceResourceType(uniquePath);
        // An unknown path fails here with InvalidPacePathIdException instead of reaching
        // getTypeValueMap with no type.
        if (type == null) {
            throw new InvalidPacePathIdException(PaceErrorCode.INVALID_PATH, uniquePath);
        }

        final PacePathId path = new PacePathId(uniquePath, type);
        path.setValuesMap(getTypeValueMap(path.getStringPath()));
        return path;
    }

    public PacePathId buildPath(final PaceResourceType type, final String... args) {
        // Example: zone with args "s1", "z1" becomes /infra/s1/z1, which is parsed back to
        // {site=s1, zone=z1}; the values come from the type the built string matches.
        final PacePathId path = new PacePathId(replaceValuesInPath(type, args), type);
        path.setValuesMap(getTypeValueMap(path.getStringPath()));
        return path;
    }

    private String replaceValuesInPath(final PaceResourceType type, final String... args) {
        // An unregistered type gives a null entry and a NullPointerException on the next line.
        final PathPatternEntry pathPatternEntry = this.patterns.get(type);
        String metaPathEntry = pathPatternEntry.getMetaPathEntry();

        final Collection<PaceResourceType> values = pathPatternEntry.getVars().values();

        // args are positional in variable order: fewer args than variables throws
        // ArrayIndexOutOfBoundsException, and extra args are ignored.
        int i = 0;
        for (final PaceResourceType paceResourceType : values) {
            // Each value is validated before substitution, so a slash in a value cannot add a
            // segment to the built path.
            validatePathSegment(paceResourceType, args[i]);
            if (metaPathEntry == null) {
                throw new InvalidArgumentException(
                        "metaPathEntry is null for " + pathPatternEntry, new Object[] {});
            }

            if (paceResourceType == null) {
                throw new InvalidArgumentException(
                        "resource type is null for " + type + " in values: " + values + " in pathPattern: " + pathPatternEntry, new Object[] {});
            }

            // Replaces every occurrence of the placeholder, so a type named twice in a meta path
            // gets the same value each time.
            metaPathEntry = metaPathEntry.replace(
                    "{" + paceResourceType.getTypeName() + "}",
                    args[i]);
            i++;
        }

        return metaPathEntry;
    }

    public void validatePathSegment(final PaceResourceType type, final String value) {
        // hasText fails for null, empty and all-whitespace values, which throw INVALID_PATH.
        if (!StringUtils.hasText(value)) {
            throw new InvalidArgumentException(PaceErrorCode.INVALID_PATH, value, type.getTypeName());
        }

        // If the path values have any of the blacklisted characters (ex: "/" or \s for
        // white-space character) we fail the call with an exception. Note that we do not allow
        // blank characters in the path.
        if (value.matches("(?s).*[\\/\\s].*")) {
            // The (?s) flag lets . cross line breaks, so a slash or whitespace on any line of a
            // multi-line value is found.
            throw new InvalidArgumentException(PaceErrorCode.INVALID_PATH_SEGMENT, value,
                    type.getTypeName());
        }
    }

    @SuppressFBWarnings({ "WMI_WRONG_MAP_ITERATOR" })
    public Map<PaceResourceType, String> getTypeValueMap(final String path) {
        // Insertion follows segment index order, the order register stored the variables in.
        final Map<PaceResourceType, String> typeValueMap = new LinkedHashMap<>();

        // For a path no pattern matches, rt is null and getMetaPathVariables throws
        // NullPointerException.
        final PaceResourceType rt = getPaceResourceType(path);
        final Map<Integer, PaceResourceType> typeVars = getMetaPathVariables(rt);
        // Split the same way as the meta path, so each stored index points at its value;
        // /infra/s1/z1 gives s1 at index 2 and z1 at index 3.
        final String[] pathSplits = path.split(PATH_SEPARATOR);
        final Set<Integer> keySet = typeVars.keySet();
        for (final Integer index: keySet) {
            typeValueMap.put(typeVars.get(index), pathSplits[index]);
        }

        return typeValueMap;
    }

    public String getValueForType(final String stringPath, final PaceResourceType type) {
        // Parses the whole string, so an unknown path throws; a type with no variable in the path
        // gives null.
        final PacePathId path = getPacePath(stringPath);
        return path.getValue(type);
    }
    
    public String getValueForType(final PacePathId path, final PaceResourceType type) {
        return path.getValue(type);
    }

    public Set<PaceResourceType> getAllTypes() {
        // The map's live key view, not a copy.
        return this.patterns.keySet();
    }

    protected String getMetaPathEntryForType(final PaceResourceType type) {
        return this.patterns.get(type).getMetaPathEntry();
    }

    private Map<Integer, PaceResourceType> getMetaPathVariables(final PaceResourceType type) {
        return this.patterns.get(type).getVars();
    }

    /**
     * Returns the parent path of the given path, built from its values up to the second from
     * last one, or null if the path has fewer than two values.
     */
    public PacePathId getParentPath(final PacePathId path) {
        final Map<PaceResourceType, String> values = path.getValues();
        final int size = values.size();

        // A path with no variables has no parent; the root "/" is the expected case and is not
        // logged.
        if (size < 1) {
            if (!path.getStringPath().equals(PATH_SEPARATOR)) {
                logger.warn(
                        "Parent cannot be found for path as there are no values in it: {}", path);
            }
            return null;
        }

        // Sized for all values, but only the first size-1 slots are filled; buildPath reads only
        // as many as the parent type's meta path has variables.
        final String[] stringValues = new String[size];

        // find second from last key
        PaceResourceType parentType = null;
        int i = 0;
        for (final Entry<PaceResourceType, String> valueEntry : values.entrySet()) {
            // Stops before the last entry. With values A, B, C this takes B and [a, b]. A single
            // value leaves no parent type.
            if (i >= size - 1) { // stop one element before the end
                break;
            }
            parentType = valueEntry.getKey();
            stringValues[i++] = valueEntry.getValue();
        }

        // Reached with a single value, because the loop then breaks before assigning any entry.
        if (parentType == null) {
            logger.warn("Parent cannot be found for path {}", path);
            return null;
        }

        return buildPath(parentType, stringValues);
    }

    /**
     * This method will return only revelant part of path, case where nested hireachy is present and
     * we want to fetch path of a specific type from it we use this function. Example: Have path for
     * HostSwitch and need of trasnport zone path.
     * 
     * @param path
     *            for which you want to retrieve sub path
     * @param type
     *            for with you want to retrieve path
     * @return null is no corresponding path found in pace path.
     */
    public PacePathId extractPath(final PacePathId path, final PaceResourceType type) {
        final Map<PaceResourceType, String> values = path.getValues();
        // Keyed by type name so the target type is found by name rather than by object equality.
        final Map<String, String> typevalueMap = new LinkedHashMap<>();

        for (final Entry<PaceResourceType, String> entry : values.entrySet()) {
            typevalueMap.put(entry.getKey().getTypeName(), entry.getValue());
        }

        if (!typevalueMap.containsKey(type.getTypeName())) {
            return null;
        }

        // Values go in path order and only as many are used as the target's meta path has
        // variables, so this works when those variables lead this path's; values s1, z1, h1 with
        // target zone give /infra/s1/z1.
        return buildPath(type, typevalueMap.values().toArray(new String[] {}));
    }

    public List<String> getPacePathStrings(final Collection<PacePathId> pacePaths) {
        // Stays null, not an empty list, for a null or empty input.
        List<String> pacePathStrings = null;
        if (CollectionUtils.isNotEmpty(pacePaths)) {
            pacePathStrings = new ArrayList<>(pacePaths.size());
            for (final PacePathId path : pacePaths) {
                pacePathStrings.add(path.getStringPath());
            }
        }

        return pacePathStrings;
    }

    /**
     * Returns the types whose meta path has this path's type as its second from last variable,
     * an empty list if there are none or for a null parentPath.
     */
    public Collection<PaceResourceType> getChildTypes(final PacePathId parentPath) {
        if (parentPath != null) {
            // Returns the map's own list rather than a copy; a type never registered has no entry
            // and gives null.
            return this.parentChildTypeMap.get(parentPath.getPaceResourceType());
        }

        return Collections.emptyList();
    }

}
