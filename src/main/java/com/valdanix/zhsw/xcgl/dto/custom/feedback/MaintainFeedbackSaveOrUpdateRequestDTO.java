/*
 * Request body for saving or updating a maintenance feedback record that is itself an
 * insertion-ordered map: each custom setter puts its value under a key equal to its field name, so
 * the map, not the private fields, carries the data. The annotated fields serve the API schema
 * description.
 */
package com.valdanix.zhsw.xcgl.dto.custom.feedback;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

import java.time.LocalDate;
import java.util.LinkedHashMap;

/**
* 模块功能:新增或更新对象dto   <br>
* setter 将值写入 Map 本身，字段仅用于接口文档描述
*/
@Data
public class MaintainFeedbackSaveOrUpdateRequestDTO extends LinkedHashMap<String, Object> {

    // 主键id
    private String id;
    
    // 租户id
    private String tenantId;
    
    // 任务记录id
    @Schema(description = "任务记录Id")
    private String taskRecordId;
    
    // 任务对象记录表id
    @Schema(description = "任务对象记录表id")
    private String taskObjectId;
    
    // 作业对象id
    @Schema(description = "作业对象id")
    private String jobObjectId;
    
    // 养护作业类别
    @Schema(description = "养护作业类别")
    private String feedbackType;
    
    // 状态--暂存/提交
    @Schema(description = "状态--暂存/提交")
    private String submitStatus;
    
    // 操作人
    @Schema(description = "操作人")
    private String operatorUserId;
    
    // 日期
    @Schema(description = "日期")
    private LocalDate date;

    /**
     * A key appears only after its setter runs. A null argument still adds the key, with a null
     * value. Calling a setter again replaces the value but keeps the key's original position.
     */
    public void setId(String id){
        this.put("id",id);
    }
    public void setTenantId(String tenantId){
        this.put("tenantId",tenantId);
    }
    public void setTaskRecordId(String taskRecordId){
        this.put("taskRecordId",taskRecordId);
    }
    public void setTaskObjectId(String taskObjectId){
        this.put("taskObjectId",taskObjectId);
    }
    public void setJobObjectId(String jobObjectId){
        this.put("jobObjectId",jobObjectId);
    }
    public void setFeedbackType(String feedbackType){
        this.put("feedbackType",feedbackType);
    }
    public void setSubmitStatus(String submitStatus){
        this.put("submitStatus",submitStatus);
    }
    public void setOperatorUserId(String operatorUserId){
        this.put("operatorUserId",operatorUserId);
    }
    /**
     * Stored as a LocalDate object rather than a formatted string.
     */
    public void setDate(LocalDate date){
        this.put("date",date);
    }
}
