/*
 * Manages patrol targets, the per-object detail rows under each target, and reports on how far
 * each target has been completed. For listing, page and list both run the mapper query and then
 * hand the rows to fillData. fillData adds display names from lookup maps and counts completions
 * from finished task objects. For completion reporting, rows from the detail mapper go through
 * trans, which derives a status and adds object and type names. Completion counting fetches
 * finished task objects once, over the widest date span of all rows. Each row then filters that
 * one list down to its own start and end dates and its own objects.
 */
package com.valdanix.zhsw.xcgl.service.impl.patrol.target;

import cn.hutool.core.collection.CollStreamUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.date.LocalDateTimeUtil;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.TableInfo;
import com.baomidou.mybatisplus.core.metadata.TableInfoHelper;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.valdanix.cloud.vfs.common.lang.StringUtil;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.target.PatrolTargetDetailMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.target.PatrolTargetMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.target.PatrolTarget;
import com.valdanix.zhsw.xcgl.domain.patrol.target.PatrolTargetDetail;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskObject;
import com.valdanix.zhsw.xcgl.dto.common.CacheJobObjectDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.target.PatrolTargetCompleteSearchDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.target.PatrolTargetRequestDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.target.PatrolTargetSearchDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.target.PatrolTargetCompletionDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.target.PatrolTargetCompletionObjectDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.target.PatrolTargetCompletionScheduleDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.target.PatrolTargetCompletionScheduleTotalDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.target.PatrolTargetResponseDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolBusinessJobClassEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolTargetCompletionStatusEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolTargetCycleEnum;
import com.valdanix.zhsw.xcgl.manager.UmsManagerService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolJobObjectTypeService;
import com.valdanix.zhsw.xcgl.service.api.patrol.target.PatrolTargetService;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskObjectService;
import com.valdanix.zhsw.xcgl.service.common.CacheManagerService;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class PatrolTargetServiceImpl extends ServiceImpl<PatrolTargetMapper, PatrolTarget> implements PatrolTargetService {

    private final static Logger log = LoggerFactory.getLogger(PatrolTargetServiceImpl.class);

    /**
     * Holds the detail rows of a target, one row for each pair of target and covered object,
     * tagged with the object's small type id.
     */
    @Resource
    private PatrolTargetDetailMapper patrolTargetDetailMapper;

    @Autowired
    private UmsManagerService umsManagerService;

    @Autowired
    private PatrolJobObjectTypeService patrolJobObjectTypeService;

    @Autowired
    private PatrolTaskObjectService patrolTaskObjectService;

    @Autowired
    private CacheManagerService cacheManagerService;


    @Override
    public DataStoreDTO<PatrolTargetResponseDTO> page(Pageable pageable, PatrolTargetSearchDTO search) {
        Set<String> divisionIds = Sets.newHashSet();
        if (CollUtil.isNotEmpty(search.getDivisionIds())) {
            search.getDivisionIds().forEach(divisionId -> divisionIds.addAll(umsManagerService.getDivisionIdsByParentAndLevel(search.getTenantId(), divisionId, null)));
            search.setDivisionIds(divisionIds);
        }
        long s1 = System.currentTimeMillis();
        // Paging and the main filter run in SQL; enrichment is done only for the rows of the
        // returned page, so the lookups stay bounded by the page size.
        Page<PatrolTargetResponseDTO> page = baseMapper.page(PageUtils.transferPage(pageable), search);
        log.error("查询page耗时{}ms.", DateUtil.spendMs(s1));
        // An empty page skips fillData but still reports the total from the query.
        if (CollectionUtils.isEmpty(page.getRecords())) {
            return new DataStoreDTO<>(page.getTotal(), Lists.newArrayList());
        }
        long s2 = System.currentTimeMillis();
        List<PatrolTargetResponseDTO> result = fillData(page.getRecords());
        log.error("fillData耗时{}ms.", DateUtil.spendMs(s2));
        return new DataStoreDTO<>(page.getTotal(), result);
    }

    /**
     * Enriches the rows in memory from bulk lookups, so no query is run per row. Every lookup is
     * keyed by the first row's tenant id, so all rows are expected to belong to that tenant.
     */
    private List<PatrolTargetResponseDTO> fillData(List<PatrolTargetResponseDTO> list) {
        if (CollectionUtils.isEmpty(list)) {
            return Lists.newArrayList();
        }
        String tenantId = list.get(0).getTenantId();
        Map<String, String> userMap = umsManagerService.getUserAndStaffIdNameMapByTenantId(tenantId);
        Map<String, String> workElementMap = umsManagerService.workElementMap(tenantId);
        Map<String, String> orgMap = umsManagerService.orgIdNameMap(tenantId);
        long s3 = System.currentTimeMillis();
        List<String> targetIds = list.stream().map(PatrolTargetResponseDTO::getId).collect(Collectors.toList());
        // Loads only the id, target id, small type and object columns of every detail row for the
        // page's targets in one query. The rows are then grouped by target id.
        List<PatrolTargetDetail> details = patrolTargetDetailMapper.selectList(Wrappers.lambdaQuery(PatrolTargetDetail.class)
                .eq(PatrolTargetDetail::getTenantId, tenantId)
                .in(PatrolTargetDetail::getTargetId, targetIds)
                .select(PatrolTargetDetail::getId, PatrolTargetDetail::getTargetId, PatrolTargetDetail::getSmallTypeId, PatrolTargetDetail::getObjectId)
        );
        log.error("details耗时{}ms.", DateUtil.spendMs(s3));
        Map<String, List<PatrolTargetDetail>> targetMap = CollStreamUtil.groupByKey(details, PatrolTargetDetail::getTargetId);
        Map<String, String> typeMap = patrolJobObjectTypeService.getNameMap(null, tenantId);
        long s4 = System.currentTimeMillis();
        // The earliest start date and latest end date across all rows bound the single task-object
        // query below. Rows with null dates are ignored; if no row has a date, that side of the
        // range is left unbounded.
        LocalDate minDate = list.stream().filter(l -> ObjectUtil.isNotNull(l.getStartDate())).min(Comparator.comparing(PatrolTargetResponseDTO::getStartDate)).map(PatrolTargetResponseDTO::getStartDate).orElse(null);
        LocalDate maxDate = list.stream().filter(l -> ObjectUtil.isNotNull(l.getEndDate())).max(Comparator.comparing(PatrolTargetResponseDTO::getEndDate)).map(PatrolTargetResponseDTO::getEndDate).orElse(null);

        // Only finished task objects (isOver = 1) count. The bounds cover whole days: from the
        // start of minDate to the end of maxDate.
        List<PatrolTaskObject> patrolTaskObjects = patrolTaskObjectService.list(Wrappers.lambdaQuery(PatrolTaskObject.class).eq(PatrolTaskObject::getTenantId, tenantId)
                .eq(PatrolTaskObject::getIsOver, 1)
                .ge(ObjectUtil.isNotNull(minDate), PatrolTaskObject::getOverTime, ObjectUtil.isNotNull(minDate) ? LocalDateTimeUtil.beginOfDay(minDate.atStartOfDay()) : null)
                .le(ObjectUtil.isNotNull(maxDate), PatrolTaskObject::getOverTime, ObjectUtil.isNotNull(maxDate) ? LocalDateTimeUtil.endOfDay(maxDate.atStartOfDay()) : null)
                .select(PatrolTaskObject::getId, PatrolTaskObject::getJobObjectId, PatrolTaskObject::getOverTime));
        log.error("完成进度耗时{}ms.", DateUtil.spendMs(s4));
        List<PatrolTargetResponseDTO> result = Lists.newArrayList();
        Map<String, String> divisionMap = umsManagerService.divisionIdNameMap(tenantId, true, null, null);
        for (PatrolTargetResponseDTO dto : list) {
            dto.setCycleName(PatrolTargetCycleEnum.getValueByKey(dto.getCycle()));
            dto.setJobClassName(PatrolBusinessJobClassEnum.getValueByKey(dto.getJobClass()));
            dto.setDateStr(PatrolTargetCycleEnum.getDateStr(dto.getStartDate(), dto.getEndDate(), dto.getCycle()));
            dto.setResponsibilityUnitName(orgMap.get(dto.getResponsibilityUnit()));
            if (StringUtils.isNotEmpty(dto.getCreateUserId())) {
                dto.setCreateUserName(userMap.get(dto.getCreateUserId()));
            }
            if (StringUtils.isNotEmpty(dto.getDistrictIds())) {
                Set<String> districtNames = Sets.newHashSet();
                for (String districtId : StringUtil.splitComma(dto.getDistrictIds())) {
                    String name = workElementMap.get(districtId);
                    if (StringUtils.isNotEmpty(name)) {
                        districtNames.add(name);
                    }
                }
                dto.setDistrictNames(StringUtil.fillComma(districtNames));
            }
            List<PatrolTargetDetail> detailList = targetMap.get(dto.getId());
            if (CollUtil.isNotEmpty(detailList)) {
                Set<String> smallTypeIds = CollStreamUtil.toSet(detailList, PatrolTargetDetail::getSmallTypeId);
                if (CollUtil.isNotEmpty(smallTypeIds)) {
                    dto.setSmallTypeIds(StrUtil.join(",", smallTypeIds));
                    dto.setSmallTypeNames(smallTypeIds.stream().filter(typeMap::containsKey).map(typeMap::get).collect(Collectors.joining(",")));
                }
            }
            // The target needs coverNum completions of every detail object, so the total is
            // objects times coverNum. For example, 2 objects with coverNum 3 give 6; a target with
            // no details gives 0.
            dto.setTotalNum(CollUtil.isEmpty(detailList) ? 0 : detailList.size() * dto.getCoverNum());

            // Narrows the shared task-object list to this target's own date range, inclusive at
            // both ends, and counts completions per job object id. Task objects with no finish
            // time or a blank object id are dropped, and so is everything when the target lacks a
            // start or end date.
            Map<String, Long> patrolTaskObjectMap = patrolTaskObjects.stream().filter(pt -> ObjectUtil.isNotNull(pt.getOverTime()) && ObjectUtil.isNotNull(dto.getStartDate())
                    && ObjectUtil.isNotNull(dto.getEndDate())
                    && !pt.getOverTime().toLocalDate().isBefore(dto.getStartDate())
                    && !pt.getOverTime().toLocalDate().isAfter(dto.getEndDate())
                    && StrUtil.isNotBlank(pt.getJobObjectId())).collect(Collectors.groupingBy(PatrolTaskObject::getJobObjectId, Collectors.counting()));
            AtomicInteger completeNum = new AtomicInteger(0);
            Set<String> objectIds = CollStreamUtil.toSet(detailList, PatrolTargetDetail::getObjectId);
            // Only objects listed in this target's details count, and each object adds at most
            // coverNum. For example, coverNum 2, object A finished 3 times and object B once gives
            // min(3,2)+1 = 3, shown as "3/4" when the total is 4.
            patrolTaskObjectMap.forEach((k, v) -> {
                if (CollUtil.contains(objectIds, k)) {
                    completeNum.addAndGet(v.longValue() > dto.getCoverNum() ? dto.getCoverNum() : v.intValue());
                }
            });
            dto.setCompleteNum(completeNum.get());
            dto.setCompleteRate(dto.getCompleteNum() + "/" + dto.getTotalNum());

            if (StrUtil.isNotBlank(dto.getDivisionId())) {
                dto.setDivisionName(divisionMap.get(dto.getDivisionId()));
            }

            result.add(dto);
        }
        return result;
    }

    @Override
    public List<PatrolTargetResponseDTO> list(Sort sort, PatrolTargetSearchDTO search) {
        Set<String> divisionIds = Sets.newHashSet();
        if (CollUtil.isNotEmpty(search.getDivisionIds())) {
            search.getDivisionIds().forEach(divisionId -> divisionIds.addAll(umsManagerService.getDivisionIdsByParentAndLevel(search.getTenantId(), divisionId, null)));
            search.setDivisionIds(divisionIds);
        }
        Page<PatrolTargetResponseDTO> page = baseMapper.page(PageUtils.transferSort(sort), search);
        if (CollUtil.isEmpty(page.getRecords())) {
            return Lists.newArrayList();
        }
        return fillData(page.getRecords());
    }

    @Override
    public void save(PatrolTargetRequestDTO dto) {
        Assert.isTrue(dto.getStartDate().compareTo(LocalDate.now()) > 0, "目标时间需是未来时间");
        String smallTypeIds = dto.getSmallTypeIds();
        PatrolTarget target = new PatrolTarget();
        BeanUtils.copyProperties(dto, target);
        // The id is generated here, before any row is written, so that the detail rows can
        // reference the target before the target row itself is saved.
        target.setId(IdWorker.getIdStr());
        target.setDistributeTime(LocalDateTime.now());
        for (PatrolTargetRequestDTO.PatrolTargetDetailRequestDTO d : dto.getDetails()) {
            Assert.notEmpty(d.getObjectIds(), "覆盖对象数量不能为空");
            for (String objectId : d.getObjectIds()) {
                PatrolTargetDetail detail = new PatrolTargetDetail();
                detail.setTargetId(target.getId());
                detail.setObjectId(objectId);
                detail.setSmallTypeId(d.getSmallTypeId());
                detail.setTenantId(dto.getTenantId());
                patrolTargetDetailMapper.insert(detail);
            }
        }
        save(target);
    }

    @Override
    public void update(PatrolTargetRequestDTO dto) {
        // Applies the same future-start rule as save. Every property of the request is copied onto
        // the loaded entity, including null values.
        Assert.isTrue(dto.getStartDate().compareTo(LocalDate.now()) > 0, "目标时间需是未来时间");
        PatrolTarget target = getById(dto.getId());
        BeanUtils.copyProperties(dto, target);
        // Detail rows are replaced wholesale: all existing rows for the target are deleted and
        // then rebuilt from the request. A detail group left out of the request therefore loses
        // its objects.
        patrolTargetDetailMapper.delete(Wrappers.lambdaQuery(PatrolTargetDetail.class).eq(PatrolTargetDetail::getTargetId, dto.getId()));
        for (PatrolTargetRequestDTO.PatrolTargetDetailRequestDTO d : dto.getDetails()) {
            Assert.notEmpty(d.getObjectIds(), "覆盖对象数量不能为空");
            for (String objectId : d.getObjectIds()) {
                PatrolTargetDetail detail = new PatrolTargetDetail();
                detail.setTargetId(target.getId());
                detail.setObjectId(objectId);
                detail.setSmallTypeId(d.getSmallTypeId());
                detail.setTenantId(dto.getTenantId());
                patrolTargetDetailMapper.insert(detail);
            }
        }
        updateById(target);
    }

    @Override
    public void delete(Set<String> ids) {
        // Removes target rows by id through the base service; this method issues no delete against
        // the detail mapper.
        removeByIds(ids);
    }

    @Override
    public boolean checkExist(String tenantId, String id, String paramCode, String paramValue) {
        QueryWrapper<PatrolTarget> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(PatrolTarget::getTenantId, tenantId);
        if (StringUtils.isNotEmpty(id)) {
            queryWrapper.lambda().ne(PatrolTarget::getId, id);
        }
        queryWrapper.eq(resolveColumn(paramCode), paramValue);
        int count = (int) this.count(queryWrapper);
        return count > 0;
    }

    /**
     * Turns a camelCase property name into an underscore column name and accepts it only if it
     * matches the table's key column or a mapped field column, ignoring case. Otherwise the
     * assertion fails with an IllegalArgumentException. For example, "targetName" becomes
     * "target_name".
     */
    private String resolveColumn(String paramCode) {
        String column = com.baomidou.mybatisplus.core.toolkit.StringUtils.camelToUnderline(paramCode);
        TableInfo tableInfo = TableInfoHelper.getTableInfo(PatrolTarget.class);
        boolean known = tableInfo != null && StrUtil.isNotBlank(column)
                && (StrUtil.equalsIgnoreCase(column, tableInfo.getKeyColumn())
                || tableInfo.getFieldList().stream().anyMatch(f -> StrUtil.equalsIgnoreCase(column, f.getColumn())));
        Assert.isTrue(known, "参数编码不存在");
        return column;
    }

    /**
     * 完成对象列表，去重，没有完成时间，没有完成个数 没有巡查天
     */
    @Override
    public List<PatrolTargetCompletionObjectDTO> completionObjectList(PatrolTargetCompleteSearchDTO search) {

        List<PatrolTargetCompletionDTO> list = getCompletions(search);
        trans(search.getTenantId(), list, search.getCoordType());
        List<PatrolTargetCompletionObjectDTO> result = Lists.newArrayList();
        // Merges rows by object id, because one object can be covered by several targets. If every
        // row of an object has the same status, that status is kept. Mixed statuses, for example
        // one YWC and one WKS, collapse to WQBWC. The object name is taken from the object's first
        // row.
        list.stream().collect(Collectors.groupingBy(PatrolTargetCompletionDTO::getObjectId)).forEach((k, v) -> {
            PatrolTargetCompletionObjectDTO dto = new PatrolTargetCompletionObjectDTO();
            dto.setObjectId(k);
            dto.setObjectName(v.get(0).getObjectName());
            Map<String, List<PatrolTargetCompletionDTO>> statusMap = v.stream().collect(Collectors.groupingBy(PatrolTargetCompletionDTO::getCompleteStatus));
            if(statusMap.keySet().size() == 1){
                dto.setCompleteStatus(statusMap.keySet().iterator().next());
            } else {
                dto.setCompleteStatus(PatrolTargetCompletionStatusEnum.WQBWC.getValue());
            }
            result.add(dto);
        });
        return result;
    }

    /**
     * Counts completions per returned row rather than per target. trans must run after this, since
     * the status it sets depends on the completeNum filled in here.
     */
    private List<PatrolTargetCompletionDTO> getCompletions(PatrolTargetCompleteSearchDTO search) {

        List<PatrolTargetCompletionDTO> list = patrolTargetDetailMapper.completionList(search);

        long s4 = System.currentTimeMillis();
        // Uses the same widest-span bounding as fillData, so a single query serves all rows.
        LocalDate minDate = list.stream().filter(l -> ObjectUtil.isNotNull(l.getStartDate())).min(Comparator.comparing(PatrolTargetCompletionDTO::getStartDate)).map(PatrolTargetCompletionDTO::getStartDate).orElse(null);
        LocalDate maxDate = list.stream().filter(l -> ObjectUtil.isNotNull(l.getEndDate())).max(Comparator.comparing(PatrolTargetCompletionDTO::getEndDate)).map(PatrolTargetCompletionDTO::getEndDate).orElse(null);

        List<PatrolTaskObject> patrolTaskObjects = patrolTaskObjectService.list(Wrappers.lambdaQuery(PatrolTaskObject.class).eq(PatrolTaskObject::getTenantId, search.getTenantId())
                .eq(PatrolTaskObject::getIsOver, 1)
                .ge(ObjectUtil.isNotNull(minDate), PatrolTaskObject::getOverTime, ObjectUtil.isNotNull(minDate) ? LocalDateTimeUtil.beginOfDay(minDate.atStartOfDay()) : null)
                .le(ObjectUtil.isNotNull(maxDate), PatrolTaskObject::getOverTime, ObjectUtil.isNotNull(maxDate) ? LocalDateTimeUtil.endOfDay(maxDate.atStartOfDay()) : null)
                .select(PatrolTaskObject::getId, PatrolTaskObject::getJobObjectId, PatrolTaskObject::getOverTime));
        log.error("完成进度耗时{}ms.", DateUtil.spendMs(s4));
        for (PatrolTargetCompletionDTO dto : list) {
            // 完成巡查对象数
            // 如果巡查日志中对象 同时位于日志时间, 任务对应的目标覆盖对象, 目标时间中, 则记录完成巡查+1
            long jobObjectCount = patrolTaskObjects.stream().filter(pt -> ObjectUtil.isNotNull(pt.getOverTime()) && ObjectUtil.isNotNull(dto.getStartDate())
                    && ObjectUtil.isNotNull(dto.getEndDate())
                    && !pt.getOverTime().toLocalDate().isBefore(dto.getStartDate())
                    && !pt.getOverTime().toLocalDate().isAfter(dto.getEndDate())
                    && StrUtil.isNotBlank(pt.getJobObjectId())
                    && StrUtil.equals(dto.getObjectId(), pt.getJobObjectId())).count();

            // The count is capped at coverNum. For example, 5 finished task objects against
            // coverNum 3 store 3.
            dto.setCompleteNum(jobObjectCount > dto.getCoverNum() ? dto.getCoverNum() : Long.valueOf(jobObjectCount).intValue());
        }
        return list;
    }

    @Override
    public DataStoreDTO<PatrolTargetCompletionDTO> completionPage(Pageable pageable, PatrolTargetCompleteSearchDTO search) {
        // Here completeNum comes straight from the mapper's paged query, not from getCompletions,
        // before trans adds status and names.
        Page<PatrolTargetCompletionDTO> page = patrolTargetDetailMapper.completion(PageUtils.transferPage(pageable), search);
        List<PatrolTargetCompletionDTO> records = page.getRecords();
        trans(search.getTenantId(),records,search.getCoordType());
        return new DataStoreDTO<>(page.getTotal(), page.getRecords());
    }

    /**
     * Decorates the rows in place from the cached object list and the type name map. An empty or
     * null list returns at once without loading those lookups.
     */
    private void trans(String tenantId, List<PatrolTargetCompletionDTO> records, String coordType) {
        if (CollUtil.isEmpty(records)) {
            return;
        }
        List<CacheJobObjectDTO> patrolJobObjects = cacheManagerService.listObjects(tenantId, coordType);
        Map<String, CacheJobObjectDTO> patrolJobObjectMap = CollStreamUtil.toIdentityMap(patrolJobObjects, CacheJobObjectDTO::getId);
        Map<String, String> patrolJobObjectTypeMap = patrolJobObjectTypeService.getNameMap(null, tenantId);

        for (PatrolTargetCompletionDTO dto : records) {
            //完成状态
            if (dto.getCompleteNum() == 0) {
                dto.setCompleteStatus(PatrolTargetCompletionStatusEnum.WKS.getValue());
            } else if (dto.getCompleteNum() >= dto.getCoverNum()) {
                dto.setCompleteStatus(PatrolTargetCompletionStatusEnum.YWC.getValue());
            } else {
                dto.setCompleteStatus(PatrolTargetCompletionStatusEnum.WQBWC.getValue());
            }
            // An object missing from the cache falls back to an empty DTO, so its name and
            // location stay null instead of failing.
            CacheJobObjectDTO patrolJobObject = patrolJobObjectMap.getOrDefault(dto.getObjectId(), new CacheJobObjectDTO());
            dto.setObjectName(patrolJobObject.getName());
            // A location is set only when a coordinate type was requested, and only the first
            // entry of locs is used.
            if (StrUtil.isNotBlank(coordType) && CollUtil.isNotEmpty(patrolJobObject.getLocs())) {
                dto.setLocation(patrolJobObject.getLocs().get(0));
            }
            dto.setSmallTypeName(patrolJobObjectTypeMap.get(dto.getSmallTypeId()));
        }
    }

    @Override
    public PatrolTargetCompletionScheduleDTO completionSchedule(PatrolTargetCompleteSearchDTO search) {
        List<PatrolTargetCompletionScheduleDTO> dtos = patrolTargetDetailMapper.completionSchedule(search);
        //完成目标个数
        if (CollectionUtils.isNotEmpty(dtos)) {
            return dtos.get(0);
        }
        return new PatrolTargetCompletionScheduleDTO();
    }

    @Override
    public PatrolTargetCompletionScheduleTotalDTO completionScheduleTotal(PatrolTargetCompleteSearchDTO search) {

        // Sums totals and completions across every target in the schedule rows and keeps the set
        // of target ids. When there are no rows it returns an empty DTO.
        List<PatrolTargetCompletionScheduleDTO> dtos = patrolTargetDetailMapper.completionSchedule(search);
        //完成目标个数
        if (CollectionUtils.isNotEmpty(dtos)) {
            //巡查对象总数
            int totalNum = dtos.stream().mapToInt(PatrolTargetCompletionScheduleDTO::getTotalNum).sum();
            //已巡查对象数
            int completeNum = dtos.stream().mapToInt(PatrolTargetCompletionScheduleDTO::getCompleteNum).sum();
            //目标
            Set<String> targetIds = CollStreamUtil.toSet(dtos, PatrolTargetCompletionScheduleDTO::getTargetId);
            // The rate is a percentage with two decimals: completeNum times 100 divided by
            // totalNum. For example, 3 of 8 gives 37.50. A zero total yields zero instead of
            // dividing by zero.
            BigDecimal completeRate = totalNum == 0 ? BigDecimal.ZERO : NumberUtil.div(NumberUtil.mul(completeNum, 100.0F), NumberUtil.toBigDecimal(totalNum), 2);
            PatrolTargetCompletionScheduleTotalDTO dto = new PatrolTargetCompletionScheduleTotalDTO();
            dto.setTotalNum(totalNum);
            dto.setCompleteNum(completeNum);
            dto.setCompleteRate(completeRate);
            dto.setTargetIds(targetIds);
            dto.setTargetCompletionSchedules(dtos.stream().map(d -> {
                PatrolTargetCompletionScheduleTotalDTO.TargetCompletionSchedule schedule = new PatrolTargetCompletionScheduleTotalDTO.TargetCompletionSchedule();
                schedule.setTargetId(d.getTargetId());
                schedule.setTargetName(d.getTargetName());
                schedule.setTotalNum(d.getTotalNum());
                schedule.setCompleteNum(d.getCompleteNum());
                // Each target's rate uses the same formula on its own numbers. For example, 1 of 3
                // gives 33.33.
                schedule.setCompleteRate(d.getTotalNum() == 0 ? BigDecimal.ZERO : NumberUtil.div(NumberUtil.mul(d.getCompleteNum().intValue(), 100.0F), NumberUtil.toBigDecimal(d.getTotalNum()), 2));
                return schedule;
            }).collect(Collectors.toList()));
            return dto;
        }
        return new PatrolTargetCompletionScheduleTotalDTO();
    }

    private Map<String, PatrolTargetCompletionScheduleDTO> completionScheduleMap(PatrolTargetCompleteSearchDTO search) {
        // Runs the same schedule query and indexes its rows by target id.
        List<PatrolTargetCompletionScheduleDTO> dtos = patrolTargetDetailMapper.completionSchedule(search);
        return CollStreamUtil.toIdentityMap(dtos, PatrolTargetCompletionScheduleDTO::getTargetId);
    }
}
