/*
 * One uploaded file entry with a tenant, a name, a files string, the uploader's id and name, and
 * the upload time.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.cases;

import lombok.Data;

import java.io.Serializable;

/**
 * LawsFileVO
 */
@Data
public class LawsFileVO implements Serializable {

    private String id;
    private String tenantId;
    private String name;
    private String files;
    private String uploadUserId;
    private java.time.LocalDateTime uploadTime;
    /**
     * Set independently of files; nothing here derives it from that string.
     */
    private String fistFileName;
    private String uploadUserName;
}
