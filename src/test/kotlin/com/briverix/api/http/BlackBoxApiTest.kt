/*
 * Tests the older BlackBoxApi in this package, whose init takes an app id and a number and whose
 * login takes a LoginConfig. Its requests expose url and params before sending. Each carries
 * device_type, app_id and termi_type, plus five session keys while logged in. Its endpoints differ
 * from the newer ones in their default arguments and in how they send passwords, lists, booleans
 * and null names.
 */
package com.briverix.api.http

import com.briverix.api.MockBackend
import com.briverix.api.answerOf
import com.briverix.api.http.bean.DoctorApiBean
import com.briverix.api.http.bean.LoginConfig
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import yuki.http.progress.ProgressRequestListener

/** The older entry object and its controller.HttpApiImpl. */
@RunWith(RobolectricTestRunner::class)
class BlackBoxApiTest {
    @get:Rule
    val backend = MockBackend()

    @get:Rule
    val folder = TemporaryFolder()

    private val api = BlackBoxApi.HttpApi
    private val root = "/bbox2-web-mobile-cat/"
    /**
     * The keys a logged-in user adds to every request.
     */
    private val session = listOf("user_id", "token", "hx_id", "ry_id", "ry_token")

    @Before
    fun setUp() {
        // The 1 passed here comes back as termi_type in every request.
        BlackBoxApi.init("app9", 1)
        BlackBoxApi.logout()
        api.debug_domain_name = backend.url
        api.domain_name = backend.url
    }

    @Test
    fun requestsCarryTheCommonParamsAndTheSessionOnlyWhileLoggedIn() {
        val first = api.doctor.getMerchantDetailInfo("m1")
        assertEquals("${backend.url}${root}merchant/getMerchantDetailInfo", first.url.toString())
        // The parameters can be read without sending, and hold only the common keys and m_id.
        assertEquals(mapOf("device_type" to "android", "app_id" to "app9", "termi_type" to 1, "m_id" to "m1"), first.params)

        // LoginConfig's user, token, hxId, ryId and ryToken fill the five session keys in that
        // order.
        BlackBoxApi.login(LoginConfig("u1", "t1").apply { hxId = "h1"; ryId = "r1"; ryToken = "rt" })
        val params = api.doctor.getMedicalNum().params!!
        assertEquals(listOf("u1", "t1", "h1", "r1", "rt"), session.map { params[it] })
        // Parameters are built per request, so m_id from the earlier call does not carry over.
        assertFalse(params.containsKey("m_id"))

        BlackBoxApi.logout()
        val body = backend.expect("${root}medicalRecord/getMedicalNum", { api.doctor.getMedicalNum().async() },
                "device_type" to "android", "app_id" to "app9", "termi_type" to 1)
        // After logout none of the session keys is sent.
        assertTrue(session.none { body.containsKey(it) })
    }

    @Test
    fun doctorAccountAndProfile() {
        val doctor = api.doctor
        // Unlike the newer doctor login, the password arrives as typed.
        backend.expect("${root}merchant/login", { doctor.login("138", "pw").async() }, "login_name" to "138", "password" to "pw")
        backend.expect("${root}merchant/loginByVeriCode", { doctor.loginByVeriCode("138", "1234").async() }, "veri_code" to "1234")
        val bean = DoctorApiBean().apply { id = "d1"; login_name = "138"; hospital_id = "48"; major = "eyes" }
        // A null depart_phone arrives as an empty string, while unset introduce and num_id stay
        // absent.
        backend.expect("${root}merchant/saveInfo", { doctor.register(1, bean, true).async() },
                "cj_type" to 1, "login_name" to "138", "hospital_id" to "48", "depart_phone" to "", "major" to "eyes",
                "introduce" to null, "num_id" to null, "auth_opt" to 1)
        // There is no auth_opt argument, yet 0 is sent.
        backend.expect("${root}merchant/modifyMerchantInfo", { doctor.modifyInfo(2, bean).async() },
                "cj_type" to 2, "id" to "d1", "major" to "eyes", "head_img" to null, "auth_opt" to 0)
        // The flag arrives as a JSON boolean, not as 1 or 0.
        backend.expect("${root}merchant/loginByVeriCode", { doctor.saveOnlineStatus(true).async() }, "is_online" to true)
        backend.expect("${root}merchant/saveAutograph", { doctor.saveAutograph("sig").async() }, "autograph" to "sig")
    }

