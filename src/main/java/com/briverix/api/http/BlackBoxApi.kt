/*
 * Keeps shared, mutable settings in one singleton: init stores the app id and terminal type, login
 * stores a LoginConfig and logout clears it again.
 */
package com.briverix.api.http

import com.briverix.api.http.bean.LoginConfig
import com.briverix.api.http.controller.HttpApi
import com.briverix.api.http.controller.HttpApiImpl

/**
 * BlackBoxApi
 *  设置相应参数
 */
object BlackBoxApi {

    internal var appId: String = ""
    internal var terminalType: Int = 0

    /**
     * Null until login is called, and again after logout.
     */
    internal var loginConfig: LoginConfig? = null

    val HttpApi: HttpApi by lazy {
        HttpApiImpl
    }

    /**
     * 使用前需要初始化
     */
    fun init(appId: String, terminalType: Int) {
        this.appId = appId
        this.terminalType = terminalType
    }

    fun login(loginConfig: LoginConfig) {
        this.loginConfig = loginConfig
    }

    fun logout(){
        this.loginConfig = null
    }
}
