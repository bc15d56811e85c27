package com.valdanix.zhsw.device.dto.respose.spare;

import java.time.LocalDateTime;
import java.time.LocalDateTime;
import java.time.LocalDateTime;
import java.time.LocalDateTime;
import java.time.LocalDateTime;
import lombok.Data;

@Data
public class SpareHistoryDTO {

    private Integer type;

    private String userId;

    private String userName;

    private LocalDateTime time;

    private String typeName;

    private Integer count;

    private String appNo;
}
