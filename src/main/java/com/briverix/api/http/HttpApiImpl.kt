/*
 * Builds request objects for a remote HTTP service, grouped by area (doctor, pharmacy, order,
 * monitor, medical, common), without sending them. Each endpoint method starts from a fresh map of
 * common parameters from getParams, adds its own keys, and turns the result into an
 * HttpRequestImpl through getUrl. HttpRequestImpl builds the underlying OkHttp Request at
 * construction time, so the URL and parameters are fixed when the endpoint method returns. The
 * caller then chooses sync (hand off to the shared client's enqueue), async (run execute and
 * return the body string) or print (log and chain). The only shared state is the mutable domain
 * settings and the stored user JSON, both read while the request is being built.
 */
package com.briverix.api.http

import com.briverix.api.BlackBoxApi
import com.briverix.api.bean.BaseUserBean
import com.briverix.api.bean.DoctorBean
import com.briverix.api.config.UserInfoConfig
import com.briverix.api.http.bean.HttpResponse
import com.briverix.api.http.callback.ResponseCallback
import com.google.gson.Gson
import java.io.File
import okhttp3.Request
import yuki.Yuki
import yuki.http.progress.ProgressRequestListener
import yuki.util.Handler_Md5

object HttpApiImpl : HttpApi {
    /**
     * Base host for every path built by getUrl; the upload URLs in CommonImpl also read it
     * directly.
     */
    override var domain_name: String = "http://server.example"
    /**
     * When non-null, getUrl uses it in place of domain_name; requests built before it changes keep
     * their old URL.
     */
    override var debug_domain_name: String? = null
    /**
     * Starts and ends with a slash, so domain_name should have no trailing slash and paths no
     * leading one: "merchant/login" becomes domain + "/bbox2-web-mobile-cat/merchant/login".
     */
    override var project_name: String = "/bbox2-web-mobile-cat/"

    // The debug domain, when set, takes precedence over the regular one
    fun getUrl(path: String): String = (debug_domain_name ?: domain_name) + project_name + path

    // Common parameters: app id, plus user id and token of the stored user
    fun getParams(): HashMap<String, Any?> {
        // A new map on each call, so every request owns its parameters and endpoint keys never
        // leak into other requests.
        val data = HashMap<String, Any?>()
        // The key is always present; a null appId is sent as an empty string.
        data["app_id"] = BlackBoxApi.appId ?: ""
        // USER holds the stored user as JSON; when it is null, user_id and token are left out
        // entirely rather than sent as null.
        UserInfoConfig.USER?.apply {
            // Parsed again on every call, so a change to the stored user applies to the next
            // request built; malformed JSON makes Gson throw here.
            val user = Gson().fromJson(this, BaseUserBean::class.java)
            data["user_id"] = user.id
            data["token"] = user.token
        }
        return data
    }

    /**
     * Created once with the object; the implementations keep no state of their own and read the
     * shared settings only when a method is called.
     */
    override val doctor: HttpApi.Doctor = DoctorImpl()

    /**
     * Every method follows the same pattern: common params, then endpoint keys, then a JSON
     * request whose tag string is later used by print to label the log line.
     */
    class DoctorImpl : HttpApi.Doctor {
        override fun login(loginName: String, password: String): HttpApi.HttpRequest {
            val params = getParams()
            params["login_name"] = loginName
            // The password is not sent as typed: the login name and the password both go into
            // Handler_Md5.getMD5String, and that result fills the password field.
            params["password"] = Handler_Md5.getMD5String(loginName, password)
            return HttpRequestImpl(getUrl("merchant/login"), "账号密码登陆", params)
        }

        override fun loginByVeriCode(loginName: String, code: String, userType: Int): HttpApi.HttpRequest {
            val params = getParams()
            params["login_name"] = loginName
            params["veri_code"] = code
            params["u_type"] = userType
            return HttpRequestImpl(getUrl("merchant/loginByVeriCode"), "账号验证码登陆", params)
        }

