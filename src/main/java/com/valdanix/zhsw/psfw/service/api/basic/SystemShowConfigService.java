package com.valdanix.zhsw.psfw.service.api.basic;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.zhsw.psfw.domain.basic.SystemShowConfig;
import com.valdanix.zhsw.psfw.dto.query.basic.watersupplyplant.SystemShowConfigQueryDTO;
import com.valdanix.zhsw.psfw.dto.response.basic.SystemShowConfigDTO;

import java.util.List;

/**
 * <p>
 * 看板配置表 服务类
 * </p>
 *
 */
public interface SystemShowConfigService extends IService<SystemShowConfig> {

    /**
     * 批量添加或修改
     *
     * @param tenantId   tenantId
     * @param userId
     * @param dtos
     */
    void batchSaveOrUpdate(String tenantId, String userId, List<SystemShowConfigDTO> dtos);

    /**
     * 根据条件查询
     *
     * @param queryDTO queryDTO
     * @return List<SystemShowConfigDTO>
     */
    List<SystemShowConfigDTO> listDto(SystemShowConfigQueryDTO queryDTO);
}
