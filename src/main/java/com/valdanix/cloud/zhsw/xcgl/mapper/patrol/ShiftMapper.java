package com.valdanix.cloud.zhsw.xcgl.mapper.patrol;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import org.apache.ibatis.annotations.Param;
import com.valdanix.zhsw.xcgl.domain.patrol.Shift;

/**
 * Mapper of Shift.
 */
public interface ShiftMapper extends BaseMapper<Shift> {

    com.baomidou.mybatisplus.core.metadata.IPage<Shift> getPage(@Param("p0") com.baomidou.mybatisplus.extension.plugins.pagination.Page p0, @Param("p1") com.valdanix.zhsw.xcgl.dto.request.patrol.shift.ShiftInfoQueryDTO p1);

    java.util.List<Shift> list(@Param("p0") com.valdanix.zhsw.xcgl.dto.request.patrol.shift.ShiftInfoQueryDTO p0);

    java.util.List<com.valdanix.zhsw.xcgl.domain.patrol.Shift> getTimeExist(@Param("p0") java.lang.String p0, @Param("p1") java.lang.String p1, @Param("p2") java.lang.String p2, @Param("p3") java.lang.String p3, @Param("p4") java.lang.String p4);

    Integer getNameCount(@Param("p0") java.lang.String p0, @Param("p1") java.lang.String p1);
}