        override fun loginByWx(): HttpApi.HttpRequest {
            val params = getParams()
            return HttpRequestImpl(getUrl("merchant/loginByVeriCode"), "账号验证码登陆", params)
        }

        // Copies the DoctorBean fields one by one; nullable bean fields are put as null entries,
        // unlike the let-guarded optionals elsewhere in this object.
        override fun register(scene: Int, terminal: Int, bean: DoctorBean, auth_opt: Boolean): HttpApi.HttpRequest {
            val params = getParams()
            params["cj_type"] = scene
            params["termi_type"] = terminal
            params["login_name"] = bean.login_name
            params["nick_name"] = bean.nick_name
            params["sex"] = bean.sex
            params["province_id"] = bean.province_id
            params["city_id"] = bean.city_id
            params["hospital_id"] = bean.hospital_id
            params["department_id"] = bean.department_id
            params["pos_id"] = bean.pos_id
            params["depart_phone"] = bean.depart_phone
            params["introduce"] = bean.introduce
            params["major"] = bean.major
            params["head_img"] = bean.head_img
            params["img_bs"] = bean.img_bs
            params["img_zy"] = bean.img_zy
            params["num_zhiye"] = bean.num_zhiye
            params["num_zige"] = bean.num_zige
            params["num_id"] = bean.num_id
            // The Boolean is sent as a number: true gives 1 and false gives 0.
            params["auth_opt"] = if (auth_opt) 1 else 0

            return HttpRequestImpl(getUrl("merchant/saveInfo"), "注册医生账号", params)
        }

        // Unlike register, it sends the bean id and leaves out img_bs, img_zy and the three num_
        // fields.
        override fun modifyInfo(scene: Int, terminal: Int, bean: DoctorBean, auth_opt: Boolean): HttpApi.HttpRequest {
            val params = getParams()
            params["cj_type"] = scene
            params["termi_type"] = terminal
            params["id"] = bean.id
            params["login_name"] = bean.login_name
            params["nick_name"] = bean.nick_name
            params["sex"] = bean.sex
            params["province_id"] = bean.province_id
            params["city_id"] = bean.city_id
            params["hospital_id"] = bean.hospital_id
            params["department_id"] = bean.department_id
            params["pos_id"] = bean.pos_id
            params["depart_phone"] = bean.depart_phone
            params["introduce"] = bean.introduce
            params["major"] = bean.major
            params["head_img"] = bean.head_img
            params["auth_opt"] = if (auth_opt) 1 else 0
            return HttpRequestImpl(getUrl("merchant/modifyMerchantInfo"), "医生端-修改用户信息", params)
        }

        override fun getMerchantDetailInfo(medicalId: String): HttpApi.HttpRequest {
            val params = getParams()
            params["m_id"] = medicalId
            return HttpRequestImpl(getUrl("merchant/getMerchantDetailInfo"), "获取医生列表", params)
        }

        // Paging values are always sent, while department_id is added only when non-null, so null
        // means no department filter rather than a null value.
        override fun getDoctorList(pageIndex: Int, pageSize: Int, departmentId: Int?): HttpApi.HttpRequest {
            val params = getParams()
            params["page_index"] = pageIndex
            params["page_size"] = pageSize
            departmentId?.let { params["department_id"] = it }
            return HttpRequestImpl(getUrl("merchant/getPageApp"), "获取医生列表", params)
        }

        override fun getMedicalNum(): HttpApi.HttpRequest {
            val params = getParams()
            return HttpRequestImpl(getUrl("medicalRecord/getMedicalNum"), "医生开具处方-获取处方号", params)
        }

