/*
 * Manages inspection standards as a three-level structure. Configs sit at the top, each config
 * holds a tree of groups linked by parentId, and standards attach to leaf groups, each standard
 * with its own option rows. Writes enforce uniqueness and shape rules with Spring Assert, so a
 * violation throws IllegalArgumentException, and an exception that leaves a public method rolls
 * back that whole call under the class-level transaction. Groups can be copied together with their
 * direct children, standards and options, and an Excel sheet can be imported into groups and
 * standards. For task objects, getStandardInfoMap merges the configured standards of the listed
 * configs with values already recorded by the task-object-standard service.
 */
package com.valdanix.zhsw.xcgl.service.impl.patrol.config;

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
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolStandardConfigService;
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
 * <p>
 * 检查标准配置表 服务实现类
 * </p>
 */
@Slf4j
@Service
@Transactional(rollbackFor = Exception.class)
public class PatrolStandardConfigServiceImpl extends ServiceImpl<PatrolStandardConfigMapper, PatrolStandardConfig> implements PatrolStandardConfigService {
    /**
     * Built once and shared by fillStandard and getStandardInfoMap. It copies properties with
     * matching names and types from an option entity onto an option DTO. The false flag means no
     * Converter is used, which is why copy is called with null.
     */
    private static final BeanCopier STANDARD_OPTION_ENTITY_TO_DTO = BeanCopier.create(PatrolStandardOption.class, PatrolStandardOptionDTO.class, false);

    /**
     * Used only by standardExist, to read whether MyBatis maps underscore columns to camelCase
     * properties.
     */
    @Autowired
    private SqlSessionFactory sqlSessionFactory;

    @Autowired
    private PatrolStandardGroupMapper patrolStandardGroupMapper;
    @Autowired
    private PatrolStandardMapper patrolStandardMapper;
    @Autowired
    private PatrolStandardOptionMapper patrolStandardOptionMapper;
    @Autowired
    private PatrolAbnormalTypeService patrolAbnormalTypeService;
    @Autowired
    private PatrolAbnormalDetailService patrolAbnormalDetailService;
    /**
     * Holds links from job object types to configs; configDeleteBatch removes the rows of the
     * deleted configs after removing the configs themselves.
     */
    @Autowired
    private PatrolJobObjectTypeStandardMapper patrolJobObjectTypeStandardMapper;
    /**
     * Together with patrolTaskObjectService, consulted by configDeleteBatch to refuse deleting
     * configs that are still named in the comma-separated config_ids of a task config object or a
     * task object.
     */
    @Autowired
    private PatrolTaskConfigObjectService patrolTaskConfigObjectService;
    @Autowired
    private PatrolTaskObjectService patrolTaskObjectService;
    /**
     * Source of values already recorded for task objects, returned as a map from task object id to
     * per-config PatrolStandardInfoDTO lists; the read methods near the end merge these over the
     * configured standards.
     */
    @Autowired
    private PatrolTaskObjectStandardService patrolTaskObjectStandardService;
    /**
     * Used only by getStandardObjectSetInfo to look up job object names.
     */
    @Autowired
    private PatrolJobObjectService patrolJobObjectService;

    /* <------------------ 主题配置 ------------------> */

    @Override
    public DataStoreDTO<PatrolStandardConfigDTO> configPage(Pageable pageable, PatrolStandardConfigSearchDTO searchDTO) {
        // PageUtils.transferPage turns the Spring Pageable into a MyBatis-Plus page; the mapper's
        // selective query applies the filters in searchDTO and fills both records and total.
        Page<PatrolStandardConfigDTO> page = baseMapper.pageSelective(PageUtils.transferPage(pageable), searchDTO);
        List<PatrolStandardConfigDTO> records = page.getRecords();
        // The record DTOs are filled in place, so the same list is returned with the display names
        // set.
        this.fillData(records);
        return new DataStoreDTO<>(page.getTotal(), records);
    }

    /**
     * Sets each record's modelTypeName from InspectModelTypeEnum using its modelType key; it runs
     * once per record and issues no queries.
     */
    private void fillData(List<PatrolStandardConfigDTO> records) {
        for (PatrolStandardConfigDTO record : records) {
            record.setModelTypeName(InspectModelTypeEnum.getValueByKey(record.getModelType()));
        }
    }

    /**
     * Shared by configDetail; unlike configPage it runs a sort-only query and returns just the
     * records, without a total.
     */
    @Override
    public List<PatrolStandardConfigDTO> configList(Sort sort, PatrolStandardConfigSearchDTO searchDTO) {

        // 关联检查内容
        if (BooleanUtil.isTrue(searchDTO.getHasStandard())) {
            // When hasStandard is true, the result is narrowed to configs referenced by at least
            // one standard of the tenant. Those are found by loading every standard of that tenant
            // through the unpaged mapper query.
            PatrolStandardSearchDTO queryDTO = new PatrolStandardSearchDTO();
            queryDTO.setTenantId(searchDTO.getTenantId());
            List<PatrolStandardDTO> standardList = patrolStandardMapper.pageSelective(queryDTO);
            // Blank config ids are dropped so they never reach the id filter, and duplicates
            // collapse in the set.
            Set<String> configIds = standardList.stream().map(PatrolStandardDTO::getConfigId).filter(CharSequenceUtil::isNotBlank).collect(Collectors.toSet());
            // This replaces any ids the caller set on searchDTO and mutates the caller's object.
            // When no standard references a config, the single id "-1" is used instead of an empty
            // set, so the filter still has a value.
            searchDTO.setIds(CollUtil.defaultIfEmpty(configIds, Collections.singleton("-1")));
        }

        Page<PatrolStandardConfigDTO> page = baseMapper.pageSelective(PageUtils.transferSort(sort), searchDTO);
        List<PatrolStandardConfigDTO> records = page.getRecords();
        this.fillData(records);
        return records;
    }

    /**
     * Runs configList with a one-element id filter and no sort, and returns the first record, or
     * null when nothing matches the tenant and id.
     */
    @Override
    public PatrolStandardConfigDTO configDetail(String tenantId, String id) {
        PatrolStandardConfigSearchDTO searchDTO = new PatrolStandardConfigSearchDTO();
        searchDTO.setTenantId(tenantId);
        searchDTO.setIds(Lists.newArrayList(id));
        List<PatrolStandardConfigDTO> dtos = this.configList(null, searchDTO);
        return CollUtil.isEmpty(dtos) ? null : dtos.get(0);
    }

    /**
     * Returns true when no other config in the tenant uses the name. A blank id means a new
     * record. A given id is excluded, so an update may keep its own name: id c1 keeping its
     * current name counts 0 rows and passes, while another config already holding that name counts
     * 1 and fails.
     */
    @Override
    public Boolean configNameUnique(String tenantId, String id, String name) {
        LambdaQueryWrapper<PatrolStandardConfig> queryWrapper = Wrappers.lambdaQuery();
        queryWrapper.eq(AbstractBaseModel::getTenantId, tenantId)
                .eq(PatrolStandardConfig::getName, name);
        if (StrUtil.isNotBlank(id)) {
            queryWrapper.ne(AbstractBaseModel::getId, id);
        }

        return this.count(queryWrapper) == 0;
    }

    /**
     * Same scheme as configNameUnique, applied to businessTypeId within the tenant.
     */
    @Override
    public Boolean configObjectTypeIdUnique(String tenantId, String id, String businessTypeId) {
        LambdaQueryWrapper<PatrolStandardConfig> queryWrapper = Wrappers.lambdaQuery();
        queryWrapper.eq(AbstractBaseModel::getTenantId, tenantId)
                .eq(PatrolStandardConfig::getBusinessTypeId, businessTypeId);
        if (StrUtil.isNotBlank(id)) {
            queryWrapper.ne(AbstractBaseModel::getId, id);
        }
        return this.count(queryWrapper) == 0;
    }

    @Override
    public void configSave(PatrolStandardConfigSaveDTO saveDTO) {
        // A duplicate name throws IllegalArgumentException with this message before anything is
        // written.
        Assert.isTrue(this.configNameUnique(saveDTO.getTenantId(), saveDTO.getId(), saveDTO.getName()), "主题名称重复");

        PatrolStandardConfig patrolStandardConfig = new PatrolStandardConfig();
        // Copies every same-named property from the DTO onto a fresh entity; save then inserts it
        // and MyBatis-Plus fills the id.
        BeanUtil.copyProperties(saveDTO, patrolStandardConfig);
        this.save(patrolStandardConfig);
    }

    @Override
    public void configUpdate(PatrolStandardConfigSaveDTO saveDTO) {
        Assert.isTrue(this.configNameUnique(saveDTO.getTenantId(), saveDTO.getId(), saveDTO.getName()), "主题名称重复");

        // Because configNameUnique excludes this record, keeping the old name passes. The DTO's
        // properties are then copied over the loaded row before updateById.
        PatrolStandardConfig patrolStandardConfig = this.getById(saveDTO.getId());
        BeanUtil.copyProperties(saveDTO, patrolStandardConfig);
        this.updateById(patrolStandardConfig);
    }

