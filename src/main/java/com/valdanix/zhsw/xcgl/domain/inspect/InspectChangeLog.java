/*
 * Stores one submission against an inspection record: who submitted it, when, and what was
 * submitted, as text of up to 5000 characters. The row points to its record only through the
 * string inspectRecordId, and nothing here makes that ID unique.
 */
package com.valdanix.zhsw.xcgl.domain.inspect;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.hibernate.annotations.Table;

@Data
@EqualsAndHashCode(callSuper = true)
@Entity(name = InspectChangeLog.TABLE_NAME)
@Table(appliesTo = InspectChangeLog.TABLE_NAME, comment = "巡查修改日志")
@TableName(value = InspectChangeLog.TABLE_NAME)
public class InspectChangeLog extends AbstractBaseDeleteModel {

    /**
     * This single constant supplies the JPA, Hibernate and MyBatis-Plus table names.
     */
    public static final String TABLE_NAME = "zhsw_inspect_change_log";;

    /**
     * 巡查记录ID
     */
    @Column(columnDefinition = "varchar(50) comment '巡查记录ID'")
    private String inspectRecordId;

    /**
     * 提交时间
     */
    @Column(columnDefinition = "datetime comment '提交时间'")
    private Date submitTime;

    /**
     * 提交人ID
     */
    @Column(columnDefinition = "varchar(50) comment '提交人ID'")
    private String submitUserId;

    /**
     * 提交内容
     */
    @Column(columnDefinition = "varchar(5000) comment '提交内容'")
    private String submitContent;
}
