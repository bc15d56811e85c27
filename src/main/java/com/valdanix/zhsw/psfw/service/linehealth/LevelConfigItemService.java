/*
 * MyBatis-Plus service for LevelConfigItem rows that adds a query returning response DTOs.
 */
package com.valdanix.zhsw.psfw.service.linehealth;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.zhsw.psfw.domain.linehealth.LevelConfigItem;
import com.valdanix.zhsw.psfw.dto.query.health.LevelConfigItemQueryDTO;
import com.valdanix.zhsw.psfw.dto.response.linehealth.LevelConfigItemResDTO;

import java.util.List;

/**
 * <p>
 * 风险等级配置详情 服务类
 * </p>
 *
 */
public interface LevelConfigItemService extends IService<LevelConfigItem> {

    /**
     * Returns LevelConfigItemResDTO objects, unlike the inherited IService list methods, which
     * return LevelConfigItem entities.
     */
    List<LevelConfigItemResDTO> list(LevelConfigItemQueryDTO levelConfigItemQueryDTO);
}