    /**
     * Deletion is all or nothing. Three Assert checks run before any delete, so a single blocking
     * reference for any id rejects the whole batch and nothing is removed. The empty check keeps
     * the OR group and the IN lists below from being built with no values.
     */
    @Override
    public void configDeleteBatch(String tenantId, Collection<String> ids) {
        Assert.notEmpty(ids, "id集合不能为空");

        // 被使用的周期计划
        QueryWrapper<PatrolTaskConfigObject> configObjectQueryWrapper = Wrappers.query();
        configObjectQueryWrapper.lambda()
                .eq(PatrolTaskConfigObject::getTenantId, tenantId);
        configObjectQueryWrapper.lambda()
                .and(qw -> {
                    for (String id: ids) {
                        // FIND_IN_SET is MySQL's lookup in a comma-separated string, with the id
                        // bound as parameter {0}. The loop joins one test per id with OR inside a
                        // nested group, so ids {a, b} match a row whose config_ids is "c,a". The
                        // nesting keeps the tenant condition applied to every alternative.
                        qw.apply("FIND_IN_SET({0}, config_ids)", id);
                        qw.or();
                    }
                });
        // The long count is narrowed to int before it is compared to zero.
        int configObjectCount = (int) patrolTaskConfigObjectService.count(configObjectQueryWrapper);
        Assert.isTrue(configObjectCount == 0, "存在被使用的周期计划，不允许删除");

        // 被使用的巡查养护任务
        QueryWrapper<PatrolTaskObject> taskObjectQueryWrapper = Wrappers.query();
        taskObjectQueryWrapper.lambda()
                .eq(PatrolTaskObject::getTenantId, tenantId);
        // The same FIND_IN_SET test runs against task objects; a task object that still names one
        // of the configs blocks deletion as well.
        taskObjectQueryWrapper.lambda()
                .and(qw -> {
                    for (String id: ids) {
                        qw.apply("FIND_IN_SET({0}, config_ids)", id);
                        qw.or();
                    }
                });
        int taskObjectCount = (int) patrolTaskObjectService.count(taskObjectQueryWrapper);
        Assert.isTrue(taskObjectCount == 0, "存在被使用的巡查养护任务，不允许删除");

        // Any group still attached to one of the configs blocks deletion, so groups have to be
        // removed first through groupDeleteBatch.
        long count = patrolStandardGroupMapper.selectCount(Wrappers.lambdaQuery(PatrolStandardGroup.class)
                .eq(PatrolStandardGroup::getTenantId, tenantId)
                .in(PatrolStandardGroup::getConfigId, ids));
        Assert.isTrue(count == 0, "存在检查内容分组，不允许删除");

        removeByIds(ids);
        // Links from job object types to the removed configs are deleted within the same tenant
        // and transaction, after the config rows.
        patrolJobObjectTypeStandardMapper.delete(Wrappers.lambdaQuery(PatrolJobObjectTypeStandard.class)
                .eq(PatrolJobObjectTypeStandard::getTenantId, tenantId)
                .in(PatrolJobObjectTypeStandard::getConfigId, ids));
    }

    /* <------------------ 检查内容分组 ------------------> */

    @Override
    public DataStoreDTO<PatrolStandardGroupDTO> groupPage(Pageable pageable, PatrolStandardGroupSearchDTO searchDTO) {
        // Paged group query using the same Pageable conversion as configPage.
        Page<PatrolStandardGroupDTO> page = patrolStandardGroupMapper.pageSelective(PageUtils.transferPage(pageable), searchDTO);
        List<PatrolStandardGroupDTO> records = page.getRecords();
        this.fillGroup(records);
        return new DataStoreDTO<>(page.getTotal(), records);
    }

    private void fillGroup(List<PatrolStandardGroupDTO> records) {
        for (PatrolStandardGroupDTO dto : records) {
        }
    }

    /**
     * Unpaged variant, used by groupDetail and groupTree.
     */
    @Override
    public List<PatrolStandardGroupDTO> groupList(Sort sort, PatrolStandardGroupSearchDTO searchDTO) {
        Page<PatrolStandardGroupDTO> page = patrolStandardGroupMapper.pageSelective(PageUtils.transferSort(sort), searchDTO);
        List<PatrolStandardGroupDTO> records = page.getRecords();
        this.fillGroup(records);
        return records;
    }

    /**
     * Lookup by one id through groupList; returns null when nothing matches.
     */
    @Override
    public PatrolStandardGroupDTO groupDetail(String tenantId, String id) {
        PatrolStandardGroupSearchDTO searchDTO = new PatrolStandardGroupSearchDTO();
        searchDTO.setTenantId(tenantId);
        searchDTO.setIds(Lists.newArrayList(id));
        List<PatrolStandardGroupDTO> dtos = this.groupList(null, searchDTO);
        return CollUtil.isEmpty(dtos) ? null : dtos.get(0);
    }

    /**
     * Names need only be unique among siblings. Tenant, parent and config all take part, so the
     * same name may exist under another parent or in another config. A non-blank id excludes the
     * record being updated.
     */
    @Override
    public Boolean groupNameUnique(String tenantId, String id, String name, String parentId, String configId) {
        LambdaQueryWrapper<PatrolStandardGroup> queryWrapper = Wrappers.lambdaQuery();
        queryWrapper.eq(AbstractBaseModel::getTenantId, tenantId)
                .eq(PatrolStandardGroup::getName, name)
                .eq(PatrolStandardGroup::getParentId, parentId)
                .eq(PatrolStandardGroup::getConfigId, configId);
        if (StrUtil.isNotBlank(id)) {
            queryWrapper.ne(AbstractBaseModel::getId, id);
        }

        return patrolStandardGroupMapper.selectCount(queryWrapper) == 0;
    }

    /**
     * True when the group passed as parentId holds no standard directly; groupSave uses it so a
     * group that already holds standards gains no subgroups.
     */
    @Override
    public Boolean noStandardWithParentId(String tenantId, String parentId) {
        LambdaQueryWrapper<PatrolStandard> queryWrapper = Wrappers.lambdaQuery();
        queryWrapper.eq(AbstractBaseModel::getTenantId, tenantId)
                .eq(PatrolStandard::getGroupId, parentId);

        return patrolStandardMapper.selectCount(queryWrapper) == 0;
    }

    /**
     * Returns the new group's id, which the insert fills into the entity; importExcel relies on it
     * to attach child groups.
     */
    @Override
    public String groupSave(PatrolStandardGroupSaveDTO saveDTO) {
        Assert.isTrue(this.groupNameUnique(saveDTO.getTenantId(), saveDTO.getId()
                , saveDTO.getName(), saveDTO.getParentId(), saveDTO.getConfigId()), "分组名称重复" + saveDTO.getName());
        // Together with noGroupWithParentId in standardSave, this keeps a group saved through
        // these paths holding either child groups or standards, not both.
        Assert.isTrue(this.noStandardWithParentId(saveDTO.getTenantId(), saveDTO.getParentId()), "上层组下存在检查项");

        PatrolStandardGroup patrolStandardGroup = new PatrolStandardGroup();
        BeanUtil.copyProperties(saveDTO, patrolStandardGroup);
        patrolStandardGroupMapper.insert(patrolStandardGroup);
        return patrolStandardGroup.getId();
    }

    /**
     * Only the sibling-name rule is checked here; a missing row fails with "记录不存在" before anything
     * is copied.
     */
    @Override
    public void groupUpdate(PatrolStandardGroupSaveDTO saveDTO) {
        Assert.isTrue(this.groupNameUnique(saveDTO.getTenantId(), saveDTO.getId()
                , saveDTO.getName(), saveDTO.getParentId(), saveDTO.getConfigId()), "分组名称重复" + saveDTO.getName());

        PatrolStandardGroup patrolStandardGroup = patrolStandardGroupMapper.selectById(saveDTO.getId());
        Assert.notNull(patrolStandardGroup, "记录不存在");

        BeanUtil.copyProperties(saveDTO, patrolStandardGroup);
        patrolStandardGroupMapper.updateById(patrolStandardGroup);
    }

    /**
     * Both checks cover the whole batch before the delete, so the batch is refused as a unit. A
     * child inside the same batch still blocks: deleting {P, C} where C's parent is P counts one
     * child and fails, so C has to be deleted first.
     */
    @Override
    public void groupDeleteBatch(String tenantId, Collection<String> ids) {
        long childGroupCount = patrolStandardGroupMapper.selectCount(Wrappers.lambdaQuery(PatrolStandardGroup.class)
                .eq(PatrolStandardGroup::getTenantId, tenantId)
                .in(PatrolStandardGroup::getParentId, ids));
        Assert.isTrue(childGroupCount == 0, "存在子分组，不允许删除");

        long standardCount = patrolStandardMapper.selectCount(Wrappers.lambdaQuery(PatrolStandard.class)
                .eq(PatrolStandard::getTenantId, tenantId)
                .in(PatrolStandard::getGroupId, ids));
        Assert.isTrue(standardCount == 0, "存在检查内容，不允许删除");

        // The delete is limited to rows of the tenant; ids that belong to other tenants match
        // nothing.
        patrolStandardGroupMapper.delete(Wrappers.lambdaQuery(PatrolStandardGroup.class)
                .eq(PatrolStandardGroup::getTenantId, tenantId)
                .in(AbstractBaseModel::getId, ids));
    }

    /**
     * Builds a tree rooted at a synthetic node with key "-1" and label "全部". Groups come from
     * groupList filtered by configId, and groups with a blank parent hang under the root. Each
     * group node carries its orderIndex and whether any standard sits directly in it.
     */
    @Override
    public TreeDTO groupTree(PatrolStandardGroupSearchDTO searchDTO) {
        Assert.hasText(searchDTO.getConfigId(), "配置id不能为空");
        List<PatrolStandardGroupDTO> vos = this.groupList(null, searchDTO);
        String rootKey = "-1";
        String rootNodeType = "ROOT";
        final String groupNodeType = "GROUP";
        final TreeDTO rootNode = new TreeDTO(rootKey, "全部", rootNodeType);

        // Mutates the DTOs so that top-level groups share the root key. This also keeps groupingBy
        // below from meeting a null key, which it rejects.
        vos.forEach(vo -> {
            if (StrUtil.isBlank(vo.getParentId())) {
                vo.setParentId(rootKey);
            }
        });

        // Standard counts are taken over the whole tenant; only the counts for group ids that
        // appear in the tree are ever read.
        List<PatrolStandard> patrolStandards = patrolStandardMapper.selectList(Wrappers.lambdaQuery(PatrolStandard.class)
                .eq(PatrolStandard::getTenantId, searchDTO.getTenantId()));
        // Example: standards in groups g1, g1 and g2 give {g1=2, g2=1}.
        Map<String, Long> groupCountMap = CollStreamUtil.groupBy(patrolStandards, PatrolStandard::getGroupId, Collectors.counting());

        // Lists of children keyed by parent id; genTree walks down from the root key through this
        // map.
        Map<String, List<PatrolStandardGroupDTO>> parentId2VosMap = vos.stream().collect(Collectors.groupingBy(PatrolStandardGroupDTO::getParentId));
        this.genTree(groupNodeType, rootNode, parentId2VosMap, groupCountMap);

        return rootNode;
    }

