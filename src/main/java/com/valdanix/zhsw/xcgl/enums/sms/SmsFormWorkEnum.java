/*
 * Holds SMS message templates, each with an int key, a name, content text with placeholders, and a
 * template code.
 */
package com.valdanix.zhsw.xcgl.enums.sms;

import com.valdanix.zhsw.xcgl.enums.IBaseEnum;

public enum SmsFormWorkEnum implements IBaseEnum {

    TASK_RECORD_INVALID(0, "示例单位", "您的[任务]${taskRecordName}已超时，请尽快处理！", "SMS_461995347"),
    /**
     * The content needs createStaffName, taskRecordName and deadLine filled in before sending.
     */
    TASK_RECORD_GENERATE(0, "示例单位", "您已收到[任务]${createStaffName}派发的${taskRecordName}，请于${deadLine}前完成提交。", "SMS_462035333");


    private final int value;
    private final String name;
    private final String content;
    private final String code;

    SmsFormWorkEnum(int value, String name, String content, String code) {
        this.value = value;
        this.name = name;
        this.content = content;
        this.code = code;
    }

    /**
     * Returns the name field, not the content or the code.
     */
    @Override
    public String getValue() {
        return name;
    }

    @Override
    public int getKey() {
        return value;
    }

    public String getContent() {
        return content;
    }

    public String getCode() {
        return code;
    }
}
