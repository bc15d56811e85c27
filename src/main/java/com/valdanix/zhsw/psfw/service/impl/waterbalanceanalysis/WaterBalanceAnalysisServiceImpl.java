/*
 * Builds one water-balance record per district for a given day and tenant, and serves paged or
 * sorted lookups of those records. novaData loads the districts, takes the first config row's
 * level table and ranks it by "max" descending. For each district it gathers weather, the supply
 * total of bound water users and the displacement (inflow minus outflow). From these it derives a
 * coefficient, its difference from a recent average and a status level. It then passes the tenant
 * and day to the mapper's delete and batch-saves the new records in one transaction. getAllPage
 * and list share buildQuery and map entities to VOs through a static BeanCopier.
 */
package com.valdanix.zhsw.psfw.service.impl.waterbalanceanalysis;

import cn.hutool.core.util.NumberUtil;
import cn.hutool.json.JSONUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.excel.ExcelColumnDTO;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.zhsw.jcss.dto.query.basic.DistrictQueryDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.basic.DistrictDTO;
import com.valdanix.cloud.zhsw.jcss.ui.api.IDistrictService;
import com.valdanix.zhsw.psfw.domain.waterbalanceanalysis.WaterBalanceAnalysis;
import com.valdanix.zhsw.psfw.domain.waterbalanceanalysis.WaterBalanceAnalysisConfig;
import com.valdanix.zhsw.psfw.dto.partition.WaterUserBindDistrictInfoQueryDto;
import com.valdanix.zhsw.psfw.dto.partition.WaterUserBindDistrictInfoVo;
import com.valdanix.zhsw.psfw.dto.waterbalanceanalysis.WaterBalanceAnalysisDto;
import com.valdanix.zhsw.psfw.dto.waterbalanceanalysis.WaterBalanceAnalysisQueryDto;
import com.valdanix.zhsw.psfw.dto.waterbalanceanalysis.WaterBalanceAnalysisVo;
import com.valdanix.zhsw.psfw.dto.watersuperpositionanalysis.WaterSuperpositionAnalysisDistrictDayVo;
import com.valdanix.zhsw.psfw.dto.watersuperpositionanalysis.WaterSuperpositionAnalysisQueryDto;
import com.valdanix.zhsw.psfw.dto.wateruserinfo.WaterSupplyConfigQueryDto;
import com.valdanix.zhsw.psfw.dto.wateruserinfo.WaterSupplyConfigVo;
import com.valdanix.zhsw.psfw.dto.weather.WeatherDayDataQueryDto;
import com.valdanix.zhsw.psfw.dto.weather.WeatherDayDataVo;
import com.valdanix.zhsw.psfw.enums.YesNoEnum;
import com.valdanix.zhsw.psfw.enums.waterBalanceAnalysis.WaterBalanceAnalysisExcelColumnEnum;
import com.valdanix.zhsw.psfw.mapper.waterbalanceanalysis.WaterBalanceAnalysisMapper;
import com.valdanix.zhsw.psfw.service.partition.WaterUserBindDistrictInfoService;
import com.valdanix.zhsw.psfw.service.waterbalanceanalysis.WaterBalanceAnalysisConfigService;
import com.valdanix.zhsw.psfw.service.waterbalanceanalysis.WaterBalanceAnalysisService;
import com.valdanix.zhsw.psfw.service.watersuperpositionanalysis.IWaterSuperpositionAnalysisDistrictDayService;
import com.valdanix.zhsw.psfw.service.wateruserinfo.IWaterSupplyConfigService;
import com.valdanix.zhsw.psfw.service.weather.WeatherDayDataService;
import com.valdanix.zhsw.psfw.util.DateUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.transaction.Transactional;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.cglib.beans.BeanCopier;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * <p>
 * 水平衡分析 服务实现类
 * </p>
 *
 */
