/*
 * Checks that IdentifierJsonStringTypeAdapter writes an identifier to JSON and reads it back with
 * its object type and a slash-containing string id unchanged.
 */
package com.vmware.nsx.management.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vmware.nsx.management.common.IdentifierTypeAdapters.IdentifierJsonStringTypeAdapter;

import org.junit.jupiter.api.Test;

class IdentifierTypeAdaptersTest {

    @Test
    void stringIdWithSlashesSurvivesJsonRoundTrip() throws Exception {
        IdentifierJsonStringTypeAdapter adapter = new IdentifierJsonStringTypeAdapter();
        Identifier id = new IdentifierFactoryImpl().getInstance("Group", "domains/default/groups/web");

        // The output of toJson feeds fromJson directly, so only the round trip is pinned, not the
        // JSON text itself.
        Identifier read = adapter.fromJson(adapter.toJson(id));

        assertEquals("Group", read.getObjectType());
        assertEquals("domains/default/groups/web", read.getStringId());
    }
}
