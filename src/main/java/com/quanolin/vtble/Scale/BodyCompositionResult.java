package com.quanolin.vtble.Scale;

/**
 * The name under which BodyMetricsCalculator knows a ScaleResult and its enums.
 */
public class BodyCompositionResult extends ScaleResult {
}
