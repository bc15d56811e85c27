package com.valdanix.zhsw.xcgl.dto.query.message;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.zhsw.xcgl.dto.query.BaseQuery;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.CustomFormDTO;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * MessageConfigQueryDTO
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class MessageConfigQueryDTO extends BaseQuery {

    private Page<CustomFormDTO> size;
    private Page<CustomFormDTO> current;
    private String tenantId;
    private String loginUserId;
    private String facilityId;
    private Integer messageType;
}
