/*
 * Callback that receives account status changes: logout, or login or update with a user.
 */
package com.briverix.api.listener

interface AccountStatusListener {

    fun onChanged(accountStatus: AccountStatus)

    /**
     * Sealed, so a when over the three cases needs no else branch.
     */
    sealed class AccountStatus {
        object Logout: AccountStatus()
        class Login(val user: String): AccountStatus()
        class Update(val user: String): AccountStatus()
    }
}
