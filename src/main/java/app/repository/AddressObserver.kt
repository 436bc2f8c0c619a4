/*
 * Turns typed address queries into debounced searches whose results reach the caller's callbacks
 * on the Android main thread. observeAddresses must run first: it builds the subject and the
 * pipeline, and postQuery only feeds that subject. Queries posted before that call, or after an
 * error, are dropped. The delays come from the saved service's settings, and dispose ends the
 * pipeline.
 */
package app.repository

import app.datasource.GeneralDataSource
import app.domain.model.Order
import app.domain.model.SearchDelays
import app.mapper.toUiModel
import app.remote.api.AddressApi
import app.remote.model.AddressNetworkModel
import app.remote.model.ServiceNetworkModel
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import kotlin.time.Duration

class AddressObserver(private val generalDataSource: GeneralDataSource) : AddressApi {
    private var querySubject: PublishSubject<Triple<String, Double?, Double?>>? = null
    private var compositeDisposable = CompositeDisposable()
    private val savedService get() = generalDataSource.savedService.get() as ServiceNetworkModel

    /**
     * Read once on first use, so later changes to the saved settings are ignored. Missing delays
     * default to 1000 ms for short queries and 300 ms for long ones.
     */
    private val timeoutConfig = lazy {
        val searchDelays = savedService.settings?.searchDelays
        SearchDelays(
            searchDelays?.shortQueryDelay?.let { Duration.parse(it).inWholeMilliseconds } ?: 1000L,
            searchDelays?.longQueryDelay?.let { Duration.parse(it).inWholeMilliseconds } ?: 300L
        )
    }


    fun dispose() {
        compositeDisposable.dispose()
    }

    @Throws(NullPointerException::class)
    override fun getAddressesForOrder(): Single<List<Order>> =
        generalDataSource.getAddressesForOrder().map { addressesForOrder ->
            addressesForOrder.map { Order(it.toUiModel()) }
        }


    override fun observeAddresses(onSuccess: (List<Order>) -> Unit, onError: (Throwable) -> Unit) {
        // Only one pipeline runs at a time, so later calls and their callbacks are ignored.
        if (querySubject != null) return
        val publishSubject: PublishSubject<Triple<String, Double?, Double?>> = PublishSubject.create()

        val disposable = publishSubject
                .distinctUntilChanged() // prevent repeating queries
                // debounce by query length
                .debounce {

                    // Example: "a" gives 0 ms, "ab" the short delay and "abc" the long one.
                    // Debounce emits a query only if no newer query arrives within that time.
                    val time = it.first.let { query ->
                        if (query.isBlank() || (query.length < 2)) 0L
                        else when (query.length) {
                            2 -> timeoutConfig.value.shortQueryDelay
                            else -> timeoutConfig.value.longQueryDelay
                        }
                    }

                    Observable.timer(time, TimeUnit.MILLISECONDS)
                }
                .switchMap {
                    val (addr, latBias, longBias) = it

                    // switchMap drops an older search when a newer query passes. Blank or
                    // one-character queries clear the results without running a search.
                    when {
                        (addr.isBlank() || (addr.length < 2)) -> Observable.just(emptyList<AddressNetworkModel>())
                        else -> generalDataSource.searchAddresses(addr, latBias, longBias).toObservable()
                    }
                }
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({ addressesList ->
                    onSuccess(addressesList.map { Order(it.toUiModel()) })
                }, {
                    // allows a new subscription after an error
                    querySubject = null
                    // Cleared before onError so that a callback calling observeAddresses again
                    // builds a new pipeline instead of returning early.
                    onError(it)
                })
        compositeDisposable.add(disposable)
        querySubject = publishSubject
    }

    fun postQuery(query: String, latBias: Double?, longBias: Double?) {
        // Does nothing while no pipeline exists.
        querySubject?.onNext(Triple(query, latBias, longBias))
    }

}
