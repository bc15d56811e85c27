package com.valdanix.zhsw.psfw.service.linehealth;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.psfw.domain.linehealth.LevelConfig;
import com.valdanix.zhsw.psfw.dto.query.health.LevelConfigQueryDTO;
import com.valdanix.zhsw.psfw.dto.request.health.LevelConfigSaveOrUpdateDTO;
import com.valdanix.zhsw.psfw.dto.response.linehealth.LevelConfigResDTO;

import java.util.List;
import java.util.Set;

import org.springframework.data.domain.Pageable;

/**
 * <p>
 * 风险等级配置 服务类
 * </p>
 *
 */
public interface LevelConfigService extends IService<LevelConfig> {

    /**
     * 分页列表查询
     *
     * @param pageable
     * @param levelConfigQueryDTO
     * @return
     */
    DataStoreDTO<LevelConfigResDTO> page(Pageable pageable, LevelConfigQueryDTO levelConfigQueryDTO);

    /**
     * 列表查询
     * @param levelConfigQueryDTO
     * @return
     */
    List<LevelConfigResDTO> list(LevelConfigQueryDTO levelConfigQueryDTO);


    /**
     * 详情
     * @param tenantId
     * @param id
     * @return
     */
    LevelConfigResDTO getById(String tenantId, String id);

    /**
     * 新增
     * @param tenantId
     * @param res
     * @return
     */
    LevelConfigResDTO save(String tenantId, LevelConfigSaveOrUpdateDTO res);

    /**
     * 修改
     * @param tenantId
     * @param res
     * @return
     */
    LevelConfigResDTO update(String tenantId, LevelConfigSaveOrUpdateDTO res);

    /**
     * 删除
     * @param tenantId
     * @param ids
     */
    void delete(String tenantId, Set<String> ids);


    /**
     * 是否启用项目
     * @param tenantId
     * @param id
     */
    LevelConfigResDTO enable(String tenantId, String id);


    /**
     * 是否禁用项目
     * @param tenantId
     * @param id
     */
    LevelConfigResDTO disable(String tenantId, String id);
}
