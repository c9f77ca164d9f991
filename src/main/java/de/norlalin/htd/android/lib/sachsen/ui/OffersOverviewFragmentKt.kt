/*
 * Bundle keys under which OffersOverviewFragment stores and reads its arguments.
 */
package de.norlalin.htd.android.lib.sachsen.ui

const val ARG_OFFERS_RESPONSE = "offers_response"

const val ARG_PASSENGER_COUNT = "pass_count"
