/*
 * Rx mapping step for an auth result: it clears the stored session at once, then re-emits the
 * result when the session sync completes.
 */
package app.repository

import app.remote.model.AuthResult
import io.reactivex.rxjava3.core.Single

class CompletionAfterSyncMapper internal constructor(private val repository: AuthRepository) :
    (AuthResult) -> Single<AuthResult> {
    override fun invoke(completionValue: AuthResult): Single<AuthResult> {
        repository.dataSource.clearSession()
        return repository.dataSource.syncSession().toSingleDefault(completionValue)
    }
}
