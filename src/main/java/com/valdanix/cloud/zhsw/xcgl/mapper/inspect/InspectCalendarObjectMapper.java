package com.valdanix.cloud.zhsw.xcgl.mapper.inspect;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import org.apache.ibatis.annotations.Param;
import com.valdanix.zhsw.xcgl.domain.inspect.InspectCalendarObject;

/**
 * Mapper of InspectCalendarObject.
 */
public interface InspectCalendarObjectMapper extends BaseMapper<InspectCalendarObject> {

    java.util.List<com.valdanix.zhsw.xcgl.dto.inspect.InspectCalendarObjectDTO> listInspectCalendarObject(@Param("p0") java.lang.String p0, @Param("p1") java.lang.String p1);

    java.util.List<com.valdanix.zhsw.xcgl.dto.inspect.InspectCalendarObjectDTO> frameSelect(@Param("p0") com.valdanix.zhsw.xcgl.dto.inspect.InspectFrameSelectSearchDTO p0);
}
