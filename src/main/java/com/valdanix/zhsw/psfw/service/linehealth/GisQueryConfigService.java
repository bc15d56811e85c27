/*
 * MyBatis-Plus service for GisQueryConfig records, offering a flat list and a keyed map from the
 * same query DTO type.
 */
package com.valdanix.zhsw.psfw.service.linehealth;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.zhsw.psfw.domain.linehealth.GisQueryConfig;
import com.valdanix.zhsw.psfw.dto.query.health.GisQueryConfigQueryDTO;
import com.valdanix.zhsw.psfw.dto.response.linehealth.GisQueryConfigDTO;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * gis查询配置 服务类
 * </p>
 *
 */
public interface GisQueryConfigService extends IService<GisQueryConfig> {

    /**
     * 查询配置项列表
     */
    List<GisQueryConfigDTO> list(GisQueryConfigQueryDTO gisQueryConfigQueryDTO);

    /**
     * Takes the same query type as list, but returns lists of GisQueryConfigDTO under String keys.
     */
    Map<String, List<GisQueryConfigDTO>> map(GisQueryConfigQueryDTO gisQueryConfigQueryDTO);
}
