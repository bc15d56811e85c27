/*
 * Persists the link between one patrol task record and one staff member, storing the staff
 * member's unit id and phone alongside. It is mapped for JPA/Hibernate and MyBatis-Plus through
 * the shared TABLE_NAME constant. An index on taskRecordId with deleted serves lookups of a
 * record's staff. equals and hashCode follow the same canEqual, super-call and null-safe field
 * pattern over all four fields.
 */
package com.valdanix.zhsw.xcgl.domain.patrol.task;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;

import org.hibernate.annotations.Table;

@Entity(name = PatrolTaskRecordStaffRelation.TABLE_NAME)
@Table(appliesTo = PatrolTaskRecordStaffRelation.TABLE_NAME, comment = "巡检任务关联人员")
@TableName(PatrolTaskRecordStaffRelation.TABLE_NAME)
@javax.persistence.Table(name = PatrolTaskRecordStaffRelation.TABLE_NAME,
		indexes = {
				@Index(name = "idx_task_record_id", columnList = "taskRecordId, deleted")
		})
public class PatrolTaskRecordStaffRelation extends AbstractBaseDeleteModel{
	public static final String TABLE_NAME = "zhsw_patrol_task_record_staff_relation";

	@Column(columnDefinition = "varchar(50) comment '巡查任务id'")
	private String taskRecordId;

	@Column(columnDefinition = "varchar(50) comment '巡查人员id'")
	private String staffId;

	@Column(columnDefinition = "varchar(50) comment '所属单位'")
	private String unitId;

	// The phone number is limited to 20 characters in the column.
	@Column(columnDefinition = "varchar(20) comment '联系方式'")
	private String phone;

	public String getTaskRecordId() {
		return this.taskRecordId;
	}

	public String getStaffId() {
		return this.staffId;
	}

	public String getUnitId() {
		return this.unitId;
	}

	public String getPhone() {
		return this.phone;
	}

	public void setTaskRecordId(String taskRecordId) {
		this.taskRecordId = taskRecordId;
	}

	public void setStaffId(String staffId) {
		this.staffId = staffId;
	}

	public void setUnitId(String unitId) {
		this.unitId = unitId;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String toString() {
		return "PatrolTaskRecordStaffRelation(taskRecordId=" + getTaskRecordId() + ", staffId=" + getStaffId()
				+ ", unitId=" + getUnitId() + ", phone=" + getPhone() + ")";
	}

	// Compares identity, type, the other side's canEqual, super.equals, then taskRecordId,
	// staffId, unitId and phone, each null-safely. Null matches only null.
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof PatrolTaskRecordStaffRelation)) {
			return false;
		}
		PatrolTaskRecordStaffRelation other = (PatrolTaskRecordStaffRelation) o;
		if (!other.canEqual(this)) {
			return false;
		}
		if (!super.equals(o)) {
			return false;
		}
		Object this$taskRecordId = getTaskRecordId(), other$taskRecordId = other.getTaskRecordId();
		if ((this$taskRecordId == null) ? (other$taskRecordId != null) : !this$taskRecordId.equals(other$taskRecordId)) {
			return false;
		}
		Object this$staffId = getStaffId(), other$staffId = other.getStaffId();
		if ((this$staffId == null) ? (other$staffId != null) : !this$staffId.equals(other$staffId)) {
			return false;
		}
		Object this$unitId = getUnitId(), other$unitId = other.getUnitId();
		if ((this$unitId == null) ? (other$unitId != null) : !this$unitId.equals(other$unitId)) {
			return false;
		}
		Object this$phone = getPhone(), other$phone = other.getPhone();
		return !((this$phone == null) ? (other$phone != null) : !this$phone.equals(other$phone));
	}

	protected boolean canEqual(Object other) {
		return other instanceof PatrolTaskRecordStaffRelation;
	}

	// Folds super.hashCode() and the same four fields as equals with multiplier 59, using 43 for
	// null. Two relations that are equal therefore hash alike.
	public int hashCode() {
		int PRIME = 59;
		int result = super.hashCode();
		Object $taskRecordId = getTaskRecordId();
		result = result * 59 + (($taskRecordId == null) ? 43 : $taskRecordId.hashCode());
		Object $staffId = getStaffId();
		result = result * 59 + (($staffId == null) ? 43 : $staffId.hashCode());
		Object $unitId = getUnitId();
		result = result * 59 + (($unitId == null) ? 43 : $unitId.hashCode());
		Object $phone = getPhone();
		result = result * 59 + (($phone == null) ? 43 : $phone.hashCode());
		return result;
	}
}