@Service
public class WaterBalanceAnalysisServiceImpl extends ServiceImpl<WaterBalanceAnalysisMapper, WaterBalanceAnalysis> implements WaterBalanceAnalysisService {
    /**
     * Copiers are created once and reused; with the converter flag false, only properties with the
     * same name and type are copied, so a field whose type differs between entity and VO or DTO is
     * left at its default.
     */
    private static final BeanCopier ENTITY_TO_VO = BeanCopier.create(WaterBalanceAnalysis.class, WaterBalanceAnalysisVo.class, false);
    private static final BeanCopier DTO_TO_ENTITY = BeanCopier.create(WaterBalanceAnalysisDto.class, WaterBalanceAnalysis.class, false);
    @Resource
    private WaterUserBindDistrictInfoService waterUserBindDistrictInfoService;
    @Resource
    private IWaterSupplyConfigService waterSupplyConfigService;
    @Resource
    private IDistrictService districtService;
    @Resource
    private WaterBalanceAnalysisMapper waterBalanceAnalysisMapper;
    @Resource
    private WaterBalanceAnalysisConfigService waterBalanceAnalysisConfigService;
    @Resource
    private WeatherDayDataService weatherDayDataService;
    @Resource
    private IWaterSuperpositionAnalysisDistrictDayService waterSuperpositionAnalysisDistrictDayService;

    /**
     * Turns each key/value pair of the column enum's map into an ExcelColumnDTO and serializes the
     * list to JSON, so column order follows the map's iteration order.
     */
    @Override
    public String getExportColumnJson() {
        List<ExcelColumnDTO> excelColumnDTOList = Lists.newArrayList();
        WaterBalanceAnalysisExcelColumnEnum.getMap().forEach((key, value) -> excelColumnDTOList.add(new ExcelColumnDTO(key, value)));
        return JSONUtil.toJsonStr(excelColumnDTOList);
    }

    /**
     * Assert.hasText throws IllegalArgumentException when the tenant ID is null, empty or blank,
     * so no query ever runs without a tenant filter; the sort is applied to the wrapper before
     * MyBatis-Plus pages it, and the total comes from the page result.
     */
    @Override
    public DataStoreDTO<WaterBalanceAnalysisVo> getAllPage(Pageable pageable, WaterBalanceAnalysisQueryDto queryDTO, Sort sort) {
        Assert.hasText(queryDTO.getTenantId(), "租户ID不能为空");
        QueryWrapper<WaterBalanceAnalysis> queryWrapper = buildQuery(queryDTO);

        PageUtils.transferSort(queryWrapper, sort);
        Page<WaterBalanceAnalysis> page = PageUtils.transferPage(pageable);
        Page<WaterBalanceAnalysis> result = page(page, queryWrapper);

        return new DataStoreDTO<>(result.getTotal(), transferFromEntity(result.getRecords()));
    }

    @Override
    public List<WaterBalanceAnalysisVo> list(Sort sort, WaterBalanceAnalysisQueryDto queryDTO) {
        Assert.hasText(queryDTO.getTenantId(), "租户ID不能为空");

        QueryWrapper<WaterBalanceAnalysis> queryWrapper = buildQuery(queryDTO);
        // Without a caller-supplied sort, newest records by createTime come first.
        if (sort == null) {
            sort = Sort.by(Sort.Direction.DESC, "createTime");
        }
        PageUtils.transferSort(queryWrapper, sort);

        List<WaterBalanceAnalysis> result = this.list(queryWrapper);
        return transferFromEntity(result);
    }

    /**
     * Tenant equality is always added; every other criterion is added only when its value is
     * non-null or its collection non-empty, so a missing filter means no restriction. An empty ids
     * or districtIds list therefore matches everything rather than nothing. The start and end
     * bounds on recordDate are both inclusive.
     */
    private QueryWrapper<WaterBalanceAnalysis> buildQuery(WaterBalanceAnalysisQueryDto queryDto) {
        QueryWrapper<WaterBalanceAnalysis> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda()
                .eq(WaterBalanceAnalysis::getTenantId, queryDto.getTenantId())
                .eq(Objects.nonNull(queryDto.getDistrictId()), WaterBalanceAnalysis::getDistrictId, queryDto.getDistrictId())
                .eq(Objects.nonNull(queryDto.getClearWeatherStatus()), WaterBalanceAnalysis::getClearWeatherStatus, queryDto.getClearWeatherStatus())
                .eq(Objects.nonNull(queryDto.getRecordDate()), WaterBalanceAnalysis::getRecordDate, queryDto.getRecordDate())
                .ge(Objects.nonNull(queryDto.getRecordStartDate()), WaterBalanceAnalysis::getRecordDate, queryDto.getRecordStartDate())
                .le(Objects.nonNull(queryDto.getRecordteEndDate()), WaterBalanceAnalysis::getRecordDate, queryDto.getRecordteEndDate())
                .eq(Objects.nonNull(queryDto.getStatusValue()), WaterBalanceAnalysis::getStatusValue, queryDto.getStatusValue())
                .in(CollectionUtils.isNotEmpty(queryDto.getIds()), WaterBalanceAnalysis::getId, queryDto.getIds())
                .in(CollectionUtils.isNotEmpty(queryDto.getDistrictIds()), WaterBalanceAnalysis::getDistrictId, queryDto.getDistrictIds());
        return queryWrapper;
    }

