package com.valdanix.zhsw.psfw.util;

import java.util.List;

/**
 * EXCEL导入单行自定义校验接口
 */
@FunctionalInterface
public interface ExcelImportValidate<T> {

    /**
     * 自定义数据校验是否通过
     *
     * @param data 单行的实体对象
     * @return 异常信息集合
     */
    List<String> validate(T data);
}
