/*
 * Keeps workbench module entries for roles. The batch save-or-update takes DTOs together with a
 * user id and a tenant id. The read takes only a system code and returns DTO lists grouped under
 * String keys.
 */
package com.valdanix.zhsw.chengfa.service.api;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.zhsw.chengfa.domain.WorkBenchRoleModule;
import com.valdanix.zhsw.chengfa.dto.response.basic.WorkBenchRoleModuleDTO;

import java.util.List;
import java.util.Map;

public interface WorkBenchRoleService extends IService<WorkBenchRoleModule> {

    /**
     * 保存或者更新最近访问的功能
     * @param workBenchRoleModuleDTOList
     * @return
     */
    Boolean saveOrUpdateWorkBenchRoleModule(List<WorkBenchRoleModuleDTO> workBenchRoleModuleDTOList, String userId, String tenantId);

    /**
     * 获取常用功能和最近访问的功能
     * @param systemCode
     * @return
     */
    Map<String, List<WorkBenchRoleModuleDTO>> getBenchRoleModuleMap(String systemCode);
}
