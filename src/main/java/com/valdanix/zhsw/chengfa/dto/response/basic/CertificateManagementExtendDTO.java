/*
 * Response for a certificate record: the holder's userName, type, position and positionName,
 * certificate code and name, start and end times, and an expiry text. It also carries days,
 * managementId with managementName, the fileIds string and a files list.
 */
package com.valdanix.zhsw.chengfa.dto.response.basic;

import java.util.List;
import java.time.LocalDateTime;
import com.valdanix.cloud.sdk.api.dto.file.UploadFileDTO;
import com.valdanix.zhsw.chengfa.dto.BaseDTO;
import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class CertificateManagementExtendDTO extends BaseDTO {
    private String userName;

    private Integer certificateType;

    private String position;

    /**
     * Text, unlike the LocalDateTime start and end times.
     */
    private String expirationDate;

    private Integer days;

    private String fileIds;

    /**
     * UploadFileDTO details of the attached files, beside the raw fileIds string.
     */
    private List<UploadFileDTO> files;

    private String certificateCode;

    private LocalDateTime startTime;

    private LocalDateTime endTime;

    private String managementId;
    private String certificateName;

    private String positionName;

    private String managementName;
//FIELDS
}
