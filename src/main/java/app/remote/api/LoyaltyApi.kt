/*
 * Declares loyalty calls: bonuses for a nullable order id, reads of profile, cards and program,
 * plus code activation, which only signals completion.
 */
package app.remote.api

import g5.BonusItem
import g5.LoyaltyCard

import i5.LoyaltyProgram
import i5.ProfileInfo

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

import java.util.ArrayList

interface LoyaltyApi {
    fun getBonuses(orderId: Long?): Single<ArrayList<BonusItem>>
    fun getProfile(): Single<ProfileInfo>
    fun getCards(): Single<ArrayList<LoyaltyCard>>
    fun activateCode(code: String): Completable
    fun getLoyaltyProgram(): Single<LoyaltyProgram>
}
