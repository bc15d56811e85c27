package com.valdanix.zhsw.device.dto.respose.application;

import java.time.LocalDateTime;
import java.time.LocalDateTime;
import java.time.LocalDateTime;
import java.time.LocalDateTime;
import java.time.LocalDateTime;
import lombok.Data;

@Data
public class ApplicationFormLog {

    private String linkName;

    private LocalDateTime operateTime;

    private Integer consequence;

    private String remark;

    private String userName;
}
