package com.valdanix.zhsw.xcgl.dto.response.patrol.config;

import lombok.Data;

import java.io.Serializable;

/**
 * PatrolAbnormalTypeDTO
 */
@Data
public class PatrolAbnormalTypeDTO implements Serializable {


}