    /**
     * Copies one group of a config together with its direct child groups and the standards and
     * options of all of them; grandchildren are not fetched. The copy stays under the original
     * parent with a suffixed name, and every copied standard gets a suffixed code.
     */
    @Override
    public void groupCopy(String tenantId, String configId,String groupId) {
        List<PatrolStandardGroup> parentStandardGroups = patrolStandardGroupMapper.selectList(Wrappers.lambdaQuery(PatrolStandardGroup.class)
                .eq(PatrolStandardGroup::getTenantId, tenantId).eq(PatrolStandardGroup::getConfigId, configId).eq(PatrolStandardGroup::getId,groupId));
        // Only groups whose parent is groupId are read, which is a single level below the copied
        // group.
        List<PatrolStandardGroup> childStandardGroups = patrolStandardGroupMapper.selectList(Wrappers.lambdaQuery(PatrolStandardGroup.class)
                .eq(PatrolStandardGroup::getTenantId, tenantId).eq(PatrolStandardGroup::getConfigId,configId).eq(PatrolStandardGroup::getParentId, groupId));
        // An id that does not exist in this tenant and config leaves nothing to copy, so the
        // method returns without writing.
        if(CollUtil.isEmpty(parentStandardGroups)){
            return;
        }else{
            Set<String> groupIds = Sets.newHashSet();
            groupIds.addAll(CollStreamUtil.toSet(parentStandardGroups, AbstractBaseModel::getId));
            groupIds.addAll(CollStreamUtil.toSet(childStandardGroups, AbstractBaseModel::getId));
            // One query loads the standards of the group and all of its children. They are then
            // grouped by group id so copyStandard can look them up by the original group id.
            List<PatrolStandard> patrolStandards = patrolStandardMapper.selectList(Wrappers.lambdaQuery(PatrolStandard.class)
                    .eq(PatrolStandard::getTenantId, tenantId)
                    .in(PatrolStandard::getGroupId, groupIds));
            Map<String, List<PatrolStandard>> standardMap = CollStreamUtil.groupByKey(patrolStandards,PatrolStandard::getGroupId);
            Map<String, List<PatrolStandardOption>> standardOptionMap = Maps.newHashMap();
            Set<String> standardIds = CollStreamUtil.toSet(patrolStandards,AbstractBaseModel::getId);
            // Option loading is skipped when there are no standards, which keeps the IN list from
            // being empty; standardOptionMap then stays an empty map.
            if(CollUtil.isNotEmpty(standardIds)){
                List<PatrolStandardOption> patrolStandardOptions = patrolStandardOptionMapper.selectList(Wrappers.lambdaQuery(PatrolStandardOption.class)
                        .eq(PatrolStandardOption::getTenantId, tenantId)
                        .in(PatrolStandardOption::getStandardId, standardIds));
                standardOptionMap = CollStreamUtil.groupByKey(patrolStandardOptions,PatrolStandardOption::getStandardId);
            }

            for(PatrolStandardGroup parentStandardGroup : parentStandardGroups) {
                Assert.hasText(parentStandardGroup.getName(), "复制分组名称不能为空");
                PatrolStandardGroup parentGroup = new PatrolStandardGroup();
                // Every property except id, name and the timestamps is copied, so parentId,
                // configId and tenant stay the same and the copy becomes a sibling of the
                // original.
                BeanUtil.copyProperties(parentStandardGroup, parentGroup, "id", "name", "createTime", "updateTime");
                // The id is assigned up front so that the child copies can point at it through
                // parentId.
                parentGroup.setId(IdWorker.getIdStr());
                // The name is the original plus a two-digit suffix chosen by generateGroupName.
                // Copying "Pump" when no group in the config is named "Pump" plus two digits gives
                // "Pump01".
                parentGroup.setName(this.generateGroupName(tenantId, parentStandardGroup.getConfigId(), parentStandardGroup.getName()));
                patrolStandardGroupMapper.insert(parentGroup);
                // Standards are looked up by the original group id and inserted under the new one.
                copyStandard(tenantId, parentStandardGroup.getId(), standardMap, parentGroup.getId(),standardOptionMap);

                if(CollUtil.isEmpty(childStandardGroups)){
                    continue;
                }else{
                    for(PatrolStandardGroup childStandardGroup : childStandardGroups)
                    {
                        Assert.hasText(childStandardGroup.getName(), "复制分组名称不能为空");
                        PatrolStandardGroup childGroup = new PatrolStandardGroup();
                        // parentId is excluded from the copy and set to the new parent's id below,
                        // so the child copies hang under the copied group rather than the
                        // original.
                        BeanUtil.copyProperties(childStandardGroup, childGroup,"id","name","parentId","createTime","updateTime");
                        childGroup.setId(IdWorker.getIdStr());
                        childGroup.setName(this.generateGroupName(tenantId, childStandardGroup.getConfigId(), childStandardGroup.getName()));
                        childGroup.setParentId(parentGroup.getId());
                        patrolStandardGroupMapper.insert(childGroup);
                        copyStandard(tenantId, childStandardGroup.getId(),standardMap, childGroup.getId(),standardOptionMap);
                    }
                }
            }
        }
    }

    /**
     * Copies the standards of one original group under newGroupId. Each copy keeps its fields but
     * gets a new code from generateStandardCode and a fresh id from the insert, and copyOption
     * then needs that id for the option rows.
     */
    private void copyStandard(String tenantId, String groupId, Map<String, List<PatrolStandard>> standardMap, String newGroupId, Map<String, List<PatrolStandardOption>> standardOptionMap) {

        List<PatrolStandard> patrolStandardlist = standardMap.getOrDefault(groupId,null);
        if(CollUtil.isEmpty(patrolStandardlist)){
            return;
        }else{
            for(PatrolStandard patrolStandard : patrolStandardlist) {
                // A blank code cannot serve as the prefix for generateStandardCode, so it is
                // rejected and the whole copy rolls back.
                Assert.hasText(patrolStandard.getCode(), "复制分组下的检查内容编码不能为空");
                PatrolStandard standard = new PatrolStandard();
                BeanUtil.copyProperties(patrolStandard, standard,"id","code","groupId","createTime","updateTime");
                standard.setCode(this.generateStandardCode(tenantId, patrolStandard.getCode()));
                standard.setGroupId(newGroupId);
                patrolStandardMapper.insert(standard);
                // Options are keyed by the original standard's id, not by the copy's.
                List<PatrolStandardOption> patrolStandardOptionList = standardOptionMap.getOrDefault(patrolStandard.getId(),null);
                if(CollUtil.isEmpty(patrolStandardOptionList)){
                    continue;
                }else{
                    copyOption(patrolStandardOptionList,standard.getId());
                }
            }
        }
    }

    /**
     * Inserts one new option per original. The id and timestamps are left for the insert to fill,
     * and standardId points at the copied standard.
     */
    private void copyOption(List<PatrolStandardOption> patrolStandardOptionList, String newStandardId) {
        for(PatrolStandardOption patrolStandardOption : patrolStandardOptionList){
            PatrolStandardOption option = new PatrolStandardOption();
            BeanUtil.copyProperties(patrolStandardOption, option,"id","standardId","createTime","updateTime");
            option.setStandardId(newStandardId);
            patrolStandardOptionMapper.insert(option);
        }
    }

    /**
     * Picks the next name of the form name plus two digits within the tenant and config. Rows
     * starting with name are loaded with LIKE 'name%', and only exact matches of name followed by
     * exactly two digits are kept. The greatest match by string order goes to CodeGenUtils.addOne;
     * with no match the result is name plus "01".
     */
    private String generateGroupName(String tenantId, String configId, String name) {
        List<PatrolStandardGroup> patrolStandardGroups = patrolStandardGroupMapper.selectList(Wrappers.lambdaQuery(PatrolStandardGroup.class)
                        .eq(PatrolStandardGroup::getTenantId, tenantId)
                        .eq(PatrolStandardGroup::getConfigId, configId)
                        .likeRight(PatrolStandardGroup::getName, name)
                        . select(PatrolStandardGroup::getId,PatrolStandardGroup::getName));

        // Pattern.quote makes characters such as '.' or '(' in the name literal. Example: for
        // "Pump", the names "Pump01" and "Pump07" match, while "Pump", "Pump Room" and "Pump123"
        // do not.
        String regexp = StrUtil.concat(
                Boolean.TRUE,
                "^",
                Pattern.quote(name),
                "(\\d{2})",
                "$"
        );

        // String order works as numeric order here because every match shares the same prefix and
        // has exactly two digits, so "Pump07" beats "Pump01". The pattern is compiled again for
        // each row.
        PatrolStandardGroup patrolStandardGroup = patrolStandardGroups
                .stream()
                .filter(p -> Pattern
                        .compile(regexp)
                        .matcher(p.getName())
                        .matches()
                )
                .max(Comparator.comparing(PatrolStandardGroup::getName, Comparator.nullsLast(Comparator.naturalOrder()))
                 )
                .orElse(null);

        if (ObjectUtil.isNull(patrolStandardGroup)) {
            return StrUtil.concat(
                    Boolean.TRUE,
                    name,
                    "01"
            );
        }

        return CodeGenUtils.addOne(patrolStandardGroup.getName());
    }

