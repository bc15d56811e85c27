/*
 * Implements patrol case records on top of a MyBatis-Plus mapper: queries, creation with a per-day
 * case number, field updates, urging and distribution to handling users. Reads go through
 * buildQuery, which always filters by tenant and narrows by the requesting user's department data
 * permission plus optional filters. The rows then pass through transFromEntities, which loads job
 * objects, tenant users and business types once per batch and maps each entity to a view object in
 * transFromEntity. Writes first load the record by tenant and id via selectByTenantAndId and fail
 * through Assert when it is missing.
 */
package com.valdanix.zhsw.xcgl.service.api.patrol.cases.impl;

import cn.hutool.core.date.DateUtil;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Assert;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.cloud.sdk.api.dto.ums.SimpleUserDTO;
import com.valdanix.cloud.sdk.api.dto.ums.UserDataPermissionVO;
import com.valdanix.cloud.sdk.api.service.IUmsService;
import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseDTO;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.cases.CaseRecordMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config.PatrolJobObjectMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config.PatrolJobObjectTypeMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.cases.CaseRecord;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObject;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectType;
import com.valdanix.zhsw.xcgl.dto.request.patrol.cases.CaseRecordDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.cases.CaseRecordQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.BusinessTypeSearchDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.JobObjectListSearchDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.cases.CaseRecordVO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.BusinessTypeInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.JobObjectInfoDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolCaseStatusEnum;
import com.valdanix.zhsw.xcgl.manager.LbsManagerService;
import com.valdanix.zhsw.xcgl.service.api.patrol.cases.CaseRecordService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolBusinessTypeService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolJobObjectService;
import com.valdanix.zhsw.xcgl.util.CodeGenUtils;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.compress.utils.Lists;
import org.apache.commons.lang3.StringUtils;
import org.locationtech.jts.geom.Geometry;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
public class CaseRecordServiceImpl implements CaseRecordService {

    @Autowired
    private CaseRecordMapper caseRecordMapper;

    /**
     * Converts between the location DTO and the stored JTS Geometry; on reads the caller chooses
     * the coordinate type.
     */
    @Autowired
    private LbsManagerService lbsManagerService;

    /**
     * Supplies the tenant's user list for name lookups and the data permission whose department
     * ids restrict which cases a user may see.
     */
    @Autowired
    private IUmsService umsService;

    @Autowired
    private PatrolJobObjectMapper patrolJobObjectMapper;

    @Autowired
    private PatrolJobObjectTypeMapper patrolJobObjectTypeMapper;

    @Autowired
    private PatrolJobObjectService patrolJobObjectService;

    @Autowired
    private PatrolBusinessTypeService patrolBusinessTypeService;

    /**
     * Pages the cases that match buildQuery; the total comes from the mapper's page result, while
     * only the current page's records are converted, so job-object lookups cover one page.
     */
    @Override
    public DataStoreDTO<CaseRecordVO> page(Pageable pageable, CaseRecordQueryDTO queryDTO) {
        // 构建查询条件
        QueryWrapper<CaseRecord> queryWrapper = buildQuery(queryDTO);
        Page<CaseRecord> page = PageUtils.transferPage(pageable);
        Page<CaseRecord> result = caseRecordMapper.selectPage(page, queryWrapper);
        return new DataStoreDTO<>(result.getTotal(), transFromEntities(queryDTO.getTenantId(), queryDTO.getCoorType(), result.getRecords()));
    }

    /**
     * Uses the same filters as page but without paging; the Spring Sort is applied to the wrapper
     * after the filters are built, and every matching record is converted.
     */
    @Override
    public List<CaseRecordVO> list(Sort sort, CaseRecordQueryDTO queryDTO) {
        // 构建查询条件
        QueryWrapper<CaseRecord> queryWrapper = buildQuery(queryDTO);
        PageUtils.transferSort(queryWrapper, sort);
        List<CaseRecord> result = caseRecordMapper.selectList(queryWrapper);
        return transFromEntities(queryDTO.getTenantId(), queryDTO.getCoorType(), result);
    }

    /**
     * Fetches one case within the tenant and runs it through the batch converter as a one-element
     * list, taking the single result; coorType selects the coordinate system of the returned
     * location.
     */
    @Override
    public CaseRecordVO get(String tenantId, String id, String coorType) {
        CaseRecord caseRecord = selectByTenantAndId(tenantId, id);
        // Assert throws when the record is absent in this tenant, so an id that exists only under
        // another tenant is reported as not found.
        Assert.notNull(caseRecord, "记录不存在");
        return transFromEntities(tenantId, coorType, Arrays.asList(caseRecord)).get(0);
    }

