/*
 * Persistent shift-schedule entity that ties a shift, a team, a business type and a set of patrol
 * users to one date, mapped to the same table for JPA and MyBatis-Plus. Its only derived value is
 * the group-chat key, which is computed from the date and shift id each time it is read rather
 * than stored.
 */
package com.valdanix.zhsw.xcgl.domain.patrol;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Transient;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.hibernate.annotations.Table;

/**
 * <p>
 * 排班
 * </p>
 */
@EqualsAndHashCode(callSuper = true)
@Data
@Entity(name = Schedule.TABLE_NAME)
@Table(appliesTo = Schedule.TABLE_NAME, comment = "排班")
@TableName(Schedule.TABLE_NAME)
public class Schedule extends AbstractBaseDeleteModel {
    private static final long serialVersionUID = 1L;

    public static final String TABLE_NAME = "zhsw_patrol_workforce_schedule";

    @Column(columnDefinition = "varchar(50) comment '班次id'")
    private String shiftId;

    @Column(columnDefinition = "varchar(50) comment '班组id'")
    private String teamId;

    /**
     * All user ids share one string column of at most 500 characters, so that width limits how
     * many ids a schedule can hold.
     */
    @Column(columnDefinition = "varchar(500) comment '巡查人员id'")
    private String userIdList;

    @Column(columnDefinition = "datetime comment '时间'")
    private LocalDate time;

    @Column(columnDefinition = "varchar(50) comment '业务类型id'")
    private String businessTypeId;

    /**
     * Excluded from both the MyBatis-Plus and JPA mappings, so this key is never written to or
     * read from the table, and a value passed to the Lombok setter is ignored by the getter below.
     */
    @TableField(exist = false)
    @Transient
    private String groupChat;

    /**
     * 由日期和班次id拼接而成，不读取已设置的值
     */
    public String getGroupChat() {
        // Returns null when time is null. Example: 2024-05-01 with shift "s1" gives
        // "2024-05-01s1", so schedules sharing date and shift share a key.
        return time == null ? null : time.toString() + shiftId;
    }

}
