/*
 * Builds HTTP requests for a doctor-side mobile client against one backend. Each endpoint method
 * starts from the shared params map, which holds device and app fields and, when logged in, user
 * fields. It then adds its own keys and wraps the map, with a URL from getUrl, in an
 * HttpRequestImpl. Nothing is sent when a method returns: the caller picks sync with a
 * ResponseCallback or async for a returned String, and may chain print first for logging.
 * Endpoints are grouped into doctor, transaction, merchant and common objects, which all read the
 * same mutable domain and project fields at call time.
 */
package com.briverix.api.http.controller

import com.alibaba.fastjson.JSON
import com.briverix.api.http.BlackBoxApi
import com.briverix.api.http.bean.DoctorApiBean
import com.briverix.api.http.callback.ResponseCallback
import java.io.File
import okhttp3.HttpUrl
import okhttp3.Request
import yuki.Yuki
import yuki.http.progress.ProgressRequestListener

/**
 * A singleton, so domain_name, debug_domain_name and project_name are process-wide. Changing them
 * affects every request built afterwards, but not requests already built, because the URL is fixed
 * when HttpRequestImpl is constructed.
 */
object HttpApiImpl : HttpApi {

    /** 域名地址  */
    override var domain_name = "https://api.example"

    /** 调试模式，指定地址，正式模式为null  */
    override var debug_domain_name: String? = null

    /** 项目名称  */
    override var project_name = "/bbox2-web-mobile-cat/"


    override fun getUrl(path: String): String {
        return (debug_domain_name ?: domain_name) + project_name + path
    }


    /**
     * The getter builds a new HashMap on every read, so each endpoint's params.apply { ... }
     * changes its own copy and keys from one request never carry over into another. Login fields
     * are read from BlackBoxApi.loginConfig at that moment: with no login config only device_type,
     * app_id and termi_type are present, and hx_id, ry_id and ry_token are added only when
     * non-null.
     */
    override val params: HashMap<String, Any?>
        get() = HashMap<String, Any?>().apply {
            //[必含参数]
            put("device_type", "android")  //设备型号
            put("app_id", BlackBoxApi.appId)  //APP byte标志
            put("termi_type", BlackBoxApi.terminalType)  //终端类型 byte
            BlackBoxApi.loginConfig?.run {

                put("user_id", userId) //用户编号 byte（自动登录用）
                put("token", userToken)   //用户会话Token验证，用来记录用户是否在其他终端登录（自动登录用）

                //环信 ID
                hxId?.apply { put("hx_id", this) }

                //融云 ID、融云 Token
                ryId?.apply { put("ry_id", this) }
                ryToken?.apply { put("ry_token", this) }
            }
        }


    /**
     * Wraps one prepared okhttp3 Request; sending goes through Yuki.Ext.http and logging through
     * Yuki.Ext.logger. Instances are created only inside this object and handed out as
     * HttpApi.HttpRequest.
     */
    private class HttpRequestImpl : HttpApi.HttpRequest {

        /**
         * Set once in the constructor, so url, sync, async and print all work on the same request
         * and the URL cannot change after construction.
         */
        private val request: Request
        /**
         * Kept only for print, since the request is already built from it; null when the instance
         * wraps a ready-made Request.
         */
        override val params: Map<String, Any?>?

        constructor(request: Request) {
            // Used for uploads, whose Request is built before this constructor runs, so there is
            // no map for print to log.
            this.params = null
            this.request = request
        }

        constructor(url: String, tag: String, params: Map<String, Any?>?) {
            this.params = params
            // The tag goes to getJsonRequest together with url and params; print later looks a tag
            // up from the URL through getTag.
            this.request = Yuki.Ext.http.getJsonRequest(url, tag, params)
        }

        override val url: HttpUrl
            get() = request.url()

        /**
         * Passes the request and callback to Yuki.Ext.http.enqueue and returns no value; the
         * outcome reaches the caller only through the callback.
         */
        override fun sync(callback: ResponseCallback) {
            Yuki.Ext.http.enqueue(request, callback)
        }

        /**
         * Returns whatever Yuki.Ext.http.execute yields for this request; the signature allows
         * null.
         */
        override fun async(): String? {
            return Yuki.Ext.http.execute(request)
        }