    @Test
    fun prescriptions() {
        val doctor = api.doctor
        backend.expect("${root}medicalRecord/getMedicalNum", { doctor.getMedicalNum().async() }, "app_id" to "app9")
        backend.expect("${root}medicalRecord/saveMedicalRecord", {
            // The prescription list is sent as a JSON array string, and omitted signature
            // arguments drop medical_sign and result_sign.
            doctor.saveMedicalRecord("m1", null, 1, "N1", "Wang", 1, "30", "48", "H", "D", "cough", "0",
                    listOf(mapOf("drug" to "a")), "ms").async()
        }, "m_id" to "m1", "u_id" to null, "allergic_history" to "0", "prescription" to """[{"drug":"a"}]""",
                "merchant_sign" to "ms", "medical_sign" to null, "result_sign" to null)
        backend.expect("${root}medicalRecord/saveMedicalRecord", {
            doctor.saveMedicalRecord("m1", "u1", 1, "N1", "Wang", 1, "30", "48", "H", "D", "cough", "0",
                    emptyList<Any>(), "ms", "vs", "rs").async()
        }, "u_id" to "u1", "medical_sign" to "vs", "result_sign" to "rs")
        backend.expect("${root}medicalRecord/medicalCount", { doctor.getMedicalCount(medicalId = "m1", isFinished = 1).async() },
                "m_id" to "m1", "is_finished" to 1, "u_id" to null, "rec_type" to null)
        backend.expect("${root}medicalRecord/passMedicalRecord", { doctor.passMedicalRecord("r1", "vs", "rs").async() },
                "id" to "r1", "medical_sign" to "vs", "result_sign" to "rs")
        backend.expect("${root}medicalRecord/unpassMedicalRecord", { doctor.rejectMedicalRecord("r1", "dose").async() },
                "id" to "r1", "unpass_reason" to "dose")
    }

    @Test
    fun servicesScheduleAndPendingOrders() {
        val doctor = api.doctor
        // The defaults send order_type 1, order_status 3 and pay_status 2; passing explicit nulls
        // below removes them.
        backend.expect("${root}orderInfo/getPendingRecord", { doctor.getPendingRecordList(isUse = true).async() },
                "order_type" to 1, "order_status" to 3, "pay_status" to 2, "is_use" to 1)
        backend.expect("${root}orderInfo/getPendingRecord", { doctor.getPendingRecordList(null, null, null, false).async() },
                "order_type" to null, "order_status" to null, "pay_status" to null, "is_use" to 0)
        backend.expect("${root}orderInfo/savePending", { doctor.savePending("o1").async() }, "id" to "o1")
        backend.expect("${root}merchant/getMerchantServ", { doctor.getMerchantServe().async() }, "app_id" to "app9")
        backend.expect("${root}merchant/saveMerchantServ", { doctor.saveMerchantServe("s1", "1", "9.9").async() },
                "serv_id" to "s1", "status" to "1", "serv_price" to "9.9")
        backend.expect("${root}merchant/getServTimeList", { doctor.getMerchantServeTimeList("s1").async() }, "serv_id" to "s1")
        backend.expect("${root}merchant/delServTimeSingle", { doctor.delMerchantServeTime("s1", 2).async() },
                "serv_id" to "s1", "week_num" to 2)
        backend.expect("${root}merchant/saveMerchantServForTime", { doctor.saveMerchantServeForTime("s1", "08:00", 3).async() },
                "serv_id" to "s1", "serv_time" to "08:00", "week_num" to 3)
    }

    @Test
    fun orderListSendsOnlyTheGivenFilters() {
        // The order list lives on transaction here; with only the page and scene arguments, no
        // filter key is sent.
        backend.expect("${root}orderInfo/getOrderInfoPageAPP", { api.transaction.getOrderList(1, 10, 0).async() },
                "page_index" to 1, "page_size" to 10, "cj_type" to 0, "m_id" to null, "u_id" to null, "order_number" to null,
                "order_type" to null, "order_status" to null, "pay_type" to null, "pay_status" to null,
                "service_type" to null, "is_use" to null)
        backend.expect("${root}orderInfo/getOrderInfoPageAPP", {
            api.transaction.getOrderList(1, 10, 0, "m1", "u1", "N1", 3, 4, 5, 6, 7, true).async()
        }, "m_id" to "m1", "u_id" to "u1", "order_number" to "N1", "order_type" to 3, "order_status" to 4,
                "pay_type" to 5, "pay_status" to 6, "service_type" to 7, "is_use" to 1)
    }

