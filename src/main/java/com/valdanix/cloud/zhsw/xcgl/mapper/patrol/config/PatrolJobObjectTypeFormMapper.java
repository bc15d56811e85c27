/*
 * Lists, deletes and counts the links between job object types and forms, each driven by a single
 * parameter DTO.
 */
package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import org.apache.ibatis.annotations.Param;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectTypeForm;

/**
 * Mapper of PatrolJobObjectTypeForm.
 */
public interface PatrolJobObjectTypeFormMapper extends BaseMapper<PatrolJobObjectTypeForm> {

    /**
     * Returns all rows that match the query DTO, which the statement reads as query.
     */
    java.util.List<com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectTypeForm> getListByParam(@Param("query") com.valdanix.zhsw.xcgl.dto.request.patrol.config.JobObjectTypeFormQueryDTO query);

    /**
     * Deletes by the fields of a parameter DTO and returns the number of rows removed.
     */
    int removeByParam(@Param("delParam") com.valdanix.zhsw.xcgl.dto.response.patrol.config.PatrolJobObjectTypeFormDelParamDTO delParam);

    /**
     * Counts by a form info DTO and returns a boxed Integer, which is null if the statement yields
     * no row.
     */
    java.lang.Integer getCount(@Param("formInfo") com.valdanix.zhsw.xcgl.dto.response.patrol.config.JobObjectTypeFormInfoDTO formInfo);
}
