/*
 * Declares one bounded NeoForge config entry for each optimizer tunable and copies the loaded
 * values into the static fields of OptimizerSettings, which the optimizer reads directly. Each
 * entry takes as its default whatever its OptimizerSettings field holds when this class is
 * initialized. Static initializers run top to bottom, so every define call reaches the shared
 * builder before SPEC is built from it. The copy runs on every ModConfigEvent, so a reload on disk
 * changes the optimizer's behaviour without a restart.
 */
package se.pelnobex.colonycommuteoptimizer;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

import se.pelnobex.colonycommuteoptimizer.config.OptimizerSettings;

/**
 * The common config: one entry per OptimizerSettings field, defaulting to that field's value. The
 * values are copied into OptimizerSettings whenever the config is loaded or reloaded.
 */
@EventBusSubscriber(modid = ColonyCommuteOptimizer.MODID, bus = EventBusSubscriber.Bus.MOD)
public class Config {
    /**
     * One builder shared by all fifteen definitions below. It must be initialized before them and
     * built only after the last of them, which textual order guarantees.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    /**
     * Each integer limit is checked only against its own range of 0 to Integer.MAX_VALUE, and a
     * value outside that range fails validation. The spec holds no rule tying the four commute
     * limits to one another.
     */
    private static final ModConfigSpec.IntValue IDEAL_COMMUTE = BUILDER
            .comment("A target commute up to this many blocks counts as ideal.")
            .defineInRange("idealCommute", OptimizerSettings.IDEAL_COMMUTE, 0, Integer.MAX_VALUE);
    private static final ModConfigSpec.IntValue NORMAL_MAX_COMMUTE = BUILDER
            .comment("A target commute up to this many blocks counts as normal.")
            .defineInRange("normalMaxCommute", OptimizerSettings.NORMAL_MAX_COMMUTE, 0, Integer.MAX_VALUE);
    private static final ModConfigSpec.IntValue REMOTE_MAX_COMMUTE = BUILDER
            .comment("A target commute up to this many blocks counts as remote.")
            .defineInRange("remoteMaxCommute", OptimizerSettings.REMOTE_MAX_COMMUTE, 0, Integer.MAX_VALUE);
    /**
     * Unlike the three tier limits, this one is a hard cutoff for any move, whatever it would
     * save.
     */
    private static final ModConfigSpec.IntValue ABSOLUTE_MAX_COMMUTE = BUILDER
            .comment("No citizen is moved to a commute longer than this many blocks.")
            .defineInRange("absoluteMaxCommute", OptimizerSettings.ABSOLUTE_MAX_COMMUTE, 0, Integer.MAX_VALUE);
    private static final ModConfigSpec.IntValue MIN_IDEAL_SAVING = BUILDER
            .comment("Blocks a move to an ideal commute must save.")
            .defineInRange("minIdealSaving", OptimizerSettings.MIN_IDEAL_SAVING, 0, Integer.MAX_VALUE);
    private static final ModConfigSpec.IntValue MIN_NORMAL_SAVING = BUILDER
            .comment("Blocks a move to a normal commute must save.")
            .defineInRange("minNormalSaving", OptimizerSettings.MIN_NORMAL_SAVING, 0, Integer.MAX_VALUE);
    private static final ModConfigSpec.IntValue MIN_REMOTE_SAVING = BUILDER
            .comment("Blocks a move to a remote commute must save.")
            .defineInRange("minRemoteSaving", OptimizerSettings.MIN_REMOTE_SAVING, 0, Integer.MAX_VALUE);
    /**
     * A fraction rather than a percentage, bounded to 0.0 through 1.0. For example, 0.35 asks a
     * 200-block commute to drop by at least 70 blocks.
     */
    private static final ModConfigSpec.DoubleValue MIN_REMOTE_SAVING_PERCENT = BUILDER
            .comment("Share of the commute a move to a remote commute must save (0.35 = 35 %).")
            .defineInRange("minRemoteSavingPercent", OptimizerSettings.MIN_REMOTE_SAVING_PERCENT, 0.0, 1.0);
    private static final ModConfigSpec.IntValue MIN_EXTREME_SAVING = BUILDER
            .comment("Blocks a move to a commute beyond the remote limit must save.")
            .defineInRange("minExtremeSaving", OptimizerSettings.MIN_EXTREME_SAVING, 0, Integer.MAX_VALUE);
    private static final ModConfigSpec.DoubleValue MIN_EXTREME_SAVING_PERCENT = BUILDER
            .comment("Share of the commute a move beyond the remote limit must save.")
            .defineInRange("minExtremeSavingPercent", OptimizerSettings.MIN_EXTREME_SAVING_PERCENT, 0.0, 1.0);
    /**
     * These two blocker limits apply to a citizen displaced to make room, not to the citizen the
     * move is for.
     */
    private static final ModConfigSpec.IntValue MAX_BLOCKER_EXTRA_COMMUTE = BUILDER
            .comment("Blocks a citizen moved out of the way may have added to their commute.")
            .defineInRange("maxBlockerExtraCommute", OptimizerSettings.MAX_BLOCKER_EXTRA_COMMUTE, 0, Integer.MAX_VALUE);
    private static final ModConfigSpec.IntValue MAX_BLOCKER_COMMUTE = BUILDER
            .comment("Longest commute a citizen moved out of the way may get.")
            .defineInRange("maxBlockerCommute", OptimizerSettings.MAX_BLOCKER_COMMUTE, 0, Integer.MAX_VALUE);
    private static final ModConfigSpec.IntValue MIN_GROUP_SAVING = BUILDER
            .comment("Blocks a whole move group must save.")
            .defineInRange("minGroupSaving", OptimizerSettings.MIN_GROUP_SAVING, 0, Integer.MAX_VALUE);
    /**
     * The lower bound is 1, not 0, so a chain can always hold at least one move.
     */
    private static final ModConfigSpec.IntValue MAX_CHAIN_DEPTH = BUILDER
            .comment("Most moves in one chain.")
            .defineInRange("maxChainDepth", OptimizerSettings.MAX_CHAIN_DEPTH, 1, Integer.MAX_VALUE);
    private static final ModConfigSpec.DoubleValue CHAIN_STEP_SCORE_MULTIPLIER = BUILDER
            .comment("Score multiplier for each move after the first in a chain.")
            .defineInRange("chainStepScoreMultiplier", OptimizerSettings.CHAIN_STEP_SCORE_MULTIPLIER, 0.0, 1.0);

