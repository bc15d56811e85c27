/*
 * Serves per-day weather records for a tenant, both by querying stored rows and by pulling
 * rainfall readings from the SDS HTTP service. Each calendar day's readings are summed into a
 * rainfall total, a rain level and a clear-weather flag. getWeatherDayData does the fetching and
 * the aggregation. pullWeatherDayData replaces the stored rows for a date range with that output,
 * while getCurrentWeatherData returns today's figures without storing them. Date filters compare
 * stored values against dates formatted as yyyy-MM-dd.
 */
package com.valdanix.zhsw.psfw.service.impl.weather;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.zhsw.psfw.domain.weather.WeatherDayData;
import com.valdanix.zhsw.psfw.dto.weather.WeatherDayDataDto;
import com.valdanix.zhsw.psfw.dto.weather.WeatherDayDataQueryDto;
import com.valdanix.zhsw.psfw.dto.weather.WeatherDayDataVo;
import com.valdanix.zhsw.psfw.dto.weather.sds.SdsItemDTO;
import com.valdanix.zhsw.psfw.enums.YesNoEnum;
import com.valdanix.zhsw.psfw.mapper.weather.WeatherDayDataMapper;
import com.valdanix.zhsw.psfw.service.http.ISdsHttpService;
import com.valdanix.zhsw.psfw.service.weather.WeatherDayDataService;
import com.valdanix.zhsw.psfw.util.DateUtil;
import com.valdanix.zhsw.znfx.enums.RainLevelEnum;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.transaction.Transactional;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.cglib.beans.BeanCopier;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * 天气 每日数据实现类
 */
@Service
public class WeatherDayDataServiceImpl extends ServiceImpl<WeatherDayDataMapper, WeatherDayData> implements WeatherDayDataService {
	/**
	 * These copiers are created without a converter, so only properties with the same name and
	 * type are copied.
	 */
	private static final BeanCopier ENTITY_TO_VO = BeanCopier.create(WeatherDayData.class, WeatherDayDataVo.class, false);
	private static final BeanCopier DTO_TO_ENTITY = BeanCopier.create(WeatherDayDataDto.class, WeatherDayData.class, false);
    @Value("${weather.hf.realtime.code:QWEAT101210507n}")
    private String realtimeCode;
    @Value("${weather.hf.24Hour.code:QWEAT101210507f}")
    private String twentyFourHourCode;
    /**
     * This value is passed to the SDS query as its field list; joining a single element returns it
     * unchanged.
     */
    @Value("${weather.hf.opc.code:precip}")
    private String opcCode;
    @Resource
    private WeatherDayDataMapper weatherDayDataMapper;
    @Resource
    private ISdsHttpService sdsHttpService;

    @Override
    public List<WeatherDayDataVo> list(Sort sort, WeatherDayDataQueryDto queryDTO) {
        // A tenant id is required because buildQuery always filters on it, and a blank one fails
        // with IllegalArgumentException.
        Assert.hasText(queryDTO.getTenantId(), "租户ID不能为空");
        QueryWrapper<WeatherDayData> queryWrapper = buildQuery(queryDTO);
        if (sort != null) {
            PageUtils.transferSort(queryWrapper, sort);
        }
        List<WeatherDayData> result = this.list(queryWrapper);
        return transferFromEntity(result);
    }

    private QueryWrapper<WeatherDayData> buildQuery(WeatherDayDataQueryDto queryDto) {
        QueryWrapper<WeatherDayData> queryWrapper = new QueryWrapper<>();
        // Each date condition is added only when its value is present, and all conditions are
        // ANDed together. The start and end bounds are inclusive of their formatted day.
        queryWrapper.lambda().eq(WeatherDayData::getTenantId, queryDto.getTenantId())
                .eq(Objects.nonNull(queryDto.getRecordDate()), WeatherDayData::getRecordDate,
                		DateUtil.formatDate(queryDto.getRecordDate(), "yyyy-MM-dd"))
                .in(CollectionUtils.isNotEmpty(queryDto.getRecordDateStrList()), WeatherDayData::getRecordDate,
                		queryDto.getRecordDateStrList())
                .ge(Objects.nonNull(queryDto.getRecordStartDate()), WeatherDayData::getRecordDate,
                		DateUtil.formatDate(queryDto.getRecordStartDate(), "yyyy-MM-dd"))
                .le(Objects.nonNull(queryDto.getRecordteEndDate()), WeatherDayData::getRecordDate,
                		DateUtil.formatDate(queryDto.getRecordteEndDate(), "yyyy-MM-dd"));
        return queryWrapper;
    }


    /**
     * The delete and the insert run in one transaction, so both roll back together if either
     * throws. When the fetch returns nothing, the stored rows are left untouched.
     */
    @Override
    @Transactional(rollbackOn = Exception.class)
    public void pullWeatherDayData(String tenantId, Date startDate, Date endDate) {
        List<WeatherDayDataDto> weatherDayDatas = getWeatherDayData(realtimeCode, tenantId, startDate, endDate,false);
        if (CollectionUtils.isNotEmpty(weatherDayDatas)) {
            WeatherDayDataQueryDto weatherDayDataQueryDto = new WeatherDayDataQueryDto();
            weatherDayDataQueryDto.setTenantId(tenantId);
            weatherDayDataQueryDto.setRecordStartDate(startDate);
            weatherDayDataQueryDto.setRecordteEndDate(endDate);
            // Existing rows for the tenant in the same day range are removed first, so pulling a
            // range again replaces those days instead of duplicating them.
            List<WeatherDayData> list = this.list(buildQuery(weatherDayDataQueryDto));
            if (CollectionUtils.isNotEmpty(list)) {
                weatherDayDataMapper.delete(tenantId, list.stream().map(AbstractBaseModel::getId).collect(Collectors.toList()));
            }
            List<WeatherDayData> weatherDayData = transferFromDtoToEntity(weatherDayDatas);
            saveBatch(weatherDayData);
        }
    }

