// Stand-in for MineColonies' JobEntry: a job type, named by its translation key
// "com.minecolonies.job.<job>".
package com.minecolonies.api.colony.jobs.registry;

public record JobEntry(String name) {
    public String getTranslationKey() {
        return "com.minecolonies.job." + name;
    }
}
