/*
 * Builds the app's shared objects as lazy properties of the Application, so each repository and
 * use case is made once, on first read, and then shared by every reader. All of them are built on
 * one GeneralDataSource, which is itself built on the single HiveApi server.
 * OrderProcessingUseCase and MyAddressesUseCase also get the server directly, and
 * PaymentRepository and OrderProcessingUseCase share one RxBusCommon. Screens reach these objects
 * by casting their activity's application to App.
 */
package com.gartebex

import android.app.Application
import app.datasource.GeneralDataSource
import app.domain.usecase.LoyaltyUseCase
import app.domain.usecase.MyAddressesUseCase
import app.domain.usecase.OrderProcessingUseCase
import app.domain.usecase.OrderUseCase
import app.repository.AddressObserver
import app.repository.AuthRepository
import app.repository.CardRepository
import app.repository.DriversRepository
import app.repository.EstimateRepository
import app.repository.GeneralRepository
import app.repository.HitchhikeRepository
import app.repository.LocationRepository
import app.repository.OrderHistoryRepository
import app.repository.PaymentRepository
import app.repository.ProfileRepository
import app.repository.PromoRepository
import app.repository.SessionRepository
import bus.RxBusCommon
import com.gartebex.data.network.HiveApi
import com.gartebex.data.network.HiveServerStandIn
import com.github.terrakok.cicerone.Cicerone
import com.github.terrakok.cicerone.Router

/** Creates the app's shared objects once (router and its navigator holder, data source, repositories, use cases); presenters are created with them. */
class App : Application() {
    /**
     * There is one Cicerone for the process, and router and navigatorHolder both come from it.
     * Commands sent through router therefore reach whichever navigator is set on the holder.
     */
    private val cicerone = Cicerone.create(Router())
    val router get() = cicerone.router
    val navigatorHolder get() = cicerone.getNavigatorHolder()

    /**
     * This is the only place that picks the HiveApi implementation; everything else receives it
     * through the interface.
     */
    val server: HiveApi by lazy { HiveServerStandIn() }
    val rxBusCommon by lazy { RxBusCommon() }
    /**
     * Kotlin's default lazy mode is synchronized, so first reads from several threads still get
     * one instance of this and of every lazy below.
     */
    val dataSource by lazy { GeneralDataSource(this, server) }

    val addressObserver by lazy { AddressObserver(dataSource) }
    val authRepository by lazy { AuthRepository(dataSource) }
    val cardRepository by lazy { CardRepository(dataSource) }
    val driversRepository by lazy { DriversRepository(dataSource) }
    val estimateRepository by lazy { EstimateRepository(dataSource) }
    val generalRepository by lazy { GeneralRepository(dataSource) }
    val hitchhikeRepository by lazy { HitchhikeRepository(dataSource) }
    val locationRepository by lazy { LocationRepository(dataSource) }
    val orderHistoryRepository by lazy { OrderHistoryRepository(dataSource) }
    val paymentRepository by lazy { PaymentRepository(dataSource, rxBusCommon) }
    val profileRepository by lazy { ProfileRepository(dataSource) }
    val promoRepository by lazy { PromoRepository(dataSource) }
    val sessionRepository by lazy { SessionRepository(dataSource) }

    val orderUseCase by lazy { OrderUseCase(dataSource) }
    val orderProcessingUseCase by lazy { OrderProcessingUseCase(dataSource, server, rxBusCommon) }
    val myAddressesUseCase by lazy { MyAddressesUseCase(dataSource, server) }
    val loyaltyUseCase by lazy { LoyaltyUseCase(dataSource) }
}
