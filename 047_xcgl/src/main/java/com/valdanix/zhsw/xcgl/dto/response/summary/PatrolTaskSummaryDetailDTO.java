package com.valdanix.zhsw.xcgl.dto.response.summary;

import lombok.Data;

import java.io.Serializable;

/**
 * PatrolTaskSummaryDetailDTO
 */
@Data
public class PatrolTaskSummaryDetailDTO implements Serializable {


}
