/*
 * Pairs a country id with its localized name; toString yields only the name.
 */
package app.api2

/**
 * A row of the countries table: its name shows in the search spinner, its id goes to the server.
 */
class Country(val name: String, val id: Int) {
    override fun toString(): String = name
}