    /**
     * Same scheme as generateGroupName, applied to standard codes. The lookup spans the whole
     * tenant rather than one config, so codes are numbered across all groups: copying code "A"
     * while "A01" exists anywhere in the tenant passes "A01" to CodeGenUtils.addOne.
     */
    private String generateStandardCode(String tenantId, String code) {
        List<PatrolStandard> patrolStandards = patrolStandardMapper.selectList(Wrappers.lambdaQuery(PatrolStandard.class)
                .eq(PatrolStandard::getTenantId, tenantId)
                .likeRight(PatrolStandard::getCode, code)
                .select(PatrolStandard::getId,PatrolStandard::getCode)
        );

        String regexp = StrUtil.concat(
                Boolean.TRUE,
                "^",
                Pattern.quote(code),
                "(\\d{2})",
                "$"
        );

        PatrolStandard patrolStandard = patrolStandards.stream()
                .filter(p -> Pattern.compile(regexp).matcher(p.getCode()).matches())
                .max(Comparator.comparing(PatrolStandard::getCode, Comparator.nullsLast(Comparator.naturalOrder()))
                )
                .orElse(null);

        if (ObjectUtil.isNull(patrolStandard)) {
            return StrUtil.concat(
                    Boolean.TRUE,
                    code,
                    "01"
            );
        }
        return CodeGenUtils.addOne(patrolStandard.getCode());
    }

    /**
     * Works depth-first. It looks up the children of thisNode by the node's key, sorts them by
     * orderIndex with nulls first, adds one node per child and recurses into it. A group whose
     * parent id is not a key reached from the root never appears in the tree.
     */
    private void genTree(String groupNodeType, TreeDTO thisNode, Map<String, List<PatrolStandardGroupDTO>> parentId2VosMap, Map<String, Long> groupCountMap) {

        List<PatrolStandardGroupDTO> vos = parentId2VosMap.get(thisNode.getKey());
        if (CollUtil.isNotEmpty(vos)) {
            // Sorting mutates the list held in the map; each list is visited once, when its parent
            // node is built.
            vos.sort(Comparator.comparing(PatrolStandardGroupDTO::getOrderIndex, Comparator.nullsFirst(Comparator.naturalOrder())));
            for (PatrolStandardGroupDTO vo : vos) {
                final TreeDTO groupNode = new TreeDTO(vo.getId(), vo.getName(), groupNodeType);
                groupNode.getAttributes().put("orderIndex", vo.getOrderIndex());
                // hasStandard is true when the group holds at least one standard directly; a group
                // absent from the count map gets 0 and therefore false.
                groupNode.getAttributes().put("hasStandard", groupCountMap.getOrDefault(vo.getId(), 0L) > 0);
                thisNode.getChildren().add(groupNode);

                this.genTree(groupNodeType, groupNode, parentId2VosMap, groupCountMap);
            }
        }
    }

    /* <----------------------- 检查内容 ---------------------> */

    @Override
    public DataStoreDTO<PatrolStandardDTO> standardPage(Pageable pageable, PatrolStandardSearchDTO searchDTO) {
        // Widens a groupId filter to the group itself plus its direct children before querying, so
        // selecting a parent group lists the standards of its subgroups.
        this.fillPatrolStandardSearchDTO(searchDTO);
        Page<PatrolStandardDTO> page = patrolStandardMapper.pageSelective(PageUtils.transferPage(pageable), searchDTO);
        List<PatrolStandardDTO> records = page.getRecords();
        this.fillStandard(records);
        return new DataStoreDTO<>(page.getTotal(), records);
    }

    /**
     * Only one level below groupId is added, so grandchildren are not included. The child lookup
     * filters on parent id alone, and a blank groupId leaves the DTO untouched.
     */
    private void fillPatrolStandardSearchDTO(PatrolStandardSearchDTO searchDTO) {
        if (StrUtil.isNotBlank(searchDTO.getGroupId())) {
            Set<String> groupIdsForGroupId = new HashSet<>(0);
            groupIdsForGroupId.add(searchDTO.getGroupId());
            groupIdsForGroupId.addAll(patrolStandardGroupMapper.selectList(Wrappers.lambdaQuery(PatrolStandardGroup.class)
                            .eq(PatrolStandardGroup::getParentId, searchDTO.getGroupId())).stream()
                    .map(AbstractBaseModel::getId)
                    .collect(Collectors.toSet()));
            searchDTO.setGroupIdsForGroupId(groupIdsForGroupId);
        }
    }

    /**
     * Adds display data to the standard DTOs in place. Abnormal type names, their ordered abnormal
     * details and the options are each loaded for all records at once, not once per record.
     */
    private void fillStandard(List<PatrolStandardDTO> records) {
        // The early return matters, because the code below reads records.get(0) for the tenant and
        // builds an IN list from the record ids.
        if (CollUtil.isEmpty(records)) {
            return;
        }

        Set<String> abnormalTypeIds = records.stream().map(PatrolStandardDTO::getAbnormalTypeId).filter(CharSequenceUtil::isNotBlank).collect(Collectors.toSet());
        Map<String, String> abnormalTypeMap = Maps.newHashMap();
        Map<String, List<PatrolAbnormalDetailDTO>> abnormalDetailMap = Maps.newHashMap();
        if (CollUtil.isNotEmpty(abnormalTypeIds)) {
            List<PatrolAbnormalType> patrolAbnormalTypes = patrolAbnormalTypeService.listByIds(abnormalTypeIds);
            abnormalTypeMap = CollStreamUtil.toMap(patrolAbnormalTypes, AbstractBaseModel::getId, PatrolAbnormalType::getName);

            PatrolAbnormalDetailSearchDTO searchDTO = new PatrolAbnormalDetailSearchDTO();
            // The tenant of the first record filters the details for every record in the batch.
            searchDTO.setTenantId(records.get(0).getTenantId());
            searchDTO.setAbnormalTypeIdSet(abnormalTypeIds);
            // Details come sorted by ascending orderIndex, and groupByKey keeps that order within
            // each type's list.
            List<PatrolAbnormalDetailDTO> patrolAbnormalDetails = patrolAbnormalDetailService.list(Sort.by(Sort.Direction.ASC, "orderIndex"), searchDTO);
            abnormalDetailMap = CollStreamUtil.groupByKey(patrolAbnormalDetails, PatrolAbnormalDetailDTO::getAbnormalTypeId);
        }

        // 填充选项
        Set<String> standardIds = CollStreamUtil.toSet(records, PatrolStandardDTO::getId);
        List<PatrolStandardOption> patrolStandardOptions = patrolStandardOptionMapper.selectList(Wrappers.lambdaQuery(PatrolStandardOption.class)
                .eq(PatrolStandardOption::getTenantId, records.get(0).getTenantId())
                .in(PatrolStandardOption::getStandardId, standardIds));
        Map<String, List<PatrolStandardOption>> standardOptionMap = CollStreamUtil.groupByKey(patrolStandardOptions, PatrolStandardOption::getStandardId);

        // Records with a blank abnormal type id skip the abnormal fields, and records without
        // options keep their options field as the mapper left it.
        for (PatrolStandardDTO record : records) {
            // 转换数据来源提示
            record.setDataSourceName(StandardDataSourceEnum.getValueByKey(record.getDataSource()));
            //转换字段类型提示
            record.putFieldType(FieldTypeEnum.getByKey(record.getFieldType()));

            // 填充异常类型提示
            if (StrUtil.isNotBlank(record.getAbnormalTypeId())) {
                record.setAbnormalTypeName(abnormalTypeMap.get(record.getAbnormalTypeId()));
                record.setAbnormalDetails(abnormalDetailMap.get(record.getAbnormalTypeId()));
            }

            // 选项
            List<PatrolStandardOption> options = standardOptionMap.getOrDefault(record.getId(), null);
            if (CollUtil.isNotEmpty(options)) {
                // Each option entity is copied to a DTO through the shared BeanCopier.
                record.setOptions(options.stream().map(option -> {
                    PatrolStandardOptionDTO dto = new PatrolStandardOptionDTO();
                    STANDARD_OPTION_ENTITY_TO_DTO.copy(option, dto, null);
                    return dto;
                }).collect(Collectors.toList()));
            }
        }
    }

    /**
     * Unpaged standard query with the same groupId widening and filling as standardPage;
     * standardDetail relies on it.
     */
    @Override
    public List<PatrolStandardDTO> standardList(Sort sort, PatrolStandardSearchDTO searchDTO) {
        this.fillPatrolStandardSearchDTO(searchDTO);
        Page<PatrolStandardDTO> page = patrolStandardMapper.pageSelective(PageUtils.transferSort(sort), searchDTO);
        List<PatrolStandardDTO> records = page.getRecords();
        this.fillStandard(records);
        return records;
    }

    /**
     * Lookup by one id through standardList; returns null when nothing matches.
     */
    @Override
    public PatrolStandardDTO standardDetail(String tenantId, String id) {
        PatrolStandardSearchDTO searchDTO = new PatrolStandardSearchDTO();
        searchDTO.setTenantId(tenantId);
        searchDTO.setIds(Lists.newArrayList(id));
        List<PatrolStandardDTO> dtos = this.standardList(null, searchDTO);
        return CollUtil.isEmpty(dtos) ? null : dtos.get(0);
    }

    /**
     * Returns true when no other standard of the tenant has the same content; a non-blank id
     * excludes the record being updated.
     */
    @Override
    public Boolean standardContentUnique(String tenantId, String id, String content) {
        LambdaQueryWrapper<PatrolStandard> queryWrapper = Wrappers.lambdaQuery();
        queryWrapper.eq(AbstractBaseModel::getTenantId, tenantId)
                .eq(PatrolStandard::getContent, content);
        if (StrUtil.isNotBlank(id)) {
            queryWrapper.ne(AbstractBaseModel::getId, id);
        }

        return patrolStandardMapper.selectCount(queryWrapper) == 0;
    }

    /**
     * True when groupId has no child groups, that is, when it is a leaf that may hold standards.
     */
    @Override
    public Boolean noGroupWithParentId(String tenantId, String parentId) {
        LambdaQueryWrapper<PatrolStandardGroup> queryWrapper = Wrappers.lambdaQuery();
        queryWrapper.eq(AbstractBaseModel::getTenantId, tenantId)
                .eq(PatrolStandardGroup::getParentId, parentId);

        return patrolStandardGroupMapper.selectCount(queryWrapper) == 0;
    }

