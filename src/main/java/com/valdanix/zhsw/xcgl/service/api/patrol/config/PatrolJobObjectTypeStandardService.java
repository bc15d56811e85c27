/*
 * Declares the service contract for job object type standards; callers work through these
 * signatures and do not depend on the implementing class.
 */
package com.valdanix.zhsw.xcgl.service.api.patrol.config;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config.PatrolJobObjectTypeFormMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config.PatrolJobObjectTypeStandardMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectTypeForm;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectTypeStandard;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.JobObjectTypeFormQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.JobObjectTypeStandardQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.PatrolStandardInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.BusinessTypeInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.CustomFormDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.CustomRpcDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.JobObjectTypeFormAndStandardInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.JobObjectTypeInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.JobObjectTypeStandardInfoDTO;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolBusinessTypeService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolCustomFormService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolJobObjectTypeService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolStandardConfigService;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import javax.annotation.Resource;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * Service of PatrolJobObjectTypeStandard: the methods that PatrolJobObjectTypeStandardServiceImpl implements and its callers use.
 */
public interface PatrolJobObjectTypeStandardService {

    /**
     * Returns standard info DTOs for the filters carried in the query DTO. The signature has no
     * paging, so every match comes back in one plain list.
     */
    List<JobObjectTypeStandardInfoDTO> list(JobObjectTypeStandardQueryDTO query);

    /**
     * Deletes the standards with the given ids within one tenant. The tenant id is passed next to
     * the ids rather than read from them.
     */
    void delete(String tenantId, List<String> ids);

    /**
     * Saves one standard from its info DTO. It takes the same DTO type that list returns, so a
     * listed standard can be passed back unchanged.
     */
    void save(JobObjectTypeStandardInfoDTO dto);

    /**
     * For one business type of a tenant, returns entries of the combined form-and-standard DTO.
     */
    List<JobObjectTypeFormAndStandardInfoDTO> getTypeInfoByBusinessTypeId(String tenantId, String businessTypeId);
}
