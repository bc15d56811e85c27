package com.valdanix.zhsw.chengfa.domain;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * <p>文件描述：年度重点工作<p>
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = true)
@TableName( AnnualKeyTasks.TABLE_NAME)
@Entity(name = AnnualKeyTasks.TABLE_NAME)
public class AnnualKeyTasks extends AbstractBaseDeleteModel {

    /**
     *<p>表名：年度重点工作<p>
     */
    public static final String TABLE_NAME = "zhsw_annual_key_tasks";

    /**
     * 水司id
     */
    @TableField("water_company_id")
    @Column(columnDefinition = "varchar(50) comment '水司id'")
    private String waterCompanyId;

    /**
     * 年份
     */
    @TableField("year")
    @Column(columnDefinition = "varchar(50) comment '年份'")
    private String year;

    /**
     * 种类
     */
    @TableField("type")
    @Column(columnDefinition = "int comment '种类'")
    private Integer type;

    /**
     * 节点名称
     */
    @TableField("node_name")
    @Column(columnDefinition = "varchar(200) comment '节点名称'")
    private String nodeName;

    /**
     * 排序
     */
    @TableField("order_index")
    @Column(columnDefinition = "int comment '排序'")
    private Integer orderIndex;

}