    /**
     * javax.transaction.Transactional with rollbackOn Exception rolls back on checked exceptions
     * too, so a failure anywhere in the loop also undoes the delete before the batch save.
     */
    @Override
    @Transactional(rollbackOn = Exception.class)
    public void novaData(Date dayDate, String tenantId) {
        // 须更新的数据list
        List<WaterBalanceAnalysis> insertList = new ArrayList<>();
        // Only districts the district service returns for type 2 are processed; each yields
        // exactly one record.
        DistrictQueryDTO districtQueryDTO = new DistrictQueryDTO();
        districtQueryDTO.setTenantId(tenantId);
        districtQueryDTO.setType(2);
        List<DistrictDTO> districtDTOList = districtService.districtSdkList(districtQueryDTO);
        // One newest-first sort is reused for the weather, binding and supply lookups, which is
        // why get(0) on their results means the most recently created row.
        Sort sort = Sort.by(Sort.Direction.DESC, "createTime");

        // Only the first config row is used; if none exists, get(0) throws
        // IndexOutOfBoundsException and the transaction rolls back.
        List<WaterBalanceAnalysisConfig> waterBalanceAnalysisConfigs = waterBalanceAnalysisConfigService.list();
        WaterBalanceAnalysisConfig waterBalanceAnalysisConfig = waterBalanceAnalysisConfigs.get(0);
        JSONArray levelJson = waterBalanceAnalysisConfig.getLevelJson();
        // Each level is round-tripped through a JSON string to read "max", and levels are ordered
        // highest max first. The status loop then stops at the highest level the coefficient
        // reaches: maxes 0.5, 0.8, 1.2 become 1.2, 0.8, 0.5, so a coefficient of 0.9 lands on the
        // 0.8 level.
        JSONArray newJSONArray = levelJson.stream().sorted(Comparator.comparingDouble(e -> {
                    JSONObject jsonObject = JSONObject.parseObject(JSONObject.toJSONString(e));
                    Double levelMax = jsonObject.getDouble("max");
                    return levelMax;
                }).reversed())
                .collect(Collectors.toCollection(JSONArray::new));

        // A record is added for every district even when no weather, supply or flow data is found;
        // its missing fields stay null.
        for (DistrictDTO districtDTO : districtDTOList) {
            WaterBalanceAnalysis waterBalanceAnalysis = new WaterBalanceAnalysis();
            waterBalanceAnalysis.setTenantId(tenantId);
            waterBalanceAnalysis.setDistrictId(districtDTO.getId());
            waterBalanceAnalysis.setRecordDate(dayDate);

            // 查询天气
            WeatherDayDataQueryDto weatherDayDataQueryDTO = new WeatherDayDataQueryDto();
            weatherDayDataQueryDTO.setTenantId(tenantId);
            weatherDayDataQueryDTO.setRecordDate(dayDate);
            // The weather query uses only tenant and day, so every district gets the same weather
            // row for that day.
            List<WeatherDayDataVo> weatherDayDataVoList = weatherDayDataService.list(sort, weatherDayDataQueryDTO);
            if (CollectionUtils.isNotEmpty(weatherDayDataVoList)) {
                WeatherDayDataVo weatherDayDataVo = weatherDayDataVoList.get(0);
                waterBalanceAnalysis.setClearWeatherStatus(weatherDayDataVo.getClearWeatherStatus());
                // 非晴天显示雨量
                if (YesNoEnum.NO.getKey().equals(weatherDayDataVo.getClearWeatherStatus())) {
                    // The rainfall text joins rain level, rainfall amount and "mm" into one
                    // string, and is set only when the clear-weather status equals the NO key.
                    waterBalanceAnalysis.setRainfall(weatherDayDataVo.getRainLevel() + weatherDayDataVo.getRainfall() +"mm");
                }
            }

            //  查询供水量
            WaterUserBindDistrictInfoQueryDto queryDTO = new WaterUserBindDistrictInfoQueryDto();
            queryDTO.setTenantId(tenantId);
            queryDTO.setDistrictId(districtDTO.getId());
            List<WaterUserBindDistrictInfoVo> list = waterUserBindDistrictInfoService.list(sort, queryDTO);
            // Collecting into a Set removes water users bound more than once, so their supply is
            // not queried twice.
            Set<String> waterUserIdList = list.stream().map(WaterUserBindDistrictInfoVo::getWaterUserId).collect(Collectors.toSet());
            // 供水量
            Double waterSupplySum = null;
            if (CollectionUtils.isNotEmpty(waterUserIdList)) {
                WaterSupplyConfigQueryDto waterSupplyConfigQueryDto = new WaterSupplyConfigQueryDto();
                waterSupplyConfigQueryDto.setTenantId(tenantId);
                waterSupplyConfigQueryDto.setWaterUserIdList(new ArrayList<>(waterUserIdList));
                waterSupplyConfigQueryDto.setWaterSupplyRecordDate(dayDate);
                List<WaterSupplyConfigVo> waterSupplyConfigVos = waterSupplyConfigService.list(sort, waterSupplyConfigQueryDto);
                if (CollectionUtils.isNotEmpty(waterSupplyConfigVos)) {
                    // waterSupplySum stays null when the district has no bound users or no supply
                    // rows for the day; that null later suppresses the coefficient.
                    waterSupplySum = waterSupplyConfigVos.stream().mapToDouble(WaterSupplyConfigVo::getWaterSupply).sum();
                    waterBalanceAnalysis.setWaterSupply(waterSupplySum);
                }
            }
            // 排水量,查询当天片区的进水量减出水量之和
            WaterSuperpositionAnalysisQueryDto waterSuperpositionAnalysisQueryDto = new WaterSuperpositionAnalysisQueryDto();
            waterSuperpositionAnalysisQueryDto.setTenantId(tenantId);
            waterSuperpositionAnalysisQueryDto.setDistrictId(districtDTO.getId());
            waterSuperpositionAnalysisQueryDto.setStartTime(DateUtil.formatDate(dayDate, "yyyy-MM-dd"));
            waterSuperpositionAnalysisQueryDto.setEndTime(DateUtil.formatDate(dayDate, "yyyy-MM-dd HH:mm"));
            List<WaterSuperpositionAnalysisDistrictDayVo> todayWaterList = waterSuperpositionAnalysisDistrictDayService.list(waterSuperpositionAnalysisQueryDto);
            // Displacement sums inflow minus outflow over the returned rows; an empty list gives
            // 0.0, so displacement is always set and never null.
            double displacement = todayWaterList.stream().mapToDouble(t -> t.getDistrictWaterIn() - t.getDistrictWaterOut()).sum();
            waterBalanceAnalysis.setDisplacement(displacement);

            // 晴天系数均值
            //    查询当天之前配置天数内的数据,系数之和除以去重后的天数
            List<WaterBalanceAnalysis> waterBalanceAnalysisMapperListLimit = waterBalanceAnalysisMapper.getListLimit(districtDTO.getId(), tenantId, DateUtil.formatDate(dayDate, "yyyy-MM-dd"),
                    waterBalanceAnalysisConfig.getCoefficientAvgDays());
            Double clearWeatherCoefficientLimitAvg = null;
            if (CollectionUtils.isNotEmpty(waterBalanceAnalysisMapperListLimit)) {
                // 排重天数
                Set<String> dateList = waterBalanceAnalysisMapperListLimit.stream().map(t -> DateUtil.formatDate(t.getRecordDate(), "yyyy-MM-dd")).collect(Collectors.toSet());
                // 系数总和
                Double clearWeatherCoefficientLimitSum = waterBalanceAnalysisMapperListLimit.stream().filter(t -> t.getCoefficient() != null).mapToDouble(WaterBalanceAnalysis::getCoefficient).sum();
                // The sum skips null coefficients but the divisor counts every distinct date, and
                // hutool's div rounds to 2 places. For example, rows on 2 dates with coefficients
                // 0.8, 0.9 and null give 1.7 / 2 = 0.85.
                clearWeatherCoefficientLimitAvg = NumberUtil.div(clearWeatherCoefficientLimitSum.doubleValue(), dateList.size(), 2);
                waterBalanceAnalysis.setClearWeatherCoefficientAvg(clearWeatherCoefficientLimitAvg);
            }

            //  系数 = 排水量 / 供水量
            Double coefficient = null;
            // The non-zero check prevents division by zero; displacement 90 with supply 120 gives
            // 0.75.
            if (waterSupplySum != null && waterSupplySum != 0) {
                coefficient = NumberUtil.div(waterBalanceAnalysis.getDisplacement().doubleValue(), waterSupplySum.doubleValue(), 2);
            }
            waterBalanceAnalysis.setCoefficient(coefficient);


            // 平均差异
            Double avgDiscrepancy = null;
            // When only one side exists, the missing side counts as 0. A coefficient of 0.75 with
            // no average gives 0.75, while no coefficient with an average of 0.85 gives -0.85.
            // With neither side, the difference stays null.
            if (clearWeatherCoefficientLimitAvg != null || coefficient != null) {
                avgDiscrepancy = NumberUtil.sub(coefficient == null ? 0.0 : coefficient.doubleValue(), clearWeatherCoefficientLimitAvg == null ? 0.0 : clearWeatherCoefficientLimitAvg.doubleValue());
                waterBalanceAnalysis.setAvgDiscrepancy(avgDiscrepancy);
            }

            //  再根据不同系数获取状态
            for (Object o : newJSONArray) {
                JSONObject jsonObject = JSONObject.parseObject(JSONObject.toJSONString(o));
                Double levelValue = jsonObject.getDouble("max");
                // A null coefficient, or one below every level's max, matches no level and leaves
                // status color and value unset.
                if (coefficient != null && coefficient >= levelValue) {
                    waterBalanceAnalysis.setStatusColor(jsonObject.getString("color"));
                    waterBalanceAnalysis.setStatusValue(jsonObject.getString("name"));
                    break;
                }
            }
            insertList.add(waterBalanceAnalysis);
        }
        // With no districts nothing is deleted, so earlier records for that day remain; otherwise
        // the delete runs before saveBatch so re-running a day replaces rather than duplicates.
        if (CollectionUtils.isNotEmpty(insertList)) {
            waterBalanceAnalysisMapper.delete(tenantId, DateUtil.formatDate(dayDate, "yyyy-MM-dd"));
            this.saveBatch(insertList);
        }
    }