    /**
     * Creates a case from the DTO: the caller becomes the patrol user, patrol time is now, and the
     * case number is built from today's date and a count of this tenant's cases already patrolled
     * today.
     */
    @Override
    public void save(String tenantId, String userId, CaseRecordDTO dto) {
        CaseRecord entity = new CaseRecord();
        // Properties are copied first so that the fields set afterwards (patrol user, patrol time,
        // case number, location) override anything the DTO supplied.
        BeanUtils.copyProperties(dto, entity);
        entity.setPatrolUserId(userId);
        LocalDateTime now = LocalDateTime.now();
        entity.setPatrolTime(now);
        // Day bounds for the count: LocalTime.MIN and LocalTime.MAX give the first and last
        // instant of the current date, formatted to date-time strings by Hutool.
        String startTaskStartTime = DateUtil.formatLocalDateTime(now.with(LocalTime.MIN));
        String endTaskStartTime = DateUtil.formatLocalDateTime(now.with(LocalTime.MAX));
        // The count of today's cases in this tenant feeds CodeGenUtils.getCodeWithDate together
        // with today's date, so the sequence input starts over each day; for example, 4 cases
        // already patrolled today give count 4. Math.toIntExact throws if the count leaves the int
        // range.
        int count = Math.toIntExact(caseRecordMapper.selectCount(Wrappers.lambdaQuery(CaseRecord.class)
                .eq(AbstractBaseModel::getTenantId, tenantId)
                .ge(CaseRecord::getPatrolTime, startTaskStartTime)
                .le(CaseRecord::getPatrolTime, endTaskStartTime)));
        entity.setCaseNo(CodeGenUtils.getCodeWithDate(LocalDate.now(), count, 3, ""));
        // Only a supplied location DTO is converted to a Geometry; otherwise no location is set
        // here.
        if (Objects.nonNull(dto.getLocationDto())) {
            entity.setLocation(lbsManagerService.transferToGeometry(dto.getLocationDto()));
        }
        caseRecordMapper.insert(entity);
    }

    /**
     * Overwrites the stored case with the DTO's properties; BeanUtils.copyProperties also copies
     * null values, so fields left null in the DTO clear stored values. Patrol user, patrol time
     * and case number are not recomputed.
     */
    @Override
    public void update(String tenantId, String userId, CaseRecordDTO dto) {
        // The DTO's id must name a case in this tenant; otherwise the Assert below throws before
        // anything is written.
        String id = dto.getId();
        CaseRecord entity = selectByTenantAndId(tenantId, id);
        Assert.notNull(entity, "记录不存在");
        BeanUtils.copyProperties(dto ,entity);
        caseRecordMapper.updateById(entity);
    }

    /**
     * Sets the urged flag; calling it again leaves the flag true. List filters and the urge text
     * in the view read this flag.
     */
    @Override
    public void urge(String tenantId, String id) {
        CaseRecord entity = selectByTenantAndId(tenantId, id);
        Assert.notNull(entity, "记录不存在");
        entity.setWhetherUrge(true);
        caseRecordMapper.updateById(entity);
    }

    /**
     * Records who distributed the case and when, stores the handlers as one comma-joined id
     * string, and moves the status to the enum's DCL key.
     */
    @Override
    public void distribute(String tenantId, String userId, String id, Set<String> handleUserIds) {
        CaseRecord entity = selectByTenantAndId(tenantId, id);
        Assert.notNull(entity, "记录不存在");
        entity.setDistributeUserId(userId);
        entity.setDistributeTime(LocalDateTime.now());
        // handleUserIds must not be null. Joining a Set follows its iteration order, so a set of
        // u1 and u2 may be stored as "u2,u1"; transFromEntity later splits on commas to rebuild
        // names. An empty set stores an empty string, which transFromEntity treats as no handlers.
        entity.setHandleUserIds(handleUserIds.stream().collect(Collectors.joining(",")));
        entity.setCaseStatus(PatrolCaseStatusEnum.DCL.getKey());
        caseRecordMapper.updateById(entity);
    }

    /**
     * Finds a case by id within the tenant and returns null when none matches, which callers turn
     * into an Assert failure; selectOne fails if more than one row matches.
     */
    private CaseRecord selectByTenantAndId(String tenantId, String id) {
        return caseRecordMapper.selectOne(Wrappers.lambdaQuery(CaseRecord.class)
                .eq(AbstractBaseModel::getTenantId, tenantId)
                .eq(AbstractBaseModel::getId, id));
    }

