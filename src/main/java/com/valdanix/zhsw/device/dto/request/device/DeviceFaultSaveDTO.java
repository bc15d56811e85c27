/*
 * Carries a device fault to save: the device, reason, source, status, reporter, start and end
 * times, and attached files and pictures.
 */
package com.valdanix.zhsw.device.dto.request.device;

import com.valdanix.cloud.zhsw.jcss.dto.response.basic.BusinessFileRelationDTO;
import com.valdanix.zhsw.device.dto.BaseDTO;
import java.util.List;
import java.time.LocalDateTime;
import com.fasterxml.jackson.annotation.JsonFormat;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * What a client sends to save device fault save.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class DeviceFaultSaveDTO extends BaseDTO {

    private String deviceId;

    /**
     * Files and pictures arrive as two separate lists of BusinessFileRelationDTO.
     */
    private List<BusinessFileRelationDTO> fileList;

    private List<BusinessFileRelationDTO> picList;

    private String reason;

    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime startTime;

    private Integer faultSource;

    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime endTime;

    private Integer status;

    private String userId;
}
