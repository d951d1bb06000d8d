/*
 * Mutable holder for a doctor's profile, with defaults so it can be created empty and filled in
 * field by field.
 */
package com.briverix.api.http.bean

/**
 * DoctorApiBean
 */
class DoctorApiBean {
    /** 基本信息 **/
    var id: String = ""
    var login_name: String = ""
    var nick_name: String = ""
    var sex: Int = 0
    var province_id:String = ""
    var city_id:String = ""
    var district_id:String = ""
    var hospital_id:String = ""
    var department_id:String = ""
    var pos_id:String = ""
    var depart_phone:String = ""
    /**
     * From here on, fields default to null rather than empty text, so readers must handle their
     * absence.
     */
    var introduce:String? = null
    var major:String? = null
    var head_img:String? = null
    var img_bs:String? = null
    var img_zy:String? = null

    var num_zhiye:String? = null
    var num_zige:String? = null
    var num_id:String? = null
}
