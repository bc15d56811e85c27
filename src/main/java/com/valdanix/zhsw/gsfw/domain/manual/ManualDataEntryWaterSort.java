package com.valdanix.zhsw.gsfw.domain.manual;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.zhsw.gsfw.domain.AbstractBaseModel;
import lombok.Data;

/**
 * description: 手工录入-水检测项字段排序
 *
 */
@Data
@TableName("zhsw_manual_data_entry_water_sort")
public class ManualDataEntryWaterSort extends AbstractBaseModel {

    // 字段排序
    @TableField("field_sort")
    private Integer fieldSort;

    // 字段对应表中的字段排序
    @TableField("word_sort")
    private Integer wordSort;

    // 类型
    @TableField("type")
    private Integer type;

}
