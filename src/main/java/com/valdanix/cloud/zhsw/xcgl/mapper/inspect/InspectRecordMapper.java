package com.valdanix.cloud.zhsw.xcgl.mapper.inspect;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import org.apache.ibatis.annotations.Param;
import com.valdanix.zhsw.xcgl.domain.inspect.InspectRecord;

/**
 * Mapper of InspectRecord.
 */
public interface InspectRecordMapper extends BaseMapper<InspectRecord> {

    com.baomidou.mybatisplus.extension.plugins.pagination.Page<com.valdanix.zhsw.xcgl.vo.inspect.InspectRecordVO> pageSelective(@Param("p0") com.baomidou.mybatisplus.extension.plugins.pagination.Page<java.lang.Object> p0, @Param("p1") com.valdanix.zhsw.xcgl.dto.inspect.InspectRecordSearchDTO p1);

    java.util.List<com.valdanix.zhsw.xcgl.vo.inspect.InspectRecordCountByStateVO> countByState(@Param("p0") com.valdanix.zhsw.xcgl.dto.inspect.InspectRecordSearchDTO p0);

    java.util.List<com.valdanix.zhsw.xcgl.vo.inspect.TaskInspectUserVO> taskInspectUserList(@Param("p0") java.util.Set<java.lang.String> p0);

    java.util.List<com.valdanix.zhsw.xcgl.vo.inspect.InspectTaskSummaryVO> listInspectTaskSummary(@Param("p0") java.lang.String p0, @Param("p1") java.lang.String p1, @Param("p2") java.time.LocalDate p2, @Param("p3") java.time.LocalDate p3);

    java.util.List<com.valdanix.zhsw.xcgl.vo.inspect.InspectProblemSummaryByStandardVO> listInspectProblemSummaryByStandard(@Param("p0") java.lang.String p0, @Param("p1") java.lang.String p1, @Param("p2") java.time.LocalDate p2, @Param("p3") java.time.LocalDate p3, @Param("p4") java.time.LocalDate p4);

    java.util.List<com.valdanix.zhsw.xcgl.vo.inspect.InspectProblemSummaryListVO> listInspectProblemSummaryByRecord(@Param("p0") java.lang.String p0, @Param("p1") java.lang.String p1, @Param("p2") java.time.LocalDate p2, @Param("p3") java.lang.String p3, @Param("p4") java.lang.String p4);

    com.valdanix.zhsw.xcgl.vo.inspect.InspectGisOverviewVO inspectOverview(@Param("p0") java.lang.String p0, @Param("p1") java.lang.String p1, @Param("p2") java.time.LocalDate p2, @Param("p3") java.time.LocalDate p3);

    java.util.List<com.valdanix.zhsw.xcgl.vo.inspect.TaskProgressVO> taskProgressList(@Param("p0") java.lang.String p0, @Param("p1") java.lang.String p1, @Param("p2") java.time.LocalDate p2, @Param("p3") java.time.LocalDate p3);

    java.util.List<com.valdanix.zhsw.xcgl.vo.inspect.TaskProblemVO> taskProblemList(@Param("p0") java.lang.String p0, @Param("p1") java.lang.String p1, @Param("p2") java.time.LocalDate p2, @Param("p3") java.time.LocalDate p3);

    int changeOverTimeRecord(@Param("p0") java.time.LocalDate p0, @Param("p1") java.lang.String p1);
}
