/*
 * Black-box tests of the newer BlackBoxApi: account state through init, login, logout and the
 * AccountStatusListener, and each endpoint through MockBackend, which records every request.
 * Because BlackBoxApi and its HttpApi live on between tests, setUp resets them in a fixed order
 * before each test. It removes the listener, inits as app1 doctor, logs out, registers a listener
 * that appends to statuses, and points both base addresses at the mock server. Endpoint tests
 * check the path and chosen JSON keys, where a null value expects the key to be absent.
 */
package com.briverix.api

import com.briverix.api.bean.DoctorBean
import com.briverix.api.http.bean.HttpResponse
import com.briverix.api.listener.AccountStatusListener
import com.briverix.api.listener.AccountStatusListener.AccountStatus
import com.google.gson.Gson
import java.io.File
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.SocketPolicy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import yuki.http.progress.ProgressRequestListener
import yuki.util.Handler_SharedPreferences

/**
 * Robolectric supplies a real Application, so SharedPreferences and Log work on the JVM.
 */
@RunWith(RobolectricTestRunner::class)
class BlackBoxApiTest {
    /**
     * Starts the mock server before each test and shuts it down after.
     */
    @get:Rule
    val backend = MockBackend()

    @get:Rule
    val folder = TemporaryFolder()

    private val context = RuntimeEnvironment.getApplication()
    /**
     * Every status the listener hears, in order. JUnit builds a new instance per test, so the list
     * starts empty each time.
     */
    private val statuses = ArrayList<AccountStatus>()
    /**
     * A shared object: domains set here affect every later request, so setUp sets them again each
     * time.
     */
    private val api = BlackBoxApi.HttpApi
    /**
     * The path every endpoint except the upload ones sits under.
     */
    private val root = "/bbox2-web-mobile-cat/"

    @Before
    fun setUp() {
        // The objects outlive a test: clear the user an earlier test left, then listen.
        BlackBoxApi.setAccountStatusListener(null)
        BlackBoxApi.init(context, "app1", UserType.DOCTOR)
        BlackBoxApi.logout(context)
        // Registered last, so the reset steps above leave nothing in statuses.
        BlackBoxApi.setAccountStatusListener(object : AccountStatusListener {
            override fun onChanged(accountStatus: AccountStatus) {
                statuses.add(accountStatus)
            }
        })
        // Both addresses point at the mock server, so a request reaches it whichever domain it
        // picks.
        api.debug_domain_name = backend.url
        api.domain_name = backend.url
    }

    /**
     * Logs in locally as id 42 with token t42; later tests expect these as user_id and token.
     */
    private fun loginDoctor() = BlackBoxApi.login(context, DoctorBean().apply { id = "42"; token = "t42" })

    /**
     * A stored user is keyed by app and user type, and a blank stored value counts as no user.
     */
    @Test
    fun initRestoresOnlyTheNonBlankUserOfItsAppAndType() {
        val json = """{"id":"7","token":"t7"}"""
        Handler_SharedPreferences.writeSharedPreferences(context, "user_data_app2_doctor", json)
        Handler_SharedPreferences.writeSharedPreferences(context, "user_data_app2_user", " ")

        // The user key holds only a space, so init stays logged out and notifies nothing.
        BlackBoxApi.init(context, "app2", UserType.USER)
        assertSame(AccountStatus.Logout, BlackBoxApi.getAccountStatus())
        assertTrue(statuses.isEmpty())

        // The doctor key holds JSON, so init restores it verbatim as the Login user and notifies
        // once.
        BlackBoxApi.init(context, "app2", UserType.DOCTOR)
        val login = statuses.single() as AccountStatus.Login
        assertEquals(json, login.user)
        assertSame(login, BlackBoxApi.getAccountStatus())

        // Switching type drops the restored doctor again.
        BlackBoxApi.init(context, "app2", UserType.USER)
        assertSame(AccountStatus.Logout, BlackBoxApi.getAccountStatus())
    }

    @Test
    fun loginStoresTheUserThenUpdatesAndLogoutLeavesNothingToRestore() {
        loginDoctor()
        val login = statuses.single() as AccountStatus.Login
        assertEquals("t42", Gson().fromJson(login.user, DoctorBean::class.java).token)

        // Logging in while already logged in is reported as Update, not a second Login.
        BlackBoxApi.login(context, DoctorBean().apply { id = "42"; token = "t43" })
        assertTrue((statuses[1] as AccountStatus.Update).user.contains("t43"))

        BlackBoxApi.logout(context)
        assertSame(AccountStatus.Logout, statuses[2])
        // Logout removed the stored user, so this init restores nothing and adds no fourth status.
        BlackBoxApi.init(context, "app1", UserType.DOCTOR)
        assertEquals(3, statuses.size)
        assertSame(AccountStatus.Logout, BlackBoxApi.getAccountStatus())
    }