        override fun print(): HttpApi.HttpRequest {
            // Logs at error level, with the tag looked up from the URL. When params is null, the
            // template writes "null" in its place.
            Yuki.Ext.logger.e("【${Yuki.Ext.http.getTag(request.url().toString())}】${request.url()}  ${params?.run { "\n" + JSON.toJSONString(this) }}")
            // Returning this lets calls chain, for example doctor.login(name,
            // pwd).print().sync(callback).
            return this
        }
    }


    /**
     * Each method here only builds a request and none sends it. A method's own keys are put after
     * the common params, so a key with the same name replaces the common value.
     */
    override val doctor = object : HttpApi.Doctor {

        //获取医生详情
        override fun getMerchantDetailInfo(id: String): HttpApi.HttpRequest {
            val map = params.apply {
                put("m_id", id)   //商户ID
            }
            // m_id carries the id argument, and all common params are sent alongside it.
            return HttpRequestImpl(getUrl("merchant/getMerchantDetailInfo"), "获取医生详情", map)
        }

        //普通账号登陆 （账号+密码）
        override fun login(loginName: String, password: String): HttpApi.HttpRequest {
            // login_name and password go in as plain map entries next to the common params; if a
            // login config already exists, its user_id and token are sent as well.
            val map = params.apply {
                put("login_name", loginName)
                put("password", password)
            }
            return HttpRequestImpl(getUrl("merchant/login"), "登录(用户名+密码)", map)
        }

        //登陆（账号+验证码）
        override fun loginByVeriCode(loginName: String, code: String): HttpApi.HttpRequest {
            // Same shape as login, with veri_code in place of password.
            val map = params.apply {
                put("login_name", loginName)
                put("veri_code", code)
            }
            return HttpRequestImpl(getUrl("merchant/loginByVeriCode"), "账号验证码登陆", map)
        }

        //注册医生账号
        override fun register(scene: Int, bean: DoctorApiBean, authOpt: Boolean): HttpApi.HttpRequest {
            // The first block of profile fields is put unconditionally, even if a value is null.
            // introduce, major, the two images, head_img and the three number fields are left out
            // of the map entirely when null, so for them the server sees a missing key rather than
            // a null value.
            val map = params.apply {
                put("cj_type", scene)    //场景定义 0:医生注册   1:修改资料
                put("login_name", bean.login_name)    //登录名 varchar 32(手机号码，账号，唯一)
                put("nick_name", bean.nick_name)    //昵称 varchar 32
                put("sex", bean.sex)    //性别 byte
                put("province_id", bean.province_id)    //所在省 varchar 32
                put("city_id", bean.city_id)    //所在市 varchar 32
                put("hospital_id", bean.hospital_id)    //所在医院 varchar 32
                put("department_id", bean.department_id)    //所属科室 varchar 32
                put("pos_id", bean.pos_id)    //职称 varchar 32
                put("depart_phone", bean.depart_phone)    //科室电话 varchar 32
                bean.introduce?.run {//详细介绍
                    put("introduce", this)
                }
                bean.major?.run {//专长
                    put("major", this)
                }
                bean.head_img?.run {//头像图片
                    put("head_img", this)
                }
                bean.img_bs?.run {//医师执业证书图片
                    put("img_bs", this)
                }
                bean.img_zy?.run {//医师资格证书图片
                    put("img_zy", this)
                }
                bean.num_zhiye?.run {//医生执业证号
                    put("num_zhiye", this)
                }
                bean.num_zige?.run {//医生资格证号
                    put("num_zige", this)
                }
                bean.num_id?.run {//身份证号
                    put("num_id", this)
                }
                // authOpt goes out as the integer 1 or 0, not as a boolean.
                put("auth_opt", if (authOpt) 1 else 0)    //注册审核次数
            }
            return HttpRequestImpl(getUrl("merchant/saveInfo"), "注册医生账号", map)
        }

        //修改医生资料
        override fun modifyInfo(scene: Int, bean: DoctorApiBean, authOpt: Boolean): HttpApi.HttpRequest {
            // Same key set as register plus id from the bean, sent to modifyMerchantInfo instead
            // of saveInfo.
            val map = params.apply {
                put("cj_type", scene)    //场景定义
                put("id", bean.id)    //注册-场景id 必填
                put("login_name", bean.login_name)    //登录名 varchar 32(手机号码，账号，唯一)
                put("nick_name", bean.nick_name)    //昵称 varchar 32
                put("sex", bean.sex)    //性别 byte
                put("province_id", bean.province_id)    //所在省 varchar 32
                put("city_id", bean.city_id)    //所在市 varchar 32
                put("hospital_id", bean.hospital_id)    //所在医院 varchar 32
                put("department_id", bean.department_id)    //所属科室 varchar 32
                put("pos_id", bean.pos_id)    //职称 varchar 32
                put("depart_phone", bean.depart_phone)    //科室电话 varchar 32
                bean.introduce?.run {//详细介绍
                    put("introduce", this)
                }
                bean.major?.run {//专长
                    put("major", this)
                }
                bean.head_img?.run {//头像图片
                    put("head_img", this)
                }
                bean.img_bs?.run {//医师执业证书图片
                    put("img_bs", this)
                }
                bean.img_zy?.run {//医师资格证书图片
                    put("img_zy", this)
                }
                bean.num_zhiye?.run {//医生执业证号
                    put("num_zhiye", this)
                }
                bean.num_zige?.run {//医生资格证号
                    put("num_zige", this)
                }
                bean.num_id?.run {//身份证号
                    put("num_id", this)
                }
                put("auth_opt", if (authOpt) 1 else 0)    //注册审核次数
            }
            return HttpRequestImpl(getUrl("merchant/modifyMerchantInfo"), "医生端-修改用户信息", map)
        }

        //设置医生在线状态
        override fun saveOnlineStatus(isOnline: Boolean): HttpApi.HttpRequest {
            val map = params.apply {
                // is_online is put as the Boolean itself, not mapped to 1/0 like auth_opt and
                // is_use; its wire form is left to getJsonRequest.
                put("is_online", isOnline)    //是否在线
            }
            return HttpRequestImpl(getUrl("merchant/loginByVeriCode"), "设置医生在线状态", map)
        }

        //设置医生处方签名
        override fun saveAutograph(autograph: String): HttpApi.HttpRequest {
            val map = params.apply {
                put("autograph", autograph)    //签名
            }
            return HttpRequestImpl(getUrl("merchant/saveAutograph"), "设置处方签名", map)
        }

        //获取处方号
        override fun getMedicalNum(): HttpApi.HttpRequest {
            // No endpoint-specific keys: the request carries only the common params.
            return HttpRequestImpl(getUrl("medicalRecord/getMedicalNum"), "医生开具处方-获取处方号", params)
        }

        //保存处方
        override fun saveMedicalRecord(medicalId: String, userId: String?, scene: Int, medicalNum: String, name: String, sex: Int, age: String, hospitalId: String, hospitalName: String, departName: String, description: String, allergicHistory: String, prescription: List<*>, merchantSign: String, medicalSign: String?, resultSign: String?): HttpApi.HttpRequest {
            // u_id, medical_sign and result_sign are left out when null; every other argument is
            // always put.
            val map = params.apply {
                put("m_id", medicalId)    //商户Id
                userId?.run {
                    put("u_id", this)    //用户编号
                }
                put("cj_type", scene)    //场景定义 0:草稿 1：正式
                put("medical_num", medicalNum)    //处方编号
                put("name", name)    //姓名
                put("sex", sex)    //性别 1：男 2：女
                put("age", age)    //年龄
                put("hospital_id", hospitalId)    //关联医院id
                put("hospital_name", hospitalName)    //关联医院名称
                put("depart_name", departName)    //关联科室名称
                put("desp", description)    //病情描述
                put("allergic_history", allergicHistory)    //过敏史 以逗号分隔 0:无过敏史 1:其它
                // The prescription list is serialized with fastjson into one JSON string, so it
                // travels as a single string field rather than a nested structure; an empty list
                // becomes "[]".
                put("prescription", JSON.toJSONString(prescription))    //处方信息,json格式数据
                put("merchant_sign", merchantSign)    //开具医生签名
                medicalSign?.run {
                    put("medical_sign", this)    //审方医生签名
                }
                resultSign?.run {
                    put("result_sign", this)    //最终处方签名
                }
            }
            return HttpRequestImpl(getUrl("medicalRecord/saveMedicalRecord"), "医生开具处方", map)
        }

        //获取医生处方统计
        override fun getMedicalCount(userId: String?, medicalId: String?, apothId: String?, isFinished: Int?, recType: Int?, startTime: String?, endTime: String?): HttpApi.HttpRequest {
            // Every filter is optional and put only when non-null, so with all arguments null the
            // request carries just the common params. The start key is spelled starte_time, the
            // same as in getMedicalRecordList.
            val map = params.apply {
                userId?.run {
                    put("u_id", this)    //用户编号
                }
                medicalId?.run {
                    put("m_id", this)    //商户Id
                }
                apothId?.run {
                    put("apoth_id", this)    //操作人id
                }
                isFinished?.run {
                    put("is_finished", this)    //终端状态 0:未完成 1:已完成
                }
                recType?.run {
                    put("rec_type", this)    //处方类型 1:在线 2:线下 3:到店取
                }
                startTime?.run {
                    put("starte_time", this)    //开始时间
                }
                endTime?.run {
                    put("end_time", this)    //结束时间
                }
            }
            return HttpRequestImpl(getUrl("medicalRecord/medicalCount"), "医生处方统计", map)
        }

        //获取完成诊断订单信息-用于查询是否有待完成的订单
        override fun getPendingRecordList(orderType: Int?, orderStatus: Int?, payStatus: Int?, isUse: Boolean): HttpApi.HttpRequest {
            val map = params.apply {
                orderType?.run {
                    put("order_type", this)    //订单类型
                }
                orderStatus?.run {
                    put("order_status", this)    //订单状态
                }
                payStatus?.run {
                    put("pay_status", this)    //支付类型 0：还未支付 1：已经支付
                }
                // Unlike the nullable filters above, is_use is always sent, as 1 or 0.
                put("is_use", if (isUse) 1 else 0)    //是否使用 0:删除 1:使用（只提供查询）
            }
            return HttpRequestImpl(getUrl("orderInfo/getPendingRecord"), "完成诊断-获取待完成的订单", map)
        }

        //完成诊断
        override fun savePending(id: String): HttpApi.HttpRequest {
            // id names the order to finish and is the only key added to the common params.
            val map = params.apply {
                put("id", id)    //订单ID
            }
            return HttpRequestImpl(getUrl("orderInfo/savePending"), "完成诊断", map)
        }

        //获取医生服务列表
        override fun getMerchantServe(): HttpApi.HttpRequest {
            // Like getMedicalNum, this sends only the common params.
            return HttpRequestImpl(getUrl("merchant/getMerchantServ"), "获取医生服务列表", params)
        }

        //保存服务设置-设置开启关闭（保存服务）
        override fun saveMerchantServe(ids: String, status: String, prices: String): HttpApi.HttpRequest {
            // ids, status and prices are each passed through as a single string value, with no
            // parsing or joining here.
            val map = params.apply {
                put("serv_id", ids)    //服务Id
                put("status", status)    //状态
                put("serv_price", prices)    //费用
            }
            return HttpRequestImpl(getUrl("merchant/saveMerchantServ"), "保存医生服务设置-设置开启", map)
        }

        //时间设置-获取时间列表
        override fun getMerchantServeTimeList(id: String): HttpApi.HttpRequest {
            val map = params.apply {
                put("serv_id", id)    //总服务ID
            }
            return HttpRequestImpl(getUrl("merchant/getServTimeList"), "时间设置-获取时间列表", map)
        }

        //时间设置-删除时间(单个选中删除)
        override fun delMerchantServeTime(ids: String, week: Int): HttpApi.HttpRequest {
            // week is sent as an int under week_num together with the service ids string.
            val map = params.apply {
                put("serv_id", ids)    //服务Id
                put("week_num", week)    //服务周几
            }
            return HttpRequestImpl(getUrl("merchant/delServTimeSingle"), "间设置-删除时间（单个选中删除）", map)
        }

        //保存服务设置-时间保存
        override fun saveMerchantServeForTime(ids: String, times: String, week: Int): HttpApi.HttpRequest {
            val map = params.apply {
                put("serv_id", ids)    //服务Id，总服务ID
                put("serv_time", times)    //服务时间段
                put("week_num", week)    //服务周几
            }
            return HttpRequestImpl(getUrl("merchant/saveMerchantServForTime"), "保存医生服务设置-设置开启", map)
        }

        //审核处方-通过
        override fun passMedicalRecord(id: String, medicalSign: String, resultSign: String): HttpApi.HttpRequest {
            // All three arguments are required and always put; there are no optional keys or 1/0
            // mappings here.
            val map = params.apply {
                put("id", id)    //处方Id
                put("medical_sign", medicalSign)    //审核医生签字

                put("result_sign", resultSign)  //最终处方签名
            }
            return HttpRequestImpl(getUrl("medicalRecord/passMedicalRecord"), "审核处方-通过", map)
        }

        //审核处方-驳回
        override fun rejectMedicalRecord(id: String, reason: String): HttpApi.HttpRequest {
            val map = params.apply {
                put("id", id)    //处方Id
                put("unpass_reason", reason)    //审核驳回原因
            }
            return HttpRequestImpl(getUrl("medicalRecord/unpassMedicalRecord"), "审核处方-驳回", map)
        }
    }


