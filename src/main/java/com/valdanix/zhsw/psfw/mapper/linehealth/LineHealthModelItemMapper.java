/*
 * Handles model factors under a category: list returns stored factors for a tenant and category
 * code, and listItem returns factor rows as LineHealthDTO under a named Page.
 */
package com.valdanix.zhsw.psfw.mapper.linehealth;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.zhsw.psfw.domain.linehealth.LineHealthModelItem;
import com.valdanix.zhsw.psfw.dto.request.health.LineHealthReqDTO;
import com.valdanix.zhsw.psfw.dto.response.linehealth.LineHealthDTO;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 分类下模型因子 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface LineHealthModelItemMapper extends BaseMapper<LineHealthModelItem> {

    /**
     * Unpaged; tenant and category code are both bound by name, and the result is the stored
     * entity.
     */
    List<LineHealthModelItem> list(@Param("tenantId") String tenantId,
                                   @Param("categoryCode") String categoryCode);

    /**
     * The Page parameter is named dto in Java but bound as "page", while the request DTO is bound
     * as "query".
     */
    List<LineHealthDTO> listItem(@Param("page") Page<LineHealthDTO> dto,
                                 @Param("query") LineHealthReqDTO query);
}