        // Optional ids are handled in two ways: u_id and hx_id are left out when null, while
        // medical_sign is always sent and becomes an empty string when null.
        override fun saveMedicalRecord(medicalId: String, userId: String?, hxId: String?, scene: Int, medicalNum: String, name: String, sex: Int, age: String, hospitalId: Int, hospitalName: String, departName: String, description: String, prescription: String, merchantSign: String, medicalSign: String?, resultSign: String): HttpApi.HttpRequest {
            val params = getParams()
            params["m_id"] = medicalId
            if (userId != null)
                params["u_id"] = userId
            if (hxId != null)
                params["hx_id"] = hxId
            params["cj_type"] = scene
            params["medical_num"] = medicalNum
            params["name"] = name
            params["sex"] = sex
            params["age"] = age
            params["hospital_id"] = hospitalId
            params["hospital_name"] = hospitalName
            params["depart_name"] = departName
            params["desp"] = description
            params["prescription"] = prescription
            params["merchant_sign"] = merchantSign
            params["medical_sign"] = medicalSign ?: ""
            params["result_sign"] = resultSign
            return HttpRequestImpl(getUrl("medicalRecord/saveMedicalRecord"), "医生开具处方", params)
        }

        override fun passMedicalRecord(id: String, medical_sign: String, result_sign: String): HttpApi.HttpRequest {
            val params = getParams()
            params["id"] = id
            params["medical_sign"] = medical_sign
            params["result_sign"] = result_sign
            return HttpRequestImpl(getUrl("medicalRecord/passMedicalRecord"), "审核处方-通过", params)
        }

        override fun unpassMedicalRecord(id: String, reason: String): HttpApi.HttpRequest {
            val params = getParams()
            params["id"] = id
            params["unpass_reason"] = reason
            return HttpRequestImpl(getUrl("medicalRecord/unpassMedicalRecord"), "审核处方-驳回", params)
        }

        // Each of the three filters is sent only when non-null; is_use is always sent, as 1 or 0.
        override fun getPendingRecordList(orderType: Int?, orderStatus: Int?, payStatus: Int?, isUse: Boolean): HttpApi.HttpRequest {
            val params = getParams()
            if (null != orderType) {
                params["order_type"] = orderType
            }
            if (null != orderStatus) {
                params["order_status"] = orderStatus
            }
            if (null != payStatus) {
                params["pay_status"] = payStatus
            }
            params["is_use"] = if (isUse) 1 else 0
            return HttpRequestImpl(getUrl("orderInfo/getPendingRecord"), "完成诊断-获取待完成的订单", params)
        }

        override fun savePending(id: String): HttpApi.HttpRequest {
            val params = getParams()
            params["id"] = id
            return HttpRequestImpl(getUrl("orderInfo/savePending"), "完成诊断", params)
        }

        override fun getMerchantServe(): HttpApi.HttpRequest {
            val params = getParams()
            return HttpRequestImpl(getUrl("merchant/getMerchantServ"), "获取医生服务列表", params)
        }

        override fun saveMerchantServe(serve_id: String, status: String, serve_price: String): HttpApi.HttpRequest {
            val params = getParams()
            params["serv_id"] = serve_id
            params["status"] = status
            params["serv_price"] = serve_price
            return HttpRequestImpl(getUrl("merchant/saveMerchantServ"), "保存医生服务设置-设置开启", params)
        }

        // week_num travels as an Int, while the service id and time are passed through as strings.
        override fun saveMerchantServeForTime(serve_id: String, serve_time: String, week_num: Int): HttpApi.HttpRequest {
            val params = getParams()
            params["serv_id"] = serve_id
            params["serv_time"] = serve_time
            params["week_num"] = week_num
            return HttpRequestImpl(getUrl("merchant/saveMerchantServForTime"), "保存医生服务设置-设置开启", params)
        }

        override fun getMerchantServeTimeList(serve_id: String): HttpApi.HttpRequest {
            val params = getParams()
            params["serv_id"] = serve_id
            return HttpRequestImpl(getUrl("merchant/getServTimeList"), "时间设置-获取时间列表", params)
        }

