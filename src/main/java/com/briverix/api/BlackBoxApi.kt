/*
 * Holds the app id, user type and account status, and passes login and logout on to
 * UserInfoConfig. Call init first, because the storage key is built from appId and userType.
 * Saving or clearing the user changes UserInfoConfig.USER, which sets accountStatus, and that
 * notifies the listener.
 */
package com.briverix.api

import android.content.Context
import com.briverix.api.bean.BaseUserBean
import com.briverix.api.config.UserInfoConfig
import com.briverix.api.http.HttpApi
import com.briverix.api.http.HttpApiImpl
import com.briverix.api.listener.AccountStatusListener
import com.google.gson.Gson
import kotlin.properties.Delegates

object BlackBoxApi {
    internal var appId: String? = null

    internal var userType: UserType? = null

    private var onAccountStatusListener: AccountStatusListener? = null

    /**
     * Starts at Logout, and the listener is called only when the new status is not equal to the
     * old one.
     */
    internal var accountStatus: AccountStatusListener.AccountStatus by Delegates.observable<AccountStatusListener.AccountStatus>(AccountStatusListener.AccountStatus.Logout) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            onAccountStatusListener?.apply { onChanged(newValue) }
        }
    }

    val HttpApi: HttpApi by lazy { HttpApiImpl }

    fun init(context: Context, appId: String, userType: UserType) {
        this.appId = appId
        this.userType = userType
        UserInfoConfig.init(context)
    }

    fun setAccountStatusListener(onAccountStatusListener: AccountStatusListener?) {
        this.onAccountStatusListener = onAccountStatusListener
    }

    fun getAccountStatus(): AccountStatusListener.AccountStatus = accountStatus

    /**
     * The user is stored as Gson JSON, and saving it sets status to Login or Update.
     */
    fun login(context: Context, baseUser: BaseUserBean) {
        UserInfoConfig.saveUser(context, Gson().toJson(baseUser))
    }

    fun logout(context: Context) {
        UserInfoConfig.logout(context)
    }
}
