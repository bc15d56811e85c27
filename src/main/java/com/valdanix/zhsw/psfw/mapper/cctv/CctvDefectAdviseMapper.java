/*
 * Reads CCTV defect repair advice together with its display fields. Both the paged search and the
 * single lookup take the same page query object, bound as query.
 */
package com.valdanix.zhsw.psfw.mapper.cctv;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.zhsw.psfw.domain.cctv.CctvDefectAdvise;
import com.valdanix.zhsw.psfw.dto.request.cctv.CctvDefectAdvisePageQueryDTO;
import com.valdanix.zhsw.psfw.dto.response.cctv.CctvDefectAdviseDTO;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * CCTV缺陷维修建议 Mapper 接口
 */
@Mapper
public interface CctvDefectAdviseMapper extends BaseMapper<CctvDefectAdvise> {

    /**
     * The pagination plugin fills the passed page with the matching records and the total count.
     */
    IPage<CctvDefectAdviseDTO> page(Page<CctvDefectAdviseDTO> page, @Param("query") CctvDefectAdvisePageQueryDTO query);

    /**
     * MyBatis throws TooManyResultsException if the condition matches more than one row.
     */
    CctvDefectAdviseDTO getByCondition(@Param("query") CctvDefectAdvisePageQueryDTO query);
}
