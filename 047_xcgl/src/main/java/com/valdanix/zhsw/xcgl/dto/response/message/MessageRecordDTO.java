package com.valdanix.zhsw.xcgl.dto.response.message;

import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import lombok.Data;

import java.io.Serializable;

/**
 * MessageRecordDTO
 */
@Data
public class MessageRecordDTO implements Serializable {

    private UserStaffDetailDTO userDetail;
}
