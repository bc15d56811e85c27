/*
 * Carries a tenant's business code and its configuration as raw JSON text, which parseConfig maps
 * into the caller's chosen class with Hutool's JSONUtil.
 */
package com.valdanix.zhsw.znfx.dto;

import cn.hutool.json.JSONUtil;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

/**
 * @Description 定义通用业务配置接收dto<br>
 **/
@Data
public class CommonBusinessConfigDto {

    @Schema(description =  "租户id")
    private String tenantId;

    @Schema(description =  "业务代码")
    private String businessCode;

    @Schema(description =  "配置")
    private String configJson;

    /**
     * 解析业务配置
     */
    public <T> T parseConfig(Class<T> t) {
        // A missing config gives null instead of an empty bean.
        if (configJson == null) {
            return null;
        }
        return JSONUtil.toBean(configJson, t);
    }
}
