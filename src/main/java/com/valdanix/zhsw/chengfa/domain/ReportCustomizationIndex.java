/*
 * Entity for zhsw_report_customization_index: each row stores an order index, a code, a type and a
 * JSON text payload, all as varchar columns.
 */
package com.valdanix.zhsw.chengfa.domain;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@Entity(name = ReportCustomizationIndex.TABLE_NAME)
@TableName(ReportCustomizationIndex.TABLE_NAME)
@EqualsAndHashCode(callSuper = true)
public class ReportCustomizationIndex extends AbstractBaseDeleteModel {

    /**
     * 表名
     */
    public static final String TABLE_NAME = "zhsw_report_customization_index";
    /**
     * orderIndex is a varchar, so ordering by it in SQL compares text: "10" sorts before "9".
     */
    @TableField("order_index")
    @Column(columnDefinition = "varchar(255)")
    private String orderIndex;

    @TableField("code")
    @Column(columnDefinition = "varchar(255)")
    private String code;
    /**
     * The column definition limits the JSON text to 255 characters.
     */
    @TableField("json_text")
    @Column(columnDefinition = "varchar(255)")
    private String jsonText;

    @TableField("type")
    @Column(columnDefinition = "varchar(255)")
    private String type;
//FIELDS
}