        override fun delMerchantServeTime(serve_id: String, week_num: Int): HttpApi.HttpRequest {
            val params = getParams()
            params["serv_id"] = serve_id
            params["week_num"] = week_num
            return HttpRequestImpl(getUrl("merchant/delServTimeSingle"), "间设置-删除时间（单个选中删除）", params)
        }
    }

    /**
     * Only the two robot-flow calls are defined here, and neither does more than the shared
     * pattern.
     */
    override val pharmacy: HttpApi.Pharmacy = PharmacyImpl()

    class PharmacyImpl : HttpApi.Pharmacy {

        override fun loginForRobot(loginName: String, password: String, pharmacyId: String): HttpApi.HttpRequest {
            val params = getParams()
            params["login_name"] = loginName
            // Sent exactly as passed; no transform happens here, unlike the doctor login.
            params["password"] = password
            params["pharmacy_id"] = pharmacyId

            return HttpRequestImpl(getUrl("merchant/loginForRobot"), "药店端-登录", params)
        }

        override fun registerForRobot(loginName: String, code: String, pharmacyId: String): HttpApi.HttpRequest {
            val params = getParams()
            params["login_name"] = loginName
            params["veri_code"] = code
            params["pharmacy_id"] = pharmacyId

            return HttpRequestImpl(getUrl("merchant/registerForRobot"), "注册服务商账号", params)
        }

    }

    override val beadhouse: HttpApi.Beadhouse = BeadhouseImpl()

    class BeadhouseImpl : HttpApi.Beadhouse {

    }


    override val orderInfo: HttpApi.OrderInfo = OrderInfoImpl()

    class OrderInfoImpl : HttpApi.OrderInfo {

        // Only cj_type, page_index and page_size are always present. Each other argument is added
        // only when non-null, so isUse = null omits is_use, while true or false gives 1 or 0.
        override fun getOrderList(scene: Int, medicalId: String?, userId: String?, pageIndex: Int, pageSize: Int, orderNumber: String?, orderType: Int?, orderStatus: Int?, payType: Int?, payStatus: Int?, serviceType: Int?, isUse: Boolean?): HttpApi.HttpRequest {
            val params = getParams()
            params["cj_type"] = scene
            medicalId?.let { params["m_id"] = it }
            userId?.let { params["u_id"] = it }
            params["page_index"] = pageIndex
            params["page_size"] = pageSize
            orderNumber?.let { params["order_number"] = it }
            orderType?.let { params["order_type"] = it }
            orderStatus?.let { params["order_status"] = it }
            payType?.let { params["pay_type"] = it }
            payStatus?.let { params["pay_status"] = it }
            serviceType?.let { params["service_type"] = it }
            isUse?.let { params["is_use"] = if (it) 1 else 0 }

            return HttpRequestImpl(getUrl("orderInfo/getOrderInfoPageAPP"), "获取订单列表", params)
        }
    }

    override val monitor: HttpApi.Monitor = MonitorImpl()

    class MonitorImpl : HttpApi.Monitor {

        // Sends only the common params, so which data comes back depends on the user_id and token
        // taken from the stored user.
        override fun getSugarDataList(): HttpApi.HttpRequest {
            val params = getParams()
            return HttpRequestImpl(getUrl("bloodSugar/getPageAPP"), "获取血糖数据列表", params)
        }

    }

    override val medical: HttpApi.Medical = MedicalImpl()

    class MedicalImpl : HttpApi.Medical {

        // name is always present and sent as "" when null, unlike the let-guarded filters used by
        // getMedicalRecordList.
        override fun getHospitalList(pageIndex: Int, pageSize: Int, showType: Int, name: String?): HttpApi.HttpRequest {
            val params = getParams()
            params["page_size"] = pageSize
            params["page_index"] = pageIndex
            params["show_type"] = showType
            params["name"] = name ?: ""
            return HttpRequestImpl(getUrl("hospital/getHospitalPageAPP"), "获取医院列表", params)
        }

