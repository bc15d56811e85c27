/*
 * Declares four operations with no arguments and no result, named after Redis types.
 */
package com.valdanix.zhsw.third.service;

public interface RedisDemoService {

    void valueOperations();

    void listOperations();

    void setOperations();

    void hashOperations();
}