    @Override
    public List<WeatherDayDataDto> getCurrentWeatherData(String tenantId) {
        // Start and end are both now, so the fetch covers all of today; filtering is on and no
        // record date is set.
        return getWeatherDayData(twentyFourHourCode, tenantId,new Date(),new Date(),true);
    }

    public List<WeatherDayDataDto> getWeatherDayData(String deviceId, String tenantId, Date startDate, Date endDate,boolean filterFlag) {
        // Pages of 1000 are requested until a page comes back empty or short. For example, 2500
        // readings take three calls, while exactly 1000 take two, and the second call returns
        // nothing.
        int page = 1;
        int rows = 1000;
        List<SdsItemDTO> list = new LinkedList<>();
        List<SdsItemDTO> onceItems = new LinkedList<>();
        do {
            // The range is widened to the start of the first day and the end of the last day,
            // passed as epoch milliseconds.
            onceItems = sdsHttpService.getSdsDatas(deviceId, page + "", rows + "",
                    DateUtil.getStartOfDay(startDate).getTime(), DateUtil.getEndOfDay(endDate).getTime(), StrUtil.join(",", opcCode));
            if (CollectionUtil.isNotEmpty(onceItems)) {
                list.addAll(onceItems);
            }
            page++;
        } while (CollectionUtils.isNotEmpty(onceItems) && onceItems.size() >= rows);
        // Readings are keyed by their minute, so a later reading in the same minute overwrites an
        // earlier one. After that, any reading at exactly 23:59:00 is dropped.
        if(filterFlag) {
            Map<String, SdsItemDTO> map = new HashMap<>();
            for (SdsItemDTO sdsItemDTO : list) {
                String formatDate = DateUtil.formatDate(sdsItemDTO.getTime(), "yyyy-MM-dd HH:mm");
                map.put(formatDate,sdsItemDTO);
            }
            list = map.values().stream().filter(t->!DateUtil.formatDate(t.getTime(),"HH:mm:ss").equals("23:59:00")).collect(Collectors.toList());
        }
        // Readings are grouped by calendar day into a HashMap, so the order of days in the result
        // is not guaranteed.
        Map<String, List<SdsItemDTO>> listMap = list.stream().collect(Collectors.groupingBy(t -> DateUtil.formatDate(t.getTime(), "yyyy-MM-dd")));
        List<WeatherDayDataDto> weatherDayDatas =  Lists.newArrayList();
        listMap.forEach((key,value)->{
            WeatherDayDataDto data = new WeatherDayDataDto();
            if(!filterFlag){
                // The day's record date is the timestamp of the first reading in its group; in
                // filtered mode it stays unset.
                data.setRecordDate(value.get(0).getTime());
            }
            // Values are parsed from strings, so a non-numeric value throws NumberFormatException.
            // For example, readings of 0.5 and 1.2 give a rainfall of 1.7.
            double sum = value.stream().mapToDouble(t -> Double.parseDouble(t.getValue())).sum();//雨量使用累加
            // A zero total leaves the rain level null and marks the day as clear, while any other
            // total is graded on the 24-hour rain scale.
            if(sum==0){
                data.setRainLevel(null);
            }else {
                RainLevelEnum levelBy24 = RainLevelEnum.getLevelBy24(sum);
                data.setRainLevel(levelBy24.getAlias());
            }
            data.setRainfall(sum);
            data.setTenantId(tenantId);
            data.setClearWeatherStatus(sum!=0? YesNoEnum.NO.getKey():YesNoEnum.YES.getKey());
            weatherDayDatas.add(data);
        });
        return weatherDayDatas;
    }


	/**
	 * Null or empty input yields an empty mutable list rather than null.
	 */
	private List<WeatherDayDataVo> transferFromEntity(List<WeatherDayData> entities) {
		return CollectionUtils.isEmpty(entities) ? Lists.newArrayList() : entities.stream().map(entity -> {
			WeatherDayDataVo vo = new WeatherDayDataVo();
			ENTITY_TO_VO.copy(entity, vo, null);
			return vo;
		}).collect(Collectors.toList());
	}

	private List<WeatherDayData> transferFromDtoToEntity(List<WeatherDayDataDto> dtos) {
		return CollectionUtils.isEmpty(dtos) ? Lists.newArrayList() : dtos.stream().map(dto -> {
			WeatherDayData entity = new WeatherDayData();
			DTO_TO_ENTITY.copy(dto, entity, null);
			return entity;
		}).collect(Collectors.toList());
	}
	
    /**
     * A null entity returns null; otherwise the entity is converted through the list overload.
     */
    private WeatherDayDataVo transferFromEntity(WeatherDayData entity) {
        if (Objects.isNull(entity)) {
            return null;
        }
        return transferFromEntity(Lists.newArrayList(entity)).get(0);
    }

    /**
     * A new entity is created when none is given, and its matching properties are then overwritten
     * from the DTO.
     */
    private WeatherDayData transferToEntity(WeatherDayData entity, WeatherDayDataDto dto) {
        if (Objects.isNull(entity)) {
            entity = new WeatherDayData();
        }
        DTO_TO_ENTITY.copy(dto, entity, null);
        return entity;
    }
}
