/*
 * Rx mapping step that re-emits the given auth result once the data source's session refresh
 * completes; a failed refresh fails the Single.
 */
package app.repository

import app.remote.model.AuthResult
import io.reactivex.rxjava3.core.Single

class CompletionMapper internal constructor(private val repository: AuthRepository) :
    (AuthResult) -> Single<AuthResult> {
    override fun invoke(completionValue: AuthResult): Single<AuthResult> =
        repository.dataSource.refreshSession().toSingleDefault(completionValue)
}
