package com.valdanix.zhsw.xcgl.service.api.patrol.config;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolBusinessType;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.BusinessTypeSearchDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.BusinessTypeFlowPathDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.BusinessTypeInfoDTO;

import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.validation.constraints.NotNull;

/**
 * <p>
 * 业务类型管理 服务类
 * </p>
 */
public interface PatrolBusinessTypeService extends IService<PatrolBusinessType> {

    /**
     * 获取租户下所有 业务类型 map
     * @return
     */
    Map<String, BusinessTypeInfoDTO> getTypeMap();

    /**
     * BusinessTypeSearchDTO
     *
     * @param tenantId           String
     * @param businessTypeSearchDTO BusinessTypeSearchDTO
     * @return List<BusinessTypeInfoDTO>
     */
    List<BusinessTypeInfoDTO> getList(String tenantId, BusinessTypeSearchDTO businessTypeSearchDTO);

    /**
     * BusinessTypeSearchDTO
     *
     * @param tenantId           String
     * @param businessTypeSearchDTO BusinessTypeSearchDTO
     * @return Page<BusinessTypeInfoDTO>
     */
    Page<BusinessTypeInfoDTO> page(@NotNull(message = "请先登录") String tenantId, BusinessTypeSearchDTO businessTypeSearchDTO);

    /**
     * 保存和更新
     *
     * @param tenantId String
     * @param infoDTO  BusinessTypeInfoDTO
     */
    void saveOrUpdateData(String tenantId, BusinessTypeInfoDTO infoDTO);

    /**
     * 删除数据
     *
     * @param ids List<String>
     */
    void deleteData(List<String> ids);

    /**
     * 根据id集合获取名称
     *
     * @param ids Set<String>
     * @return Map<String, String>
     */
    Map<String, String> idNameMap(Set<String> ids);

    /**
     * 根据代码获取信息
     *
     * @param code     String
     * @param tenantId String
     * @return BusinessTypeInfoDTO
     */
    BusinessTypeInfoDTO getByCode(String code, String tenantId);

    /**
     * 保存和更新 流程管理
     *
     * @param tenantId String
     * @param dto      BusinessTypeFlowPathDTO
     */
    void saveOrUpdateFlowPath(String tenantId, BusinessTypeFlowPathDTO dto);

    /**
     * 获取 流程管理
     *
     * @param tenantId String
     * @param id       String
     * @return BusinessTypeFlowPathDTO
     */
    BusinessTypeFlowPathDTO getFlowPath(String tenantId, String id);

    /**
     * 根据CODE粗粒 获取对象
     *
     * @param codes    Set<String>
     * @param tenantId String
     * @return List<BusinessTypeInfoDTO>
     */
    List<BusinessTypeInfoDTO> getByCodes(Set<String> codes, String tenantId);

    /**
     * 获取详情
     *
     * @param id String
     * @return BusinessTypeInfoDTO
     */
    BusinessTypeInfoDTO get(String id);

    /**
     * 获取是否启用流程
     *
     * @param tenantId         String
     * @param businessTypeCode String
     * @return Boolean
     */
    Boolean getOpenApproval(String tenantId, String businessTypeCode);

    /**
     * 按系统编码查询业务类型ID
     *
     * @param tenantId   String
     * @param systemCode String
     * @return Set<String>
     */
    Set<String> getBusinessTypeIdBySystemCode(String tenantId, String systemCode);
}
