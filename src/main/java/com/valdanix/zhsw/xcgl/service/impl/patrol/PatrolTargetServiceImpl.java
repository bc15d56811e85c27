/*
 * Pages and lists patrol targets, enriches each row with display names, per-small-type object
 * groups and completion counts, and saves or replaces targets with one detail row per covered
 * object. Both page and list run the mapper's page query and pass the rows through fillData, which
 * loads the lookup maps once and joins them onto every row. Both save and update require a start
 * date after today and write detail rows before the target row; update first removes the target's
 * existing details. The completion methods derive each row's status from completed versus covered
 * counts through trans.
 */
package com.valdanix.zhsw.xcgl.service.impl.patrol;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.valdanix.cloud.vfs.common.lang.StringUtil;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.PatrolTargetDetailMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.PatrolTargetMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolTarget;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolTargetDetail;
import com.valdanix.zhsw.xcgl.dto.query.patrol.PatrolTargetCompleteSearchDTO;
import com.valdanix.zhsw.xcgl.dto.query.patrol.PatrolTargetSearchDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.PatrolTargetRequestDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.PatrolTargetCompletionDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.PatrolTargetCompletionObjectDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.PatrolTargetCompletionScheduleDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.PatrolTargetResponseDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolBusinessJobClassEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolTargetCompletionStatusEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolTargetCycleEnum;
import com.valdanix.zhsw.xcgl.manager.UmsManagerService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolJobObjectTypeService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolTargetService;
import com.valdanix.zhsw.xcgl.util.GisSpaceUtils;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * <p>
 * 巡查目标 服务实现类
 * </p>
 *
 */
@Service
public class PatrolTargetServiceImpl implements PatrolTargetService {

    private static final Logger log = LoggerFactory.getLogger(PatrolTargetServiceImpl.class);
    @Resource
    private PatrolTargetMapper patrolTargetMapper;
    @Resource
    private PatrolTargetDetailMapper patrolTargetDetailMapper;
    @Autowired
    private UmsManagerService umsManagerService;
    @Autowired
    private PatrolJobObjectTypeService patrolJobObjectTypeService;

    @Override
    public DataStoreDTO<PatrolTargetResponseDTO> page(Pageable pageable, PatrolTargetSearchDTO search) {
        // Each selected division id is expanded into the ids the user-management service returns
        // for it (level null), and the union replaces the search's division set in place, so the
        // query filters on that set; a null or empty set leaves the search unchanged.
        Set<String> divisionIds = Sets.newHashSet();
        if (CollUtil.isNotEmpty(search.getDivisionIds())) {
            search.getDivisionIds().forEach(e -> divisionIds.addAll(umsManagerService.getDivisionIdsByParentAndLevel(search.getTenantId(), e, null)));
            search.setDivisionIds(divisionIds);
        }
        Page<PatrolTargetResponseDTO> page = patrolTargetMapper.page(PageUtils.transferPage(pageable),
                search);
        // An empty page returns its total with a new empty list and skips every lookup call in
        // fillData.
        if (CollectionUtils.isEmpty(page.getRecords())) {
            return new DataStoreDTO<>(page.getTotal(), Lists.newArrayList());
        }
        List<PatrolTargetResponseDTO> result = fillData(page.getRecords());
        return new DataStoreDTO<>(page.getTotal(), result);
    }