    @Override
    public void standardSave(PatrolStandardSaveDTO saveDTO) {
        // The root key "-1" used by groupTree and importExcel is not a real group, so standards
        // may not be attached there.
        Assert.isTrue(!"-1".equals(saveDTO.getGroupId()), "不能在根节点增加检查项");
        // The code must be unique within the target group. A blank code skips the check, because
        // standardExist returns false for a blank value.
        Assert.isTrue(!this.standardExist(saveDTO.getTenantId(), saveDTO.getId(), saveDTO.getGroupId(), "code", saveDTO.getCode()), "编码已存在");
        // The target group must be a leaf; noStandardWithParentId enforces the mirror rule when
        // groups are saved.
        Assert.isTrue(this.noGroupWithParentId(saveDTO.getTenantId(), saveDTO.getGroupId()), "上层组下存在其他分组");

        PatrolStandard patrolStandard = new PatrolStandard();
        BeanUtil.copyProperties(saveDTO, patrolStandard);
        // The insert fills the generated id that the option sync needs. For a new standard no
        // options exist yet, so only submitted options without an id are inserted, and options
        // that carry an id match nothing and are dropped.
        patrolStandardMapper.insert(patrolStandard);

        // 选项
        this.saveOrUpdateStandardOption(saveDTO.getTenantId(), patrolStandard.getId(), saveDTO.getOptions());
    }

    @Override
    public void standardUpdate(PatrolStandardSaveDTO saveDTO) {
        // Only the code rule is re-checked, within the DTO's groupId and excluding this id; a
        // missing row then fails with "记录不存在".
        Assert.isTrue(!this.standardExist(saveDTO.getTenantId(), saveDTO.getId(), saveDTO.getGroupId(), "code", saveDTO.getCode()), "编码已存在");

        PatrolStandard patrolStandard = patrolStandardMapper.selectById(saveDTO.getId());
        Assert.notNull(patrolStandard, "记录不存在");
        BeanUtil.copyProperties(saveDTO, patrolStandard);
        patrolStandardMapper.updateById(patrolStandard);

        // 选项
        this.saveOrUpdateStandardOption(saveDTO.getTenantId(), patrolStandard.getId(), saveDTO.getOptions());
    }

    @Override
    public void standardDeleteBatch(String tenantId, Collection<String> ids) {
        patrolStandardMapper.deleteBatchIds(ids);
    }


    /**
     * Generic existence test that returns true when another standard of the tenant in the given
     * group has column key equal to value. A blank value counts as not existing. A non-blank id
     * excludes that record, for updates.
     */
    @Override
    public Boolean standardExist(String tenantId, String id, String groupId, String key, String value) {
        Assert.hasText(tenantId, "租户ID不能为空");
        Assert.hasText(key, "字段名不能为空");
        // 字段名直接拼入SQL，只允许标识符字符
        Assert.isTrue(key.matches("[A-Za-z0-9_]+"), "字段名不合法");
        if (StringUtils.isBlank(value)) {
            return false;
        }
        Configuration configuration = sqlSessionFactory.getConfiguration();
        // When MyBatis maps underscore columns to camelCase, key is treated as a property name and
        // converted, so "orderIndex" becomes "order_index". Otherwise key is used as the column
        // name as given.
        boolean underCamel = configuration.isMapUnderscoreToCamelCase();
        QueryWrapper<PatrolStandard> queryWrapper = Wrappers.query();
        queryWrapper.lambda().eq(PatrolStandard::getTenantId, tenantId);
        queryWrapper.lambda().eq(PatrolStandard::getGroupId, groupId);
        if (StringUtils.isNotBlank(id)) {
            queryWrapper.lambda().ne(AbstractBaseModel::getId, id);
        }

        // key goes into the SQL as a raw column name, while value is bound as a parameter.
        queryWrapper.eq(underCamel ? CharSequenceUtil.toUnderlineCase(key) : key, value);
        long count = patrolStandardMapper.selectCount(queryWrapper);
        return count >= 1;
    }

    /**
     * Here ids are config ids. The standards of those configs are loaded through the unpaged query
     * with no tenant or state filter set, then grouped into one PatrolStandardInfoDTO per config
     * that lists standard ids and contents. The config name is taken from the first standard of
     * each group.
     */
    @Override
    public Map<String, PatrolStandardInfoDTO> getMap(Set<String> ids) {
        PatrolStandardSearchDTO search = new PatrolStandardSearchDTO();
        search.setConfigIds(ids);
        List<PatrolStandardDTO> standardList = patrolStandardMapper.pageSelective(search);
        if (CollectionUtils.isEmpty(standardList)) {
            return Maps.newHashMap();
        }
        Map<String, PatrolStandardInfoDTO> resultMap = Maps.newHashMap();
        standardList.stream().collect(Collectors.groupingBy(PatrolStandardDTO::getConfigId)).forEach((c, v) -> {
            PatrolStandardInfoDTO dto = new PatrolStandardInfoDTO();
            dto.setConfigId(c);
            dto.setConfigName(v.get(0).getConfigName());
            List<PatrolStandardInfoDTO.PatrolStandardDetailInfoDTO> details = Lists.newArrayList();
            for (PatrolStandardDTO standard : v) {
                PatrolStandardInfoDTO.PatrolStandardDetailInfoDTO detail = new PatrolStandardInfoDTO.PatrolStandardDetailInfoDTO();
                detail.setStandardId(standard.getId());
                detail.setStandardName(standard.getContent());
                details.add(detail);

            }
            dto.setDetails(details);
            resultMap.put(c, dto);

        });

        return resultMap;
    }

    /**
     * Imports the first sheet of an .xlsx upload into groups and standards of configId, starting
     * at row startRowNum and column startCellNum (0-based POI indexes). The first non-blank cell
     * of an opening row becomes a top-level group with parent "-1". Later rows turn non-blank
     * cells beyond column 2 into child groups of that group, and each data row adds a standard to
     * every collected child group. An exception outside the name retry propagates and rolls back
     * the import.
     */
    @Override
    public RestResultDTO<?> importExcel(String tenantId,  MultipartFile file, Integer startRowNum, Integer startCellNum, String configId) throws Exception {
        XSSFWorkbook sheets = new XSSFWorkbook(file.getInputStream());
        XSSFSheet sheet = sheets.getSheetAt(0);
        int row = startRowNum;
        // Id of the current top-level group, used as the parent of the child groups.
        String firstId = "";
        // While true, the next non-blank cell opens a new top-level group. It starts true, so the
        // first section needs no title row before it.
        Boolean first = true;
        // Counts collisions per top-level group name, which drives the "_n" suffix.
        Map<String, Integer> existCount = new HashMap<>(16);
        // Holds the ids of the child groups created in the current section; data rows add one
        // standard to each of them.
        List<String> standardIds = Lists.newArrayList();
        // getLastRowNum is the index of the last row, hence the <= comparison.
        for (; row <= sheet.getLastRowNum(); row++) {
            int column = startCellNum;
            // getRow returns null for rows with no cells, and those rows are skipped.
            XSSFRow rowText = sheet.getRow(row);
            if (rowText == null) {
                continue;
            }
            // A header row with "巡检项目" in column 1 and "巡检方法" in column 2 closes the previous
            // block. Each collected child group gets a standard with content "备注", then the list
            // is cleared so the header's own child groups start a fresh block.
            if (rowText.getCell(1) != null && "巡检项目".equals(rowText.getCell(1).getStringCellValue()) && rowText.getCell(2) != null && "巡检方法".equals(rowText.getCell(2).getStringCellValue())) {
                if (CollUtil.isNotEmpty(standardIds)) {
                    standardIds.stream().peek(s -> {
                        PatrolStandardSaveDTO standardSave = new PatrolStandardSaveDTO();
                        // A random UUID code passes the code uniqueness check in standardSave.
                        standardSave.setCode(UUID.randomUUID().toString());
                        standardSave.setDataSource(StandardDataSourceEnum.MANUAL.getKey());
                        standardSave.setFieldType(FieldTypeEnum.TEXT.getKey());
                        standardSave.setGroupId(s);
                        standardSave.setState(true);
                        standardSave.setTenantId(tenantId);
                        standardSave.setCode(UUID.randomUUID().toString());
                        standardSave.setContent("备注");
                        this.standardSave(standardSave);
                    }).collect(Collectors.toList());
                }
                standardIds = Lists.newArrayList();
            }
            // A title row with "设备序号" in column 3 resets the flag, so its first non-blank cell
            // opens a new top-level group.
            if (rowText.getCell(3) != null && "设备序号".equals(rowText.getCell(3).getStringCellValue())) {
                first = true;
            }
            String groupChildrenPre = "";
            // In rows after the opening row, column 0 becomes the prefix of every child group name
            // in that row.
            if (!first) {
                XSSFCell cell = rowText.getCell(0);
                if (cell != null) {
                    // Switching the cell to STRING lets getStringCellValue read numeric cells,
                    // which it otherwise refuses.
                    cell.setCellType(CellType.STRING);
                    groupChildrenPre = cell.getStringCellValue();
                }
            }
            // getLastCellNum is one past the last cell index, hence the < comparison.
            for (; column < rowText.getLastCellNum(); column++) {
                XSSFCell cell = rowText.getCell(column);
                if (cell != null) {
                    cell.setCellType(CellType.STRING);
                    if (StringUtils.isNotBlank(cell.getStringCellValue())) {
                        // In the opening row only the first non-blank cell is used: it becomes the
                        // top-level group, and the break skips the rest of the row.
                        if (first) {

                            PatrolStandardGroupSaveDTO firstSave = new PatrolStandardGroupSaveDTO();
                            firstSave.setConfigId(configId);
                            firstSave.setName(cell.getStringCellValue());
                            firstSave.setParentId("-1");
                            firstSave.setTenantId(tenantId);
                            // When groupSave fails, for example on a duplicate sibling name, the
                            // name is retried once with a counter suffix, so a second section
                            // titled "A" becomes "A_1" and a third "A_2". If the suffixed name
                            // also fails, the exception escapes and the import rolls back.
                            try {
                                firstId = this.groupSave(firstSave);
                            } catch (Exception e) {
                                if (existCount.containsKey(firstSave.getName())) {
                                    existCount.put(cell.getStringCellValue(), Integer.parseInt(existCount.get(cell.getStringCellValue()).toString()) + 1);
                                } else {
                                    existCount.put(cell.getStringCellValue(), 1);
                                }
                                firstSave.setName(cell.getStringCellValue() + "_" + Integer.parseInt(existCount.get(cell.getStringCellValue()).toString()));
                                firstId = this.groupSave(firstSave);
                            }

                            first = false;
                            break;
                        }else {
                            // Cells in columns 0 to 2 are skipped here; only cells from column 3
                            // on produce child groups.
                            if (column > 2) {
                                PatrolStandardGroupSaveDTO childrenSave = new PatrolStandardGroupSaveDTO();
                                childrenSave.setConfigId(configId);
                                // Example: prefix "1" from column 0 and cell text "Pressure" give
                                // the child group "1Pressure".
                                childrenSave.setName(groupChildrenPre + cell.getStringCellValue());
                                childrenSave.setParentId(firstId);
                                childrenSave.setTenantId(tenantId);
                                log.info("{}",childrenSave);
                                // A duplicate child name under the same top-level group makes
                                // groupSave throw, which aborts the import.
                                String childrenId = this.groupSave(childrenSave);
                                standardIds.add(childrenId);
                            }
                        }
                    }
                }
            }
            // Title rows add no standards. Any other row adds one standard per collected child
            // group, with column 1 as its content, except a row whose column 1 holds the "巡检项目"
            // header.
            Boolean title = rowText.getCell(3) != null && "设备序号".equals(rowText.getCell(3).getStringCellValue());
            if (CollUtil.isNotEmpty(standardIds) && !title) {
                standardIds.stream().peek(s -> {
                    PatrolStandardSaveDTO standardSave = new PatrolStandardSaveDTO();
                    standardSave.setCode(UUID.randomUUID().toString());
                    standardSave.setDataSource(StandardDataSourceEnum.MANUAL.getKey());
                    standardSave.setFieldType(FieldTypeEnum.TEXT.getKey());
                    standardSave.setGroupId(s);
                    standardSave.setState(true);
                    standardSave.setTenantId(tenantId);
                    // A row with no cell in column 1 adds no standard.
                    if(rowText.getCell(1) != null && !"巡检项目".equals(rowText.getCell(1).getStringCellValue()) ){
                        standardSave.setContent(rowText.getCell(1).getStringCellValue());
                        this.standardSave(standardSave);
                    }
                }).collect(Collectors.toList());
            }

        }
        return RestResultDTO.newSuccess("导入成功");
    }


