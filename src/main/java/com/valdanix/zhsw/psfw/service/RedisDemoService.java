/*
 * Declares one demo operation for each Redis structure: plain values, lists, sets and hashes.
 */
package com.valdanix.zhsw.psfw.service;

public interface RedisDemoService {

    /**
     * key/value操作
     */
    void valueOperations();

    /**
     * 列表操作
     */
    void listOperations();

    /**
     * 集合操作
     */
    void setOperations();

    /**
     * hash操作
     */
    void hashOperations();
}
