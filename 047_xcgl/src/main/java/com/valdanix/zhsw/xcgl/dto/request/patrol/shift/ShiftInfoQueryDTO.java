package com.valdanix.zhsw.xcgl.dto.request.patrol.shift;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.zhsw.xcgl.dto.query.BaseQuery;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.CustomFormDTO;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * ShiftInfoQueryDTO
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ShiftInfoQueryDTO extends BaseQuery {

    private String tenantId;
    private Page<CustomFormDTO> size;
    private Page<CustomFormDTO> current;
}
