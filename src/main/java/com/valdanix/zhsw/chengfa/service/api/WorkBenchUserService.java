/*
 * Keeps a user's workbench module entries per system. The batch save-or-update and the read are
 * both scoped by the same user id and system code pair. The write returns a boxed Boolean, and the
 * read returns the matching entries as a List of DTOs.
 */
package com.valdanix.zhsw.chengfa.service.api;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.zhsw.chengfa.domain.WorkBenchUserModule;
import com.valdanix.zhsw.chengfa.dto.response.basic.WorkBenchUserModuleDTO;

import java.util.List;

public interface WorkBenchUserService extends IService<WorkBenchUserModule> {

    /**
     * 保存或者更新最近访问的功能
     * @param workBenchUserModuleDTOList
     * @param userId
     * @param systemCode
     * @return
     */
    Boolean saveOrUpdateWorkBenchUserModule(List<WorkBenchUserModuleDTO> workBenchUserModuleDTOList, String userId, String systemCode);

    /**
     * 查询个人最近访问的功能
     * @param userId
     * @param systemCode
     * @return
     */
    List<WorkBenchUserModuleDTO> getWorkBenchUserModule(String userId, String systemCode);
}
