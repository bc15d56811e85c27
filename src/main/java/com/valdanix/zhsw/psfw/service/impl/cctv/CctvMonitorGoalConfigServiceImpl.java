/*
 * Manages CCTV monitoring goal configurations for each tenant. It supports filtered paging and
 * listing, lookup by id, and delete. On save and update, checkData first validates the DTO and
 * derives cycleEndDate from the cycle type. settlementProgress then recomputes target totals,
 * completed count and state from flaw records found in the cycle window. Only after that is the
 * DTO copied onto a new or loaded entity and written, so this order must be kept.
 */
package com.valdanix.zhsw.psfw.service.impl.cctv;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.github.liaochong.myexcel.utils.StringUtil;
import com.google.common.collect.Lists;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.zhsw.psfw.domain.cctv.CctvMonitorGoalConfig;
import com.valdanix.zhsw.psfw.domain.cctv.CctvMonitorInfo;
import com.valdanix.zhsw.psfw.dto.cctv.CctvMonitorGoalConfigDto;
import com.valdanix.zhsw.psfw.dto.cctv.CctvMonitorGoalConfigQueryDto;
import com.valdanix.zhsw.psfw.dto.cctv.CctvMonitorGoalConfigVo;
import com.valdanix.zhsw.psfw.dto.cctv.CctvMonitorGoalDetailDto;
import com.valdanix.zhsw.psfw.dto.response.cctv.CctvFlawDTO;
import com.valdanix.zhsw.psfw.dto.response.cctv.CctvFlawQueryDto;
import com.valdanix.zhsw.psfw.enums.YesNoEnum;
import com.valdanix.zhsw.psfw.enums.cctv.CctvCycleTypeEnum;
import com.valdanix.zhsw.psfw.enums.cctv.CctvMonitorGoalStateEnum;
import com.valdanix.zhsw.psfw.enums.cctv.HalfYearTypeEnum;
import com.valdanix.zhsw.psfw.enums.cctv.QuarterTypeEnum;
import com.valdanix.zhsw.psfw.mapper.cctv.CctvMonitorGoalConfigMapper;
import com.valdanix.zhsw.psfw.mapper.cctv.CctvMonitorInfoMapper;
import com.valdanix.zhsw.psfw.service.cctv.CctvFlawService;
import com.valdanix.zhsw.psfw.service.cctv.CctvMonitorGoalConfigService;
import com.valdanix.zhsw.psfw.util.DateUtil;
import com.valdanix.zhsw.psfw.util.JsonMapperUtil;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.IsoFields;
import java.time.temporal.TemporalAdjusters;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.cglib.beans.BeanCopier;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class CctvMonitorGoalConfigServiceImpl extends ServiceImpl<CctvMonitorGoalConfigMapper, CctvMonitorGoalConfig> implements CctvMonitorGoalConfigService {

    @Resource
    private CctvMonitorInfoMapper cctvMonitorInfoMapper;

    @Resource
    private CctvFlawService cctvFlawService;

    /**
     * Both copiers are built once and use no converter. They copy only properties whose names and
     * types match on both sides, and leave the others untouched.
     */
    private final static BeanCopier ENTITY_TO_VO = BeanCopier.create(CctvMonitorGoalConfig.class, CctvMonitorGoalConfigVo.class,false);
    private final static BeanCopier DTO_TO_ENTITY = BeanCopier.create(CctvMonitorGoalConfigDto.class, CctvMonitorGoalConfig.class,false);

    @Override
    public DataStoreDTO<CctvMonitorGoalConfigVo> page(Pageable pageable, CctvMonitorGoalConfigQueryDto queryDTO) {
        // buildQuery always adds a tenant equality filter, so a blank tenant is rejected here
        // before any query is built.
        Assert.hasText(queryDTO.getTenantId(), "租户ID不能为空");
        QueryWrapper<CctvMonitorGoalConfig> queryWrapper = buildQuery(queryDTO);
        // Converts the Spring pageable into the MyBatis-Plus Page that the inherited page(...)
        // call expects.
        Page<CctvMonitorGoalConfig> page = PageUtils.transferPage(pageable);

        Page<CctvMonitorGoalConfig> result = page(page, queryWrapper);
        return new DataStoreDTO<>(result.getTotal(), transferFromEntity(result.getRecords()));
    }

    @Override
    public List<CctvMonitorGoalConfigVo> list(Sort sort, CctvMonitorGoalConfigQueryDto queryDTO) {
        Assert.hasText(queryDTO.getTenantId(), "租户ID不能为空");
        QueryWrapper<CctvMonitorGoalConfig> queryWrapper = buildQuery(queryDTO);
        PageUtils.transferSort(queryWrapper, sort);
        List<CctvMonitorGoalConfig> records = list(queryWrapper);
        return transferFromEntity(records);
    }

    @Override
    public void save(CctvMonitorGoalConfigDto dto) {
        // checkData must run first because it sets cycleEndDate, which settlementProgress uses to
        // bound the flaw search. For an unrecognised cycle key, the caller's own cycleEndDate is
        // used as is.
        checkData(dto);
        settlementProgress(dto);
        save(transferToEntity(null, dto));
    }

    @Override
    public void update(CctvMonitorGoalConfigDto dto) {
        checkData(dto);
        // Loading the stored row first makes a missing id fail with an assertion instead of an
        // update that changes nothing. Properties that exist only on the entity keep their stored
        // values.
        CctvMonitorGoalConfig entity = getById(dto.getId());
        Assert.notNull(entity, "找不到id为" + dto.getId() + " 的记录");
        settlementProgress(dto);
        updateById(transferToEntity(entity, dto));
    }

    @Override
    public void delete(Set<String> ids) {
        // A null or empty set returns without touching the database.
        if (CollectionUtils.isEmpty(ids)) {
            return;
        }
        removeByIds(ids);
    }

    @Override
    public CctvMonitorGoalConfigVo get(String id) {
        Assert.hasText(id, "ID不能为空");
        CctvMonitorGoalConfig entity = getById(id);

        Assert.notNull(entity, "找不到ID为" + id + " 的记录");
        return transferFromEntity(entity);
    }

    /**
     * Rebuilds every derived progress field from the detail list. For example, details with line
     * lengths 10.5, null and 4 give targetKilometres 14.5 and targetQuantity 3. If two of them
     * match flaw well pairs, completedQuantity is 2 and the state is UNDER_WAY.
     */
    @Override
    public void settlementProgress(CctvMonitorGoalConfigDto cctvMonitorGoalConfigDto) {
        JSONArray goalDetailList = cctvMonitorGoalConfigDto.getGoalDetailList();
        Assert.notEmpty(goalDetailList, "监测明细不可为空");
        List<CctvMonitorGoalDetailDto> cctvMonitorGoalDetailDtos = goalDetailList.toJavaList(CctvMonitorGoalDetailDto.class);
        // Every isMonitor flag is reset to NO and written back before any early return. Each
        // recompute therefore starts clean, and stale YES flags are never stored.
        cctvMonitorGoalDetailDtos.forEach(r -> r.setIsMonitor(YesNoEnum.NO.getKey()));
        cctvMonitorGoalConfigDto.setGoalDetailList(JSON.parseArray(JsonMapperUtil.toJson(cctvMonitorGoalDetailDtos)));
        // 目标公里数
        double targetKilometres = cctvMonitorGoalDetailDtos.stream().filter(r -> null!=r.getLineLength()).mapToDouble(CctvMonitorGoalDetailDto::getLineLength).sum();
        cctvMonitorGoalConfigDto.setTargetKilometres(targetKilometres);
        // 目标数量
        cctvMonitorGoalConfigDto.setTargetQuantity(cctvMonitorGoalDetailDtos.size());
        // 已完成数量
        cctvMonitorGoalConfigDto.setCompletedQuantity(0);

        int completedQuantity = 0;

        String state = CctvMonitorGoalStateEnum.NOT_STARTED.getKey();
        cctvMonitorGoalConfigDto.setState(state);
        // 如果当前时间小于开始时间，直接返回保存
        if (LocalDate.now().isBefore(cctvMonitorGoalConfigDto.getCycleStartDate())) {
            return;
        }

        LocalDateTime startTime = cctvMonitorGoalConfigDto.getCycleStartDate().atStartOfDay();

        // Ending at 23:59:59 makes the whole last day of the cycle fall inside the window.
        LocalDateTime endTime = cctvMonitorGoalConfigDto.getCycleEndDate().atTime(23, 59, 59);

        // Monitor info is fetched for the tenant and time window only; the other mapper filters
        // are passed as null.
        List<CctvMonitorInfo> cctvMonitorInfoList = cctvMonitorInfoMapper.getAllPage(null,startTime,endTime,null,cctvMonitorGoalConfigDto.getTenantId(),null);

        if (CollectionUtil.isEmpty(cctvMonitorInfoList)) {
            return;
        }
        Sort sort = Sort.by(Sort.Direction.ASC, "createTime");

        CctvFlawQueryDto cctvFlawQueryDto = new CctvFlawQueryDto();
        // Records with blank ids are dropped so they do not enter the flaw lookup.
        List<String> infoIdList = cctvMonitorInfoList.stream().filter(r-> StringUtil.isNotBlank(r.getId()))
            .map(CctvMonitorInfo::getId).collect(Collectors.toList());
        cctvFlawQueryDto.setInfoIdList(infoIdList);
        List<CctvFlawDTO> cctvFlawDtos = cctvFlawService.list(sort, cctvFlawQueryDto);
        // 如果缺陷记录为空，直接返回保存
        if (CollectionUtil.isEmpty(cctvFlawDtos)) {
            return;
        }
        // Each flaw becomes a "start_end" well-code key, compared with the detail's
        // "startPoint_endPoint". Direction matters: a flaw from A to B does not match a detail
        // from B to A.
        Set<String> wellCodeSet = cctvFlawDtos.stream().map(r -> r.getStartWellCode() + "_" + r.getEndWellCode()).collect(Collectors.toSet());

        for (CctvMonitorGoalDetailDto cctvMonitorGoalDetailDto : cctvMonitorGoalDetailDtos) {
            if (wellCodeSet.contains(cctvMonitorGoalDetailDto.getStartPoint() + "_" + cctvMonitorGoalDetailDto.getEndPoint())) {
                cctvMonitorGoalDetailDto.setIsMonitor(YesNoEnum.YES.getKey());
                completedQuantity++;
            }
        }
        // 已完成数量
        cctvMonitorGoalConfigDto.setCompletedQuantity(completedQuantity);

        // With 3 details, 0 matches gives NOT_STARTED, 1 or 2 gives UNDER_WAY and 3 gives
        // REACHED_STANDARD. Duplicate detail rows are each counted.
        if (completedQuantity == 0) {
            state = CctvMonitorGoalStateEnum.NOT_STARTED.getKey();
        } else if (completedQuantity < cctvMonitorGoalDetailDtos.size()) {
            state = CctvMonitorGoalStateEnum.UNDER_WAY.getKey();
        } else {
            state = CctvMonitorGoalStateEnum.REACHED_STANDARD.getKey();
        }
        cctvMonitorGoalConfigDto.setState(state);
        // The detail JSON is rewritten again here with the matched isMonitor values; on the early
        // returns above it keeps the reset values.
        cctvMonitorGoalConfigDto.setGoalDetailList(JSON.parseArray(JsonMapperUtil.toJson(cctvMonitorGoalDetailDtos)));
    }

    /**
     * Apart from the tenant, each filter is added only when its input is present. cycleDate
     * matches the start date exactly. Both range bounds compare against cycleStartDate, so the
     * range selects goals that start within it. The goal-name filter is a MyBatis-Plus like, which
     * wraps the value in wildcards on both sides.
     */
    private QueryWrapper<CctvMonitorGoalConfig> buildQuery(CctvMonitorGoalConfigQueryDto queryDto) {
        QueryWrapper<CctvMonitorGoalConfig> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda()
                .eq(CctvMonitorGoalConfig::getTenantId, queryDto.getTenantId())
                .in(CollectionUtils.isNotEmpty(queryDto.getIds()), CctvMonitorGoalConfig::getId, queryDto.getIds())
                .in(CollectionUtils.isNotEmpty(queryDto.getStateList()), CctvMonitorGoalConfig::getState, queryDto.getStateList())
                .like(StrUtil.isNotBlank(queryDto.getGoalNameLike()), CctvMonitorGoalConfig::getGoalName, queryDto.getGoalNameLike())
                .eq(StrUtil.isNotBlank(queryDto.getMonitorCycleKey()), CctvMonitorGoalConfig::getMonitorCycleKey, queryDto.getMonitorCycleKey())
                .eq(StrUtil.isNotBlank(queryDto.getPositionId()), CctvMonitorGoalConfig::getPositionId, queryDto.getPositionId())
                .eq(queryDto.getCycleDate()!=null, CctvMonitorGoalConfig::getCycleStartDate, queryDto.getCycleDate())
                .ge(Objects.nonNull(queryDto.getCycleStartDate()), CctvMonitorGoalConfig::getCycleStartDate, queryDto.getCycleStartDate())
                .le(Objects.nonNull(queryDto.getCycleEndDate()), CctvMonitorGoalConfig::getCycleStartDate, queryDto.getCycleEndDate())
                .eq(StrUtil.isNotBlank(queryDto.getState()), CctvMonitorGoalConfig::getState, queryDto.getState())

        ;

        return queryWrapper;
    }

    /**
     * Copies each entity into a VO and fills the display labels for cycle type, cycle date and
     * state. A null or empty input gives a new empty list. An unrecognised cycle key gets no date
     * label here.
     */
    private List<CctvMonitorGoalConfigVo> transferFromEntity(List<CctvMonitorGoalConfig> entities) {
        return CollectionUtils.isEmpty(entities)
                ? Lists.newArrayList()
                : entities.stream().map(entity -> {
            CctvMonitorGoalConfigVo vo = new CctvMonitorGoalConfigVo();
            ENTITY_TO_VO.copy(entity, vo, null);
            vo.setMonitorCycleValue(CctvCycleTypeEnum.getValueByKey(vo.getMonitorCycleKey()));
            if(Objects.equals(CctvCycleTypeEnum.MONTH.getKey(),vo.getMonitorCycleKey())){
                // Month cycles show the year, then 年, then the month number without a leading
                // zero, then 月.
                vo.setCycleDateValue(DateUtil.formatDate(DateUtil.localDateToDate(vo.getCycleStartDate()), "yyyy年M月"));
            }else if(Objects.equals(CctvCycleTypeEnum.QUARTER.getKey(),vo.getMonitorCycleKey())){
                // The quarter comes from the start date's ISO quarter of year; for example, a
                // start date in August gives quarter 3.
                int quarter = vo.getCycleStartDate().get(IsoFields.QUARTER_OF_YEAR);
                int year = vo.getCycleStartDate().getYear();
                vo.setCycleDateValue(year +"年"+ QuarterTypeEnum.getValueByKey(quarter));
            }else if(Objects.equals(CctvCycleTypeEnum.HALF_YEAR.getKey(),vo.getMonitorCycleKey())){
                int year = vo.getCycleStartDate().getYear();
                // Half-year labels take the half from the stored halfYearTypeKey, not from the
                // start date.
                vo.setCycleDateValue(year +"年"+ HalfYearTypeEnum.getValueByKey(vo.getHalfYearTypeKey()));
            }else if(Objects.equals(CctvCycleTypeEnum.YEAR.getKey(),vo.getMonitorCycleKey())){
                int year = vo.getCycleStartDate().getYear();
                vo.setCycleDateValue(year +"年");
            }
            vo.setStateValue(CctvMonitorGoalStateEnum.getValueByKey(vo.getState()));
            return vo;
        }).collect(Collectors.toList());
    }

    /**
     * Returns null for a null entity; otherwise it reuses the list conversion so the label rules
     * stay in one place.
     */
    private CctvMonitorGoalConfigVo transferFromEntity(CctvMonitorGoalConfig entity) {
        if (Objects.isNull(entity)) {
            return null;
        }
        return transferFromEntity(Lists.newArrayList(entity)).get(0);
    }

    /**
     * A null entity means a save, so a new instance is made. On update, the loaded entity is
     * overwritten by the DTO's matching properties.
     */
    private CctvMonitorGoalConfig transferToEntity(CctvMonitorGoalConfig entity, CctvMonitorGoalConfigDto dto) {
        if (Objects.isNull(entity)) {
            entity = new CctvMonitorGoalConfig();
        }
        DTO_TO_ENTITY.copy(dto, entity, null);
        return entity;
    }

    /**
     * Rejects blank required fields and derives cycleEndDate as the last day of the cycle's final
     * month. The day of the start date is ignored. For example, a quarter starting in April ends
     * on the last day of June. A half-year adds 5 months and a year adds 11 months before moving
     * to the month end. A half-year cycle also needs halfYearTypeKey.
     */
    private void checkData(CctvMonitorGoalConfigDto dto) {
        Assert.hasText(dto.getTenantId(), "租户ID不能为空");
        Assert.hasText(dto.getGoalName(), "监测目标名称不可为空");
        Assert.hasText(dto.getMonitorCycleKey(), "监测周期不可为空");
        Assert.hasText(dto.getPositionId(), "责任分区不可为空");
        Assert.notEmpty(dto.getGoalDetailList(), "监测目标明细不可为空");
        Assert.hasText(dto.getMonitorCycleKey(), "监测周期不可为空");
        Assert.notNull(dto.getCycleStartDate(), "期号不可为空");
        if (Objects.equals(CctvCycleTypeEnum.MONTH.getKey(), dto.getMonitorCycleKey())) {
            dto.setCycleEndDate(dto.getCycleStartDate().with(TemporalAdjusters.lastDayOfMonth()));
        } else if (Objects.equals(CctvCycleTypeEnum.QUARTER.getKey(), dto.getMonitorCycleKey())) {
            LocalDate endDate = dto.getCycleStartDate().plusMonths(2);
            dto.setCycleEndDate(endDate.with(TemporalAdjusters.lastDayOfMonth()));
        } else if (Objects.equals(CctvCycleTypeEnum.HALF_YEAR.getKey(), dto.getMonitorCycleKey())) {
            Assert.hasText(dto.getHalfYearTypeKey(), "半年类型不可为空");
            LocalDate endDate = dto.getCycleStartDate().plusMonths(5);
            dto.setCycleEndDate(endDate.with(TemporalAdjusters.lastDayOfMonth()));
        } else if (Objects.equals(CctvCycleTypeEnum.YEAR.getKey(), dto.getMonitorCycleKey())) {
            LocalDate endDate = dto.getCycleStartDate().plusMonths(11);
            dto.setCycleEndDate(endDate.with(TemporalAdjusters.lastDayOfMonth()));
        }
    }
}
