/*
 * Declares Tariffs and its nested TariffDetails, neither of which has members.
 */
package app.data.tariff

/** The service's tariffs; MainView shows the details of one. */
class Tariffs {
    class TariffDetails
}
