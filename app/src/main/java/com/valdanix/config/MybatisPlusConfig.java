/*
 * Registers MyBatis-Plus paging that writes MariaDB SQL. As the MetaObjectHandler it also fills
 * audit columns on write: an insert gives the create and update times one shared instant and
 * starts the delete flag at false, and an update refreshes only the update time.
 */
package com.valdanix.config;

import com.baomidou.mybatisplus.annotation.DbType;
import com.baomidou.mybatisplus.core.handlers.MetaObjectHandler;
import com.baomidou.mybatisplus.extension.plugins.MybatisPlusInterceptor;
import com.baomidou.mybatisplus.extension.plugins.inner.PaginationInnerInterceptor;

import java.util.Date;

import org.apache.ibatis.reflection.MetaObject;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * MyBatis-Plus paging, and the base entities' create/update times and delete flag filled on write.
 */
@Configuration
public class MybatisPlusConfig implements MetaObjectHandler {

    @Bean
    public MybatisPlusInterceptor mybatisPlusInterceptor() {
        MybatisPlusInterceptor interceptor = new MybatisPlusInterceptor();
        interceptor.addInnerInterceptor(new PaginationInnerInterceptor(DbType.MARIADB));
        return interceptor;
    }

    @Override
    public void insertFill(MetaObject metaObject) {
        Date now = new Date();
        // strictInsertFill fills a field only when the entity has it and its value is still null,
        // so a time the caller set is kept.
        strictInsertFill(metaObject, "createTime", Date.class, now);
        strictInsertFill(metaObject, "updateTime", Date.class, now);
        strictInsertFill(metaObject, "deleted", Boolean.class, Boolean.FALSE);
    }

    @Override
    public void updateFill(MetaObject metaObject) {
        // setFieldValByName writes without checking the current value, so every update overwrites
        // the update time.
        setFieldValByName("updateTime", new Date(), metaObject);
    }
}