        override fun getDepartmentList(pageIndex: Int, pageSize: Int, name: String?): HttpApi.HttpRequest {
            val params = getParams()
            params["page_size"] = pageSize
            params["page_index"] = pageIndex
            params["name"] = name ?: ""
            return HttpRequestImpl(getUrl("department/getDepartmentPageAPP"), "获取科室列表", params)
        }

        override fun getPositionList(pageIndex: Int, pageSize: Int, name: String?): HttpApi.HttpRequest {
            val params = getParams()
            params["page_size"] = pageSize
            params["page_index"] = pageIndex
            params["name"] = name ?: ""
            return HttpRequestImpl(getUrl("posiInfo/getPosiInfoPageAPP"), "获取职称列表", params)
        }

        override fun getPharmacyList(pageIndex: Int, pageSize: Int, name: String?): HttpApi.HttpRequest {
            val params = getParams()
            params["page_size"] = pageSize
            params["page_index"] = pageIndex
            params["name"] = name ?: ""
            return HttpRequestImpl(getUrl("pharmacy/getPharmacyPageApp"), "获取药店列表", params)
        }

        // termi_type and paging are always sent; the five filters are added only when non-null.
        // For example, passing only medicalId = "7" adds m_id = "7" and nothing else.
        override fun getMedicalRecordList(terminal: Int, pageIndex: Int, pageSize: Int, userId: String?, medicalId: String?, apothecaryId: String?, finished: Int?, type: Int?): HttpApi.HttpRequest {
            val params = getParams()
            params["termi_type"] = terminal
            params["page_size"] = pageSize
            params["page_index"] = pageIndex
            userId?.let { params["u_id"] = it }
            medicalId?.let { params["m_id"] = it }
            apothecaryId?.let { params["apoth_id"] = it }
            finished?.let { params["is_finished"] = it }
            type?.let { params["rec_type"] = it }

            return HttpRequestImpl(getUrl("medicalRecord/getMedicalRecordPageAPP"), "获取处方列表", params)
        }

        override fun getMedicalRecordById(id: String): HttpApi.HttpRequest {
            val params = getParams()
            params["id"] = id
            return HttpRequestImpl(getUrl("medicalRecord/getMedicalRecordById"), "根据处方ID获取详情", params)
        }

        override fun getPaperInfoList(pageIndex: Int, pageSize: Int, targetId: String, userId: String): HttpApi.HttpRequest {
            val params = getParams()
            params["page_size"] = pageSize
            params["page_index"] = pageIndex
            params["target_id"] = targetId
            params["u_id"] = userId
            return HttpRequestImpl(getUrl("pharmacy/getPharmacyPageApp"), "获取健康自测列表列表", params)
        }

        override fun getPaperInfoById(id: String): HttpApi.HttpRequest {
            val params = getParams()
            params["id"] = id
            return HttpRequestImpl(getUrl("medicalRecord/getMedicalRecordById"), "根据健康自测ID获取详情", params)
        }

    }

    override val common: HttpApi.Common = CommonImpl()

    class CommonImpl : HttpApi.Common {

        // Needs no parameters beyond the common ones.
        override fun getAppVersion(): HttpApi.HttpRequest {
            val params = getParams()
            return HttpRequestImpl(getUrl("common/getAppVersion"), "检测更新", params)
        }

        override fun getUploadToken(): HttpApi.HttpRequest {
            val params = getParams()
            // Built from domain_name alone, so it skips both debug_domain_name and project_name.
            return HttpRequestImpl("$domain_name/file/upload/getUploadToken4App", "客户端上传-获取token", params)
        }

        override fun getVerificationCode(loginName: String, codeType: Int, userType: Int): HttpApi.HttpRequest {
            val params = getParams()
            params["login_name"] = loginName
            params["code_type"] = codeType
            params["u_type"] = userType
            return HttpRequestImpl(getUrl("common/getVeriCode"), "获取验证码", params)
        }

