package com.valdanix.zhsw.device.life.circle.enums;

import java.time.LocalDateTime;

/**
 * Implemented per constant in TimeTypeEnum, giving each time type its own comparison offset.
 */
public interface IQueryTime {
    /**
     * 设置查询时间
     * 再声明一个枚举常量的时候，实际上是执行了一个类内部类的代码和这个内部类的构造器，也就是一个匿名内部类的语法
     *
     * @param time
     * @param compareType
     * @return
     */
    LocalDateTime setQueryTime(LocalDateTime time, Integer compareType);
}