    private List<PatrolTargetResponseDTO> fillData(List<PatrolTargetResponseDTO> list) {
        if (CollectionUtils.isEmpty(list)) {
            return Lists.newArrayList();
        }
        // The first record's tenant drives every lookup below, so all rows are treated as
        // belonging to that one tenant.
        String tenantId = list.get(0).getTenantId();

        Map<String, String> userMap = umsManagerService.getUserAndStaffIdNameMapByTenantId(tenantId);
        Map<String, String> workElementMap = umsManagerService.workElementMap(tenantId);
        Map<String, String> orgMap = umsManagerService.orgIdNameMap(tenantId);
        List<String> targetIds = list.stream().map(PatrolTargetResponseDTO::getId).collect(Collectors.toList());
        // One query loads the detail rows for every target on the page instead of one query per
        // row.
        List<PatrolTargetDetail> details = patrolTargetDetailMapper.selectList(Wrappers.lambdaQuery(PatrolTargetDetail.class).in(PatrolTargetDetail::getTargetId, targetIds));
        // 目标ID-类型ID-详情
        Map<String, Map<String, List<PatrolTargetDetail>>> targetMap = details.stream().collect(Collectors.groupingBy(PatrolTargetDetail::getTargetId, Collectors.groupingBy(PatrolTargetDetail::getSmallTypeId)));
        Map<String, String> typeMap = patrolJobObjectTypeService.getNameMap(null, tenantId);
        PatrolTargetCompleteSearchDTO completeSearch = new PatrolTargetCompleteSearchDTO();
        completeSearch.setTenantId(tenantId);
        // Completion counts for all targets come back in one call, keyed by target id.
        completeSearch.setTargetIds(list.stream().map(PatrolTargetResponseDTO::getId).collect(Collectors.toSet()));
        Map<String, PatrolTargetCompletionScheduleDTO> scheduleMap = completionScheduleMap(completeSearch);

        List<PatrolTargetResponseDTO> result = Lists.newArrayList();
        Map<String, String> divisionMap = umsManagerService.divisionIdNameMap(tenantId, true, null, null);
        for (PatrolTargetResponseDTO dto : list) {
            dto.setCycleName(PatrolTargetCycleEnum.getValueByKey(dto.getCycle()));
            // The job class name is looked up from the target's job class value.
            dto.setJobClassName(PatrolBusinessJobClassEnum.getValueByKey(dto.getJobClass()));
            dto.setDateStr(PatrolTargetCycleEnum.getDateStr(dto.getStartDate(), dto.getEndDate(), dto.getCycle()));
            dto.setResponsibilityUnitName(orgMap.get(dto.getResponsibilityUnit()));
            if (StringUtils.isNotEmpty(dto.getCreateUserId())) {
                dto.setCreateUserName(userMap.get(dto.getCreateUserId()));
            }
            if (StringUtils.isNotEmpty(dto.getDistrictIds())) {
                Set<String> districtNames = Sets.newHashSet();
                // District ids with no name in the work-element map are dropped, and the set
                // collapses repeats, so two ids mapping to the same name yield that name once.
                for (String districtId : StringUtil.splitComma(dto.getDistrictIds())) {
                    String name = workElementMap.get(districtId);
                    if (StringUtils.isNotEmpty(name)) {
                        districtNames.add(name);
                    }
                }
                dto.setDistrictNames(StringUtil.fillComma(districtNames));
            }

            Map<String, List<PatrolTargetDetail>> smallTypeMap = targetMap.get(dto.getId());
            List<PatrolTargetResponseDTO.PatrolTargetDetailResponseDTO> detailList = Lists.newArrayList();
            if (MapUtils.isNotEmpty(smallTypeMap)) {
                // One detail entry is built per small type, with its object ids and their count; a
                // target with detail rows (T1, a), (T1, b), (T2, c) gets T1 with 2 objects and T2
                // with 1, in HashMap iteration order.
                smallTypeMap.forEach((k, v) -> {
                    PatrolTargetResponseDTO.PatrolTargetDetailResponseDTO detail = new PatrolTargetResponseDTO.PatrolTargetDetailResponseDTO();
                    detail.setSmallTypeId(k);
                    detail.setObjectIds(v.stream().map(PatrolTargetDetail::getObjectId).collect(Collectors.toList()));
                    detail.setTotalNum(detail.getObjectIds().size());
                    detail.setSmallTypeName(typeMap.get(detail.getSmallTypeId()));
                    detailList.add(detail);
                });
            }
            dto.setDetails(detailList);
            // Ids and names are joined from the same list, so the nth name belongs to the nth id;
            // a type absent from typeMap puts the text null into the names string.
            dto.setSmallTypeIds(detailList.stream().map(PatrolTargetResponseDTO.PatrolTargetDetailResponseDTO::getSmallTypeId).collect(Collectors.joining(",")));
            dto.setSmallTypeNames(detailList.stream().map(PatrolTargetResponseDTO.PatrolTargetDetailResponseDTO::getSmallTypeName).collect(Collectors.joining(",")));

            // A target with no schedule row gets a new empty schedule DTO, so its counts are that
            // DTO's defaults; with 3 of 10 objects done, completeRate reads "3/10".
            dto.setTotalNum(scheduleMap.getOrDefault(dto.getId(), new PatrolTargetCompletionScheduleDTO()).getTotalNum());
            dto.setCompleteNum(scheduleMap.getOrDefault(dto.getId(), new PatrolTargetCompletionScheduleDTO()).getCompleteNum());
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
        // Sort is not passed on; the unpaged overload returns every match, which then gets the
        // same enrichment as page.
        List<PatrolTargetResponseDTO> dtos = patrolTargetMapper.page(search);
        return fillData(dtos);
    }

    @Override
    public void save(PatrolTargetRequestDTO dto) {
        // The start date must be strictly after today, so a target starting today is rejected.
        Assert.isTrue(dto.getStartDate().compareTo(LocalDate.now()) > 0, "目标时间需是未来时间");
        dto.getSmallTypeIds();
        PatrolTarget target = new PatrolTarget();
        // Properties are copied by matching name, then the id is overwritten with a newly
        // generated string id, so any id in the request is ignored.
        BeanUtils.copyProperties(dto, target);
        target.setId(IdWorker.getIdStr());
        target.setDistributeTime(LocalDateTime.now());

        //巡查目标明细
        for (PatrolTargetRequestDTO.PatrolTargetDetailRequestDTO d : dto.getDetails()) {
            // Every detail group must list at least one object, otherwise Assert throws
            // IllegalArgumentException.
            Assert.notEmpty(d.getObjectIds(), "覆盖对象数量不能为空");
            for (String objectId : d.getObjectIds()) {
                PatrolTargetDetail detail = new PatrolTargetDetail();
                // Details point at the generated id, which is why the id is assigned before this
                // loop.
                detail.setTargetId(target.getId());
                detail.setObjectId(objectId);
                detail.setSmallTypeId(d.getSmallTypeId());
                detail.setTenantId(dto.getTenantId());
                patrolTargetDetailMapper.insert(detail);
            }
        }
        // The target row is inserted only after all of its detail rows.
        patrolTargetMapper.insert(target);
    }

    @Override
    public void update(PatrolTargetRequestDTO dto) {
        Assert.isTrue(dto.getStartDate().compareTo(LocalDate.now()) > 0, "目标时间需是未来时间");
        // The stored row is loaded and the request is copied over it; BeanUtils copies null values
        // too, so a property left null in the request clears the stored value.
        PatrolTarget target = patrolTargetMapper.selectById(dto.getId());

        BeanUtils.copyProperties(dto, target);

        //巡查目标明细
        patrolTargetDetailMapper.delete(Wrappers.lambdaQuery(PatrolTargetDetail.class).eq(PatrolTargetDetail::getTargetId, dto.getId()));
        // Old details are removed by target id before this loop, so the request's details replace
        // the previous set entirely instead of merging with it.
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
        patrolTargetMapper.updateById(target);
    }

    @Override
    public void delete(Set<String> ids) {
        // Only target rows are deleted, by id.
        patrolTargetMapper.deleteBatchIds(ids);
    }

    @Override
    public boolean checkExist(String tenantId, String id, String paramCode, String paramValue) {
        // 字段名直接拼入SQL，只允许字母、数字和下划线
        Assert.isTrue(StringUtils.isEmpty(paramCode) || paramCode.matches("\\w+"), "参数编码不合法");
        // Counts the tenant's rows whose paramCode column equals paramValue; with an id given that
        // row is excluded, so an edited record does not clash with itself.
        QueryWrapper<PatrolTarget> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(PatrolTarget::getTenantId, tenantId);
        if (StringUtils.isNotEmpty(id)) {
            queryWrapper.lambda().ne(PatrolTarget::getId, id);
        }
        // The camelCase code becomes a column name, e.g. targetName becomes target_name.
        queryWrapper.eq(com.baomidou.mybatisplus.core.toolkit.StringUtils.camelToUnderline(paramCode), paramValue);
        Integer count = patrolTargetMapper.selectCount(queryWrapper);
        return count > 0;
    }

    @Override
    public List<PatrolTargetCompletionObjectDTO> completionObjectList(PatrolTargetCompleteSearchDTO search) {
        // Rows are grouped per object; name and location come from the object's first row, and
        // location is built only when a coordinate type is given.
        List<PatrolTargetCompletionDTO> list = patrolTargetDetailMapper.completion(search);
        trans(list);
        List<PatrolTargetCompletionObjectDTO> result = Lists.newArrayList();
        list.stream().collect(Collectors.groupingBy(PatrolTargetCompletionDTO::getObjectId)).forEach((k, v) -> {
            PatrolTargetCompletionObjectDTO dto = new PatrolTargetCompletionObjectDTO();
            dto.setObjectId(k);
            dto.setObjectName(v.get(0).getObjectName());
            if (StringUtils.isNotEmpty(search.getCoordType())) {
                dto.setLocation(GisSpaceUtils.getGeometryInfoDto(search.getCoordType(), v.get(0).getLoc()));
            }
            Map<String, List<PatrolTargetCompletionDTO>> statusMap = v.stream().collect(Collectors.groupingBy(PatrolTargetCompletionDTO::getCompleteStatus));
            // One shared status is kept as is; mixed statuses, e.g. YWC on one target and WKS on
            // another, make the object WQBWC.
            if (statusMap.keySet().size() == 1) {
                dto.setCompleteStatus(statusMap.keySet().iterator().next());
            } else {
                dto.setCompleteStatus(PatrolTargetCompletionStatusEnum.WQBWC.getValue());
            }
            result.add(dto);
        });
        return result;
    }

    @Override
    public DataStoreDTO<PatrolTargetCompletionDTO> completionPage(Pageable pageable, PatrolTargetCompleteSearchDTO search) {
        // trans changes the page's records in place, so the returned list carries the derived
        // statuses.
        Page<PatrolTargetCompletionDTO> page = patrolTargetDetailMapper.completion(PageUtils.transferPage(pageable), search);
        List<PatrolTargetCompletionDTO> records = page.getRecords();
        trans(records);
        return new DataStoreDTO<>(page.getTotal(), page.getRecords());
    }

    /**
     * Any status from the query is overwritten: zero completions gives WKS, completions at or
     * above the cover count give YWC, anything else WQBWC, e.g. 2 of 5 is WQBWC and 5 of 5 is YWC;
     * the zero check runs first, so 0 of 0 is WKS.
     */
    private void trans(List<PatrolTargetCompletionDTO> records) {
        for (PatrolTargetCompletionDTO dto : records) {
            if (dto.getCompleteNum().intValue() == 0) {
                dto.setCompleteStatus(PatrolTargetCompletionStatusEnum.WKS.getValue());
            } else if (dto.getCompleteNum() >= dto.getCoverNum()) {
                dto.setCompleteStatus(PatrolTargetCompletionStatusEnum.YWC.getValue());
            } else {
                dto.setCompleteStatus(PatrolTargetCompletionStatusEnum.WQBWC.getValue());
            }
        }
    }

    @Override
    public PatrolTargetCompletionScheduleDTO completionSchedule(PatrolTargetCompleteSearchDTO search) {
        // Only the first row is returned; no rows yields a new empty DTO.
        List<PatrolTargetCompletionScheduleDTO> dtos = patrolTargetDetailMapper.completionSchedule(search);
        if (CollectionUtils.isNotEmpty(dtos)) {
            return dtos.get(0);
        }
        return new PatrolTargetCompletionScheduleDTO();
    }

    private Map<String, PatrolTargetCompletionScheduleDTO> completionScheduleMap(PatrolTargetCompleteSearchDTO search) {
        // The map is keyed by target id; Collectors.toMap throws IllegalStateException if two rows
        // share a target id.
        List<PatrolTargetCompletionScheduleDTO> dtos = patrolTargetDetailMapper.completionSchedule(search);
        return dtos.stream().collect(Collectors.toMap(PatrolTargetCompletionScheduleDTO::getTargetId, Function.identity()));
    }
}
