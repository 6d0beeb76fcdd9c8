/*
 * Constants for assembling query text: separators, boolean operators, brackets, regex fragments
 * and format patterns. The later patterns are built by joining earlier pieces, so changing a piece
 * such as DEFAULT_SEPARATOR changes each pattern that contains it.
 */
package com.vmware.nsx.management.search.query.querypipeline.utils;

public class QueryPipelineConstants {

    // query pipeline internal constants
    public static final long INTERMEDIATE_STAGE_MAX_PAGE_SIZE = 200000;

    public static final String PLACEHOLDER_START = "{";
    public static final String PLACEHOLDER_END = "}";
    public static final String BOOLEAN_OR = "OR";
    public static final String BOOLEAN_AND = "AND";
    public static final String INDEX_IDENTIFIER = "$";
    public static final String RESOURCE_TYPE = "resource_type";
    public static final String TYPE = "_type";

    public static final String DEFAULT_SEPARATOR = ":";
    public static final String SPACE = " ";
    public static final String BRACKET_START = "(";
    public static final String BRACKET_END = ")";
    public static final String COMMA = ",";
    public static final String DOT = ".";
    public static final String NOT = "!";
    /**
     * Regex for a literal dot, for calls that take a regex such as String.split, where a bare "."
     * matches any character.
     */
    public static final String ESCAPED_DOT = "\\.";

    /**
     * Reluctant match: in "{a} and {b}" it finds "{a}" and "{b}" separately rather than one span
     * from the first brace to the last.
     */
    public static final String PLACEHOLDER_PATTERN = "\\{.*?\\}";
    public static final String WORD_BOUNDARY_REGEX = "\\b";
    public static final String ESCAPED_QUOTE = "\"";

    public static final String BOOLEAN_OR_TEMPLATE = " " + BOOLEAN_OR + " ";
    public static final String BOOLEAN_AND_TEMPLATE = " " + BOOLEAN_AND + " ";
    /**
     * Slots use java.text.MessageFormat syntax; with "q" this gives ":(q)", and
     * RESOURCE_TYPE_TEMPLATE below gives "resource_type:(q)".
     */
    public static final String FINAL_QUERY_TEMPLATE = DEFAULT_SEPARATOR + BRACKET_START + "{0}" + BRACKET_END;
    public static final String RESOURCE_TYPE_TEMPLATE = RESOURCE_TYPE + FINAL_QUERY_TEMPLATE;
    /**
     * With "name" and "web" it yields " AND name:web"; the leading AND lets it follow an existing
     * clause.
     */
    public static final String FILTER_TEMPLATE = BOOLEAN_AND_TEMPLATE + "{0}" + DEFAULT_SEPARATOR + "{1}";
    /**
     * In MessageFormat the quoted braces are literal, so "x" gives ":{x}", which
     * PLACEHOLDER_PATTERN matches.
     */
    public static final String FIELD_TO_REPLACE_TEMPLATE = DEFAULT_SEPARATOR + "\'{'{0}\'}\'";
    public static final String FILTER_OR_TEMPLATE = DEFAULT_SEPARATOR + BRACKET_START + "{0}" + BRACKET_END
            + BOOLEAN_OR_TEMPLATE;
    /**
     * With "tags" and "a" it yields "(tags:(a))".
     */
    public static final String FILTER_APPEND_TEMPLATE = BRACKET_START + "{0}" + DEFAULT_SEPARATOR
                                                        + BRACKET_START + "{1}" + BRACKET_END + BRACKET_END;
    public static final String NULL_VALUE = "null";
    public static final String CONTAINS = "CONTAINS";
    public static final String PREFIX = "PREFIX";
    public static final String POSTFIX = "POSTFIX";

    public static final String CONTAINS_TEMPLATE = "*{0}*";
    public static final String PREFIX_TEMPLATE = "{0}*";
    public static final String POSTFIX_TEMPLATE = "*{0}";
    public static final String EXACT_MATCH_TEMPLATE = "\"{0}\"";
}
