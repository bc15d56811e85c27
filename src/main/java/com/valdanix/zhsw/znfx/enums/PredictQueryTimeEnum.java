/*
 * Default forecast windows, each overriding IEndTime.getEndTime to add its own offset to a start
 * date through Joda DateTime. The day number doubles as the request code that getByDay resolves.
 */
package com.valdanix.zhsw.znfx.enums;

import com.valdanix.zhsw.znfx.api.IEndTime;

import java.util.Date;

import org.joda.time.DateTime;

/**
 * 系统默认预测请求时间
 */
public enum  PredictQueryTimeEnum implements IEndTime {

    /**
     * 未来24小时
     */
    HOUR24(1, "未来24小时") {
        // Adds an exact 24-hour duration, while the DAY constants use plusDays, which keeps the
        // local clock time across daylight-saving shifts.
        @Override
        public Date getEndTime(Date startDate) {
            return new DateTime(startDate).plusHours(24).toDate();
        }
    },
    /**
     * 未来48小时
     */
    HOUR48(2, "未来48小时") {
        @Override
        public Date getEndTime(Date startDate) {
            return new DateTime(startDate).plusHours(48).toDate();
        }
    },
    /**
     * 未来3天
     */
    DAY3(3, "未来3天") {
        @Override
        public Date getEndTime(Date startDate) {
            return new DateTime(startDate).plusDays(3).toDate();
        }
    },
    /**
     * 未来5天
     */
    DAY5(5, "未来5天") {
        @Override
        public Date getEndTime(Date startDate) {
            return new DateTime(startDate).plusDays(5).toDate();
        }
    },
    /**
     * 未来7天
     */
    DAY7(7, "未来7天") {
        @Override
        public Date getEndTime(Date startDate) {
            return new DateTime(startDate).plusDays(7).toDate();
        }
    };

    /**
     * Codes 1 and 2 belong to the hour-based windows, so the code does not always equal the span
     * in days. Both fields are assigned only in the constructor.
     */
    private int day;

    private String desc;

    PredictQueryTimeEnum(int day, String desc) {
        this.day = day;
        this.desc = desc;
    }

    public int getDay() {
        return day;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * A null input returns null before any comparison. Otherwise the int code is boxed and
     * compared by equals; for example, 3 gives DAY3 and 4 gives null.
     */
    public static PredictQueryTimeEnum getByDay(Integer queryTime) {
        if(queryTime == null){
            return null;
        }
        for (PredictQueryTimeEnum p : PredictQueryTimeEnum.values()) {
            if (queryTime.equals(p.getDay())) {
                return p;
            }
        }
        return null;
    }


}