    @Test
    fun requestsGoToTheDebugDomainFirstAndCarryTheSession() {
        // The /debug prefix makes the chosen domain visible in the recorded path.
        api.debug_domain_name = backend.url + "/debug"
        backend.expect("/debug${root}common/getAppVersion", { api.common.getAppVersion().async() },
                "app_id" to "app1", "user_id" to null, "token" to null)

        loginDoctor()
        // With debug cleared the request falls back to domain_name, and the earlier login now adds
        // 42 and t42.
        api.debug_domain_name = null
        backend.expect("${root}common/getAppVersion", { api.common.getAppVersion().async() },
                "app_id" to "app1", "user_id" to "42", "token" to "t42")
    }

    @Test
    fun doctorAccountAndProfile() {
        val doctor = api.doctor
        // The expected password differs from "pw", because doctor login does not send it as typed.
        backend.expect("${root}merchant/login", { doctor.login("138", "pw").async() },
                "login_name" to "138", "password" to "f79281a4827d32e89fc8bb203b491682")
        backend.expect("${root}merchant/loginByVeriCode", { doctor.loginByVeriCode("138", "1234", 2).async() },
                "veri_code" to "1234", "u_type" to 2)
        backend.expect("${root}merchant/loginByVeriCode", { doctor.loginByWx().async() }, "app_id" to "app1")
        val bean = DoctorBean().apply { id = "d1"; login_name = "138"; nick_name = "Li" }
        // The bean never sets hospital_id or num_id, yet both arrive with the bean's defaults;
        // depart_phone stays absent and true becomes 1.
        backend.expect("${root}merchant/saveInfo", { doctor.register(1, 1, bean, true).async() },
                "cj_type" to 1, "termi_type" to 1, "nick_name" to "Li", "hospital_id" to 48, "num_id" to "",
                "depart_phone" to null, "auth_opt" to 1)
        backend.expect("${root}merchant/modifyMerchantInfo", { doctor.modifyInfo(2, 1, bean, false).async() },
                "cj_type" to 2, "id" to "d1", "login_name" to "138", "auth_opt" to 0)
        backend.expect("${root}merchant/getMerchantDetailInfo", { doctor.getMerchantDetailInfo("m1").async() }, "m_id" to "m1")
        // The first call leaves department_id out for null; the second sends 3.
        backend.expect("${root}merchant/getPageApp", { doctor.getDoctorList(1, 10, null).async() },
                "page_index" to 1, "page_size" to 10, "department_id" to null)
        backend.expect("${root}merchant/getPageApp", { doctor.getDoctorList(1, 10, 3).async() }, "department_id" to 3)
    }

    @Test
    fun prescriptions() {
        val doctor = api.doctor
        backend.expect("${root}medicalRecord/getMedicalNum", { doctor.getMedicalNum().async() }, "app_id" to "app1")
        backend.expect("${root}medicalRecord/saveMedicalRecord", {
            // Null userId and hxId are dropped, while a null medicalSign arrives as an empty
            // string.
            doctor.saveMedicalRecord("m1", null, null, 1, "N1", "Wang", 1, "30", 48, "H", "D", "cough", "[]", "ms", null, "rs").async()
        }, "m_id" to "m1", "u_id" to null, "hx_id" to null, "hospital_id" to 48, "desp" to "cough",
                "prescription" to "[]", "medical_sign" to "", "result_sign" to "rs")
        backend.expect("${root}medicalRecord/saveMedicalRecord", {
            doctor.saveMedicalRecord("m1", "u1", "h1", 1, "N1", "Wang", 1, "30", 48, "H", "D", "cough", "[]", "ms", "sign", "rs").async()
        }, "u_id" to "u1", "hx_id" to "h1", "medical_sign" to "sign")
        backend.expect("${root}medicalRecord/passMedicalRecord", { doctor.passMedicalRecord("r1", "ms", "rs").async() },
                "id" to "r1", "medical_sign" to "ms", "result_sign" to "rs")
        backend.expect("${root}medicalRecord/unpassMedicalRecord", { doctor.unpassMedicalRecord("r1", "dose").async() },
                "id" to "r1", "unpass_reason" to "dose")
    }

