/*
 * Stores one file-upload record as a row of zhsw_upload_file_log, mapped for both MyBatis-Plus
 * (@TableName/@TableField) and JPA (@Entity/@Column) through the same constant. Lombok generates
 * accessors, a builder and both constructors, and equals/hashCode also compare the fields
 * inherited from AbstractBaseDeleteModel.
 */
package com.valdanix.zhsw.third.domain.file;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import io.swagger.v3.oas.annotations.media.Schema;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * @Description: 文件上传记录实体
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Builder
@AllArgsConstructor
@NoArgsConstructor
@TableName(UploadFileLog.TABLE_NAME)
@Entity(name = UploadFileLog.TABLE_NAME)
public class UploadFileLog extends AbstractBaseDeleteModel {
    /**
     * Both table annotations read this constant, so changing it renames the table for both
     * mappings at once.
     */
    public static final String TABLE_NAME = "zhsw_upload_file_log";


    @Schema(description = "业务类型")
    @TableField("file_id")
    @Column(columnDefinition = "varchar(50) comment '总部文件id'")
    private String fileId;

    /**
     * The column definition caps the stored text at 2000 characters.
     */
    @Schema(description = "报错内容")
    @TableField("msg_content")
    @Column(columnDefinition = "varchar(2000) comment '报错内容'")
    private String msgContent;

}
