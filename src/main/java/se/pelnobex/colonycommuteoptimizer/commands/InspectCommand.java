/*
 * Diagnostic dump that uses reflection to show what one residence building object exposes. It
 * builds the player's residence groups and picks the first whose label contains "residence" in any
 * case, or else the first group. It prints the building's class name and the classes held in its
 * "modules" field. It then lists the no-argument public methods, of the building and of each
 * module, whose names contain one of the keywords. A reflection failure in the module part is
 * reported without stopping the building's method list. Any other throwable ends the command with
 * a failure.
 */
package se.pelnobex.colonycommuteoptimizer.commands;

import com.minecolonies.api.colony.IColony;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import se.pelnobex.colonycommuteoptimizer.minecolonies.ColonyHelper;
import se.pelnobex.colonycommuteoptimizer.optimizer.ResidenceDatabase;
import se.pelnobex.colonycommuteoptimizer.optimizer.ResidenceGroup;

public class InspectCommand
{
    /**
     * Lowercase substrings matched against lowercased method names: "getMaxInhabitants" matches
     * through "inhabit" and "getBuildingLevel" through "level". Short stems such as "occup" and
     * "assign" cover several word forms.
     */
    private static final String[] KEYWORDS = {
        "level",
        "resident",
        "inhabit",
        "citizen",
        "capacity",
        "housing",
        "bed",
        "home",
        "occup",
        "assign",
        "module"
    };

    public static int execute(final CommandSourceStack source)
    {
        try
        {
            final ServerPlayer player = source.getPlayerOrException();
            final IColony colony = ColonyHelper.getPlayerColony(player);

            if (colony == null)
            {
                source.sendFailure(Component.literal("No colony found."));
                return 0;
            }

            final List<ResidenceGroup> groups = ResidenceDatabase.build(colony);

            // Checked before selection, because the fallback below indexes element 0.
            if (groups.isEmpty())
            {
                source.sendFailure(Component.literal("No residences found."));
                return 0;
            }

            // orElse evaluates groups.get(0) even when a match is found; the empty check above
            // keeps that call from throwing.
            final ResidenceGroup group = groups.stream()
                .filter(g -> g.getLabel().toLowerCase().contains("residence"))
                .findFirst()
                .orElse(groups.get(0));

            // Held as Object; everything below inspects it only through reflection.
            final Object building = group.getBuilding();

            source.sendSystemMessage(
                Component.literal("========== CCO Inspect ==========")
            );

            source.sendSystemMessage(
                Component.literal("Building: " + group.getLabel())
            );

            source.sendSystemMessage(
                Component.literal("Class: " + building.getClass().getName())
            );

            // Module output comes before the method list, and its own catch keeps a failure there
            // from aborting the rest.
            inspectModules(source, building);

            source.sendSystemMessage(Component.literal(""));
            source.sendSystemMessage(Component.literal("Interesting methods:"));

            // getMethods returns public methods, inherited ones included. Only zero-argument
            // methods are kept, sorted by name, then filtered by keyword; the order of sorting and
            // filtering does not change the result.
            Arrays.stream(building.getClass().getMethods())
                .filter(method -> method.getParameterCount() == 0)
                .sorted(Comparator.comparing(Method::getName))
                .filter(InspectCommand::interestingMethod)
                .forEach(method ->
                    source.sendSystemMessage(
                        Component.literal(
                            "- "
                                + method.getName()
                                + "() : "
                                + method.getReturnType().getSimpleName()
                        )
                    )
                );

            return 1;
        }
        catch (Throwable error)
        {
            source.sendFailure(
                Component.literal(
                    "Inspect failed: "
                        + error.getClass().getSimpleName()
                        + " - "
                        + error.getMessage()
                )
            );

            return 0;
        }
    }

    private static void inspectModules(final CommandSourceStack source, final Object building)
    {
        try
        {
            // Searches the runtime class and then its superclasses, since the field may be
            // declared higher up.
            final Field modulesField = findFieldInHierarchy(building.getClass(), "modules");

            if (modulesField == null)
            {
                source.sendSystemMessage(Component.literal("Modules field not found."));
                return;
            }

            // Allows a private or protected field to be read. On a class in a restricted module
            // this can throw, and the catch below reports that.
            modulesField.setAccessible(true);
            final Object modulesValue = modulesField.get(building);

            source.sendSystemMessage(Component.literal(""));
            source.sendSystemMessage(Component.literal("Modules:"));

            // Only an Iterable value is listed. A null or non-iterable value, such as a map,
            // prints just the heading.
            if (modulesValue instanceof Iterable<?> iterable)
            {
                int index = 1;

                for (Object module : iterable)
                {
                    // Null entries are skipped without using up an index, so the numbering stays
                    // contiguous.
                    if (module == null)
                    {
                        continue;
                    }

                    source.sendSystemMessage(
                        Component.literal(index + ". " + module.getClass().getName())
                    );

                    // At most 20 matching methods are printed per module, the first 20 by name.
                    Arrays.stream(module.getClass().getMethods())
                        .filter(method -> method.getParameterCount() == 0)
                        .sorted(Comparator.comparing(Method::getName))
                        .filter(InspectCommand::interestingMethod)
                        .limit(20)
                        .forEach(method ->
                            source.sendSystemMessage(
                                Component.literal(
                                    "   - "
                                        + method.getName()
                                        + "() : "
                                        + method.getReturnType().getSimpleName()
                                )
                            )
                        );

                    index++;
                }
            }
        }
        catch (Throwable error)
        {
            source.sendSystemMessage(
                Component.literal("Module inspect failed: " + error.getClass().getSimpleName())
            );
        }
    }

    /**
     * Walks from startClass through its superclasses and returns the first field declared with
     * that name. It returns null once the chain runs out past Object. getDeclaredField sees
     * private fields but not inherited ones, which is why the loop is needed.
     */
    private static Field findFieldInHierarchy(final Class<?> startClass, final String fieldName)
    {
        Class<?> clazz = startClass;

        while (clazz != null)
        {
            try
            {
                return clazz.getDeclaredField(fieldName);
            }
            catch (final NoSuchFieldException ignored)
            {
                clazz = clazz.getSuperclass();
            }
        }

        return null;
    }

    /**
     * True when the lowercased name contains any keyword. A name that matches several keywords is
     * still listed once, since this only filters.
     */
    private static boolean interestingMethod(final Method method)
    {
        final String name = method.getName().toLowerCase();

        for (final String keyword : KEYWORDS)
        {
            if (name.contains(keyword))
            {
                return true;
            }
        }

        return false;
    }
}
