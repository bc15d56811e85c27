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
     * @param id
     * @param districtCode
     * @return
     */
    LevelConfigResDTO getById(String id, String districtCode);

    /**
     * 新增
     * @param districtCode
     * @param levelConfigSaveOrUpdateDTO
     * @return
     */
    LevelConfigResDTO save(String districtCode, LevelConfigSaveOrUpdateDTO levelConfigSaveOrUpdateDTO);

    /**
     * 修改
     * @param districtCode
     * @param levelConfigSaveOrUpdateDTO
     * @return
     */
    LevelConfigResDTO update(String districtCode, LevelConfigSaveOrUpdateDTO levelConfigSaveOrUpdateDTO);

    /**
     * 删除
     * @param ids
     */
    void delete(Set<String> ids);


    /**
     * 是否启用项目
     * @param id
     * @param districtCode
     */
    LevelConfigResDTO enable(String id, String districtCode);


    /**
     * 是否禁用项目
     * @param id
     * @param districtCode
     */
    LevelConfigResDTO disable(String id, String districtCode);
}
