package com.valdanix.cloud.zhsw.chengfa.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.chengfa.domain.ReportData;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import java.util.List;
import com.valdanix.zhsw.chengfa.dto.response.basic.ReportDataDTO;
import com.valdanix.zhsw.chengfa.dto.query.ReportQueryDTO;

/**
 * Mapper of ReportData: the generic CRUD of BaseMapper, and the queries in its XML.
 */
@Mapper
public interface ReportDataMapper extends BaseMapper<ReportData> {

    /**
     * Not paged: every matching row is loaded. MyBatis returns an empty list, not null, when none
     * match.
     */
    List<ReportDataDTO> list(@Param("query") ReportQueryDTO query);
}
