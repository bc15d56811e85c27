package com.valdanix.zhsw.mcdp.util;

import java.util.List;

/**
 * excel导入验证和数据转化接口
 *
 */
@FunctionalInterface
public interface ExcelImportValidate<T> {
    /**
     * 验证行数据是否正确
     *
     * @param object 行数据对象
     * @return 错误信息列表
     */
    List<String> validate(T object);
}