        // Builds an upload request with the progress listener instead of a JSON request, so it
        // goes through the primary HttpRequestImpl constructor.
        override fun uploadImage(data: List<File>, folderName: String, desType: Int, listener: ProgressRequestListener): HttpApi.HttpRequest {
            val params = getParams()
            // Files are keyed by list position, so two files become file0 and file1; an empty list
            // adds no file keys.
            data.forEachIndexed { index, file ->
                params["file$index"] = file
            }
            params["folderName"] = folderName
            params["desType"] = desType
            // Like getUploadToken, the URL uses domain_name directly rather than getUrl.
            return HttpRequestImpl(Yuki.getHttp().getUploadRequest("$domain_name/file/upload/uploadAPP", "上传图片", params, listener))
        }

        override fun getAreaList(type: Int, parentId: Int): HttpApi.HttpRequest {
            val params = getParams()
            params["type"] = type
            // p_id is sent only when type is not 0: type 0 sends just type, while type 2 with
            // parentId 5 also sends p_id = 5.
            if (type != 0) params["p_id"] = parentId
            return HttpRequestImpl(getUrl("common/getArea"), "获取省市区列表", params)
        }

        override fun getHxInfo(type: Int, hxId: String): HttpApi.HttpRequest {
            val params = getParams()
            params["termi_type"] = type
            params["hx_id"] = hxId

            return HttpRequestImpl(getUrl("common/getHxInfo"), "根据环信ID获取用户信息", params)
        }

        // Sends the terminal type, the hx_id and a numeric status as h_status.
        override fun saveMedialStatus(terminal: Int, hxId: String, status: Int): HttpApi.HttpRequest {
            val params = getParams()
            params["termi_type"] = terminal
            params["hx_id"] = hxId
            params["h_status"] = status

            return HttpRequestImpl(getUrl("common/saveMedialStatus"), "客户端上传当前视频通话的状态", params)
        }

    }

    /**
     * Wraps an already-built OkHttp Request; the send and log methods only reuse it and never
     * rebuild it.
     */
    private class HttpRequestImpl(private val request: Request) : HttpApi.HttpRequest {
        /**
         * Kept only so print can show the parameters; it stays null when the primary constructor
         * is used, as in uploadImage.
         */
        private var params: Map<String, Any?>? = null

        /**
         * Builds the JSON request through the shared client at once, so the URL and parameter
         * values are captured here and not when the request is sent.
         */
        constructor(url: String, tag: String, params: Map<String, Any?>?) : this(Yuki.getHttp().getJsonRequest(url, tag, params)) {
            this.params = params
        }

        /**
         * Passes the caller's callback straight to the shared client's enqueue.
         */
        override fun sync(callback: ResponseCallback) {
            Yuki.getHttp().enqueue(request, callback)
        }

        /**
         * Lets a caller pass a lambda with HttpResponse as its receiver; it is wrapped in a
         * ResponseCallback that overrides only onResponse, and the other callback methods keep
         * their ResponseCallback behaviour.
         */
        override fun sync(body: HttpResponse.() -> Unit) {
            val callback = object : ResponseCallback() {
                override fun onResponse(response: HttpResponse) {
                    body(response)
                }
            }
            Yuki.getHttp().enqueue(request, callback)
        }

        /**
         * Runs the request through the shared client's execute and returns its String? result
         * directly to the caller.
         */
        override fun async(): String? {
            return Yuki.getHttp().execute(request)
        }

        /**
         * Returns this so it can be chained before sync or async.
         */
        override fun print(): HttpApi.HttpRequest {
            // Logs at error level: the tag is looked up by the request URL, followed by the URL
            // and, when params were stored, the parameters as JSON on a new line.
            Yuki.getLogger().e("【${Yuki.getHttp().getTag(request.url().toString())}】${request.url()}  ${params?.let { "\n${Gson().toJson(it)}" }}")
            return this
        }
    }
}
