package com.valdanix.zhsw.xcgl.service.api.patrol.config;

import java.util.List;
import java.util.Map;
import java.util.Set;
import com.valdanix.cloud.sdk.api.dto.ums.DeptOrgTreeDTO;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.zhsw.xcgl.domain.patrol.config.SystemConfig;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.SystemConfigSaveUpdateDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.SystemConfigInfoDTO;

/**
 * System configuration service, keyed by tenant id, with no validation annotations on this interface.
 */
public interface SystemConfigService extends IService<SystemConfig> {
    /**
     * 获取文件内容
     * @param tenantId tenantId
     * @return SystemConfigInfoDTO
     */
    SystemConfigInfoDTO load(String tenantId);

    /**
     * 保存或更新系统配置
     * @param saveUpdateDTO saveUpdateDTO
     * @return void
     */
    void saveOrUpdate(SystemConfigSaveUpdateDTO saveUpdateDTO);

    /**
     * 所有配置了巡查系统参数的租户
     *
     * @return 租户id
     */
    Set<String> getTenantAll();

    /**
     * 配置的巡查/养护人员
     */
    List<SystemConfigSaveUpdateDTO.SystemConfigPeopleDTO> getPeoplesByTenantId(String tenantId, String jobClass);

    /**
     * 机构树-配置
     */
    DeptOrgTreeDTO loadDeptOrgTree(String tenantId, String userId, String jobClass);

    /**
     * 部门巡养人员列表-配置
     */
    List<Map<String, String>> loadStaffList(String tenantId, String deptId, String jobClass);
}
