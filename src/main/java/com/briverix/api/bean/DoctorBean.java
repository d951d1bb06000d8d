package com.briverix.api.bean;

/**
 * 描述 : 服务用户 -> 医生信息bean
 */

public class DoctorBean extends BaseUserBean {

    /**
     * 昵称
     */
    public String nick_name = "";

    /**
     * 性别
     */
    public int sex = 1;

    /**
     * 省份id
     */
    public int province_id = 1;

    /**
     * 省份名称
     */
    public String province_name;

    /**
     * 城市id
     */
    public int city_id = 1;

    /**
     * 城市名称
     */
    public String city_name;

    /**
     * 医院id
     */
    public int hospital_id = 48;

    /**
     * 医院名称
     */
    public String hospital_name;

    /**
     * 科室id
     */
    public int department_id = 2;

    /**
     * 科室名称
     */
    public String department_name;

    /**
     * 职务id
     */
    public int pos_id = 1;

    /**
     * 职务名称
     */
    public String pos_name;

    /**
     * 座机号码
     */
    public String depart_phone;

    /**
     * 个人介绍
     */
    public String introduce = "";

    /**
     * 擅长话题
     */
    public String major = "";

    /**
     * 头像url
     */
    public String head_img = "";

    /**
     * 图片
     */
    public String img_bs = "";

    /**
     * 执业证书图片
     */
    public String img_zy = "";

    /**
     * 执业证书编号
     */
    public String num_zhiye = "";

    /**
     * 资格证书编号
     */
    public String num_zige = "";

    /**
     * 身份证号码
     */
    public String num_id = "";


}