    /**
     * Holds one paged order query; like the other groups, it only builds the request.
     */
    override val transaction = object : HttpApi.Transaction {

        //获取订单列表
        override fun getOrderList(pageIndex: Int, pageSize: Int, scene: Int, medicalId: String?, userId: String?, orderNumber: String?, orderType: Int?, orderStatus: Int?, payType: Int?, payStatus: Int?, serviceType: Int?, isUse: Boolean?): HttpApi.HttpRequest {
            val map = params.apply {
                // page_index, page_size and cj_type are always sent; the remaining filters only
                // when non-null.
                put("page_index", pageIndex)
                put("page_size", pageSize)
                put("cj_type", scene)    //用于系统场景区分，枚举 getSceneType 0：获取待聊天的列表 1：完成诊断主动拉取最新聊天类型  userId也必传    2：查询商户的医生诊断耗费时间列表
                medicalId?.run {
                    put("m_id", this)    //商家id
                }
                userId?.run {
                    put("u_id", this)    //用户id
                }
                orderNumber?.run {
                    put("order_number", this)    //订单号
                }
                orderType?.run {
                    put("order_type", this)    //订单类型
                }
                orderStatus?.run {
                    put("order_status", this)    //订单状态
                }
                payType?.run {
                    put("pay_type", this)    //支付类型
                }
                payStatus?.run {
                    put("pay_status", this)    //支付状态
                }
                serviceType?.run {
                    put("service_type", this)    //服务类型(首次诊断或好友就诊服务)
                }
                // isUse is a nullable Boolean here: null leaves is_use out, true sends 1 and false
                // sends 0.
                isUse?.run {
                    put("is_use", if (this) 1 else 0)    //状态
                }
            }
            return HttpRequestImpl(getUrl("orderInfo/getOrderInfoPageAPP"), "获取订单列表", map)
        }
    }


