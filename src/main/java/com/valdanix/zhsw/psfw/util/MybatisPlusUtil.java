/*
 * Turns a Spring Data Sort into ORDER BY clauses on a MyBatis-Plus lambda query chain.
 * ToSFunctionUtil maps each property name to a getter function for the given entity class. The
 * same wrapper is modified and returned, so callers can keep chaining.
 */
package com.valdanix.zhsw.psfw.util;

import com.baomidou.mybatisplus.extension.conditions.query.LambdaQueryChainWrapper;

import java.util.Iterator;
import java.util.Objects;

import org.springframework.data.domain.Sort;

public class MybatisPlusUtil {


    /**
     * 列表查询排序 排序条件不为空时，按条件排序
     *
     * @param wrapper
     * @param sort
     * @return
     */
    public static LambdaQueryChainWrapper fillSort(LambdaQueryChainWrapper wrapper, Sort sort, Class clazz) {
        // A null or unsorted Sort returns the wrapper with no ordering added.
        if (Objects.isNull(sort)) {
            return wrapper;
        }
        // 填入 输入条件排序
        if (!sort.isUnsorted()) {
            Iterator<Sort.Order> iterator = sort.iterator();
            // Orders are appended in iteration order, so the first order in the Sort becomes the
            // primary sort key.
            while (iterator.hasNext()) {
                Sort.Order next = iterator.next();
                String property = next.getProperty();
                // 是否是 升序
                boolean ascending = next.isAscending();
                if (ascending) {
                    wrapper.orderByAsc(ToSFunctionUtil.getSFunction(clazz, property));
                } else {
                    wrapper.orderByDesc(ToSFunctionUtil.getSFunction(clazz, property));
                }
            }
        }
        return wrapper;
    }
}