    /**
     * Null or empty input yields a new empty list; otherwise each entity is copied into a fresh
     * VO.
     */
    private List<WaterBalanceAnalysisVo> transferFromEntity(List<WaterBalanceAnalysis> entities) {
        if (CollectionUtils.isEmpty(entities)) {
            return Lists.newArrayList();
        }
        return entities.stream().map(entity -> {
            WaterBalanceAnalysisVo vo = new WaterBalanceAnalysisVo();
            ENTITY_TO_VO.copy(entity, vo, null);
            return vo;
        }).collect(Collectors.toList());
    }

    /**
     * Null maps to null; a non-null entity goes through the list conversion and its single result
     * is returned.
     */
    private WaterBalanceAnalysisVo transferFromEntity(WaterBalanceAnalysis entity) {
        if (Objects.isNull(entity)) {
            return null;
        }
        return transferFromEntity(Lists.newArrayList(entity)).get(0);
    }

    /**
     * A null entity is replaced by a new one, then matching DTO properties are copied onto it and
     * the same instance is returned.
     */
    private WaterBalanceAnalysis transferToEntity(WaterBalanceAnalysis entity, WaterBalanceAnalysisDto dto) {
        if (Objects.isNull(entity)) {
            entity = new WaterBalanceAnalysis();
        }
        DTO_TO_ENTITY.copy(dto, entity, null);
        return entity;
    }
}