    /**
     * Paged list lookups and lookups by id. Each list method always sends page_size and
     * page_index, and sends name only when it is given.
     */
    override val merchant = object : HttpApi.Merchant {

        // 获取医院列表
        override fun getHospitalList(pageIndex: Int, pageSize: Int, showType: Int, name: String?): HttpApi.HttpRequest {
            val map = params.apply {
                put("page_size", pageSize)
                put("page_index", pageIndex)
                put("show_type", showType)    //展示类型 0:基础数据类型  1：扩展类型
                name?.run {
                    // Only null is filtered out, so an empty string is still sent as name.
                    put("name", this)    //检索名称
                }
            }
            return HttpRequestImpl(getUrl("hospital/getHospitalPageAPP"), "获取医院列表", map)
        }

        // 获取科室列表
        override fun getDepartmentList(pageIndex: Int, pageSize: Int, name: String?): HttpApi.HttpRequest {
            val map = params.apply {
                put("page_size", pageSize)
                put("page_index", pageIndex)
                name?.run { put("name", name) }    //检索名称
            }
            return HttpRequestImpl(getUrl("department/getDepartmentPageAPP"), "获取科室列表", map)
        }

        // 获取职称列表
        override fun getPositionList(pageIndex: Int, pageSize: Int, name: String?): HttpApi.HttpRequest {
            val map = params.apply {
                put("page_size", pageSize)
                put("page_index", pageIndex)
                name?.run { put("name", name) }   //模糊查询名称
            }
            return HttpRequestImpl(getUrl("posiInfo/getPosiInfoPageAPP"), "获取职称列表", map)
        }

        // 获取药店列表
        override fun getPharmacyList(pageIndex: Int, pageSize: Int, name: String?): HttpApi.HttpRequest {
            val map = params.apply {
                put("page_size", pageSize)
                put("page_index", pageIndex)
                name?.run { put("name", name) }    //检索名称
            }
            return HttpRequestImpl(getUrl("pharmacy/getPharmacyPageApp"), "获取药店列表", map)
        }

        // 获取处方列表
        override fun getMedicalRecordList(pageIndex: Int, pageSize: Int, terminalType: Int, userId: String?, medicalId: String?, apothecaryId: String?, finished: Int?, recType: Int?, startTime: String?, endTime: String?): HttpApi.HttpRequest {
            val map = params.apply {
                put("page_size", pageSize)
                put("page_index", pageIndex)
                // termi_type is also one of the common params, and this put runs after them, so
                // the terminalType argument replaces BlackBoxApi.terminalType for this request.
                // For example, passing 1 sends termi_type 1 whatever the app's own terminal type
                // is.
                put("termi_type", terminalType)    //终端类型：0 用户（不填也行） 1 商户,传了 u_id 就不需要传该参数
                // Inside run the captured argument is used rather than this; both refer to the
                // same non-null value.
                userId?.run { put("u_id", userId) }    //用户编号
                medicalId?.run { put("m_id", medicalId) }   //商户Id
                apothecaryId?.run { put("apoth_id", apothecaryId) }   //操作人id
                finished?.run { put("is_finished", finished) }    //终端状态 0:未完成 1:已完成
                recType?.run { put("rec_type", recType) }   //处方类型 1:在线 2:线下 3:到店取
                startTime?.run { put("starte_time", startTime) }    //开始时间
                endTime?.run { put("end_time", endTime) }   //结束时间
            }
            return HttpRequestImpl(getUrl("medicalRecord/getMedicalRecordPageAPP"), "获取处方列表", map)
        }

        // 根据处方ID获取详情
        override fun getMedicalRecordById(id: String): HttpApi.HttpRequest {
            val map = params.apply {
                put("id", id)   //处方Id
            }
            return HttpRequestImpl(getUrl("medicalRecord/getMedicalRecordById"), "根据处方ID获取详情", map)
        }

        // 查询健康自测列表
        override fun getPaperInfoList(pageIndex: Int, pageSize: Int, targetId: String, userId: String): HttpApi.HttpRequest {
            val map = params.apply {
                put("page_size", pageSize)    //每页显示条数
                put("page_index", pageIndex)    //第几页
                // All four arguments are non-null and always put.
                put("target_id", targetId)    //指向ID
                put("u_id", userId)    //用户ID
            }
            return HttpRequestImpl(getUrl("pharmacy/getPharmacyPageApp"), "获取健康自测列表列表", map)
        }

        // 根据健康自测ID获取详情
        override fun getPaperInfoById(id: String): HttpApi.HttpRequest {
            val map = params.apply {
                put("id", id)   //健康自测Id
            }
            return HttpRequestImpl(getUrl("medicalRecord/getMedicalRecordById"), "根据健康自测ID获取详情", map)
        }

        // 查询药品列表
        override fun getPharmacyDrugsList(pageIndex: Int, pageSize: Int, sceneId: String, name: String?): HttpApi.HttpRequest {
            val map = params.apply {
                put("page_size", pageSize)
                put("page_index", pageIndex)
                // sceneId is required and always sent as ci_id.
                put("ci_id", sceneId)    //场景ID
                name?.run { put("name", name) }    //检索名称
            }
            return HttpRequestImpl(getUrl("medicalRecord/getMedicalRecordById"), "查询药品列表-分页", map)
        }
    }


