/*
 * Holds the input for recording a sewage user's assay (the user, report name, date, pass flag and
 * report file), checked by Bean Validation. Lombok generates accessors, both constructors and a
 * builder.
 */
package com.valdanix.zhsw.psfw.dto.request.sewageuser;

import io.swagger.v3.oas.annotations.Hidden;
import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDate;

import javax.validation.Valid;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import org.hibernate.validator.constraints.Length;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
@Schema(description = "排水户化验新增请求dto")
public class SewageUserAssayAddRequestDTO {

    @Schema(description = "排水户id")
    @NotEmpty(message = "排水户信息不能为空！")
    private String sewageUserId;

    @Schema(description = "化验报告名称")
    @NotEmpty(message = "化验报告不能为空！")
    @Length(max = 40,message = "化验报告名称")
    private String name;

    @Schema(description = "化验日期")
    @NotNull(message = "化验日期不能为空！")
    private LocalDate assayDate;

    @Schema(description = "水质是否合格")
    @NotNull(message = "水质合格信息不能为空！")
    private Boolean qualified;

    @Schema(description = "化验报告文件")
    @NotNull(message = "化验报告文件不能为空！")
    @Valid
    private BusinessFileRequestDTO assayReportFile;

    /**
     * Hidden from the API schema and unconstrained, so a null value passes validation.
     */
    @Hidden
    private String tenantId;

    @Hidden
    private String userId;

}
