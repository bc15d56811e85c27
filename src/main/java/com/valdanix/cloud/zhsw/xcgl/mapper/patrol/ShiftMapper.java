/*
 * Pages, lists and checks shifts. The same query DTO feeds both the paged list and the full list.
 */
package com.valdanix.cloud.zhsw.xcgl.mapper.patrol;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import org.apache.ibatis.annotations.Param;
import com.valdanix.zhsw.xcgl.domain.patrol.Shift;

/**
 * Mapper of Shift.
 */
public interface ShiftMapper extends BaseMapper<Shift> {

    /**
     * Page is a raw type here, so its record type is not checked at compile time. MyBatis-Plus
     * still uses it as the paging request.
     */
    com.baomidou.mybatisplus.core.metadata.IPage<Shift> getPage(@Param("page") com.baomidou.mybatisplus.extension.plugins.pagination.Page page, @Param("query") com.valdanix.zhsw.xcgl.dto.request.patrol.shift.ShiftInfoQueryDTO query);

    java.util.List<Shift> list(@Param("query") com.valdanix.zhsw.xcgl.dto.request.patrol.shift.ShiftInfoQueryDTO query);

    /**
     * Takes the start and end times as strings, together with the tenant, an id and a business
     * type, and returns the shifts the statement matches.
     */
    java.util.List<com.valdanix.zhsw.xcgl.domain.patrol.Shift> getTimeExist(@Param("startTime") java.lang.String startTime, @Param("endTime") java.lang.String endTime, @Param("tenantId") java.lang.String tenantId, @Param("id") java.lang.String id, @Param("businessTypeId") java.lang.String businessTypeId);

    /**
     * Returns a boxed Integer, which is null if the statement yields no row, so unboxing it needs
     * a check.
     */
    Integer getNameCount(@Param("name") java.lang.String name, @Param("id") java.lang.String id);
}
