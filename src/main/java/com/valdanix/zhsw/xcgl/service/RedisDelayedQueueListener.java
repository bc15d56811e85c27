/*
 * Callback that receives one delivered payload of type T.
 */
package com.valdanix.zhsw.xcgl.service;

public interface RedisDelayedQueueListener<T> {

    void invoke(T t);
}
