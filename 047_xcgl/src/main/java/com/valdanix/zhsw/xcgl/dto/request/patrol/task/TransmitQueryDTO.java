package com.valdanix.zhsw.xcgl.dto.request.patrol.task;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.zhsw.xcgl.dto.query.BaseQuery;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.CustomFormDTO;
import java.time.LocalDateTime;
import java.util.List;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * TransmitQueryDTO
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class TransmitQueryDTO extends BaseQuery {

    private String tenantId;
    private String businessTypeId;
    private String keyword;
    private String startTime;
    private LocalDateTime endTime;
    private Integer state;
    private List<String> records;
    private Page<CustomFormDTO> size;
    private String coordType;
    private String loginStaffId;
    private String loginUserId;
    private Page<CustomFormDTO> current;
}
