// Stand-in for the maker's framework paging helper: Spring Data paging and sorting to MyBatis-Plus.
package com.valdanix.cloud.vfs.lite.data.util;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.OrderItem;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

public final class PageUtils {

    private PageUtils() {
    }

    /** A page of the pageable; no pageable (null) gives an unpaged page, as transferSort does with no sort. */
    public static <T> Page<T> transferPage(Pageable pageable) {
        if (pageable == null) {
            return transferSort(null);
        }
        Page<T> page = new Page<>(pageable.getPageNumber() + 1L, pageable.getPageSize());
        page.setOrders(orders(pageable.getSort()));
        return page;
    }

    /** An unpaged page that carries only the order. */
    public static <T> Page<T> transferSort(Sort sort) {
        Page<T> page = new Page<>(1, -1);
        page.setOrders(orders(sort));
        return page;
    }

    public static void transferSort(QueryWrapper<?> wrapper, Sort sort) {
        if (sort == null) {
            return;
        }
        for (Sort.Order order : sort) {
            wrapper.orderBy(true, order.isAscending(), StringUtils.camelToUnderline(order.getProperty()));
        }
    }

    private static java.util.List<OrderItem> orders(Sort sort) {
        java.util.List<OrderItem> items = new java.util.ArrayList<>();
        if (sort != null) {
            for (Sort.Order order : sort) {
                String column = StringUtils.camelToUnderline(order.getProperty());
                items.add(order.isAscending() ? OrderItem.asc(column) : OrderItem.desc(column));
            }
        }
        return items;
    }
}
