/*
 * Defines a handler for lists of SystemShowConfigDTO, looked up by key in one shared static
 * registry; callers fetch a handler with getHandler and pass it the tenant, user and DTOs.
 */
package com.valdanix.zhsw.psfw.service.api.basic.handler;

import cn.hutool.core.util.StrUtil;

import com.valdanix.zhsw.psfw.dto.response.basic.SystemShowConfigDTO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface SystemShowConfigDataHandler {


    /**
     * 处理器注册表，按key索引
     */
    public static final Map<String, SystemShowConfigDataHandler> handlerMap = new HashMap<>();

    static SystemShowConfigDataHandler getHandler(String key) {
        // A null or blank key returns null without reading the map, and an unregistered key also
        // yields null, so callers must null-check.
        if (StrUtil.isBlank(key)) {
            return null;
        }
        return handlerMap.get(key);
    }

    /**
     * 获取key
     *
     * @return
     */
    String getKey();

    /**
     * 处理数据
     */
    void handleDta(String tenantId, String userId, List<SystemShowConfigDTO> dtos);

}
