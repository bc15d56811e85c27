/*
 * Stores detailed health value factors and lists them for one tenant and category code.
 */
package com.valdanix.zhsw.psfw.mapper.linehealth;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.psfw.domain.linehealth.LineHealthValueItem;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 健康值详细因子 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface LineHealthValueItemMapper extends BaseMapper<LineHealthValueItem> {

    /**
     * Unpaged; both keys are bound by name, and the result is the stored entity.
     */
    List<LineHealthValueItem> list(@Param("tenantId") String tenantId,
                                   @Param("categoryCode") String categoryCode);
}
