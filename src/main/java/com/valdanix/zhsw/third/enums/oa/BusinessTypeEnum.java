package com.valdanix.zhsw.third.enums.oa;

/**
 * 操作业务类型枚举（记入操作日志的 businessType，取枚举名）
 */
public enum BusinessTypeEnum {
    /**
     * 新增
     */
    INSERT,
    /**
     * 修改
     */
    UPDATE,
    /**
     * 删除
     */
    DELETE
}
