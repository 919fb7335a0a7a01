// Stand-in for MineColonies' IJob: a citizen's job and the registry entry that names it.
package com.minecolonies.api.colony.jobs;

import com.minecolonies.api.colony.jobs.registry.JobEntry;

public interface IJob<T> {
    JobEntry getJobRegistryEntry();
}
