/*
 * Four string constants, exposed to Java as static fields through @JvmField, each prefixed
 * SACHSENMOBIL_.
 */
package de.norlalin.htd.android.lib.sachsen.ui

object BindingType {

   @JvmField
   val ANFRAGE = "SACHSENMOBIL_ANFRAGE"
   @JvmField
   val ANGEBOT = "SACHSENMOBIL_ANGEBOT"
   @JvmField
   val ERWEITERUNG = "SACHSENMOBIL_ERWEITERUNG"
   @JvmField
   val REISENDER = "SACHSENMOBIL_REISENDER"
}
