/*
 * Declares the newer client's surface: the two base addresses, the project name, and one group
 * object per area whose methods each build an unsent HttpRequest. A caller picks a group and an
 * endpoint, then sends with sync, which hands the parsed answer to a callback, or with async,
 * which returns the raw body; print can come first. The tests expect requests to go to
 * debug_domain_name while it is set and to domain_name otherwise, under a fixed project path. They
 * also expect every request to carry app_id, plus user_id and token while a user is logged in.
 */
package com.briverix.api.http

import com.briverix.api.bean.DoctorBean
import com.briverix.api.http.bean.HttpResponse
import com.briverix.api.http.callback.ResponseCallback
import java.io.File
import yuki.http.progress.ProgressRequestListener

/**
 * Endpoints of the newer entry object, grouped into Doctor, Pharmacy, Beadhouse, OrderInfo,
 * Monitor, Medical and Common. Every endpoint method returns an HttpRequest that has not been
 * sent yet.
 */
interface HttpApi {

    /**
     * 正式环境域名
     */
    var domain_name: String

    /**
     * 测试环境域名
     */
    var debug_domain_name: String?

    /**
     * 项目名
     */
    var project_name: String

    /**
     * 医生端接口 封装类
     */
    val doctor: Doctor

    /**
     * 药店端接口 封装类
     */
    val pharmacy: Pharmacy

    /**
     * 养老院接口 封装类
     */
    val beadhouse: Beadhouse

    /**
     * 订单接口 封装类
     */
    val orderInfo: OrderInfo

    /**
     * 监测数据接口 封装类
     */
    val monitor: Monitor

    /**
     * 医院、科室、处方等接口 封装类
     */
    val medical: Medical

    /**
     * 通用接口 封装类
     */
    val common: Common

    /**
     * Merchant-side calls; the tests expect most of them under merchant/, and the record calls
     * under medicalRecord/ and orderInfo/.
     */
    interface Doctor {
        /**
         * The tests expect login_name as given, but the password not in the plain text passed in.
         */
        fun login(loginName: String, password: String): HttpRequest

        /**
         * userType is sent as u_type and code as veri_code.
         */
        fun loginByVeriCode(loginName: String, code: String, userType: Int): HttpRequest

        /**
         * Takes no arguments, so the request carries only the common parameters such as app_id.
         */
        fun loginByWx(): HttpRequest

        /**
         * The tests expect scene as cj_type, terminal as termi_type and auth_opt as 1 or 0. Bean
         * fields the caller never set are still sent with the bean's defaults, while a null
         * depart_phone is left out.
         */
        fun register(scene: Int, terminal: Int, bean: DoctorBean, auth_opt: Boolean): HttpRequest

        /**
         * Sent to merchant/modifyMerchantInfo with the bean's id and login_name; a false auth_opt
         * goes out as 0.
         */
        fun modifyInfo(scene: Int, terminal: Int, bean: DoctorBean, auth_opt: Boolean): HttpRequest

        fun getMerchantDetailInfo(medicalId: String): HttpRequest

        /**
         * Sent to merchant/getPageApp; department_id is left out of the body when null and sent
         * when given.
         */
        fun getDoctorList(pageIndex: Int, pageSize: Int, departmentId: Int?): HttpRequest

        /**
         * Sends no parameters of its own, only the common ones.
         */
        fun getMedicalNum(): HttpRequest

        /**
         * The tests expect a null userId or hxId to drop u_id or hx_id, and a null medicalSign to
         * be sent as an empty string. description goes out as desp, and prescription goes out as
         * the string given.
         */
        fun saveMedicalRecord(medicalId: String, userId: String?, hxId: String?, scene: Int, medicalNum: String, name: String, sex: Int, age: String, hospitalId: Int, hospitalName: String, departName: String, description: String, prescription: String, merchantSign: String, medicalSign: String?, resultSign: String): HttpRequest

        fun passMedicalRecord(id: String, medical_sign: String, result_sign: String): HttpRequest

        /**
         * reason is sent as unpass_reason.
         */
        fun unpassMedicalRecord(id: String, reason: String): HttpRequest

        /**
         * Each null filter is left out of the body; isUse always goes out as is_use 1 or 0.
         */
        fun getPendingRecordList(orderType: Int?, orderStatus: Int?, payStatus: Int?, isUse: Boolean): HttpRequest

        fun savePending(id: String): HttpRequest

        fun getMerchantServe(): HttpRequest

