package com.valdanix.zhsw.xcgl.domain.base;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import org.hibernate.annotations.Table;

/**
 * @Description 工作日
 **/
@Data
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
@AllArgsConstructor
@Entity(name = WorkDay.TABLE_NAME)
@Table(appliesTo = WorkDay.TABLE_NAME, comment = "工作日")
@TableName(value = WorkDay.TABLE_NAME)
public class WorkDay extends AbstractBaseDeleteModel {
    /**
     * 表名
     */
    public static final String TABLE_NAME = "zhsw_work_day";

    /**
     * 日期
     */
    @Column(columnDefinition = "date comment '日期'")
    private LocalDate date;

    /**
     * 是否工作日
     */
    @Column(columnDefinition = "bit comment '是否工作日'")
    private Boolean isWorkDay;

    /**
     * 日期类型
     * 0表示工作日，1节假日，2双休日，3调休日（需上班）
     */
    @Column(columnDefinition = "int comment '日期类型，0表示工作日、" +
            "1节假日、2双休日、3调休日（需上班）'")
    private Integer daycode;
}
