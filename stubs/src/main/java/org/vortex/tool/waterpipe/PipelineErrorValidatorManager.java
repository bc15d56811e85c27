// Stand-in for the pipe-network library's PipelineErrorValidatorManager: runs the pipeline error checks (inverse slope, large pipe into small, abnormal flow) over a built topology.
package org.vortex.tool.waterpipe;

import com.valdanix.tool.waterpipe.MarkedWaterPipe;
import com.valdanix.tool.waterpipe.WaterPipeline;
import com.valdanix.tool.waterpipe.validator.PipelineError;
import com.valdanix.tool.waterpipe.validator.PipelineErrorType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PipelineErrorValidatorManager {

    private final AbstractWaterPipelineTopology topology;

    private PipelineErrorValidatorManager(AbstractWaterPipelineTopology topology) {
        this.topology = topology;
    }

    public static PipelineErrorValidatorManager defaultManager(AbstractWaterPipelineTopology topology) {
        return new PipelineErrorValidatorManager(topology);
    }

    /** The findings of the check the type names; none for a type with no check or a missing topology. */
    public List<PipelineError> valid(PipelineErrorType errorType) {
        if (topology == null || errorType == null) {
            return Collections.emptyList();
        }
        List<PipelineError> errors = new ArrayList<>();
        for (WaterPipeline pipeline : topology.allPipelines()) {
            MarkedWaterPipe pipe = pipeline.getPipe();
            switch (errorType.getType()) {
                case PipelineErrorType.INVERSE_SLOPE:
                    // the water leaves the pipe higher than it enters
                    Double up = pipe.getFlowStartElev();
                    Double down = pipe.getFlowEndElev();
                    if (up != null && down != null && down > up) {
                        errors.add(new PipelineError(PipelineErrorType.INVERSE_SLOPE, "逆坡", pipeline));
                    }
                    break;
                case PipelineErrorType.LARGE_IN_SMALL:
                    // every pipe flowing into this one with a larger diameter: [larger, this]
                    Double small = pipe.getDiameter();
                    if (small == null) {
                        break;
                    }
                    for (WaterPipeline in : topology.getByPipeEndNo(pipeline.getStartPoint().getNo())) {
                        Double large = in.getPipe().getDiameter();
                        if (in != pipeline && large != null && large > small) {
                            errors.add(new PipelineError(PipelineErrorType.LARGE_IN_SMALL, "大管入小管", Arrays.asList(in, pipeline)));
                        }
                    }
                    break;
                case PipelineErrorType.ABNORMAL_FLOW:
                    // the flow splits where this pipe ends: more than one pipe leaves its downstream
                    // point. The error data shows the pipe with all of them as children, including a
                    // link the topology cut to break a loop.
                    List<WaterPipeline> outs = new ArrayList<>(topology.getByPipeStartNo(pipeline.getEndPoint().getNo()));
                    outs.remove(pipeline);
                    if (outs.size() > 1) {
                        WaterPipeline split = new WaterPipeline(pipe, pipeline.getStartPoint(), pipeline.getEndPoint());
                        split.getParents().addAll(pipeline.getParents());
                        split.getChildren().addAll(outs);
                        errors.add(new PipelineError(PipelineErrorType.ABNORMAL_FLOW, "流向异常", split));
                    }
                    break;
                default:
                    return errors;
            }
        }
        return errors;
    }
}
