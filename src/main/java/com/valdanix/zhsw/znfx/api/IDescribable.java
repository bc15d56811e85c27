/*
 * Anything supplying a description string, such as a format template.
 */
package com.valdanix.zhsw.znfx.api;

public interface IDescribable {
    String description();
}
