package com.valdanix.zhsw.xcgl.dto.response.patrol.cases;

import lombok.Data;

import java.io.Serializable;

/**
 * LawsFileVO
 */
@Data
public class LawsFileVO implements Serializable {

    private String fistFileName;
    private String uploadUserName;
}