    @Test
    fun merchantListsAndRecords() {
        val merchant = api.merchant
        // The defaults send show_type 0 and leave name out, where the newer API sends an empty
        // string.
        backend.expect("${root}hospital/getHospitalPageAPP", { merchant.getHospitalList(1, 10).async() },
                "page_index" to 1, "page_size" to 10, "show_type" to 0, "name" to null)
        backend.expect("${root}department/getDepartmentPageAPP", { merchant.getDepartmentList(1, 10, "eye").async() }, "name" to "eye")
        backend.expect("${root}posiInfo/getPosiInfoPageAPP", { merchant.getPositionList(1, 10).async() }, "name" to null)
        backend.expect("${root}pharmacy/getPharmacyPageApp", { merchant.getPharmacyList(1, 10).async() }, "name" to null)
        backend.expect("${root}pharmacy/getPharmacyPageApp", { merchant.getPharmacyList(1, 10, "west").async() }, "name" to "west")
        backend.expect("${root}medicalRecord/getMedicalRecordPageAPP", {
            // endTime is sent as end_time.
            merchant.getMedicalRecordList(1, 10, 3, userId = "u1", endTime = "2026-12-01").async()
        }, "termi_type" to 3, "u_id" to "u1", "end_time" to "2026-12-01", "m_id" to null, "rec_type" to null)
        backend.expect("${root}medicalRecord/getMedicalRecordById", { merchant.getMedicalRecordById("r1").async() }, "id" to "r1")
        backend.expect("${root}pharmacy/getPharmacyPageApp", { merchant.getPaperInfoList(1, 10, "t1", "u1").async() },
                "target_id" to "t1", "u_id" to "u1")
        backend.expect("${root}medicalRecord/getMedicalRecordById", { merchant.getPaperInfoById("p1").async() }, "id" to "p1")
        backend.expect("${root}medicalRecord/getMedicalRecordById", { merchant.getPharmacyDrugsList(1, 10, "c1").async() },
                "ci_id" to "c1", "name" to null)
    }

    @Test
    fun commonCalls() {
        val common = api.common
        // Logs in with hxId "mine" so that saveMedialStatus, which takes no hxId, sends the
        // session's one.
        BlackBoxApi.login(LoginConfig("u1", "t1").apply { hxId = "mine" })
        backend.expect("${root}common/getVeriCode", { common.getVerificationCode("138", 1, 2).async() },
                "login_name" to "138", "code_type" to 1, "u_type" to 2)
        backend.expect("${root}common/getArea", { common.getAreaList(0, "61").async() }, "type" to 0, "p_id" to null)
        // parentId is a string here and arrives as the string "61".
        backend.expect("${root}common/getArea", { common.getAreaList(4, "61").async() }, "type" to 4, "p_id" to "61")
        backend.expect("${root}common/getHxInfo", { common.getHxInfo(2, "h2").async() }, "termi_type" to 2, "hx_id" to "h2")
        backend.expect("${root}common/saveMedialStatus", { common.saveMedialStatus(3, 1).async() },
                "termi_type" to 3, "h_status" to 1, "hx_id" to "mine")
        backend.expect("${root}common/getMedialStatus", { common.getMedialStatus("h2", "m1").async() }, "hx_id" to "h2", "m_id" to "m1")
        backend.expect("${root}common/removeMediaUser", { common.removeMediaUser("h2", "m1").async() }, "hx_id" to "h2", "m_id" to "m1")
    }

    @Test
    fun uploadImageSendsMultipartToTheDomainAndReportsProgress() {
        api.debug_domain_name = backend.url + "/debug"
        val files = listOf(folder.newFile("a.png").apply { writeText("AAAA") })
        // Reaches the server root despite the debug domain, and takes no listener.
        assertEquals(MockBackend.OK, api.common.uploadImage(files, "avatar", 0).async())
        val logged = backend.take()
        assertEquals("/file/upload/uploadAPP", logged.path)
        assertTrue(logged.body.readUtf8().contains("filename=\"a.png\""))
        // With no listener, progress is logged under Yuki, and the last entry shows the full body
        // size on both sides.
        assertEquals("上传图片进度：${logged.bodySize}/${logged.bodySize}", ShadowLog.getLogsForTag("Yuki").last().msg)

        var heard = 0L
        api.common.uploadImage(files, "avatar", 0, object : ProgressRequestListener {
            override fun onRequestProgress(bytesWritten: Long, contentLength: Long) {
                heard = bytesWritten
            }
        }).async()
        // With a listener, the last bytesWritten equals the recorded body size.
        assertEquals(backend.take().bodySize, heard)
    }

    @Test
    fun sendingParsesAnswersEndsFailuresInOnResponseAndPrints() {
        // The same request object is sent three times below, so a request can be reused.
        val request = api.common.getMedialStatus("h2", "m1")
        val answer = answerOf { request.sync(it) }
        assertTrue(answer.isSuccess)
        assertEquals("""{"id":"1"}""", answer.`object`)

        backend.response = MockResponse().setStatus("HTTP/1.1 404 Not Found")
        // An HTTP error reaches onResponse with the status line as message; async on the same
        // request returns null.
        assertEquals("404 Not Found", answerOf { request.sync(it) }.message)
        assertNull(request.async())

        assertSame(request, request.print())
        val log = ShadowLog.getLogsForTag("Yuki").last().msg
        // The log line starts with the endpoint's label in brackets followed by the full URL.
        assertTrue(log, log.startsWith("【查询医生当前视频通话的状态】${backend.url}${root}common/getMedialStatus"))
        assertTrue(log, log.contains("\"hx_id\":\"h2\""))
    }
}
