/*
 * Reads health models under a category: modelList lists the models for a tenant and category code,
 * and modelItemList lists one model's factors as DTOs.
 */
package com.valdanix.zhsw.psfw.mapper.linehealth;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.psfw.domain.linehealth.LineHealthModel;
import com.valdanix.zhsw.psfw.dto.response.linehealth.LineHealthModelDTO;
import com.valdanix.zhsw.psfw.dto.response.linehealth.LineHealthModelItemDTO;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 分类下模型 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface LineHealthModelMapper extends BaseMapper<LineHealthModel> {

    /**
     * Scoped by tenant as well as by model id, both bound by name.
     */
    List<LineHealthModelItemDTO> modelItemList(@Param("tenantId") String tenantId,
                                               @Param("modelId") String modelId);

    /**
     * Returns response DTOs rather than LineHealthModel entities, with no paging.
     */
    List<LineHealthModelDTO> modelList(@Param("tenantId") String tenantId,
                                       @Param("categoryCode") String categoryCode);
}
