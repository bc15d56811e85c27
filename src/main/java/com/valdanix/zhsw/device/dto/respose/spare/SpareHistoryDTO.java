/*
 * One event in a spare part's history: its type code and name, the user, the count, the
 * application number and the time.
 */
package com.valdanix.zhsw.device.dto.respose.spare;

import java.time.LocalDateTime;
import com.fasterxml.jackson.annotation.JsonFormat;
import lombok.Data;

/**
 * Spare history as shown to a client.
 */
@Data
public class SpareHistoryDTO {

    private Integer type;

    private String userId;

    private String userName;

    /**
     * Written and read as yyyy-MM-dd HH:mm:ss in GMT+8.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime time;

    private String typeName;

    private Integer count;

    private String appNo;
}
