/*
 * Carries one tenant's task record: a name, a date and a date-time, a type code, organisation,
 * division, user and staff ids, attachments and a location. Lombok builds toString and
 * equals/hashCode, and equals/hashCode also folds in the base class's equality, while the getters
 * and setters are written out by hand. The annotations serve three uses: Swagger schema text,
 * Excel column titles and formats, and Jackson date patterns in GMT+8.
 */
package com.valdanix.zhsw.znfx.dto;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.github.liaochong.myexcel.core.annotation.ExcelColumn;
import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;
import com.valdanix.cloud.vfs.lite.base.dto.GeometryDTO;
import com.valdanix.zhsw.znfx.annotation.ImportAttachField;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.EqualsAndHashCode;
import lombok.Setter;
import lombok.ToString;

import java.time.LocalDate;
import java.time.LocalDateTime;

/**
 * 任务
 */
@Setter
@ToString
@EqualsAndHashCode(callSuper = true)
public class TaskDTO extends AbstractBaseTenantDTO<TaskDTO> {

    /** 名称' */
    @Schema(description =  "名称'" )
    @ExcelColumn(title = "名称", format = "yyyy-MM-dd")
    private String name;


    /** 日期' */
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    @Schema(description =  "日期'" )
    @ExcelColumn(title = "日期", format = "yyyy-MM-dd")
    private LocalDate taskDate;

    /** 年月日时分秒' */
    @Schema(description =  "年月日时分秒'" )
    @JsonFormat( pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @ExcelColumn( title = "年月日时分秒", format = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime taskDateTime;

    /** 类型' */
    @Schema(description =  "类型'" )
    @ExcelColumn(title = "类型")
    private String typeCode;

    /** 组织机构' */
    @Schema(description =  "组织机构'" )
    @ExcelColumn(title = "组织机构")
    private String deptOrgId;

    /** 行政区划' */
    @Schema(description =  "行政区划'" )
    @ExcelColumn(title = "行政区划")
    private String divisionId;

    /** 用户' */
    @Schema(description =  "用户'" )
    @ExcelColumn(title = "用户")
    private String userId;

    /** 人员' */
    @Schema(description =  "人员'" )
    @ExcelColumn(title = "人员")
    private String staffId;

    /** 附件' */
    @Schema(description =  "附件'" )
    @ExcelColumn(title = "附件")
    @ImportAttachField
    private String attachs;

    /** 位置' */
    @Schema(description =  "位置'" )
    @ExcelColumn(title = "位置")
    private GeometryDTO location;

    public String getName(){
		return name;
	}

	public LocalDate getTaskDate(){
		return taskDate;
	}

	public LocalDateTime getTaskDateTime(){
		return taskDateTime;
	}

	public String getTypeCode(){
		return typeCode;
	}

	public String getDeptOrgId(){
		return deptOrgId;
	}

	public String getDivisionId(){
		return divisionId;
	}

	public String getUserId(){
		return userId;
	}

	public String getStaffId(){
		return staffId;
	}

	public String getAttachs(){
		return attachs;
	}

	public GeometryDTO getLocation(){
		return location;
	}

	public void setName(String name){
		this.name = name;
	}

	@JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
	public void setTaskDate(LocalDate taskDate){
		this.taskDate = taskDate;
	}

	/**
	 * The same rule applies as for the date setter, here with the full yyyy-MM-dd HH:mm:ss
	 * pattern.
	 */
	@JsonFormat( pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
	public void setTaskDateTime(LocalDateTime taskDateTime){
		this.taskDateTime = taskDateTime;
	}

	public void setTypeCode(String typeCode){
		this.typeCode = typeCode;
	}

	public void setDeptOrgId(String deptOrgId){
		this.deptOrgId = deptOrgId;
	}

	public void setDivisionId(String divisionId){
		this.divisionId = divisionId;
	}

	public void setUserId(String userId){
		this.userId = userId;
	}

	public void setStaffId(String staffId){
		this.staffId = staffId;
	}

	public void setAttachs(String attachs){
		this.attachs = attachs;
	}

	/**
	 * Stores the given reference as it is, so later changes to that geometry object show through
	 * this task.
	 */
	public void setLocation(GeometryDTO location){
		this.location = location;
	}

}
