/*
 * Serves ManualDataEntryWater rows through the inherited CRUD, plus single reads by id and by
 * facility, a paged listing and two unpaged lists that are filtered through
 * ManualDataEntryQueryDTO.
 */
package com.valdanix.cloud.zhsw.gsfw.mapper.manual;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.valdanix.zhsw.gsfw.domain.manual.ManualDataEntryWater;
import com.valdanix.zhsw.gsfw.dto.query.manual.ManualDataEntryQueryDTO;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * 手工录入-水检测项Mapper
 */
@Mapper
public interface ManualDataEntryWaterMapper extends BaseMapper<ManualDataEntryWater> {

    /**
     * Single-row read: MyBatis gives null when nothing matches and throws TooManyResultsException
     * when several rows match.
     */
    ManualDataEntryWater getById(@Param("id") String id);

    /**
     * 某设施监测时间最新的一条
     */
    ManualDataEntryWater getByFacilityId(@Param("facilityId") String facilityId);

    /**
     * MyBatis-Plus finds the IPage argument by its type, and it sets the slice, so current 2 with
     * size 10 asks for rows 11 to 20.
     */
    IPage<ManualDataEntryWater> page(IPage<ManualDataEntryWater> page, @Param("query") ManualDataEntryQueryDTO query);

    /**
     * Returns all matches in one list, empty when nothing matches, whereas page returns only a
     * slice.
     */
    List<ManualDataEntryWater> monitorList(@Param("query") ManualDataEntryQueryDTO query);

    /**
     * 水质趋势：按监测时间升序
     */
    List<ManualDataEntryWater> waterQualityAnalysisList(@Param("query") ManualDataEntryQueryDTO query);
}
