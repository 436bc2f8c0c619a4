/*
 * Computes the client's loyalty figures from finished orders plus promo codes redeemed while this
 * object lives.
 */
package app.domain.usecase

import app.datasource.GeneralDataSource
import app.remote.api.LoyaltyApi
import g5.BonusItem
import g5.LoyaltyCard
import i5.LoyaltyProgram
import i5.ProfileInfo
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import network.PromoCodeRequest
import java.util.ArrayList

/** Bonuses from finished orders (one point per whole cost unit) and promo codes. */
class LoyaltyUseCase(private val source: GeneralDataSource) : LoyaltyApi {
    /**
     * Kept only in memory, so getCards and the point totals see only codes activated through this
     * instance.
     */
    private val activated = ArrayList<LoyaltyCard>()

    /**
     * Cost is truncated to whole units: an order costing 12.90 earns 12, and one without a cost
     * earns 0.
     */
    override fun getBonuses(orderId: Long?): Single<ArrayList<BonusItem>> = source.getOrder(orderId).map { orders ->
        ArrayList(orders.filter { it.status == "finished" }.map { BonusItem(it.id, it.cost?.toInt() ?: 0) })
    }

    override fun getProfile(): Single<ProfileInfo> =
        getBonuses(null).map { ProfileInfo(source.getUserName(), it.sumOf(BonusItem::amount) + activated.sumOf(LoyaltyCard::points)) }

    override fun getCards(): Single<ArrayList<LoyaltyCard>> = Single.just(ArrayList(activated))

    override fun activateCode(code: String): Completable =
        source.checkPromoCode(PromoCodeRequest(code)).doOnSuccess { activated.add(LoyaltyCard(it.code, it.discount)) }.ignoreElement()

    override fun getLoyaltyProgram(): Single<LoyaltyProgram> =
        getProfile().map { LoyaltyProgram(source.getCurrency().code(), it.points, activated.size) }
}
