/*
 * Declares four no-argument, no-result operations named for value, list, set and hash.
 */
package com.valdanix.zhsw.gsfw.service;

public interface RedisDemoService {

    void valueOperations();

    void listOperations();

    void setOperations();

    void hashOperations();

}
