/*
 * Groups demo operations that exercise the Redis string, list, set and hash types, one method per
 * type.
 */
package com.valdanix.zhsw.xcgl.service;

public interface RedisDemoService {


    /**
     * 测试string类型的业务方法
     */
    void valueOperations();
    /**
     * 测试list类型的业务方法
     */
    void listOperations();
    /**
     * 测试set类型的业务方法
     */
    void setOperations();

    /**
     * 操作hash
     */
    void hashOperations();


}
