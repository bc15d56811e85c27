/*
 * Service contract for patrol standard configuration, built on MyBatis-Plus IService for
 * PatrolStandardConfig entities. It covers three levels (configs, groups and standards), each with
 * paged and sorted listing, detail, uniqueness checks, save, update and batch delete. It also
 * offers a group tree, group copy and Excel import. The remaining methods resolve standard details
 * for task records, task objects and object sets into PatrolStandardInfoDTO lists or String-keyed
 * maps.
 */
package com.valdanix.zhsw.xcgl.service.api.patrol.config;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollStreamUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.BooleanUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseDTO;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.cloud.vfs.lite.base.dto.TreeDTO;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config.PatrolJobObjectTypeStandardMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config.PatrolStandardConfigMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config.PatrolStandardGroupMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config.PatrolStandardMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config.PatrolStandardOptionMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolAbnormalType;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObject;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectTypeStandard;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolStandard;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolStandardConfig;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolStandardGroup;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolStandardOption;
import com.valdanix.zhsw.xcgl.domain.patrol.plan.PatrolTaskConfigObject;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskObject;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.PatrolAbnormalDetailSearchDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.PatrolStandardConfigSaveDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.PatrolStandardConfigSearchDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.PatrolStandardGroupSaveDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.PatrolStandardGroupSearchDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.PatrolStandardInfoDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.PatrolStandardOptionSaveUpdateDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.PatrolStandardSaveDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.PatrolStandardSearchDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.PatrolAbnormalDetailDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.PatrolGroupStandardDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.PatrolStandardConfigDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.PatrolStandardDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.PatrolStandardGroupDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.PatrolStandardObjectSetInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.PatrolStandardOptionDTO;
import com.valdanix.zhsw.xcgl.enums.inspect.InspectModelTypeEnum;
import com.valdanix.zhsw.xcgl.enums.inspect.StandardDataSourceEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.FieldTypeEnum;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolAbnormalDetailService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolAbnormalTypeService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolJobObjectService;
import com.valdanix.zhsw.xcgl.service.api.patrol.plan.PatrolTaskConfigObjectService;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskObjectService;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskObjectStandardService;
import com.valdanix.zhsw.xcgl.util.CodeGenUtils;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.session.SqlSessionFactory;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cglib.beans.BeanCopier;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;
import org.springframework.web.multipart.MultipartFile;

/**
 * Service of PatrolStandardConfig: the methods that PatrolStandardConfigServiceImpl implements and its callers use.
 */
public interface PatrolStandardConfigService extends IService<PatrolStandardConfig> {

    /**
     * Returns one page wrapped in DataStoreDTO, sized and ordered by the Pageable; configList
     * below takes only a Sort and returns a plain list without paging.
     */
    DataStoreDTO<PatrolStandardConfigDTO> configPage(Pageable pageable, PatrolStandardConfigSearchDTO searchDTO);

    List<PatrolStandardConfigDTO> configList(Sort sort, PatrolStandardConfigSearchDTO searchDTO);

    /**
     * Detail lookups at all three levels take tenantId and then id.
     */
    PatrolStandardConfigDTO configDetail(String tenantId, String id);

    /**
     * Uniqueness checks take the record's own id next to the candidate value and return a Boolean.
     */
    Boolean configNameUnique(String tenantId, String id, String name);

    /**
     * Checks businessTypeId for uniqueness in the same way that configNameUnique checks the name.
     */
    Boolean configObjectTypeIdUnique(String tenantId, String id, String businessTypeId);

    /**
     * configSave and configUpdate both take PatrolStandardConfigSaveDTO as input and return
     * nothing.
     */
    void configSave(PatrolStandardConfigSaveDTO saveDTO);

    void configUpdate(PatrolStandardConfigSaveDTO saveDTO);

    /**
     * Batch deletes take a Collection of ids, so a List or Set of any size can be passed.
     */
    void configDeleteBatch(String tenantId, Collection<String> ids);

    DataStoreDTO<PatrolStandardGroupDTO> groupPage(Pageable pageable, PatrolStandardGroupSearchDTO searchDTO);

