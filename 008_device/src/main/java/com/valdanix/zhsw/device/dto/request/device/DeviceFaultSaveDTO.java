package com.valdanix.zhsw.device.dto.request.device;

import com.valdanix.cloud.zhsw.jcss.dto.response.basic.BusinessFileRelationDTO;
import com.valdanix.zhsw.device.dto.BaseDTO;
import java.util.List;
import java.time.LocalDateTime;
import java.util.List;
import java.time.LocalDateTime;
import java.util.List;
import java.time.LocalDateTime;
import java.util.List;
import java.time.LocalDateTime;
import java.util.List;
import java.time.LocalDateTime;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class DeviceFaultSaveDTO extends BaseDTO {

    private String deviceId;

    private List<BusinessFileRelationDTO> fileList;


    private List<BusinessFileRelationDTO> picList;

    private String reason;

    private LocalDateTime startTime;




    private Integer faultSource;

    private LocalDateTime endTime;

    private Integer status;


    private String userId;
}