    /**
     * Shared endpoints: verification codes, file upload, area lookup, and video-call status
     * exchanges keyed by hx_id.
     */
    override val common = object : HttpApi.Common {
        //获取验证码
        override fun getVerificationCode(loginName: String, codeType: Int, userType: Int): HttpApi.HttpRequest {
            val map = params.apply {
                put("login_name", loginName)  //登录名
                put("code_type", codeType)                // 验证码类型 0：注册 1：登陆2:找回密码
                // codeType and userType are sent as plain ints; nothing here checks them against
                // the values listed beside them.
                put("u_type", userType)  //用户类型 0：普通用户 1：大咖 2:医生3:商家 4:采购经理
            }
            return HttpRequestImpl(getUrl("common/getVeriCode"), "获取验证码", map)
        }

        //上传图片
        override fun uploadImage(data: List<File>, folderName: String, desType: Int, listener: ProgressRequestListener): HttpApi.HttpRequest {
            val map = params.apply {
                //[私有参数]
                for (i in data.indices) {
                    // Each file gets its own key by list index: file0, file1 and so on. With an
                    // empty list no file keys are added, and the map still holds the common params
                    // plus folderName and desType.
                    put("file$i", data[i])   //文件数据 byte
                }
                put("folderName", folderName)  //保存的文件夹名称
                put("desType", desType)  //上传保存的路径类型，0：老版本保存路径 1：放到resources目录上
            }
            return HttpRequestImpl(Yuki.Ext.http.getUploadRequest("$domain_name/file/upload/uploadAPP", "上传图片", map, listener))
        }

        //获取地区:type 0:省 1：市 4：区县  3: 乡镇 2：村, 不传 p_id 是加载所有省，传p_id 加载同级数据区域
        override fun getAreaList(type: Int, parentId: String): HttpApi.HttpRequest {
            val map = params.apply {
                put("type", type)
                // p_id is sent for every type except 0. With type 0 (all provinces), only type and
                // the common fields go out.
                if (type != 0) {
                    put("p_id", parentId)
                }
            }
            return HttpRequestImpl(getUrl("common/getArea"), "获取省市区列表", map)
        }


        //根据环信ID获取用户信息
        override fun getHxInfo(type: Int, hxId: String): HttpApi.HttpRequest {
            val map = params.apply {
                // Both keys are also set by the common params, which run first: termi_type
                // replaces BlackBoxApi.terminalType, and hx_id replaces the logged-in user's own
                // hx_id, so the request names the user being looked up.
                put("termi_type", type)    //类型：1司机医生   2大卡
                put("hx_id", hxId)    //环信ID
            }
            return HttpRequestImpl(getUrl("common/getHxInfo"), "根据环信ID获取用户信息", map)
        }

        //客户端上传当前视频通话的状态
        override fun saveMedialStatus(type: Int, status: Int): HttpApi.HttpRequest {
            val map = params.apply {
                // termi_type here likewise replaces the common terminal type. status is sent as
                // given, and the meanings listed below are not checked in this code.
                put("termi_type", type)    //端类型 1患者 2医生 3大卡
                put("h_status", status)    //在线状态
                //                0:离开(后台）
                //                1:在通话  在通话界面， 医生端有就诊人需要在线上就诊时，就开启该界面，可医生端被动触发（不用扫码打开）
                //                2:在线（未接通）   视频就诊待界面
                //                3:不在线  离开界面设置10秒钟后自动不在线，不及时通知后台
            }
            return HttpRequestImpl(getUrl("common/saveMedialStatus"), "客户端上传当前视频通话的状态", map)
        }

        //查询医生当前视频通话的状态
        override fun getMedialStatus(hxId: String, medicalId: String): HttpApi.HttpRequest {
            val map = params.apply {
                // hx_id replaces any hx_id the common params took from the login config; m_id
                // names the doctor whose status is queried.
                put("hx_id", hxId)    //环信ID
                put("m_id", medicalId)    //商家id
            }
            return HttpRequestImpl(getUrl("common/getMedialStatus"), "查询医生当前视频通话的状态", map)
        }

        //视频接通从医生视频队列移除当前用户
        override fun removeMediaUser(hxId: String, medicalId: String): HttpApi.HttpRequest {
            val map = params.apply {
                // Same two keys, with the same override of the login's hx_id, as getMedialStatus,
                // but sent to removeMediaUser.
                put("hx_id", hxId)    //环信ID
                put("m_id", medicalId)    //商家id
            }
            return HttpRequestImpl(getUrl("common/removeMediaUser"), "视频接通从医生视频队列移除当前用户", map)
        }
    }


}
