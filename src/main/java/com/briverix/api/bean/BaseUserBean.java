/*
 * Serializable holder of shared account fields, all public and mutable; strings start empty except
 * id, which stays null until assigned, and both integer ids default to zero.
 */
package com.briverix.api.bean;

import java.io.Serializable;

/**
 * Subclasses such as DoctorBean inherit these fields and are serializable too.
 */
public class BaseUserBean implements Serializable {

    /**
     * 设备来源id
     */
    public int app_id = 0;

    /**
     * 城经方权限人员id
     */
    public int cj_id = 0;

    /**
     * 令牌
     */
    public String token = "";

    /**
     * 登录名称
     */
    public String login_name = "";

    /**
     * 登录密码
     */
    public String password = "";

    /**
     * 创建时间
     */
    public String create_time = "";

    /**
     * 修改时间
     */
    public String modify_time = "";

    /**
     * 用户id
     */
    public String id;
}
