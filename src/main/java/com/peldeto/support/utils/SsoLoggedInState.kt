/*
 * Holds the current signed-in user in a BehaviorSubject that is backed by the Android
 * AccountManager, where the user is stored as JSON in the password of an account of the
 * authenticator's type. At construction and on every account change, loadUser reads the first
 * account of that type and emits its user. If there is no such account or reading it fails, it
 * emits an empty User instead. setUser saves and then emits, updateUser sends a changed copy of
 * the latest user through setUser, and clearUser removes a logged-in user's account and emits an
 * empty User. Callers either subscribe to the stream or read the latest value directly.
 */
package com.peldeto.support.utils

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import com.google.gson.Gson
import com.peldeto.support.model.JanrainNativeAuthResponse
import rx.Observable
import rx.functions.Action1
import rx.functions.Func1
import rx.subjects.BehaviorSubject

class SsoLoggedInState(private val context: Context) {
    private val accountManager: AccountManager = AccountManager.get(context)
    private val stateSubject = BehaviorSubject.create<User>()
    private val userStream: Observable<User> = stateSubject.asObservable()

    init {
        // The listener fires on any account change, including the ones saveUser and clearUser
        // make, and each time it reloads and re-emits the stored user.
        accountManager.addOnAccountsUpdatedListener(
            { AppLog.d(AppLog.tag(), "Accounts were changed. Reloading user.").also { loadUser() } }, null, false
        )
        // loadUser emits on every path, so the subject always holds a value once construction
        // returns.
        loadUser()
    }

    fun observeUser(): Observable<User> {
        return userStream
    }

    fun setUser(user: User) {
        saveUser(user)
        stateSubject.onNext(user)
    }

    fun updateUser(updateFunc: (User) -> User) {
        // The subject already holds a value, so take(1) gets the latest user at once and
        // completes.
        stateSubject.take(1)
            .map(UpdateUserMapper(updateFunc))
            .subscribe(SetUserAction { setUser(it) })
    }

    fun isLoggedIn(): Boolean {
        // This is never null here, because init has already emitted a user.
        return stateSubject.value.isLoggedIn
    }

    fun getUser(): User {
        return stateSubject.value
    }

    fun clearUser() {
        // A user with no uuid is filtered out, so clearing an already logged-out state removes
        // nothing and emits nothing.
        stateSubject.take(1).filter(LoggedInFilter).subscribe {
            AppLog.d(AppLog.tag(), "Removed user ${it.uuid} from account manager")
            accountManager.removeAccountExplicitly(createAccount(it))
            stateSubject.onNext(User())
        }
    }

    // The user is stored as JSON in the account's password field.
    private fun saveUser(user: User) {
        AppLog.d(AppLog.tag(), "Save user ${user.email}")
        val account = createAccount(user)
        val userJson = Gson().toJson(user)
        val accounts = accountManager.getAccountsByType(getAccountType())
        // When no account is named by this user's email, any other accounts of this type are
        // removed and one is added with the user JSON as its password. Otherwise the password
        // of the account named by this user's email is overwritten.
        if (account !in accounts) {
            // Afterwards this user's account is the only one of this type, which is what
            // loadUser's first-account read relies on.
            accounts.forEach { accountManager.removeAccountExplicitly(it) }
            AppLog.d(AppLog.tag(), "Created new user ${user.email} to account manager")
            accountManager.addAccountExplicitly(account, userJson, null)
        }
        else {
            AppLog.d(AppLog.tag(), "Updated user ${user.email} in account manager")
            accountManager.setPassword(account, userJson)
        }
    }

    private fun createAccount(user: User): Account {
        // Accounts are keyed by email and type only, so two users with the same email share one
        // account.
        return Account(user.email.orEmpty(), getAccountType())
    }

    private fun loadUser() {
        val storedUser = try {
            // Only the first account is read. If getPassword returns null, Gson returns null and
            // the fallback User() is used.
            accountManager.getAccountsByType(getAccountType())
                .takeIf {
                    !it.isEmpty()
                }
                ?.let {
                    Gson().fromJson(accountManager.getPassword(it[0]), User::class.java)
                }
        }
        catch (e: Exception) {
            AppLog.e(AppLog.tag(), "Failed loading account from account manager", e)
            null
        }
        val user = storedUser ?: User()
        AppLog.d(AppLog.tag(), "Using user ${user.uuid}")
        stateSubject.onNext(user)
    }

    private fun getAccountType() =
        HMDAccountAuthenticatorService.getAuthenticatorType(context)

    data class User(
        val uuid: String? = null,
        val displayName: String? = null,
        val firstName: String? = null,
        val lastName: String? = null,
        val email: String? = null,
        val emailVerified: String? = null,
        val authenticationProvider: AuthenticationProvider = AuthenticationProvider.NONE,
        val tokens: Tokens? = null
    ) {
        constructor(janrainUser: JanrainNativeAuthResponse.JanrainCaptureUser, tokens: Tokens, authenticationProvider: AuthenticationProvider) : this(janrainUser.uuid, janrainUser.displayName, janrainUser.givenName, janrainUser.familyName, janrainUser.email, janrainUser.emailVerified, authenticationProvider, tokens)

        // This is computed when the object is built. For example, User(uuid = "a") is logged in
        // and User() is not.
        val isLoggedIn: Boolean = uuid != null

        enum class AuthenticationProvider {
            NONE, FACEBOOK, GOOGLE, EMAIL_PASSWORD
        }

        data class Tokens(val refreshSecret: String, val accessToken: String)
    }

    /**
     * Adapts Kotlin lambdas to the RxJava 1 Func1 and Action1 interfaces used by updateUser.
     */
    private class UpdateUserMapper(private val updateFunct: (User) -> User) :
        Func1<User, User> {
        override fun call(user: User): User {
            return updateFunct(user)
        }
    }

    private class SetUserAction(private val setUser: (User) -> Unit) :
        Action1<User> {
        override fun call(user: User) { setUser(user) }
    }

    /**
     * One shared instance is used by clearUser to let through only users that have a uuid.
     */
    private object LoggedInFilter : Func1<User, Boolean> {
        override fun call(user: User): Boolean = user.isLoggedIn
    }
}
