package com.valdanix.zhsw.xcgl.dto.response.patrol.config;

import lombok.Data;

import java.io.Serializable;

/**
 * PatrolStandardOptionDTO
 */
@Data
public class PatrolStandardOptionDTO implements Serializable {


}