    /**
     * Built after every define above, so the spec contains all fifteen entries. It is
     * package-private, and its values can only be read once the config system has loaded it.
     */
    static final ModConfigSpec SPEC = BUILDER.build();

    /**
     * Listens on the mod bus for ModConfigEvent, whose loading and reloading subclasses both
     * arrive here, so the copy runs at startup and again on each reload. It does not check which
     * config fired the event.
     */
    @SubscribeEvent
    static void onLoad(final ModConfigEvent event) {
        // Each field is overwritten one by one with the spec's validated value, so every integer
        // here is non-negative and MAX_CHAIN_DEPTH is at least 1.
        OptimizerSettings.IDEAL_COMMUTE = IDEAL_COMMUTE.get();
        OptimizerSettings.NORMAL_MAX_COMMUTE = NORMAL_MAX_COMMUTE.get();
        OptimizerSettings.REMOTE_MAX_COMMUTE = REMOTE_MAX_COMMUTE.get();
        OptimizerSettings.ABSOLUTE_MAX_COMMUTE = ABSOLUTE_MAX_COMMUTE.get();
        OptimizerSettings.MIN_IDEAL_SAVING = MIN_IDEAL_SAVING.get();
        OptimizerSettings.MIN_NORMAL_SAVING = MIN_NORMAL_SAVING.get();
        OptimizerSettings.MIN_REMOTE_SAVING = MIN_REMOTE_SAVING.get();
        OptimizerSettings.MIN_REMOTE_SAVING_PERCENT = MIN_REMOTE_SAVING_PERCENT.get();
        OptimizerSettings.MIN_EXTREME_SAVING = MIN_EXTREME_SAVING.get();
        OptimizerSettings.MIN_EXTREME_SAVING_PERCENT = MIN_EXTREME_SAVING_PERCENT.get();
        OptimizerSettings.MAX_BLOCKER_EXTRA_COMMUTE = MAX_BLOCKER_EXTRA_COMMUTE.get();
        OptimizerSettings.MAX_BLOCKER_COMMUTE = MAX_BLOCKER_COMMUTE.get();
        OptimizerSettings.MIN_GROUP_SAVING = MIN_GROUP_SAVING.get();
        OptimizerSettings.MAX_CHAIN_DEPTH = MAX_CHAIN_DEPTH.get();
        OptimizerSettings.CHAIN_STEP_SCORE_MULTIPLIER = CHAIN_STEP_SCORE_MULTIPLIER.get();
    }
}
