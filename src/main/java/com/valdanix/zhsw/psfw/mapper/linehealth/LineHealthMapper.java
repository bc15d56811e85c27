/*
 * Reads health evaluation results through five queries that all bind the same request DTO as
 * "query": a paged query, two lists, a value list and a single lookup.
 */
package com.valdanix.zhsw.psfw.mapper.linehealth;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.zhsw.psfw.domain.linehealth.LineHealth;
import com.valdanix.zhsw.psfw.dto.request.health.LineHealthReqDTO;
import com.valdanix.zhsw.psfw.dto.response.linehealth.LineHealthDTO;
import com.valdanix.zhsw.psfw.dto.response.linehealth.LineHealthValueDTO;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 健康评价结果 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface LineHealthMapper extends BaseMapper<LineHealth> {
    /**
     * Here the Page is unnamed, unlike in list and scoreList, and the result is an IPage of
     * response DTOs.
     */
    IPage<LineHealthDTO> page(Page<LineHealthDTO> page,
                              @Param("query") LineHealthReqDTO dto);

    /**
     * The Page is bound as "page", but the return type is a plain List, not an IPage.
     */
    List<LineHealthDTO> list(@Param("page") Page<LineHealthDTO> page,
                             @Param("query") LineHealthReqDTO dto);

    /**
     * Returns value rows as LineHealthValueDTO instead of evaluation results, and takes no Page.
     */
    List<LineHealthValueDTO> listValue(@Param("query") LineHealthReqDTO dto);

    /**
     * Looks up one result from the request DTO rather than a bare id; if more than one row
     * matches, MyBatis throws instead of picking one.
     */
    LineHealthDTO getById(@Param("query") LineHealthReqDTO dto);

    /**
     * Has the same signature as list but its own statement.
     */
    List<LineHealthDTO> scoreList(@Param("page") Page<LineHealthDTO> page,
                                  @Param("query") LineHealthReqDTO dto);
}
