/*
 * A named parameter: a string key with a value of any type.
 */
package de.norlalin.htd.android.lib;

public interface IParam<Value> {

    String getKey();

    Value getValue();

}
