package com.valdanix.zhsw.xcgl.dto.request.patrol.task;

import lombok.Builder;
import lombok.Data;

import java.io.Serializable;

/**
 * PatrolTaskSearchDTO
 */
@Data
@Builder
public class PatrolTaskSearchDTO implements Serializable {


}
