/*
 * Response for a special equipment ledger entry. It carries the name, code, location and
 * registration number, the water company by id and name, inspection and valid dates, and a status
 * with its display name. It also holds days, files and the entry's inspections.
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
public class SpecialEquipmentLedgerDTO extends BaseDTO {
    /**
     * A Boolean, so it can be null as well as true or false; statusName carries its display text.
     */
    private Boolean status;

    private String statusName;

    private String waterCompanyId;

    private Integer days;

    private String fileIds;

    private List<UploadFileDTO> fileList;

    /**
     * Nests SpecialEquipmentInspectionDTO, so one response can carry the entry together with its
     * inspection records.
     */
    private List<SpecialEquipmentInspectionDTO> inspectionList;

    private String name;

    private String code;

    private String location;

    private String registrationNumber;
    private LocalDate inspectionDate;

    private LocalDate validDate;

    private String remark;
    private String waterCompanyName;
//FIELDS
}
