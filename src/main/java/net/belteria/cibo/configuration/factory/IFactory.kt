/*
 * Contract for the per-operator configuration builders: one method tells whether a builder handles
 * a given organization, client, url and options, and the other builds its Configuration.
 */
package net.belteria.cibo.configuration.factory

import net.belteria.cibo.CommonOption
import net.belteria.cibo.configuration.Configuration

interface IFactory {
    fun create(organization: String, client: String, url: String, commonOptions: List<CommonOption>): Configuration
    fun isSupporting(organization: String, client: String, url: String, commonOptions: List<CommonOption>): Boolean
}
