package app.remote.api

import g5.CountryInfo

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

interface CountryRepository {
    fun setCountry(country: String)
    /**
     * Saves country and currency together, while setCountry and setCurrency set them one at a
     * time.
     */
    fun saveCountry(country: String?, currency: String): Completable
    fun getCountry(): String
    fun checkCountry(country: String?): Completable
    fun selectCountry(country: String?)
    fun setCurrency(currency: String?)
    fun clearCountries()
    fun getCountries(): Single<List<CountryInfo>>
    /**
     * Needs both country and currency, and the emitted result is untyped.
     */
    fun findCountry(country: String?, currency: String?): Single<*>
    fun loadCountry(countryCode: String): Completable
}
