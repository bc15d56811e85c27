package com.valdanix.cloud.zhsw.tiexin.domain;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@Entity(name = MedicineConsumptionManagement.TABLE_NAME)
@TableName(MedicineConsumptionManagement.TABLE_NAME)
@EqualsAndHashCode(callSuper = true)
public class MedicineConsumptionManagement extends AbstractBaseDeleteModel {

    /**
     * 表名
     */
    public static final String TABLE_NAME = "zhsw_medicine_consumption_management";
//FIELDS
}