    /**
     * Returns every value recorded for the task objects of one task record and job object,
     * flattened across task objects and configs; configured standards that have no record are not
     * included.
     */
    @Override
    public List<PatrolStandardInfoDTO> getByTaskRecordId(String tenantId, String taskRecordId, String jobObjectId) {
        Assert.hasText(tenantId, "租户ID不能为空");
        Assert.hasText(taskRecordId, "任务ID不能为空");
        Assert.hasText(jobObjectId, "对象ID不能为空");

        List<PatrolTaskObject> taskObjects = patrolTaskObjectService.list(Wrappers.lambdaQuery(PatrolTaskObject.class)
                .eq(PatrolTaskObject::getTenantId, tenantId)
                .eq(PatrolTaskObject::getTaskRecordId, taskRecordId)
                .eq(PatrolTaskObject::getJobObjectId, jobObjectId));
        if (CollUtil.isEmpty(taskObjects)) {
            return Lists.newArrayList();
        }
        Set<String> taskObjectIds = CollStreamUtil.toSet(taskObjects, AbstractBaseModel::getId);

        List<PatrolStandardInfoDTO> resultList = Lists.newArrayList();
        Map<String, List<PatrolStandardInfoDTO>> infoMap = patrolTaskObjectStandardService.getMapByTaskObjectId(tenantId, taskObjectIds);
        infoMap.values().forEach(resultList::addAll);
        return resultList;
    }

    /**
     * For one task object, returns one PatrolStandardInfoDTO per config listed in its config_ids
     * that has enabled standards, with recorded values laid over the configured standards by
     * getStandardInfoMap.
     */
    @Override
    public List<PatrolStandardInfoDTO> getStandardInfoList(String tenantId, PatrolTaskObject taskObject) {
        List<PatrolStandardInfoDTO> resultList = Lists.newArrayList();
        // 查询巡检记录
        Map<String, List<PatrolStandardInfoDTO>> taskObjectMap = patrolTaskObjectStandardService.getMapByTaskObjectId(tenantId, Collections.singleton(taskObject.getId()));
        // 已经录入的巡检记录
        List<PatrolStandardInfoDTO> standardList = taskObjectMap.get(taskObject.getId());
        // config_ids is a comma-separated string, so "c1,c2" gives [c1, c2].
        List<String> configIds = StrUtil.split(taskObject.getConfigIds(), ",");
        if (CollUtil.isEmpty(configIds)) {
            return Lists.newArrayList();
        }

        // Recorded entries are keyed by config id so that getStandardInfoMap can find the memo,
        // media and detail values for each config.
        Map<String, PatrolStandardInfoDTO> configStandardMap = CollStreamUtil.toIdentityMap(standardList, PatrolStandardInfoDTO::getConfigId);
        Map<String, PatrolStandardInfoDTO> infoMap = this.getStandardInfoMap(tenantId, configIds, configStandardMap);
        resultList.addAll(infoMap.values());

        return resultList;

    }

    /**
     * Applies the same merge as the single-task-object overload to every task object of the record
     * and job object and concatenates the results; a task object without config ids adds nothing.
     */
    @Override
    public List<PatrolStandardInfoDTO> getStandardInfoList(String tenantId, String taskRecordId, String jobObjectId) {
        Assert.hasText(tenantId, "租户ID不能为空");
        Assert.hasText(taskRecordId, "任务ID不能为空");
        Assert.hasText(jobObjectId, "对象ID不能为空");

        List<PatrolTaskObject> taskObjects = patrolTaskObjectService.list(Wrappers.lambdaQuery(PatrolTaskObject.class)
                .eq(PatrolTaskObject::getTenantId, tenantId)
                .eq(PatrolTaskObject::getTaskRecordId, taskRecordId)
                .eq(PatrolTaskObject::getJobObjectId, jobObjectId));
        if (CollUtil.isEmpty(taskObjects)) {
            return Lists.newArrayList();
        }

        List<PatrolStandardInfoDTO> resultList = Lists.newArrayList();
        Set<String> taskObjectIds = CollStreamUtil.toSet(taskObjects, AbstractBaseModel::getId);
        // 已经录入的巡检记录
        Map<String, List<PatrolStandardInfoDTO>> taskObjectMap = patrolTaskObjectStandardService.getMapByTaskObjectId(tenantId, taskObjectIds);
        for (PatrolTaskObject taskObject : taskObjects) {
            List<PatrolStandardInfoDTO> standardList = taskObjectMap.get(taskObject.getId());
            List<String> configIds = StrUtil.split(taskObject.getConfigIds(), ",");
            if (CollUtil.isEmpty(configIds)) {
                continue;
            }

            // Each task object is merged only with its own recorded entries.
            Map<String, PatrolStandardInfoDTO> configStandardMap = CollStreamUtil.toIdentityMap(standardList, PatrolStandardInfoDTO::getConfigId);
            Map<String, PatrolStandardInfoDTO> infoMap = this.getStandardInfoMap(tenantId, configIds, configStandardMap);
            resultList.addAll(infoMap.values());
        }

        return resultList;
    }

    /**
     * Recorded values win outright here. When the task object has any recorded entry, the entries
     * are returned as stored; only when none exists are the configured standards of its configs
     * built with an empty recorded map.
     */
    @Override
    public List<PatrolStandardInfoDTO> getStandardObjectSetInfoList(String tenantId, PatrolTaskObject taskObject) {
        List<PatrolStandardInfoDTO> resultList = Lists.newArrayList();
        // 查询巡检记录
        Map<String, List<PatrolStandardInfoDTO>> taskObjectMap = patrolTaskObjectStandardService.getMapByTaskObjectId(tenantId, Collections.singleton(taskObject.getId()));
        // 已经录入的巡检记录
        List<PatrolStandardInfoDTO> standardList = taskObjectMap.get(taskObject.getId());
        if (CollUtil.isNotEmpty(standardList)) {
            resultList.addAll(standardList);
        } else {
            // 没有巡检记录 查询巡检标准
            List<String> configIds = StrUtil.split(taskObject.getConfigIds(), ",");
            if (CollUtil.isEmpty(configIds)) {
                return Lists.newArrayList();
            }

            Map<String, PatrolStandardInfoDTO> infoMap = this.getStandardInfoMap(tenantId, configIds, Maps.newHashMap());
            resultList.addAll(infoMap.values());
        }

        return resultList;
    }