    @Test
    fun servicesScheduleAndPendingOrders() {
        val doctor = api.doctor
        backend.expect("${root}merchant/getMerchantServ", { doctor.getMerchantServe().async() }, "app_id" to "app1")
        backend.expect("${root}merchant/saveMerchantServ", { doctor.saveMerchantServe("s1", "1", "9.9").async() },
                "serv_id" to "s1", "status" to "1", "serv_price" to "9.9")
        backend.expect("${root}merchant/saveMerchantServForTime", { doctor.saveMerchantServeForTime("s1", "08:00", 1).async() },
                "serv_id" to "s1", "serv_time" to "08:00", "week_num" to 1)
        backend.expect("${root}merchant/getServTimeList", { doctor.getMerchantServeTimeList("s1").async() }, "serv_id" to "s1")
        backend.expect("${root}merchant/delServTimeSingle", { doctor.delMerchantServeTime("s1", 2).async() },
                "serv_id" to "s1", "week_num" to 2)
        // The same endpoint is called twice: null filters vanish, and isUse maps to 0 or 1.
        backend.expect("${root}orderInfo/getPendingRecord", { doctor.getPendingRecordList(null, null, null, false).async() },
                "order_type" to null, "order_status" to null, "pay_status" to null, "is_use" to 0)
        backend.expect("${root}orderInfo/getPendingRecord", { doctor.getPendingRecordList(1, 3, 2, true).async() },
                "order_type" to 1, "order_status" to 3, "pay_status" to 2, "is_use" to 1)
        backend.expect("${root}orderInfo/savePending", { doctor.savePending("o1").async() }, "id" to "o1")
    }

    @Test
    fun pharmacyRobot() {
        // The robot login keeps the plain password, unlike doctor.login.
        backend.expect("${root}merchant/loginForRobot", { api.pharmacy.loginForRobot("138", "pw", "p1").async() },
                "login_name" to "138", "password" to "pw", "pharmacy_id" to "p1")
        backend.expect("${root}merchant/registerForRobot", { api.pharmacy.registerForRobot("138", "1234", "p1").async() },
                "veri_code" to "1234", "pharmacy_id" to "p1")
    }

    @Test
    fun ordersAndMonitoring() {
        backend.expect("${root}orderInfo/getOrderInfoPageAPP", {
            // Only cj_type and the page values are sent when every filter is null.
            api.orderInfo.getOrderList(1, null, null, 2, 10, null, null, null, null, null, null, null).async()
        }, "cj_type" to 1, "page_index" to 2, "page_size" to 10, "m_id" to null, "u_id" to null, "order_number" to null,
                "order_type" to null, "order_status" to null, "pay_type" to null, "pay_status" to null,
                "service_type" to null, "is_use" to null)
        backend.expect("${root}orderInfo/getOrderInfoPageAPP", {
            api.orderInfo.getOrderList(1, "m1", "u1", 2, 10, "N1", 3, 4, 5, 6, 7, false).async()
        }, "m_id" to "m1", "u_id" to "u1", "order_number" to "N1", "order_type" to 3, "order_status" to 4,
                "pay_type" to 5, "pay_status" to 6, "service_type" to 7, "is_use" to 0)
        backend.expect("${root}bloodSugar/getPageAPP", { api.monitor.getSugarDataList().async() }, "app_id" to "app1")
    }

    @Test
    fun medicalListsAndRecords() {
        val medical = api.medical
        // Unlike the older API, a null name arrives as an empty string.
        backend.expect("${root}hospital/getHospitalPageAPP", { medical.getHospitalList(1, 10, 2, null).async() },
                "page_index" to 1, "page_size" to 10, "show_type" to 2, "name" to "")
        backend.expect("${root}department/getDepartmentPageAPP", { medical.getDepartmentList(1, 10, "eye").async() }, "name" to "eye")
        backend.expect("${root}posiInfo/getPosiInfoPageAPP", { medical.getPositionList(1, 10, null).async() }, "name" to "")
        backend.expect("${root}pharmacy/getPharmacyPageApp", { medical.getPharmacyList(1, 10, null).async() }, "name" to "")
        backend.expect("${root}medicalRecord/getMedicalRecordPageAPP", {
            medical.getMedicalRecordList(1, 1, 10, "u1", null, null, 1, null).async()
        }, "termi_type" to 1, "u_id" to "u1", "m_id" to null, "apoth_id" to null, "is_finished" to 1, "rec_type" to null)
        backend.expect("${root}medicalRecord/getMedicalRecordById", { medical.getMedicalRecordById("r1").async() }, "id" to "r1")
        backend.expect("${root}pharmacy/getPharmacyPageApp", { medical.getPaperInfoList(1, 10, "t1", "u1").async() },
                "target_id" to "t1", "u_id" to "u1")
        backend.expect("${root}medicalRecord/getMedicalRecordById", { medical.getPaperInfoById("p1").async() }, "id" to "p1")
    }

