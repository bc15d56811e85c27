/*
 * Response for one inspection of a special equipment ledger entry, linked by equipmentLedgerId,
 * with inspection and valid dates, a remark, file ids and a fileList.
 */
package com.valdanix.zhsw.chengfa.dto.response;

import java.time.LocalDate;
import java.util.List;
import com.valdanix.cloud.sdk.api.dto.file.UploadFileDTO;
import com.valdanix.zhsw.chengfa.dto.BaseDTO;
import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class SpecialEquipmentInspectionDTO extends BaseDTO {
    private String equipmentLedgerId;

    /**
     * A LocalDate, so it carries no time of day.
     */
    private LocalDate validDate;

    private LocalDate inspectionDate;

    private String fileIds;

    private List<UploadFileDTO> fileList;
    private String remark;
//FIELDS
}
