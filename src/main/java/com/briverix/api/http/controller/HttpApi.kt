package com.briverix.api.http.controller

import com.briverix.api.http.bean.DoctorApiBean
import com.briverix.api.http.callback.ResponseCallback
import java.io.File
import okhttp3.HttpUrl
import yuki.Yuki
import yuki.http.progress.ProgressRequestListener

/**
 * Endpoints are grouped into Doctor, Transaction, Merchant and Common. Every endpoint method
 * returns an HttpRequest instead of a result, so the caller decides when and how it is sent.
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
     * 交易相关
     */
    val transaction: Transaction

    /**
     * 医馆、处方等接口 封装类
     */
    val merchant: Merchant

    /**
     * 通用接口 封装类
     */
    val common: Common

    /**
     * Default values declared here bind every implementation, since Kotlin forbids an override
     * from redeclaring them. So getPendingRecordList gets orderType 1, orderStatus 3 and payStatus
     * 2 unless the caller passes other values. Nullable filters such as getMedicalCount's userId
     * and medicalId default to null, so the rule that one of them must be set is left to the
     * caller.
     */
    interface Doctor {

        /**
         * 查询医馆医生信息
         */
        fun getMerchantDetailInfo(id: String): HttpRequest

        /**
         * 登录——密码
         */
        fun login(loginName: String, password: String): HttpRequest

        /**
         * 登录——验证码
         */
        fun loginByVeriCode(loginName: String, code: String): HttpRequest

        /**
         * 注册 scene: 1 注册， 2完善注册资料 authOpt: （"1资料已认证，不可修改"， "2资料待审核，不可修改"，"4资料审核不通过可修改"）
         */
        fun register(scene: Int, bean: DoctorApiBean, authOpt: Boolean): HttpRequest

        /**
         * 修改信息 scene:（0注册单独修改手机号 、1仅修改基本信息、2仅修改执业资格 ）
         */
        fun modifyInfo(scene: Int, bean: DoctorApiBean, authOpt: Boolean = false): HttpRequest

        /**
         * 保存状态
         */
        fun saveOnlineStatus(isOnline: Boolean): HttpRequest

        /**
         * 保存个人签名
         */
        fun saveAutograph(autograph: String): HttpRequest

        /**
         * 生成最新病历号 （随机生成）
         */
        fun getMedicalNum(): HttpRequest

        /**
         * @param medicalId 病历主键id
         * @param scene
         *      （
         *      CreateMedicalType.SAVE (1）
         *      CreateMedicalType.SAVE_AND_DIAGNOSE (2)保存并开处方
         *      CreateMedicalType.SAVE_AND_COMMIT (3)保存并提交（审核）
         *      ）
         * @param prescription 处方 json
         * @param allergicHistory 过敏史
         * @return
         */
        fun saveMedicalRecord(medicalId: String, userId: String?, scene: Int,
                              medicalNum: String, name: String, sex: Int, age: String,
                              hospitalId: String, hospitalName: String, departName: String,
                              description: String, allergicHistory: String, prescription: List<*>,
                              merchantSign: String, medicalSign: String? = null, resultSign: String? = null): HttpRequest

        /**
         * 获取患者病历列表总数 （consultId（病例id，userId（患者id） 一定要传一个，否则报错）
         * @param isFinished 是否已完成(全部：不传，已完成：1, 未审核：0 ，审核未通过 -1)
         * @param recType 类型(初诊：1，复诊：2)
         */
        fun getMedicalCount(userId: String? = null, medicalId: String? = null, apothId: String? = null,
        isFinished: Int? = null, recType: Int? = null, startTime: String? = null, endTime: String? = null): HttpRequest

        /**
         *  预约中问诊
         *  orderStatus:0:待支付，1：待付款（超时作废）2：已支付 ，3：已完成，4：已退款
         *  visitStatus:0 初始状态 1 问诊中，2：问诊完成
         *  payStatus: 0:掌中宝 ，1：掌中间支付，2：管家垫付
         */
        fun getPendingRecordList(
                orderType:Int?=1,
                orderStatus:Int?=3,
                payStatus:Int?=2,
        isUse: Boolean): HttpRequest



        /**
         *预约开始问诊
         */
        fun savePending(id: String): HttpRequest

        /**
         * 获取 服务名称
         */
        fun getMerchantServe(): HttpRequest

        /**
         * 保存 服务名称
         */
        fun saveMerchantServe(ids: String, status: String, prices: String): HttpRequest

        /**
         * 获取 服务时间段列表
         */
        fun getMerchantServeTimeList(id: String): HttpRequest

        /**
         * 删除 取消服务时间段
         *  @param week:1：周一，2：周二，3：周三，4：周四，5：周五，6：周六，7:周日
         */
        fun delMerchantServeTime(ids: String, week: Int): HttpRequest

        /**
         * 保存时间段
         */
       fun saveMerchantServeForTime(ids: String,times: String,week:Int): HttpRequest

        /**
         * 病历审核通过
         */
        fun passMedicalRecord(id:String, medicalSign:String, resultSign:String): HttpRequest

        /**
         * 驳回病历
         *  @param id 病历ID
         *  @param reason 驳回原因
         */
        fun rejectMedicalRecord(id:String,reason:String): HttpRequest

    }

    /**
     * Only pageIndex, pageSize and scene are required. Every filter defaults to null, so leaving
     * one out and passing null explicitly reach the implementation as the same value.
     */
    interface Transaction {
        /**
         * 定制订单状态列表
         *    SUCCESS_ORDER,SUCCESS_ORDER_CANCEL, 成功订单、退款
         *    IS_INQUIRING,FINISH_INQUIRING  问诊中、已完成
         *    appraise_status 1已评价
         */
        fun getOrderList(pageIndex:Int, pageSize: Int,
                         scene: Int, medicalId:String?=null,
                         userId:String?=null, orderNumber:String?=null,
                         orderType:Int?=null, orderStatus:Int?=null,
                         payType:Int?=null, payStatus:Int?=null,
                         serviceType:Int?=null, isUse: Boolean?=null): HttpRequest
    }

    /**
     * List calls page with pageIndex and pageSize and accept an optional name filter.
     * getHospitalList defaults showType to 0, which the doc gives the same meaning as not sending
     * it, while getPaperInfoList requires both targetId and userId.
     */
    interface Merchant {
        /**
         * 返回医馆列表
         * @param showType:0或者不传: 后台运营； 1：后台管理页面 ；2：微信端 医馆地区搜索（最新上线的）；3.首页必要的医馆搜索（自己开通的）
         */
        fun getHospitalList(pageIndex: Int, pageSize: Int, showType: Int=0, name: String?=null): HttpRequest

        /**
         * 科室列表
         * @param pageIndex 页码
         * @param pageSize 条数
         * @param name 科室名称
         */
        fun getDepartmentList(pageIndex: Int, pageSize: Int, name: String?=null): HttpRequest


        /**
         * 职位列表
         */
        fun getPositionList(pageIndex: Int, pageSize: Int, name: String?=null): HttpRequest


        /**
         * 药房列表
         * @param pageIndex 页码
         * @param pageSize 条数
         * @param name 药房名称
         */
        fun getPharmacyList(pageIndex: Int, pageSize: Int, name: String?=null): HttpRequest

        /**
         * 患者病历列表 需要传　scene：场景id（consultId（病例id，userId（患者id） 一定要传一个，否则报错）
         *      terminalType: 设备类型（0:web、1:安卓、2:IOS、3:微信）
         * @param userId 　查询所有　的病历数使用
         * @param apothecaryId 　该医生所在药房的id
         * @param finished 是否已完成(全部：不传；已完成：1；未完成：0)
         * @param recType 初/复（全部：不传；初诊：1；复诊：2）
         */
        fun getMedicalRecordList(pageIndex: Int, pageSize: Int, terminalType: Int, userId: String?=null,
                                 medicalId: String?=null, apothecaryId: String?=null, finished: Int?=null,
                                 recType: Int?=null, startTime: String?=null, endTime:String?=null): HttpRequest
        /**
         * 病历详情
         * @param id 病历id
         */
        fun getMedicalRecordById(id: String): HttpRequest


        /**
         * 药方列表
         * @param pageIndex　页码
         * @param pageSize　条数
         * @param targetId　根据目标id（商家id）
         * @param userId　医生id
         */
        fun getPaperInfoList(pageIndex: Int, pageSize:Int, targetId: String, userId:String ): HttpRequest


        /**
         * 药方详情
         * @param id 药方主键id
         */
        fun getPaperInfoById(id: String): HttpRequest

        /**
         * 药品列表，用于处方上使用的药库
         * @param pageIndex　页码
         * @param pageSize　条数
         * @param sceneId　医馆
         * @param name　药品名称  模糊查询
         */
        fun getPharmacyDrugsList(pageIndex:Int, pageSize:Int, sceneId:String, name: String?=null):HttpRequest



    }

    /**
     * The default listener of uploadImage is an object expression, so each call that omits the
     * listener gets a new instance that only logs progress.
     */
    interface Common {
        /**
         * 获取验证码
         */
        fun getVerificationCode(loginName: String, codeType: Int, userType: Int): HttpRequest

        /**
         * 上传图片，默认监听器打印上传进度
         */
        fun uploadImage(data: List<File>, folderName: String, desType: Int, listener: ProgressRequestListener = object : ProgressRequestListener {
            override fun onRequestProgress(bytesWritten: Long, contentLength: Long) {
                Yuki.logger.e("上传图片进度：$bytesWritten/$contentLength")
            }
        }): HttpRequest

        /**
         * 省市区列表 type:0中国；1陕西；2：省市；3：市区；4：中国陕西
         */
        fun getAreaList(type: Int, parentId: String): HttpRequest

        /**
         * 获取环信
         */
        fun getHxInfo(type: Int, hxId: String): HttpRequest

        /**
         * 存储自己 视频/语音 的此通话
         * @param type 必传，音视频类型（0，视频；1，音频）
         * @param status 是否拨打成功
         */
        fun saveMedialStatus( type: Int, status: Int ):HttpRequest

        /**
         * 获取音/视频 通信状态
         */
        fun getMedialStatus( hxId: String,medicalId: String ):HttpRequest

        /**
         * 删除
         */
        fun removeMediaUser( hxId: String,medicalId: String ):HttpRequest

    }

    /**
     * 获取资源地址
     * @param path 资源路径
     */
    fun getUrl(path: String): String

    /**
     * 获取全局Map参数
     */
    val params: HashMap<String, Any?>

    /**
     * A prepared request holds its target URL, its parameters and the two ways to send it. print
     * returns an HttpRequest, so it can sit in a chain such as print().sync(callback).
     */
    interface HttpRequest {

        // HttpUrl is OkHttp's parsed URL type, so the address is already split into scheme, host,
        // path and query.
        val url: HttpUrl

        // This is nullable, so a caller reading parameters must handle a request that carries no
        // map.
        val params: Map<String, Any?>?

        /**
         * 异步请求
         * @param callback 接口请求回调
         */
        fun sync(callback: ResponseCallback)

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
