/*
 * Holds one detail line of a daily inspection summary, tying a summary ID to a theme ID and its
 * inspecting users. inspectUserIds is a single varchar(5000) string rather than a child table, so
 * any list of IDs is packed into and read from that text by callers.
 */
package com.valdanix.zhsw.xcgl.domain.inspect;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.hibernate.annotations.Table;

/**
 * callSuper = true puts the inherited base fields into equals and hashCode.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Entity(name = InspectDaySummarizeDetail.TABLE_NAME)
@Table(appliesTo = InspectDaySummarizeDetail.TABLE_NAME, comment = "巡查日总结明细")
@TableName(value = InspectDaySummarizeDetail.TABLE_NAME)
public class InspectDaySummarizeDetail extends AbstractBaseDeleteModel {

    /**
     * The entity name and both table annotations read this constant.
     */
    public static final String TABLE_NAME = "zhsw_inspect_day_summarize_detail";;

    /**
     * 巡查日总结ID
     */
    @Column(columnDefinition = "varchar(50) comment '巡查日总结ID'")
    private String inspectDaySummarizeId;

    /**
     * 主题ID
     */
    @Column(columnDefinition = "varchar(50) comment '主题ID'")
    private String themeId;

    /**
     * 巡检用户ID
     */
    @Column(columnDefinition = "varchar(5000) comment '巡检用户ID'")
    private String inspectUserIds;

}
