package com.valdanix.zhsw.xcgl.dto.response.patrol.facility;

import lombok.Data;

import java.io.Serializable;

/**
 * DrainagePipeDetailDTO
 */
@Data
public class DrainagePipeDetailDTO implements Serializable {


}
