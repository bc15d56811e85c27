package com.valdanix.zhsw.third.dto.config;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * 从配置文件读取OA产品配置（前缀 oa）
 */
@Data
@Component
@ConfigurationProperties(prefix = "oa")
public class OaConfig {
    /**
     * Socket地址
     */
    private String socket;
    /**
     * 部门url
     */
    private String deptUrl;
    /**
     * 用户url
     */
    private String userUrl;
    /**
     * 角色url
     */
    private String roleUrl;
    /**
     * 功能菜单url
     */
    private String menuUrl;
    /**
     * 消息推送
     */
    private String messageUrl;

    /**
     * 客户端编码
     */
    private String clientCode;
    /**
     * 应用ID
     */
    private String appId;
    /**
     * APPTOKEN（授权码）
     */
    private String appSecret;
    /**
     * 新APPTOKEN（授权码）
     */
    private String appSecretNew;

    /**
     * 公钥key
     */
    private String publicKey;
    /**
     * 流程分类
     */
    private String flowSortUrl;
    /**
     * 流程列表
     */
    private String flowListUrl;
    /**
     * 流程字段
     */
    private String flowFieldsUrl;
    /**
     * 流程运行
     */
    private String flowRunUrl;
    /**
     * 流程日志信息
     */
    private String flowLogUrl;
    /**
     * 用户角色url
     */
    private String userRoleUrl;
    /**
     * 角色菜单url
     */
    private String roleMenuUrl;
    /**
     * 保存菜单url
     */
    private String saveMenuUrl;
    /**
     * 上传附件url
     */
    private String uploadUrl;
}
