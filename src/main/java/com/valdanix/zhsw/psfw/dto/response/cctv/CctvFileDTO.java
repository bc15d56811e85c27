/*
 * A CCTV attachment: record id, cloud file id, file name and format.
 */
package com.valdanix.zhsw.psfw.dto.response.cctv;

import lombok.Data;

/**
 * CCTV附件
 */
@Data
public class CctvFileDTO {

    private String id;
    private String cloudFileId;
    private String fileName;
    private String fileFormat;
}
