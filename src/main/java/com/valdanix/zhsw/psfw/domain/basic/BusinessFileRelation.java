/*
 * Entity linking a business record to a stored file: businessId and businessType identify the
 * record, fileType classifies the attachment, and cloudFileId refers to the file. TABLE_NAME is
 * both the MyBatis-Plus table name and the JPA entity name, so both mappings use one table.
 */
package com.valdanix.zhsw.psfw.domain.basic;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;
import io.swagger.v3.oas.annotations.media.Schema;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 业务与附件关联
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName(BusinessFileRelation.TABLE_NAME)
@Entity(name = BusinessFileRelation.TABLE_NAME)
public class BusinessFileRelation extends AbstractBaseDeleteModel {

    public static final String TABLE_NAME = "zhsw_business_file_relation";

    @Column(columnDefinition = "varchar(255) comment '业务id'")
    private String businessId;

    @Column(columnDefinition = "int comment '业务类型'")
    private Integer businessType;

    @Column(columnDefinition = "int comment '文件类型'")
    private Integer fileType;

    @Column(columnDefinition = "varchar(255) comment '文件id'")
    private String cloudFileId;
}
