/*
 * Declares how the job objects of a patrol task config are read and saved, extending IService for
 * generic PatrolTaskConfigObject CRUD. The value types of getMap's two map arguments match the
 * DTOs that getCustomFormInfoMap and getConfigInfoMap return. A caller can therefore build those
 * lookups first and pass them in. save writes a list of JobObjectInfoDTO against one relationId.
 */
package com.valdanix.zhsw.xcgl.service.api.patrol.plan;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollStreamUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.map.MapUtil;
import cn.hutool.core.util.StrUtil;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.IService;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.PatrolTaskConfigObjectMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config.PatrolCustomFormMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config.PatrolStandardConfigMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config.PatrolStandardMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config.PatrolStandardOptionMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolStandardConfig;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolStandardOption;
import com.valdanix.zhsw.xcgl.domain.patrol.plan.PatrolTaskConfigObject;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.CustomFormQuery;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.PatrolAbnormalDetailSearchDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.PatrolConfigInfoDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.PatrolStandardInfoDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.PatrolStandardSearchDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.CustomFormDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.CustomFormInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.JobObjectInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.PatrolAbnormalDetailDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.PatrolStandardDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.PatrolStandardOptionDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.FieldTypeEnum;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolAbnormalDetailService;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cglib.beans.BeanCopier;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * Service of PatrolTaskConfigObject: the methods that PatrolTaskConfigObjectServiceImpl implements and its callers use.
 */
public interface PatrolTaskConfigObjectService extends IService<PatrolTaskConfigObject> {

    /**
     * Groups PatrolTaskConfigObject lists under String keys for one tenant. Besides the tenant and
     * a set of type-form ids, it takes two prebuilt maps, CustomFormInfoDTO lists and
     * PatrolConfigInfoDTO lists per String key. Forms and configs are therefore resolved by the
     * caller before this call, not inside it.
     */
    Map<String, List<PatrolTaskConfigObject>> getMap(String tenantId, Set<String> taskConfigObjectTypeFormIds, Map<String, List<CustomFormInfoDTO>> taskConfigFormMap, Map<String, List<PatrolConfigInfoDTO>> taskConfigStandardMap);

    /**
     * 自定义表单信息，按表单id
     */
    Map<String, CustomFormInfoDTO> getCustomFormInfoMap(String tenantId, Set<String> customIds);

    /**
     * 巡查配置信息，按配置id
     */
    Map<String, PatrolConfigInfoDTO> getConfigInfoMap(String tenantId, Set<String> configIds);

    /**
     * Unlike the form and standard save overloads, this one takes no tenantId, only the job
     * objects and the relationId they are saved under.
     */
    void save(List<JobObjectInfoDTO> jobObject, String relationId);
}
