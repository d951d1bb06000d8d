/*
 * Keeps the current user's JSON in memory and in shared preferences, under a key made from appId
 * and userType. init reloads the stored value, saveUser writes it, and logout saves null; each
 * change to USER updates BlackBoxApi.accountStatus.
 */
package com.briverix.api.config

import android.content.Context
import com.briverix.api.BlackBoxApi
import com.briverix.api.listener.AccountStatusListener
import kotlin.properties.Delegates
import yuki.util.Handler_SharedPreferences

object UserInfoConfig {
    /**
     * Null to non-null gives Login, non-null to null gives Logout, non-null to non-null gives
     * Update, and null to null does nothing.
     */
    var USER: String? by Delegates.observable<String?>(null) { _, oldValue, newValue ->
        if (oldValue == null && newValue != null) {
            BlackBoxApi.accountStatus = AccountStatusListener.AccountStatus.Login(newValue)
        } else if (oldValue != null && newValue == null) {
            BlackBoxApi.accountStatus = AccountStatusListener.AccountStatus.Logout
        } else if (oldValue != null && newValue != null) {
            BlackBoxApi.accountStatus = AccountStatusListener.AccountStatus.Update(newValue)
        }
    }

    /**
     * With appId "a1" and USER, the key is "user_data_a1_user".
     */
    private val key: String
        get() = "${USER_DATE}_${BlackBoxApi.appId}_${BlackBoxApi.userType?.key}"

    fun init(context: Context) {
        val json = Handler_SharedPreferences.getValueByName(context, key, "") as String?
        saveUser(context, json.takeIf { !it.isNullOrBlank() })
    }

    fun saveUser(context: Context, json: String?) {
        // Null is stored as "", which init reads back as null.
        Handler_SharedPreferences.writeSharedPreferences(context, key, json ?: "")
        USER = json
    }

    fun logout(context: Context) {
        saveUser(context, null)
    }
}