    /**
     * Splits the task objects of one object set in a task record into finished ones, which have
     * recorded values, and unfinished ones. Unfinished job objects are listed by id and name and
     * share the standards of the first unfinished object's configs, while each finished object
     * carries its own recorded entries. Returns null when the set has no task objects.
     */
    @Override
    public PatrolStandardObjectSetInfoDTO getStandardObjectSetInfo(String tenantId, String taskRecordId, String jobObjectSetId) {
        Assert.hasText(tenantId, "租户ID不能为空");
        Assert.hasText(taskRecordId, "任务ID不能为空");
        Assert.hasText(jobObjectSetId, "对象集ID不能为空");

        List<PatrolTaskObject> taskObjects = patrolTaskObjectService.list(Wrappers.lambdaQuery(PatrolTaskObject.class)
                .eq(PatrolTaskObject::getTenantId, tenantId)
                .eq(PatrolTaskObject::getTaskRecordId, taskRecordId)
                .eq(PatrolTaskObject::getJobObjectSetId, jobObjectSetId));
        if (CollUtil.isEmpty(taskObjects)) {
            return null;
        }

        // 对象
        Set<String> jobObjectIds = CollStreamUtil.toSet(taskObjects, PatrolTaskObject::getJobObjectId);
        // The names of all job objects in the set are loaded in one call; an object missing from
        // the result gets a null name.
        List<PatrolJobObject> patrolJobObjects = patrolJobObjectService.listByIds(jobObjectIds);
        Map<String, String> jobObjectMap = CollStreamUtil.toMap(patrolJobObjects, AbstractBaseModel::getId, PatrolJobObject::getName);

        // 已经录入的巡检记录
        Set<String> taskObjectIds = CollStreamUtil.toSet(taskObjects, AbstractBaseModel::getId);
        Map<String, List<PatrolStandardInfoDTO>> taskObjectMap = patrolTaskObjectStandardService.getMapByTaskObjectId(tenantId, taskObjectIds);

        // A task object counts as finished as soon as the recorded map has a key for its id.
        List<PatrolTaskObject> unFinishList = taskObjects.stream().filter(t -> !CollUtil.contains(taskObjectMap.keySet(), t.getId())).collect(Collectors.toList());
        List<PatrolTaskObject> finishList = taskObjects.stream().filter(t -> CollUtil.contains(taskObjectMap.keySet(), t.getId())).collect(Collectors.toList());

        PatrolStandardObjectSetInfoDTO result = new PatrolStandardObjectSetInfoDTO();
        if (CollUtil.isNotEmpty(unFinishList)) {
            PatrolStandardObjectSetInfoDTO.UnFinish unFinish = new PatrolStandardObjectSetInfoDTO.UnFinish();
            unFinish.setJobObjects(unFinishList.stream().map(un -> new PatrolStandardObjectSetInfoDTO.JobObjectInfo(un.getJobObjectId(), jobObjectMap.get(un.getJobObjectId()))).collect(Collectors.toList()));
            // 检查标准
            List<String> configIds = StrUtil.split(unFinishList.get(0).getConfigIds(), ",");
            // Standards are built from the first unfinished object's config_ids only; the
            // config_ids of the other objects are not read.
            Map<String, PatrolStandardInfoDTO> infoMap = this.getStandardInfoMap(tenantId, configIds, Maps.newHashMap());
            unFinish.setStandards(Lists.newArrayList(infoMap.values()));
            result.setUnFinished(unFinish);
        } else {
            // When every object is finished, unFinished still carries the standards of the first
            // task object, but no job objects.
            PatrolStandardObjectSetInfoDTO.UnFinish unFinish = new PatrolStandardObjectSetInfoDTO.UnFinish();

            // 检查标准
            List<String> configIds = StrUtil.split(taskObjects.get(0).getConfigIds(), ",");
            Map<String, PatrolStandardInfoDTO> infoMap = this.getStandardInfoMap(tenantId, configIds, Maps.newHashMap());
            unFinish.setStandards(Lists.newArrayList(infoMap.values()));

            result.setUnFinished(unFinish);
        }

        List<PatrolStandardObjectSetInfoDTO.Finish> finished = Lists.newArrayList();
        // finished stays unset on the result when no object has recorded values.
        if (CollUtil.isNotEmpty(finishList)) {
            for (PatrolTaskObject patrolTaskObject : finishList) {
                PatrolStandardObjectSetInfoDTO.Finish finish = new PatrolStandardObjectSetInfoDTO.Finish();
                finish.setJobObjectId(patrolTaskObject.getJobObjectId());
                finish.setJobObjectName(jobObjectMap.get(patrolTaskObject.getJobObjectId()));
                // The stored list for this task object is used unchanged.
                finish.setStandards(taskObjectMap.get(patrolTaskObject.getId()));
                finished.add(finish);
            }
            result.setFinished(finished);
        }

        return result;
    }

    /**
     * Maps each standard id to its group id and name and, where the group has a parent, to the
     * parent's id and name. All groups of the first standard's tenant are loaded once and looked
     * up in memory.
     */
    @Override
    public Map<String, PatrolGroupStandardDTO> getStandardGroupMap(Set<String> standardIds) {
        if (CollUtil.isEmpty(standardIds)) {
            return Maps.newHashMap();
        }
        List<PatrolStandard> patrolStandards = patrolStandardMapper.selectBatchIds(standardIds);
        if (CollUtil.isEmpty(patrolStandards)) {
            return Maps.newHashMap();
        }
        // The tenant comes from the first standard, so groups are looked up in that tenant only.
        String tenantId = patrolStandards.get(0).getTenantId();
        // 全部分组
        List<PatrolStandardGroup> patrolStandardGroups = patrolStandardGroupMapper.selectList(Wrappers.lambdaQuery(PatrolStandardGroup.class)
                .eq(PatrolStandardGroup::getTenantId, tenantId));
        Map<String, PatrolStandardGroup> groupMap = CollStreamUtil.toIdentityMap(patrolStandardGroups, AbstractBaseModel::getId);
        Map<String, PatrolGroupStandardDTO> resultMap = Maps.newHashMap();
        for (PatrolStandard patrolStandard : patrolStandards) {
            PatrolGroupStandardDTO dto = new PatrolGroupStandardDTO();
            dto.setGroupId(patrolStandard.getGroupId());
            PatrolStandardGroup patrolStandardGroup = groupMap.get(patrolStandard.getGroupId());
            // A standard whose group is missing gets only its group id.
            if (ObjectUtil.isNotNull(patrolStandardGroup)) {
                dto.setGroupName(patrolStandardGroup.getName());
                if (StrUtil.isNotBlank(patrolStandardGroup.getParentId())) {
                    // A parent id with no matching group, such as "-1" on top-level groups created
                    // by importExcel, still sets parentGroupId, but the empty default object
                    // leaves the name null.
                    PatrolStandardGroup parentStandardGroup = groupMap.getOrDefault(patrolStandardGroup.getParentId(), new PatrolStandardGroup());
                    dto.setParentGroupId(patrolStandardGroup.getParentId());
                    dto.setParentGroupName(parentStandardGroup.getName());
                }
            }

            resultMap.put(patrolStandard.getId(), dto);
        }
        return resultMap;
    }

