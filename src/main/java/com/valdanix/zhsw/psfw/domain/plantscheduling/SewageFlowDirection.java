/*
 * Stores one sewage flow direction between a start and an end point, each given by facility id and
 * manhole code, plus a name and a remark. Every field names its column explicitly, and no column
 * definition adds not null.
 */
package com.valdanix.zhsw.psfw.domain.plantscheduling;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import javax.persistence.Column;
import javax.persistence.Entity;

/**
 * callSuper = false means equals and hashCode compare only the fields declared here and ignore
 * inherited ones.
 */
@Data
@EqualsAndHashCode(callSuper = false)
@NoArgsConstructor
@AllArgsConstructor
@Builder
@TableName("zhsw_plant_sheduling_sewage_flow_direction")
@Entity(name = "zhsw_plant_sheduling_sewage_flow_direction")
public class SewageFlowDirection extends AbstractBaseDeleteModel {
  public final static String TABLE_NAME = "zhsw_plant_sheduling_sewage_flow_direction";

  @TableField("name")
  @Column(columnDefinition = "varchar(255) comment '流向名称'")
  private String name;

  /**
   * Facility id and code for the same endpoint are separate columns, and this class does not check
   * that they agree.
   */
  @TableField("start_facility_id")
  @Column(columnDefinition = "varchar(50) comment '起点设施id'")
  private String startFacilityId;

  @TableField("start_code")
  @Column(columnDefinition = "varchar(50) comment '起点窨井编码'")
  private String startCode;

  @TableField("end_facility_id")
  @Column(columnDefinition = "varchar(50) comment '终点设施id'")
  private String endFacilityId;

  @TableField("end_code")
  @Column(columnDefinition = "varchar(50) comment '终点窨井编码'")
  private String endCode;

  @TableField("remark")
  @Column(columnDefinition = "varchar(255) comment '备注'")
  private String remark;

}
