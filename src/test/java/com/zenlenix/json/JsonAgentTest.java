/*
 * Checks that a FileEntry survives a JsonAgent round trip. It also reads a list where one element
 * has an unknown key and another lacks a name, and checks that malformed text gives null instead
 * of throwing.
 */
package com.zenlenix.json;

import com.zenlenix.type.FileEntry;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class JsonAgentTest {

    @Test
    public void objectsAndListsSurviveARoundTripAndUnknownKeysAreIgnored() {
        FileEntry entry = new FileEntry();
        entry.setName("110000");
        entry.setLabel("北京");
        FileEntry back = JsonAgent.deserialize(JsonAgent.serialize(entry), FileEntry.class);
        assertEquals("北京", back.getLabel());
        assertEquals("110000", back.getName());

        // The three-argument form names the container class and its element type.
        @SuppressWarnings("unchecked")
        List<FileEntry> list = (List<FileEntry>) JsonAgent.deserialize(
                "[{\"name\":\"a\",\"extra\":1},{\"label\":\"b\"}]", ArrayList.class, FileEntry.class);
        assertEquals(2, list.size());
        assertEquals("a", list.get(0).getName());
        assertEquals("b", list.get(1).getLabel());

        // Malformed input gives null, so callers must check for it.
        assertNull(JsonAgent.deserialize("{not json", FileEntry.class));
    }
}
