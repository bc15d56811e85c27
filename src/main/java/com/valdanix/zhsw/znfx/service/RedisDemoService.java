/*
 * Declares four no-argument void operations, so callers rely only on their side effects.
 */
package com.valdanix.zhsw.znfx.service;

public interface RedisDemoService {

    public void valueOperations();

    public void listOperations();

    public void setOperations();

    public void hashOperations();

}
