/*
 * Drives the newer client against a real back end the way an app would. It registers a listener,
 * inits as app1 doctor, and sends a login with no session. Then it logs a user in locally, sends a
 * call that carries that session, and logs out.
 */
package com.briverix.api

import com.briverix.api.bean.DoctorBean
import com.briverix.api.listener.AccountStatusListener
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

/**
 * The part an Android app plays, with Robolectric giving the Context. Start the back-end
 * stand-in first, then: mvn -B test -Dtest=Example -Dbackend=http://127.0.0.1:8080
 */
@RunWith(RobolectricTestRunner::class)
class Example {

    @Test
    fun run() {
        ShadowLog.stream = System.out // logcat, where print() writes
        val context = RuntimeEnvironment.getApplication()
        BlackBoxApi.setAccountStatusListener(object : AccountStatusListener {
            override fun onChanged(accountStatus: AccountStatusListener.AccountStatus) {
                println("status: ${accountStatus.javaClass.simpleName}")
            }
        })
        BlackBoxApi.init(context, "app1", UserType.DOCTOR)
        // Only the debug domain is set, from the backend property or a local default, so upload
        // calls would still use domain_name.
        BlackBoxApi.HttpApi.debug_domain_name = System.getProperty("backend", "http://127.0.0.1:8080")

        // print logs the request first, then async blocks and returns the body, or null on an HTTP
        // error.
        println("login answer: " + BlackBoxApi.HttpApi.doctor.login("13800000000", "secret").print().async())

        val doctor = DoctorBean().apply {
            id = "42"
            token = "token-42"
            login_name = "13800000000"
        }
        // Sends nothing; it only stores the session, so the next call carries id 42 and its token.
        BlackBoxApi.login(context, doctor)
        println("services answer: " + BlackBoxApi.HttpApi.doctor.getMerchantServe().print().async())

        // Clears the stored user, so the next run's init starts logged out.
        BlackBoxApi.logout(context)
    }
}