    List<PatrolStandardGroupDTO> groupList(Sort sort, PatrolStandardGroupSearchDTO searchDTO);

    PatrolStandardGroupDTO groupDetail(String tenantId, String id);

    /**
     * Unlike the config and standard checks, group name uniqueness also takes parentId and
     * configId as parameters.
     */
    Boolean groupNameUnique(String tenantId, String id, String name, String parentId, String configId);

    /**
     * Boolean check keyed on parentId; noGroupWithParentId has the same shape for the other level.
     */
    Boolean noStandardWithParentId(String tenantId, String parentId);

    /**
     * The only save here that returns a value, a String, instead of void.
     */
    String groupSave(PatrolStandardGroupSaveDTO saveDTO);

    void groupUpdate(PatrolStandardGroupSaveDTO saveDTO);

    void groupDeleteBatch(String tenantId, Collection<String> ids);

    /**
     * Builds a single TreeDTO from the same search DTO that groupPage and groupList use.
     */
    TreeDTO groupTree(PatrolStandardGroupSearchDTO searchDTO);

    /**
     * Takes the tenant, a config id and a group id, and returns nothing.
     */
    void groupCopy(String tenantId, String configId,String groupId);

    /**
     * Standards follow the config pattern: a paged result in DataStoreDTO here, or a full list
     * from standardList.
     */
    DataStoreDTO<PatrolStandardDTO> standardPage(Pageable pageable, PatrolStandardSearchDTO searchDTO);

    List<PatrolStandardDTO> standardList(Sort sort, PatrolStandardSearchDTO searchDTO);

    PatrolStandardDTO standardDetail(String tenantId, String id);

    /**
     * Content uniqueness takes only the tenant, the id and the content, with no group or config
     * parameter.
     */
    Boolean standardContentUnique(String tenantId, String id, String content);

    Boolean noGroupWithParentId(String tenantId, String parentId);

    void standardSave(PatrolStandardSaveDTO saveDTO);

    void standardUpdate(PatrolStandardSaveDTO saveDTO);

    void standardDeleteBatch(String tenantId, Collection<String> ids);

    /**
     * Takes groupId and a key and value pair besides tenantId and id, and returns a Boolean.
     */
    Boolean standardExist(String tenantId, String id, String groupId, String key, String value);

    /**
     * Returns standard details keyed by String for the given ids, with no tenant parameter.
     */
    Map<String, PatrolStandardInfoDTO> getMap(Set<String> ids);

    /**
     * Declares throws Exception, so callers must catch or propagate it. The start row and cell
     * numbers and configId are passed with the uploaded file, and the outcome comes back in a
     * RestResultDTO.
     */
    RestResultDTO<?> importExcel(String tenantId, MultipartFile file, Integer startRowNum, Integer startCellNum, String configId) throws Exception;

    /**
     * Has the same parameter list as the second getStandardInfoList overload: tenant, task record
     * id and job object id.
     */
    List<PatrolStandardInfoDTO> getByTaskRecordId(String tenantId, String taskRecordId, String jobObjectId);

    /**
     * Overload taking the whole PatrolTaskObject instead of separate record and object ids.
     */
    List<PatrolStandardInfoDTO> getStandardInfoList(String tenantId, PatrolTaskObject taskObject);

    List<PatrolStandardInfoDTO> getStandardInfoList(String tenantId, String taskRecordId, String jobObjectId);

    /**
     * Takes the same inputs as the PatrolTaskObject overload above but is a separate method for
     * the object-set case, also returning a list of PatrolStandardInfoDTO.
     */
    List<PatrolStandardInfoDTO> getStandardObjectSetInfoList(String tenantId, PatrolTaskObject taskObject);

    /**
     * Returns one PatrolStandardObjectSetInfoDTO, looked up by tenant, task record id and job
     * object set id.
     */
    PatrolStandardObjectSetInfoDTO getStandardObjectSetInfo(String tenantId, String taskRecordId, String jobObjectSetId);

    /**
     * Returns PatrolGroupStandardDTO values keyed by String for the given set of standard ids.
     */
    Map<String, PatrolGroupStandardDTO> getStandardGroupMap(Set<String> standardIds);
}
