package com.valdanix.zhsw.device.dto.request.spare;

import com.valdanix.zhsw.device.dto.BaseDTO;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * What a client sends to save access deal.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class AccessDealDTO extends BaseDTO {

    /**
     * handleType and link are integer codes. This class accepts any value, including null.
     */
    private Integer handleType;

    private Integer link;

    private String remark;

    private String taskId;

    private String userId;
}
