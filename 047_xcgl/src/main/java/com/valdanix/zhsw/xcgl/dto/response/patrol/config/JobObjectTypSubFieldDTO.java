package com.valdanix.zhsw.xcgl.dto.response.patrol.config;

import lombok.Data;

import java.io.Serializable;

/**
 * JobObjectTypSubFieldDTO
 */
@Data
public class JobObjectTypSubFieldDTO implements Serializable {


}
