/*
 * Holds the optimizer's tuning numbers as public static fields. They are not final, so any
 * assignment anywhere changes the value for every later read. The commute limits rise from 30
 * through 60 and 100 to 120, and the two _PERCENT values are fractions (0.35 and 0.50).
 */
package se.pelnobex.colonycommuteoptimizer.config;

public final class OptimizerSettings {

    private OptimizerSettings() {
    }

    public static int IDEAL_COMMUTE = 30;
    public static int NORMAL_MAX_COMMUTE = 60;
    public static int REMOTE_MAX_COMMUTE = 100;
    public static int ABSOLUTE_MAX_COMMUTE = 120;

    public static int MIN_IDEAL_SAVING = 10;
    public static int MIN_NORMAL_SAVING = 15;

    public static int MIN_REMOTE_SAVING = 50;
    public static double MIN_REMOTE_SAVING_PERCENT = 0.35;

    public static int MIN_EXTREME_SAVING = 80;
    public static double MIN_EXTREME_SAVING_PERCENT = 0.50;

    public static int MAX_BLOCKER_EXTRA_COMMUTE = 15;
    public static int MAX_BLOCKER_COMMUTE = 60;

    public static int MIN_GROUP_SAVING = 10;

    public static int MAX_CHAIN_DEPTH = 5;
    public static double CHAIN_STEP_SCORE_MULTIPLIER = 0.9;
}
