/*
 * A plain value holder; it is not a data class, so equality is by identity.
 */
package models

/**
 * A translation language: its display name, which the spinner shows, and its language code.
 */
class CountryModel(val countryName: String, val countryCode: String) {

    override fun toString() = countryName
}
