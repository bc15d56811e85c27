/*
 * Describes one logged step of an application form for display: link name, operator name, operate
 * time, result code and remark.
 */
package com.valdanix.zhsw.device.dto.respose.application;

import java.time.LocalDateTime;
import com.fasterxml.jackson.annotation.JsonFormat;
import lombok.Data;

/**
 * Application form log as shown to a client.
 */
@Data
public class ApplicationFormLog {

    private String linkName;

    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime operateTime;

    private Integer consequence;

    private String remark;

    private String userName;
}
