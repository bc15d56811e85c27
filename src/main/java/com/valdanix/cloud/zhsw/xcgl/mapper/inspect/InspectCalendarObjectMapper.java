/*
 * Reads inspection calendar objects as DTOs through two custom queries, alongside the create,
 * read, update and delete methods inherited from BaseMapper.
 */
package com.valdanix.cloud.zhsw.xcgl.mapper.inspect;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import org.apache.ibatis.annotations.Param;
import com.valdanix.zhsw.xcgl.domain.inspect.InspectCalendarObject;

/**
 * Mapper of InspectCalendarObject.
 */
public interface InspectCalendarObjectMapper extends BaseMapper<InspectCalendarObject> {

    java.util.List<com.valdanix.zhsw.xcgl.dto.inspect.InspectCalendarObjectDTO> listInspectCalendarObject(@Param("tenantId") java.lang.String tenantId, @Param("calendarId") java.lang.String calendarId);

    /**
     * The whole search object is bound as search, and its fields are read through that prefix.
     */
    java.util.List<com.valdanix.zhsw.xcgl.dto.inspect.InspectCalendarObjectDTO> frameSelect(@Param("search") com.valdanix.zhsw.xcgl.dto.inspect.InspectFrameSelectSearchDTO search);
}
