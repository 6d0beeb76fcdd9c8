/*
 * An immutable string key whose equality needs the exact same class and equal ids. toString gives
 * the raw id, while toDebugString labels it, so id "abc" prints as MemberKey{abc}.
 */
package com.vmware.nsx.pace.radixtree.model;

import java.io.Serializable;
import java.util.Objects;

public class MemberKey implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String id;

    public MemberKey(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        return Objects.equals(id, ((MemberKey) o).id);
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, consistent with equals treating two null ids as equal.
        return Objects.hashCode(id);
    }

    public String toDebugString() {
        return "MemberKey{" + id + "}";
    }

    @Override
    public String toString() {
        return id;
    }
}
