/*
 * Cancel DTO for pipe repairs that inherits all its data and overrides equality, hashing and text
 * so that all its instances compare equal.
 */
package com.valdanix.zhsw.xcgl.dto.custom.repair.pipe;

import com.valdanix.zhsw.xcgl.dto.custom.repair.MaintainRepairCancelDTO;

/**
 * 养护管理实体类
 */
public class MaintainRepairPipeCancelDTO extends MaintainRepairCancelDTO {

  @Override
  public boolean equals(final Object o) {
    if (o == this) return true;
    if (!(o instanceof MaintainRepairPipeCancelDTO)) return false;
    final MaintainRepairPipeCancelDTO other = (MaintainRepairPipeCancelDTO) o;
    // Asking the other object's canEqual keeps equality symmetric if a subclass overrides canEqual
    // to refuse matches.
    if (!other.canEqual(this)) return false;
    return true;
  }

  @Override
  protected boolean canEqual(final Object other) {
    return other instanceof MaintainRepairPipeCancelDTO;
  }

  @Override
  public int hashCode() {
    // The constant hash 1 agrees with equals, which ignores inherited fields.
    int result = 1;
    return result;
  }

  @Override
  public String toString() {
    return "MaintainRepairPipeCancelDTO()";
  }
}
