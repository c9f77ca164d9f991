/*
 * Base for the params classes. Each builder starts with its own ReplacebaleLinkedHashSet, and the
 * built object keeps that same set rather than a copy.
 */
package de.norlalin.htd.android.lib.analytics.params;

import de.norlalin.htd.android.lib.structure.ReplacebaleLinkedHashSet;

import java.util.Set;

import unnamed.Param;

public abstract class BaseParams {

    public Set<Param> params;

    public BaseParams(Set<Param> params) {
        this.params = params;
    }

    public Set<Param> getParams() {
        return params;
    }

    public static abstract class BaseBuilder {
        public Set<Param> params = new ReplacebaleLinkedHashSet<>();
    }
}
