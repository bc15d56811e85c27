/*
 * Holds patrol standards in two groups: an unfinished group, where a list of job objects sits
 * beside one separate list of standards, and a finished list where each entry pairs one job object
 * with its own standards.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.config;

import com.valdanix.zhsw.xcgl.dto.request.patrol.config.PatrolStandardInfoDTO;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.util.List;

@Data
public class PatrolStandardObjectSetInfoDTO implements Serializable {

    /**
     * 未完成
     */
    private UnFinish unFinished;

    /**
     * 已完成列表
     */
    private List<Finish> finished;


    /**
     * Keeps the job objects and the standards as two independent lists, with no link from a
     * standard to a particular object.
     */
    @Data
    public static class UnFinish {
        private List<JobObjectInfo> jobObjects;

        private List<PatrolStandardInfoDTO> standards;
    }

    @Data
    public static class Finish {
        private String jobObjectId;

        private String jobObjectName;

        private List<PatrolStandardInfoDTO> standards;
    }


    /**
     * The only nested type with an all-arguments constructor, so an entry can be built in one call
     * as (jobObjectId, jobObjectName).
     */
    @Data
    @AllArgsConstructor
    @NoArgsConstructor
    public static class JobObjectInfo {

        private String jobObjectId;

        private String jobObjectName;
    }

}