    /**
     * Converts a batch in four steps: it loads the job objects referenced by the entities, all
     * simple users of the tenant and all business types of the tenant, indexes each by id, then
     * maps every entity against those maps so no lookup repeats per record. Null or empty input
     * returns an empty list before any service call.
     */
    private List<CaseRecordVO> transFromEntities(String tenantId, String coordType, List<CaseRecord> entities) {
        if (CollectionUtils.isEmpty(entities)) {
            return Lists.newArrayList();
        }
        List<String> jobObjectIds = entities.stream().map(CaseRecord::getJobObjectId).collect(Collectors.toList());
        JobObjectListSearchDTO searchDTO = new JobObjectListSearchDTO();
        searchDTO.setTenantId(tenantId);
        searchDTO.setIds(jobObjectIds);
        List<JobObjectInfoDTO> patrolJobObjectList = patrolJobObjectService.getList(searchDTO);
        // Collectors.toMap throws IllegalStateException on duplicate keys, so the returned job
        // objects, users and business types must each have distinct ids.
        Map<String, JobObjectInfoDTO> jobObjectInfoMap = patrolJobObjectList.stream().collect(Collectors.toMap(AbstractBaseDTO::getId, Function.identity()));

        // Users are loaded for the whole tenant rather than for the ids on these records, because
        // patrol, distribute and handle users all resolve from this one map.
        List<SimpleUserDTO> simpleUsers = umsService.loadSimpleUsers(tenantId);
        Map<String, SimpleUserDTO> userMap = simpleUsers.stream().collect(Collectors.toMap(SimpleUserDTO::getId, Function.identity()));

        BusinessTypeSearchDTO typeSearchDTO = new BusinessTypeSearchDTO();
        // An empty search DTO fetches the tenant's business types, which are used to turn
        // case-type ids into names.
        List<BusinessTypeInfoDTO> businessTypeList = patrolBusinessTypeService.getList(tenantId, typeSearchDTO);
        Map<String, BusinessTypeInfoDTO> businessTypeMap = businessTypeList.stream().collect(Collectors.toMap(BusinessTypeInfoDTO::getId, Function.identity()));


        return entities.stream().map(e -> transFromEntity(e, jobObjectInfoMap, userMap, coordType, businessTypeMap)).collect(Collectors.toList());
    }

    /**
     * Builds the view object: it copies same-named properties, then fills display names from the
     * preloaded maps. When an id has no entry, a blank placeholder DTO is used, so missing
     * references give null names instead of exceptions.
     */
    private CaseRecordVO transFromEntity(CaseRecord entity, Map<String, JobObjectInfoDTO> jobObjectInfoMap, Map<String, SimpleUserDTO> userMap, String coordType, Map<String, BusinessTypeInfoDTO> businessTypeMap) {
        // A null entity yields an empty view object rather than null.
        if (Objects.isNull(entity)) {
            return new CaseRecordVO();
        }
        CaseRecordVO vo = new CaseRecordVO();
        BeanUtils.copyProperties(entity, vo);
        JobObjectInfoDTO jobObjectInfoDTO = jobObjectInfoMap.getOrDefault(entity.getJobObjectId(), new JobObjectInfoDTO());
        vo.setJobObjectName(jobObjectInfoDTO.getName());
        vo.setSmallTypeName(jobObjectInfoDTO.getSmallTypeName());
        vo.setCaseStatusName(PatrolCaseStatusEnum.getValueByKey(entity.getCaseStatus()));
        SimpleUserDTO patrolUser = userMap.getOrDefault(entity.getPatrolUserId(), new SimpleUserDTO());
        vo.setPatrolUserName(patrolUser.getStaffName());
        // Department fields come from the patrol user's organization, not from the case record
        // itself.
        vo.setDeptId(patrolUser.getOrgId());
        vo.setDeptName(patrolUser.getOrgName());
        String distributeUserId = entity.getDistributeUserId();
        // The distributor name is resolved only for distributed cases; undistributed ones leave it
        // null.
        if (StringUtils.isNotBlank(distributeUserId)) {
            SimpleUserDTO distributeUser = userMap.getOrDefault(entity.getDistributeUserId(), new SimpleUserDTO());
            vo.setDistributeUserName(distributeUser.getStaffName());
        }

        String handleUserIds = entity.getHandleUserIds();
        if (StringUtils.isNotBlank(handleUserIds)) {
            // Splits the comma-joined ids written by distribute and maps each one to its staff
            // name in the same order, re-joined with commas; for example "u1,u2" becomes the two
            // staff names separated by a comma.
            List<String> handleUserIdList = com.google.common.collect.Lists.newArrayList(handleUserIds.split(","));
            String handleUserNames = handleUserIdList.stream().map(u -> userMap.getOrDefault(u, new SimpleUserDTO()).getStaffName()).collect(Collectors.joining(","));
            vo.setHandleUserNames(handleUserNames);
        }
        Geometry location = entity.getLocation();
        if (Objects.nonNull(location)) {
            // The geometry is converted into the coordinate type passed down from the page, list
            // or get call.
            vo.setLocationDto(lbsManagerService.transferFromGeometry(location, coordType));
        }
        // The yes/no text is set only when the flag is non-null; a null flag leaves the text null.
        Boolean transToLawAgencies = entity.getTransToLawAgencies();
        if (Objects.nonNull(transToLawAgencies)) {
            vo.setTransToLawAgenciesStr(transToLawAgencies ? "是" : "否");
        }
        // Unknown or null case types map to a placeholder whose name is null.
        vo.setCaseTypeName(businessTypeMap.getOrDefault(entity.getCaseType(), new BusinessTypeInfoDTO()).getName());
        // The urged / not-urged text follows the same rule: a null flag produces no text.
        if (Objects.nonNull(entity.getWhetherUrge())) {
            vo.setWhetherUrgeStr(entity.getWhetherUrge() ? "已催办" : "未催办");
        }
        return vo;
    }

