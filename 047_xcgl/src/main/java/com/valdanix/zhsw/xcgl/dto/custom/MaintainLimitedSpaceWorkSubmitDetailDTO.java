package com.valdanix.zhsw.xcgl.dto.custom;

import lombok.Data;

import java.io.Serializable;

/**
 * MaintainLimitedSpaceWorkSubmitDetailDTO
 */
@Data
public class MaintainLimitedSpaceWorkSubmitDetailDTO implements Serializable {

    private String jobObjectId;
}
