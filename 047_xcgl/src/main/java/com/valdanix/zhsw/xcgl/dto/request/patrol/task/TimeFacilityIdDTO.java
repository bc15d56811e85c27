package com.valdanix.zhsw.xcgl.dto.request.patrol.task;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.zhsw.xcgl.dto.query.BaseQuery;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.CustomFormDTO;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * TimeFacilityIdDTO
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class TimeFacilityIdDTO extends BaseQuery {

    private Page<CustomFormDTO> size;
    private String facilityId;
    private Page<CustomFormDTO> current;
}