    /**
     * Assembles the shared filter for page and list. Tenant is mandatory, every other condition is
     * added only when its query field is set, and all conditions are joined with AND. Filters
     * given by name (small type, case type, patrol user) are first turned into id sets by extra
     * lookups.
     */
    private QueryWrapper<CaseRecord> buildQuery(CaseRecordQueryDTO queryDTO) {
        QueryWrapper<CaseRecord> queryWrapper = new QueryWrapper<>();
        String tenantId = queryDTO.getTenantId();
        queryWrapper.lambda()
                .eq(AbstractBaseModel::getTenantId, tenantId);
        String userId = queryDTO.getUserId();
        // The data permission is fetched on every query; when its department org ids are
        // non-empty, cases are restricted to job objects managed by those units, and when they are
        // empty no department restriction applies.
        UserDataPermissionVO dataPermission = umsService.getDataPermission(userId);
        Set<String> deptOrgIds = dataPermission.getDeptOrgIds();

        // An explicit id list narrows the result further; it combines with the other filters
        // rather than replacing them.
        if(CollectionUtils.isNotEmpty(queryDTO.getIds())){
            queryWrapper.lambda()
                    .in(AbstractBaseModel::getId, queryDTO.getIds());
        }

        if (CollectionUtils.isNotEmpty(deptOrgIds)) {
            List<PatrolJobObject> patrolJobObjects = patrolJobObjectMapper.selectList(Wrappers.lambdaQuery(PatrolJobObject.class)
                    .eq(AbstractBaseModel::getTenantId, tenantId)
                    .in(PatrolJobObject::getManageUnitId, deptOrgIds));
            Set<String> jobObjectIds = patrolJobObjects.stream().map(AbstractBaseModel::getId).collect(Collectors.toSet());
            // An empty id set cannot express "match nothing" in an IN condition, so the sentinel
            // id -1 is used; when the permitted units manage no job objects, the query returns no
            // cases.
            if (CollectionUtils.isEmpty(jobObjectIds)) {
                jobObjectIds.add("-1");
            }
            queryWrapper.lambda()
                    .in(CaseRecord::getJobObjectId, jobObjectIds);
        }
        if (StringUtils.isNotBlank(queryDTO.getSmallTypeName())) {
            // Resolves the name fragment to type ids, restricted to rows with type 2, and then to
            // job object ids, in two queries; each empty step falls back to the -1 sentinel.
            List<PatrolJobObjectType> patrolJobObjectTypes = patrolJobObjectTypeMapper.selectList(Wrappers.lambdaQuery(PatrolJobObjectType.class)
                    .eq(AbstractBaseModel::getTenantId, tenantId)
                    .like(PatrolJobObjectType::getName, queryDTO.getSmallTypeName())
                    .eq(PatrolJobObjectType::getType, 2));
            Set<String> smallTypeIds = patrolJobObjectTypes.stream().map(AbstractBaseModel::getId).collect(Collectors.toSet());
            if (CollectionUtils.isEmpty(smallTypeIds)) {
                smallTypeIds.add("-1");
            }
            List<PatrolJobObject> patrolJobObjects = patrolJobObjectMapper.selectList(Wrappers.lambdaQuery(PatrolJobObject.class)
                    .eq(AbstractBaseModel::getTenantId, tenantId)
                    .in(PatrolJobObject::getSmallTypeId, smallTypeIds));
            Set<String> jobObjectIds = patrolJobObjects.stream().map(AbstractBaseModel::getId).collect(Collectors.toSet());
            if (CollectionUtils.isEmpty(jobObjectIds)) {
                jobObjectIds.add("-1");
            }
            // When both the data permission and the small type filter apply, the two IN conditions
            // on job object id are ANDed, so only job objects in both sets match.
            queryWrapper.lambda()
                    .in(CaseRecord::getJobObjectId, jobObjectIds);
        }
        if (StringUtils.isNotBlank(queryDTO.getCaseType())) {
            queryWrapper.lambda()
                    .eq(CaseRecord::getCaseType, queryDTO.getCaseType());
        }
        // caseType above matches one exact id, while caseTypeName matches every business type
        // whose name contains the fragment; both may apply at once.
        if (StringUtils.isNotBlank(queryDTO.getCaseTypeName())) {
            BusinessTypeSearchDTO typeSearchDTO = new BusinessTypeSearchDTO();
            List<BusinessTypeInfoDTO> businessTypeList = patrolBusinessTypeService.getList(tenantId, typeSearchDTO);
            // The name match runs in memory over all business types of the tenant and is
            // case-sensitive, since it uses String.contains.
            Set<String> caseTypeIds = businessTypeList.stream()
                    .filter(t -> t.getName().contains(queryDTO.getCaseTypeName()))
                    .map(BusinessTypeInfoDTO::getId).collect(Collectors.toSet());
            if (CollectionUtils.isEmpty(caseTypeIds)) {
                caseTypeIds.add("-1");
            }
            queryWrapper.lambda()
                    .in(CaseRecord::getCaseType, caseTypeIds);
        }


        // The dates become whole-day bounds: a start date of day D begins at 00:00 of D and an end
        // date of day E stops at 23:59:59 of E, so both days are included.
        if (Objects.nonNull(queryDTO.getStartDate())) {
            queryWrapper.lambda()
                    .ge(CaseRecord::getPatrolTime, LocalDateTime.of(queryDTO.getStartDate(), LocalTime.MIN));
        }
        if (Objects.nonNull(queryDTO.getEndDate())) {
            queryWrapper.lambda()
                    .le(CaseRecord::getPatrolTime, LocalDateTime.of(queryDTO.getEndDate(), LocalTime.of(23, 59, 59)));
        }

        if (StringUtils.isNotBlank(queryDTO.getPatrolUserName())) {
            // The patrol user name is matched by substring against the tenant's full user list in
            // memory, and the matching user ids then filter the cases.
            List<SimpleUserDTO> userList = umsService.loadSimpleUsers(tenantId);
            Set<String> userIds = userList.stream().filter(u -> u.getStaffName().contains(queryDTO.getPatrolUserName())).map(SimpleUserDTO::getId).collect(Collectors.toSet());
            if (CollectionUtils.isEmpty(userIds)) {
                userIds.add("-1");
            }
            queryWrapper.lambda()
                    .in(CaseRecord::getPatrolUserId, userIds);
        }

        // The case number is a partial match, so a fragment of a number finds every case
        // containing it.
        if (StringUtils.isNotBlank(queryDTO.getCaseNo())) {
            queryWrapper.lambda()
                    .like(CaseRecord::getCaseNo, queryDTO.getCaseNo());
        }
        if (StringUtils.isNotBlank(queryDTO.getCaseStatus())) {
            queryWrapper.lambda()
                    .eq(CaseRecord::getCaseStatus, queryDTO.getCaseStatus());
        }
        // A null whetherUrge applies no urge filter; true keeps urged cases, and false is written
        // as not-equal-to-true.
        if (Objects.nonNull(queryDTO.getWhetherUrge())) {
            if (queryDTO.getWhetherUrge()) {
                queryWrapper.lambda()
                        .eq(CaseRecord::getWhetherUrge, true);
            } else {

                queryWrapper.lambda()
                        .ne(CaseRecord::getWhetherUrge, true);
            }
        }
        return queryWrapper;
    }
}