    @Test
    fun commonCalls() {
        val common = api.common
        // Even with a debug domain set, the token request lands at the server root, outside both
        // /debug and the project root.
        api.debug_domain_name = backend.url + "/debug"
        backend.expect("/file/upload/getUploadToken4App", { common.getUploadToken().async() }, "app_id" to "app1")
        api.debug_domain_name = null
        backend.expect("${root}common/getVeriCode", { common.getVerificationCode("138", 1, 2).async() },
                "login_name" to "138", "code_type" to 1, "u_type" to 2)
        // Type 0 drops p_id; the call with type 4 sends parentId 61.
        backend.expect("${root}common/getArea", { common.getAreaList(0, 61).async() }, "type" to 0, "p_id" to null)
        backend.expect("${root}common/getArea", { common.getAreaList(4, 61).async() }, "type" to 4, "p_id" to 61)
        backend.expect("${root}common/getHxInfo", { common.getHxInfo(2, "h1").async() }, "termi_type" to 2, "hx_id" to "h1")
        backend.expect("${root}common/saveMedialStatus", { common.saveMedialStatus(2, "h1", 1).async() },
                "termi_type" to 2, "hx_id" to "h1", "h_status" to 1)
    }

    @Test
    fun uploadImageSendsTheFilesAsMultipartToTheDomainWithProgress() {
        // Logged in, so user_id 42 travels as a form part of the upload.
        loginDoctor()
        // Set only to show it is ignored: the upload path below has no /debug.
        api.debug_domain_name = backend.url + "/debug"
        val files = listOf(folder.newFile("a.png").apply { writeText("AAAA") }, folder.newFile("b.png").apply { writeText("BBBB") })
        val progress = ArrayList<Pair<Long, Long>>()
        val listener = object : ProgressRequestListener {
            override fun onRequestProgress(bytesWritten: Long, contentLength: Long) {
                progress.add(bytesWritten to contentLength)
            }
        }

        assertEquals(MockBackend.OK, api.common.uploadImage(files, "avatar", 1, listener).async())

        val request = backend.take()
        assertEquals("/file/upload/uploadAPP", request.path)
        assertTrue(request.getHeader("Content-Type").startsWith("multipart/form-data"))
        val body = request.body.readUtf8()
        // Files become parts file0, file1 by list position, next to the folderName, desType and
        // user_id fields.
        for (part in listOf("name=\"file0\"; filename=\"a.png\"", "AAAA", "name=\"file1\"; filename=\"b.png\"", "BBBB",
                "name=\"folderName\"", "avatar", "name=\"desType\"", "name=\"user_id\"", "42")) {
            assertTrue(part, body.contains(part))
        }
        // The last progress report equals the full multipart body size for both values.
        assertEquals(request.bodySize to request.bodySize, progress.last())
    }

    @Test
    fun sendingDeliversParsedAnswersAndFailuresThroughOnResponse() {
        val request = api.common.getAppVersion()
        val answer = answerOf { request.sync(it) }
        assertTrue(answer.isSuccess)
        assertEquals("""{"id":"1"}""", answer.`object`)

        // A body whose code is 500 but whose statusCode is 200 still counts as success; the lambda
        // overload of sync is used here.
        backend.response = MockResponse().setBody("""{"code":"500","statusCode":"200"}""")
        val answers = ArrayBlockingQueue<HttpResponse>(1)
        api.common.getAppVersion().sync { answers.add(this) }
        assertTrue(answers.poll(20, TimeUnit.SECONDS)!!.isSuccess)
        // statusCode 400 makes the answer a failure.
        backend.response = MockResponse().setBody("""{"code":"400","statusCode":"400","message":"denied"}""")
        assertFalse(answerOf { api.common.getAppVersion().sync(it) }.isSuccess)

        // An HTTP error still reaches onResponse, with the status line as message, while async
        // returns null.
        backend.response = MockResponse().setStatus("HTTP/1.1 404 Not Found")
        assertEquals("404 Not Found", answerOf { api.common.getAppVersion().sync(it) }.message)
        assertEquals(null, api.common.getAppVersion().async())
        // The server never answers, so the call ends in the timeout message.
        backend.response = MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE)
        assertEquals("连接超时，请稍后重试", answerOf { api.common.getAppVersion().sync(it) }.message)
        // A .invalid host never resolves, which produces the network-check message.
        api.debug_domain_name = "http://nonexistent.invalid"
        assertEquals("请检查网络连接", answerOf { api.common.getAppVersion().sync(it) }.message)
    }

    @Test
    fun printLogsTheTagUrlAndParams() {
        // print logs under the tag Yuki the endpoint's label in brackets, the full URL and the
        // JSON parameters, and returns the same request.
        val request = api.doctor.savePending("o1")
        assertSame(request, request.print())
        val log = ShadowLog.getLogsForTag("Yuki").last().msg
        assertTrue(log, log.startsWith("【完成诊断】${backend.url}${root}orderInfo/savePending"))
        assertTrue(log, log.contains("\"id\":\"o1\""))
    }
}