    /**
     * Builds one PatrolStandardInfoDTO per config that has enabled standards, giving each standard
     * its options, abnormal details and group path, and lays the recorded values from
     * configStandardMap, keyed by config id, over them. Configs without enabled standards produce
     * no entry. Configs, standards, details, options and groups are loaded in batches rather than
     * per standard.
     */
    private Map<String, PatrolStandardInfoDTO> getStandardInfoMap(String tenantId, List<String> configIds, Map<String, PatrolStandardInfoDTO> configStandardMap) {
        if (StrUtil.isBlank(tenantId) || CollUtil.isEmpty(configIds)) {
            return Maps.newHashMap();
        }
        // The config rows are needed for their remark, photo and video flags below.
        List<PatrolStandardConfig> configList = this.listByIds(configIds);
        Map<String, PatrolStandardConfig> configMap = CollStreamUtil.toIdentityMap(configList, AbstractBaseModel::getId);

        PatrolStandardSearchDTO search = new PatrolStandardSearchDTO();
        search.setTenantId(tenantId);
        search.setConfigIds(configIds);
        // Only standards whose state is true are included.
        search.setState(true);
        List<PatrolStandardDTO> standardList = patrolStandardMapper.pageSelective(search);

        Set<String> abnormalTypeIds = CollStreamUtil.toSet(standardList, PatrolStandardDTO::getAbnormalTypeId);
        Map<String, List<PatrolAbnormalDetailDTO>> abnormalDetailMap;
        if (CollUtil.isNotEmpty(abnormalTypeIds)) {
            PatrolAbnormalDetailSearchDTO searchDTO = new PatrolAbnormalDetailSearchDTO();
            searchDTO.setTenantId(tenantId);
            searchDTO.setAbnormalTypeIdSet(abnormalTypeIds);
            List<PatrolAbnormalDetailDTO> patrolAbnormalDetailList = patrolAbnormalDetailService.list(Sort.by(Sort.Direction.ASC, "orderIndex"), searchDTO);
            abnormalDetailMap = CollStreamUtil.groupByKey(patrolAbnormalDetailList, PatrolAbnormalDetailDTO::getAbnormalTypeId);
        } else {
            abnormalDetailMap = Maps.newHashMap();
        }

        // 检查内容选项
        Map<String, List<PatrolStandardOption>> standardOptionMap;
        Map<String, PatrolGroupStandardDTO> standardGroupMap;
        Set<String> standardIds = CollStreamUtil.toSet(standardList, PatrolStandardDTO::getId);
        // Options and group paths are loaded only when there are standards; otherwise both maps
        // stay empty.
        if (CollUtil.isNotEmpty(standardIds)) {
            List<PatrolStandardOption> patrolStandardOptions = patrolStandardOptionMapper.selectList(Wrappers.lambdaQuery(PatrolStandardOption.class)
                    .eq(PatrolStandardOption::getTenantId, tenantId)
                    .in(PatrolStandardOption::getStandardId, standardIds));
            standardOptionMap = CollStreamUtil.groupByKey(patrolStandardOptions, PatrolStandardOption::getStandardId);
            standardGroupMap = this.getStandardGroupMap(standardIds);
        } else {
            standardOptionMap = Maps.newHashMap();
            standardGroupMap = Maps.newHashMap();
        }

        if (CollUtil.isNotEmpty(standardList)) {
            standardList.forEach(standard -> {
                //转换字段类型提示
                standard.putFieldType(FieldTypeEnum.getByKey(standard.getFieldType()));

                // The abnormal type name is taken from the first detail of the type, since the
                // details carry it; a type with no details leaves the name unset.
                List<PatrolAbnormalDetailDTO> abnormalDetails = abnormalDetailMap.getOrDefault(standard.getAbnormalTypeId(), null);
                if (CollUtil.isNotEmpty(abnormalDetails)) {
                    standard.setAbnormalTypeName(abnormalDetails.get(0).getAbnormalTypeName());
                    standard.setAbnormalDetails(abnormalDetails);
                }

                // 选项
                List<PatrolStandardOption> standardOptions = standardOptionMap.getOrDefault(standard.getId(), null);
                if (CollUtil.isNotEmpty(standardOptions)) {
                    standard.setOptions(standardOptions.stream().map(option -> {
                        PatrolStandardOptionDTO dto = new PatrolStandardOptionDTO();
                        STANDARD_OPTION_ENTITY_TO_DTO.copy(option, dto, null);
                        return dto;
                    }).collect(Collectors.toList()));
                }
            });
        }

        // 返回数据
        Map<String, List<PatrolStandardDTO>> standardMap = standardList.stream().collect(Collectors.groupingBy(PatrolStandardDTO::getConfigId));
        // Standards are grouped by config id, and each group yields one result entry.
        Map<String, PatrolStandardInfoDTO> resultMap = Maps.newHashMap();
        standardMap.forEach((configId, list) -> {
            if (CollectionUtils.isNotEmpty(list)) {
                // This is the config's recorded entry, or an empty DTO when nothing is recorded,
                // in which case memo, photos and videos come out null.
                PatrolStandardInfoDTO configStandard = configStandardMap.getOrDefault(configId, new PatrolStandardInfoDTO());

                Map<String, PatrolStandardInfoDTO.PatrolStandardDetailInfoDTO> standardDetailMap;
                // Recorded details are indexed by standard id so that each configured standard can
                // pick up its own recorded values.
                if (CollUtil.isNotEmpty(configStandard.getDetails())) {
                    standardDetailMap = CollStreamUtil.toIdentityMap(configStandard.getDetails(), PatrolStandardInfoDTO.PatrolStandardDetailInfoDTO::getStandardId);
                } else {
                    standardDetailMap = Maps.newHashMap();
                }
                PatrolStandardInfoDTO dto = new PatrolStandardInfoDTO();
                // The display and requirement flags for remarks, photos and videos come from the
                // config row itself.
                PatrolStandardConfig config = configMap.getOrDefault(configId, null);
                dto.setConfigId(configId);
                dto.setConfigName(list.get(0).getConfigName());
                dto.setShowRemarks(config.getShowRemarks());
                dto.setRequiredRemarks(config.getRequiredRemarks());
                dto.setShowPhotos(config.getShowPhotos());
                dto.setRequiredPhotos(config.getRequiredPhotos());
                dto.setShowVideos(config.getShowVideos());
                dto.setRequiredVideos(config.getRequiredVideos());
                dto.setMemo(configStandard.getMemo());
                dto.setPhotoIds(configStandard.getPhotoIds());
                dto.setVideos(configStandard.getVideos());
                dto.setDetails(list.stream().map(d -> {
                    // A missing recorded detail falls back to an empty object, so the value fields
                    // copied below come out null.
                    PatrolStandardInfoDTO.PatrolStandardDetailInfoDTO detail = standardDetailMap.getOrDefault(d.getId(), new PatrolStandardInfoDTO.PatrolStandardDetailInfoDTO());
                    PatrolGroupStandardDTO groupStandard = standardGroupMap.getOrDefault(d.getId(), new PatrolGroupStandardDTO());
                    // Group fields prefer recorded values, so a recorded groupName "Old" stays
                    // even if the group is now named "New". A blank recorded value falls back to
                    // the current path from getStandardGroupMap.
                    PatrolStandardInfoDTO.PatrolStandardDetailInfoDTO detailInfo = new PatrolStandardInfoDTO.PatrolStandardDetailInfoDTO(
                            d.getId(),
                            d.getContent(),
                            d.getCode(),
                            d.getFieldType(),
                            d.getFieldTypeName(),
                            d.getEnableAbnormalModel(),
                            d.getAbnormalTypeId(),
                            d.getAbnormalTypeName(),
                            d.getShowRemarks(),
                            d.getRequiredRemarks(),
                            d.getShowPhotos(),
                            d.getRequiredPhotos(),
                            d.getShowVideos(),
                            d.getRequiredVideos(),
                            StrUtil.blankToDefault(detail.getParentGroupId(), groupStandard.getParentGroupId()),
                            StrUtil.blankToDefault(detail.getGroupId(), groupStandard.getGroupId()),
                            StrUtil.blankToDefault(detail.getParentGroupName(), groupStandard.getParentGroupName()),
                            StrUtil.blankToDefault(detail.getGroupName(), groupStandard.getGroupName())
                    );
                    if (CollUtil.isNotEmpty(d.getAbnormalDetails())) {
                        // Recorded abnormal option values win when non-empty; otherwise the
                        // configured abnormal details are copied into option DTOs. Regular options
                        // below follow the same rule.
                        detailInfo.setAbnormalOptionValues(CollUtil.defaultIfEmpty(detail.getAbnormalOptionValues(), BeanUtil.copyToList(d.getAbnormalDetails(), PatrolStandardInfoDTO.PatrolStandardOptionDTO.class)));
                    }
                    if (CollUtil.isNotEmpty(d.getOptions())) {
                        detailInfo.setOptionValues(CollUtil.defaultIfEmpty(detail.getOptionValues(), BeanUtil.copyToList(d.getOptions(), PatrolStandardInfoDTO.PatrolStandardOptionDTO.class)));
                    }
                    // The id and the values come only from the recorded detail, so a standard
                    // without a record has a null id.
                    detailInfo.setId(detail.getId());
                    detailInfo.setTextValue(detail.getTextValue());
                    detailInfo.setVoiceIds(detail.getVoiceIds());
                    detailInfo.setPictureIds(detail.getPictureIds());
                    detailInfo.setMemo(detail.getMemo());
                    detailInfo.setPhotoIds(detail.getPhotoIds());
                    detailInfo.setVideos(detail.getVideos());
                    detailInfo.setValue(detail.getValue());
                    return detailInfo;
                }).collect(Collectors.toList()));

                resultMap.put(configId, dto);
            }
        });

        return resultMap;
    }

    /**
     * Synchronises a standard's option rows with the submitted list. Options without an id are
     * inserted, existing rows whose id appears in the list are updated from it, and existing rows
     * not in the list are deleted. Example: rows {o1, o2} with submitted [o1, new x] insert x,
     * update o1 and delete o2. A submitted id that matches no existing row of this standard is
     * ignored.
     */
    private void saveOrUpdateStandardOption(String tenantId, String standardId, List<PatrolStandardOptionSaveUpdateDTO> optionList) {
        // Without a tenant or a standard id nothing is read or written.
        if (StrUtil.isBlank(tenantId) || StrUtil.isBlank(standardId)) {
            return;
        }
        List<PatrolStandardOption> standardOptionList = patrolStandardOptionMapper.selectList(Wrappers.lambdaQuery(PatrolStandardOption.class)
                .eq(PatrolStandardOption::getTenantId, tenantId)
                .eq(PatrolStandardOption::getStandardId, standardId));
        // An empty or null list removes every existing option of the standard.
        if (CollUtil.isEmpty(optionList)) {
            Set<String> optionIds = CollStreamUtil.toSet(standardOptionList, AbstractBaseModel::getId);
            if (CollUtil.isNotEmpty(optionIds)) {
                patrolStandardOptionMapper.deleteBatchIds(optionIds);
            }
            return;
        }
        Set<String> yetOptionIds = optionList.stream().map(AbstractBaseDTO::getId).filter(StringUtils::isNotBlank).collect(Collectors.toSet());
        List<PatrolStandardOptionSaveUpdateDTO> saveList = optionList.stream().filter(p -> StrUtil.isBlank(p.getId())).collect(Collectors.toList());
        List<PatrolStandardOption> updateList = standardOptionList.stream().filter(p -> CollUtil.contains(yetOptionIds, p.getId())).collect(Collectors.toList());
        // deleteIds is computed from the rows loaded before the inserts, so this call never
        // deletes an option it has just inserted.
        Set<String> deleteIds = standardOptionList.stream().filter(p -> CollUtil.isEmpty(yetOptionIds) || !CollUtil.contains(yetOptionIds, p.getId())).map(AbstractBaseModel::getId).collect(Collectors.toSet());

        // 插入
        if (CollUtil.isNotEmpty(saveList)) {
            for (PatrolStandardOptionSaveUpdateDTO option : saveList) {
                PatrolStandardOption entity = new PatrolStandardOption();
                entity.setTenantId(tenantId);
                entity.setStandardId(standardId);
                entity.setCode(option.getCode());
                entity.setName(option.getName());
                entity.setOrderIndex(option.getOrderIndex());
                patrolStandardOptionMapper.insert(entity);
            }
        }

        // 更新
        if (CollUtil.isNotEmpty(updateList)) {
            // DTOs are looked up by id; every row in updateList has a matching DTO because it was
            // chosen by membership in the submitted ids.
            Map<String, PatrolStandardOptionSaveUpdateDTO> dtoMap = CollStreamUtil.toIdentityMap(optionList, AbstractBaseDTO::getId);
            for (PatrolStandardOption option : updateList) {
                PatrolStandardOptionSaveUpdateDTO dto = dtoMap.get(option.getId());
                option.setCode(dto.getCode());
                option.setName(dto.getName());
                option.setOrderIndex(dto.getOrderIndex());
                patrolStandardOptionMapper.updateById(option);
            }
        }

        // 删除
        if (CollUtil.isNotEmpty(deleteIds)) {
            patrolStandardOptionMapper.deleteBatchIds(deleteIds);
        }
    }
}
