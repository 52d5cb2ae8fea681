/*
 * A single static flag that stays false until some code marks the chart as collected.
 */
package app.common.core.bazi.support;

/**
 * Whether the chart on screen is already a saved case.
 */
public class CollectState {
    public static boolean collected = false;
}
