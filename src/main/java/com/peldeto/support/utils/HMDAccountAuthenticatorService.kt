package com.peldeto.support.utils

import android.accounts.AbstractAccountAuthenticator
import android.accounts.Account
import android.accounts.AccountAuthenticatorResponse
import android.accounts.AccountManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import com.peldeto.support.R

class HMDAccountAuthenticatorService : Service() {

    /**
     * The authenticator stores this service as its context. Resources are read only when an
     * operation runs.
     */
    private val authenticator: StubAuthenticator = StubAuthenticator(this)

    /**
     * The same binder is returned whatever the intent.
     */
    override fun onBind(intent: Intent): IBinder {
        return authenticator.iBinder
    }

    /**
     * This is stubbed authenticator. Every account operation returns an error.
     */
    class StubAuthenticator
    /**
     * Constructor for creating stub authenticator that is required from account authenticator service to provide the stub authenticator binder
     */
    (private val context: Context) : AbstractAccountAuthenticator(context) {

        // Every refused operation returns this same bundle: an error code plus a localized
        // message, never an intent or a result.
        private fun createErrorBundle(): Bundle {
            val result = Bundle()
            result.putInt(AccountManager.KEY_ERROR_CODE, 1)
            result.putString(AccountManager.KEY_ERROR_MESSAGE, context.getString(R.string.authenticator_account_error))
            return result
        }

        /**
         * Returns an error. The support application does not provide a way to add accounts.
         * @param response to send the result back to the AccountManager
         * @param accountType the type of account to add
         * @param authTokenType the type of auth token to retrieve after adding an account
         * @param requiredFeatures a String array of authenticator-specific features that the adding account must support
         * @param options a Bundle of authenticator-specific options (usually null)
         * @return the Bundle of a result to be returned to the caller of the Account Manager
         */
        override fun addAccount(response: AccountAuthenticatorResponse, accountType: String, authTokenType: String?, requiredFeatures: Array<String>?, options: Bundle?): Bundle? {
            AppLog.logger.error(AppLog.logger.defaultTag(), "addAccount for account type $accountType is not supported")
            return createErrorBundle()
        }

        /**
         * Returns an error.
         * @param response The AccountAuthenticatorResponse to send a result to
         * @param account the AbstractAccount to confirm credentials for
         * @param options an optional bundle with values specific to the authenticator
         */
        override fun confirmCredentials(response: AccountAuthenticatorResponse, account: Account, options: Bundle?): Bundle? {
            AppLog.logger.error(AppLog.logger.defaultTag(), "confirmCredentials for account $account is not supported")
            return createErrorBundle()
        }

        /**
         * Returns an error. The support application does not provide a way to edit user accounts.
         */
        override fun editProperties(response: AccountAuthenticatorResponse, accountType: String): Bundle? {
            AppLog.logger.error(AppLog.logger.defaultTag(), "editProperties for account type $accountType is not supported")
            return createErrorBundle()
        }

        // There is no token source, so token requests always fail.
        override fun getAuthToken(response: AccountAuthenticatorResponse, account: Account, authTokenType: String, options: Bundle?): Bundle? {
            AppLog.logger.error(AppLog.logger.defaultTag(), "getAuthToken for account $account is not supported")
            return createErrorBundle()
        }

        // The same label is given for every token type, including null.
        override fun getAuthTokenLabel(authTokenType: String?): String {
            return context.getString(R.string.authenticator_name)
        }

        override fun updateCredentials(response: AccountAuthenticatorResponse, account: Account, authTokenType: String, options: Bundle?): Bundle? {
            AppLog.logger.error(AppLog.logger.defaultTag(), "updateCredentials for account $account is not supported")
            return createErrorBundle()
        }

        // A feature query gets an error bundle rather than a false KEY_BOOLEAN_RESULT.
        override fun hasFeatures(response: AccountAuthenticatorResponse, account: Account, features: Array<String>): Bundle? {
            AppLog.logger.error(AppLog.logger.defaultTag(), "hasFeatures for account $account is not supported")
            return createErrorBundle()
        }
    }

    companion object {

        /**
         * Returns the authenticator type.
         *
         * @return authenticator type
         */
        fun getAuthenticatorType(context: Context): String {
            return context.getString(R.string.authenticator_type)
        }
    }
}
