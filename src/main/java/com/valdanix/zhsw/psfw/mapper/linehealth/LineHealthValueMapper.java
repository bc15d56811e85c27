/*
 * Stores health values. It lists them by tenant and category, deletes those of one model code
 * within a tenant and category, and fetches pipeline values for a line code.
 */
package com.valdanix.zhsw.psfw.mapper.linehealth;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.psfw.domain.linehealth.LineHealthValue;
import com.valdanix.zhsw.psfw.dto.response.linehealth.LineHealthValueDTO;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 健康值表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface LineHealthValueMapper extends BaseMapper<LineHealthValue> {

    /**
     * Returns stored entities for the given tenant and category, with no paging.
     */
    List<LineHealthValue> list(@Param("tenantId") String tenantId,
                               @Param("categoryCode") String categoryCode);

    /**
     * Returns void, so callers get no count of the deleted rows.
     */
    void deleteBatchByModelCode(@Param("tenantId") String tenantId,
                                @Param("categoryCode") String categoryCode,
                                @Param("modelCode") String modelCode);

    /**
     * Scoped by tenant and line code; the results are LineHealthValueDTO rather than the entity.
     */
    List<LineHealthValueDTO> getPipelineByLineCode(@Param("tenantId") String tenantId,
                                                   @Param("lineCode") String lineCode);
}
