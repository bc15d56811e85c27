/*
 * Cuts one page out of an in-memory list, with pages numbered from 1.
 */
package com.valdanix.zhsw.device.life.circle.util;

import java.util.Collections;
import java.util.List;

public class PageUtil {
    /**
     * 对数据列表进行分页
     * @param list 要分页的数据列表
     * @param pageSize 每页大小
     * @param pageNumber 页码（从1开始）
     * @return 指定页码的数据列表
     */
    public static <T> List<T> paginate(List<T> list, int pageSize, int pageNumber) {
        if (list == null || list.isEmpty()) {
            return Collections.emptyList();
        }

        // For example, pageSize 10 and pageNumber 3 give fromIndex 20 and toIndex min(size, 30).
        // pageNumber must be at least 1, because a negative fromIndex makes subList throw.
        int fromIndex = (pageNumber - 1) * pageSize;
        // 页码超出范围时返回空列表
        if (fromIndex >= list.size()) {
            return Collections.emptyList();
        }
        int toIndex = Math.min(list.size(), pageNumber * pageSize);

        // The result is a subList view backed by the given list.
        return list.subList(fromIndex, toIndex);
    }
}
