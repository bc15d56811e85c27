package com.valdanix.zhsw.znfx.util;

import java.util.List;

/**
 * Implementations return null or an empty list to accept a row; any messages reject it.
 */
@FunctionalInterface
public interface ExcelImportValidate<T> {

    /**
     * 校验是否有效
     * @param record 实体
     * @return 错误描述(空代表没有错误)
     */
    List<String> validate(T record);
}
