package com.valdanix.zhsw.xcgl.service.api.patrol.custom;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.MaintainScope;
import com.valdanix.zhsw.xcgl.dto.common.SelectDTO;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainScopeDTO;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainScopeSearchDTO;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.data.domain.Pageable;

/**
 * 养护范围基础接口类
 */
public interface MaintainScopeService extends IService<MaintainScope> {

    /**
     * 分页查询
     *
     * @param pageable  分页参数
     * @param searchDTO 查询参数
     * @return 分页数据
     */
    DataStoreDTO<MaintainScopeDTO> page(Pageable pageable, MaintainScopeSearchDTO searchDTO);

    /**
     * 根据id查询
     *
     * @param id id
     * @return DTO
     */
    MaintainScopeDTO get(String id);

    /**
     * 保存
     *
     * @param saveUpdateDTO 保存信息
     */
    void save(MaintainScopeDTO saveUpdateDTO);

    /**
     * 修改
     *
     * @param saveUpdateDTO 修改信息
     */
    void update(MaintainScopeDTO saveUpdateDTO);

    /**
     * 删除
     *
     * @param ids ids
     */
    void delete(Set<String> ids);

    /**
     * 下拉框
     *
     * @param tenantId 租户id
     * @param userId   用户id
     * @param systemCode   系统编码
     * @param permissionType  权限类型
     * @return 下拉项
     */
    List<SelectDTO> select(String tenantId, String userId, String systemCode, String permissionType);


    /**
     * 获取指定日期生效的范围
     *
     * @param tenantId 租户ID
     * @param taskDate 任务日期
     * @return 指定日期生效的范围
     */
    List<MaintainScope> listScopeByDate(String tenantId, LocalDate taskDate);

    /**
     * 范围id为key，范围名称为value的map
     *
     * @param tenantId 租户id
     * @return map
     */
    Map<String, String> mapIdName(String tenantId);

    /**
     * 养护单位下拉框
     *
     * @param tenantId 租户id
     * @param userId   用户id
     * @param systemCode  系统编码
     * @return 下拉选项
     */
    List<SelectDTO> maintainUnitSelect(String tenantId, String userId, String systemCode);

}
