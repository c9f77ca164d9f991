/*
 * Subclass of SelectErmitteln that adds no behaviour.
 */
package de.norlalin.htd.android.lib.pauswahl;

public class SelectRoute extends SelectErmitteln {
}