        /**
         * serve_id, status and serve_price are sent as the strings given, under the keys serv_id,
         * status and serv_price.
         */
        fun saveMerchantServe(serve_id: String, status: String, serve_price: String): HttpRequest

        /**
         * Adds one time slot to a service: serv_time and week_num under
         * merchant/saveMerchantServForTime.
         */
        fun saveMerchantServeForTime(serve_id: String, serve_time: String, week_num: Int): HttpRequest

        fun getMerchantServeTimeList(serve_id: String): HttpRequest

        /**
         * Removes the slot that week_num names from the given service.
         */
        fun delMerchantServeTime(serve_id: String, week_num: Int): HttpRequest
    }

    interface Pharmacy {
        /**
         * Unlike Doctor.login, the tests expect the password in the body exactly as passed, next
         * to pharmacy_id.
         */
        fun loginForRobot(loginName: String, password: String, pharmacyId: String): HttpRequest

        /**
         * code is sent as veri_code, together with pharmacy_id.
         */
        fun registerForRobot(loginName: String, code: String, pharmacyId: String): HttpRequest
    }

    interface Beadhouse

    interface OrderInfo {
        /**
         * Sent to orderInfo/getOrderInfoPageAPP with scene as cj_type. Every nullable filter is
         * left out when null, and a given isUse goes out as 1 or 0.
         */
        fun getOrderList(scene: Int, medicalId: String?, userId: String?, pageIndex: Int, pageSize: Int, orderNumber: String?, orderType: Int?, orderStatus: Int?, payType: Int?, payStatus: Int?, serviceType: Int?, isUse: Boolean?): HttpRequest
    }

    interface Monitor {
        /**
         * Sent to bloodSugar/getPageAPP with no filters of its own.
         */
        fun getSugarDataList(): HttpRequest
    }

    interface Medical {
        /**
         * The tests expect a null name to go out as an empty string, and showType as show_type.
         */
        fun getHospitalList(pageIndex: Int, pageSize: Int, showType: Int, name: String?): HttpRequest

        /**
         * As with hospitals, a null name goes out as an empty string.
         */
        fun getDepartmentList(pageIndex: Int, pageSize: Int, name: String?): HttpRequest

        fun getPositionList(pageIndex: Int, pageSize: Int, name: String?): HttpRequest

        fun getPharmacyList(pageIndex: Int, pageSize: Int, name: String?): HttpRequest

        /**
         * terminal goes out as termi_type, finished as is_finished and type as rec_type; null ids
         * are left out.
         */
        fun getMedicalRecordList(terminal: Int, pageIndex: Int, pageSize: Int, userId: String?, medicalId: String?, apothecaryId: String?, finished: Int?, type: Int?): HttpRequest

        fun getMedicalRecordById(id: String): HttpRequest

        fun getPaperInfoList(pageIndex: Int, pageSize: Int, targetId: String, userId: String): HttpRequest

        fun getPaperInfoById(id: String): HttpRequest
    }

    interface Common {
        /**
         * Sends only the common parameters, so the tests use it to see which domain was chosen and
         * which session values were attached.
         */
        fun getAppVersion(): HttpRequest

        /**
         * Goes to domain_name, not debug_domain_name.
         */
        fun getUploadToken(): HttpRequest

        /**
         * codeType goes out as code_type and userType as u_type.
         */
        fun getVerificationCode(loginName: String, codeType: Int, userType: Int): HttpRequest

        /**
         * 上传图片，发往 domain_name
         */
        fun uploadImage(data: List<File>, folderName: String, desType: Int, listener: ProgressRequestListener): HttpRequest

        /**
         * type 0 (all provinces) sends no p_id
         */
        fun getAreaList(type: Int, parentId: Int): HttpRequest

        fun getHxInfo(type: Int, hxId: String): HttpRequest

        /**
         * status goes out as h_status, next to termi_type and hx_id.
         */
        fun saveMedialStatus(terminal: Int, hxId: String, status: Int): HttpRequest
    }

    /**
     * A prepared request; print returns itself, so it can sit in a chain such as print().async().
     */
    interface HttpRequest {

        /**
         * 异步请求
         * @param callback 接口请求回调
         */
        fun sync(callback: ResponseCallback)

        /**
         * 异步请求，body 收到解析后的响应
         */
        fun sync(body: HttpResponse.() -> Unit)

        /**
         * 同步请求
         */
        fun async(): String?

        /**
         * 打印相关信息
         */
        fun print(): HttpRequest
    }
}
