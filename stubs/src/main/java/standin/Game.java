// The stand-in game: plays the part of Minecraft with NeoForge and MineColonies, as an integrated
// client and server in one process. It loads the mods as NeoForge does, builds the colony from a
// colony file, and takes the player's input one line at a time, answering with the lines the
// player would see: chat, and the current screen as text. It runs inside GameClassLoader.
package standin;

import com.ldtteam.blockui.BOScreen;
import com.ldtteam.blockui.Pane;
import com.ldtteam.blockui.controls.Button;
import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.buildings.HiringMode;
import com.minecolonies.api.colony.buildings.IBuilding;
import com.minecolonies.core.client.gui.townhall.WindowMainPage;
import com.minecolonies.core.colony.CitizenData;
import com.minecolonies.core.colony.Colony;
import com.minecolonies.core.colony.ColonyManager;
import com.minecolonies.core.colony.buildings.Building;
import com.minecolonies.core.colony.buildings.modules.LivingBuildingModule;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingTownHall;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.User;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

public class Game implements Function<String, List<String>> {
    public static final String PLAYER_NAME = "Dev";
    private static final Pattern MOD_ID = Pattern.compile("(?m)^\\s*modId\\s*=\\s*\"([^\"]+)\"");

    private final List<String> output = new ArrayList<>();
    private final Consumer<String> chat = line -> output.add("[chat] " + line);
    private final Minecraft minecraft = new Minecraft(new User(PLAYER_NAME));
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final Map<String, ModContainer> mods = new HashMap<>();
    private final ServerPlayer player;
    private Colony colony;

    /** Loads the mods found beside META-INF/neoforge.mods.toml, reading their configs from configDir. */
    public Game(Path colonyFile, Path configDir) throws Exception {
        Level level = new Level();
        player = new ServerPlayer(PLAYER_NAME, level, chat);
        minecraft.player = new LocalPlayer(PLAYER_NAME, level, chat);
        PacketDistributor.connect(player, minecraft.player);
        loadColony(colonyFile);
        loadMods(configDir);
    }

    // ---- Loading, as NeoForge does it ----

    private void loadMods(Path configDir) throws Exception {
        ClassLoader loader = getClass().getClassLoader();
        IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        List<String> modIds = new ArrayList<>();
        List<Class<?>> entries = new ArrayList<>();
        List<Class<?>> subscribers = new ArrayList<>();

        // Every line that sets modId counts, including those under dependency tables, whereas
        // NeoForge reads mod ids only from the [[mods]] tables of this TOML file.
        for (URL toml : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
            try (InputStream in = toml.openStream()) {
                Matcher id = MOD_ID.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                while (id.find()) {
                    modIds.add(id.group(1));
                }
            }
            String url = toml.toString();
            scanClasses(URI.create(url.substring(0, url.length() - "META-INF/neoforge.mods.toml".length())),
                    loader, entries, subscribers);
        }

        // The entry classes for both sides are built before those for the client alone.
        entries.sort((a, b) -> b.getAnnotation(Mod.class).dist().length - a.getAnnotation(Mod.class).dist().length);
        for (Class<?> entry : entries) {
            Mod mod = entry.getAnnotation(Mod.class);
            if (!modIds.contains(mod.value())) {
                throw new IllegalStateException("Mod " + mod.value() + " of " + entry.getName() + " is not in neoforge.mods.toml");
            }
            if (Arrays.asList(mod.dist()).contains(Dist.CLIENT)) {
                construct(entry, modBus, mods.computeIfAbsent(mod.value(), ModContainer::new));
            }
        }
        for (Class<?> subscriber : subscribers) {
            EventBusSubscriber annotation = subscriber.getAnnotation(EventBusSubscriber.class);
            // An empty modid is compared as it stands, whereas NeoForge falls back to the mod of
            // the file that holds the subscriber.
            if (mods.containsKey(annotation.modid()) && Arrays.asList(annotation.value()).contains(Dist.CLIENT)) {
                subscribe(subscriber, modBus);
            }
        }
        // Every config, SERVER ones included, is read here from configDir before setup, whereas
        // NeoForge loads SERVER configs only when a world's server starts, from that world's
        // serverconfig folder.
        for (ModContainer mod : mods.values()) {
            for (ModConfig config : mod.getConfigs()) {
                config.getSpec().load(readConfig(configDir.resolve(config.getFileName())));
                modBus.post(new ModConfigEvent.Loading(config));
            }
        }
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new FMLClientSetupEvent());
        modBus.post(new RegisterPayloadHandlersEvent());
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    /** Picks out the classes annotated @Mod or @EventBusSubscriber from their bytes, before loading any. */
    private static void scanClasses(URI root, ClassLoader loader, List<Class<?>> entries, List<Class<?>> subscribers) throws Exception {
        FileSystem jar = root.getScheme().equals("jar") ? FileSystems.newFileSystem(root, Map.of()) : null;
        Path base = jar == null ? Path.of(root) : jar.getPath("/");
        try (Stream<Path> files = Files.walk(base)) {
            for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
                String bytes = new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1);
                boolean entry = bytes.contains("Lnet/neoforged/fml/common/Mod;");
                boolean subscriber = bytes.contains("Lnet/neoforged/fml/common/EventBusSubscriber;");
                if (entry || subscriber) {
                    String name = base.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                    Class<?> type = Class.forName(name.substring(0, name.length() - ".class".length()), false, loader);
                    if (entry && type.isAnnotationPresent(Mod.class)) {
                        entries.add(type);
                    }
                    if (subscriber && type.isAnnotationPresent(EventBusSubscriber.class)) {
                        subscribers.add(type);
                    }
                }
            }
        } finally {
            if (jar != null) {
                jar.close();
            }
        }
    }

    /** Calls the entry class's constructor, handing each parameter its value by type. */
    private static void construct(Class<?> entry, IEventBus modBus, ModContainer container) throws Exception {
        Constructor<?> constructor = entry.getConstructors()[0];
        Object[] arguments = Arrays.stream(constructor.getParameterTypes())
                .map(type -> type == IEventBus.class ? modBus
                        : type == ModContainer.class ? container
                        : type == Dist.class ? Dist.CLIENT
                        : fail("Unknown parameter type " + type.getName() + " of " + entry.getName()))
                .toArray();
        try {
            constructor.newInstance(arguments);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Mod " + entry.getName() + " failed to construct", e.getCause());
        }
    }

    private static Object fail(String message) {
        throw new IllegalStateException(message);
    }

    /** Each static @SubscribeEvent method goes on the mod bus if its event is a mod-bus event, else on the game bus. */
    @SuppressWarnings("unchecked")
    private static void subscribe(Class<?> subscriber, IEventBus modBus) {
        for (Method method : subscriber.getDeclaredMethods()) {
            SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
            if (subscribe == null || !Modifier.isStatic(method.getModifiers())) {
                continue;
            }
            Class<Event> type = (Class<Event>) method.getParameterTypes()[0];
            IEventBus bus = IModBusEvent.class.isAssignableFrom(type) ? modBus : NeoForge.EVENT_BUS;
            method.setAccessible(true);
            bus.addListener(subscribe.priority(), subscribe.receiveCanceled(), type, event -> {
                try {
                    method.invoke(null, event);
                } catch (InvocationTargetException e) {
                    throw e.getCause() instanceof RuntimeException runtime ? runtime : new IllegalStateException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            });
        }
    }

    /** Reads "key = value" lines; '#' starts a comment, and [section] lines are passed over. */
    private static Map<String, String> readConfig(Path file) throws IOException {
        Map<String, String> values = new HashMap<>();
        if (Files.exists(file)) {
            for (String line : Files.readAllLines(file)) {
                String text = line.replaceAll("#.*", "").trim();
                int equals = text.indexOf('=');
                if (equals > 0) {
                    // A key is kept bare even when it sits under a [section] line, whereas
                    // NeoForge's config paths include the section; arrays, inline tables and
                    // multi-line strings are not parsed, only the text after the first '=' with
                    // one pair of outer quotes removed.
                    values.put(text.substring(0, equals).trim(), text.substring(equals + 1).trim().replaceAll("^\"|\"$", ""));
                }
            }
        }
        return values;
    }

    // ---- The world ----

    private void loadColony(Path file) throws IOException {
        ColonyManager.INSTANCE.clear();
        Map<BlockPos, Building> buildings = new HashMap<>();
        int number = 0;
        for (String line : Files.readAllLines(file)) {
            number++;
            String[] fields = line.replaceAll("#.*", "").trim().split("\\s+");
            if (fields[0].isEmpty()) {
                continue;
            }
            try {
                switch (fields[0]) {
                    case "colony" -> {
                        colony = new Colony(Integer.parseInt(fields[1]),
                                String.join(" ", Arrays.copyOfRange(fields, 2, fields.length)), PLAYER_NAME);
                        ColonyManager.INSTANCE.addColony(colony);
                    }
                    case "building" -> {
                        Building building = new Building(position(fields[1]), fields[2], Integer.parseInt(fields[3]));
                        if (fields.length > 4 && fields[4].equals("locked")) {
                            building.getFirstModuleOccurance(LivingBuildingModule.class).setHiringMode(HiringMode.LOCKED);
                        }
                        buildings.put(building.getPosition(), building);
                        colony().addBuilding(building);
                    }
                    case "citizen" -> {
                        Building home = fields[3].equals("-") ? null : building(buildings, fields[3]);
                        Building work = fields[4].equals("-") ? null : building(buildings, fields[4]);
                        CitizenData citizen = new CitizenData(Integer.parseInt(fields[1]), fields[2],
                                fields[5].equals("-") ? null : fields[5], home, work);
                        if (home != null) {
                            LivingBuildingModule living = home.getFirstModuleOccurance(LivingBuildingModule.class);
                            if (living == null) {
                                throw new IllegalArgumentException("home " + fields[3] + " is a " + home.getType()
                                        + ", not a residence or tavern");
                            }
                            living.assignCitizen(citizen);
                        }
                        colony().addCitizen(citizen);
                    }
                    default -> throw new IllegalArgumentException("unknown entry " + fields[0]);
                }
            } catch (RuntimeException e) {
                throw new IllegalArgumentException(file + " line " + number + ": " + e.getMessage(), e);
            }
        }
    }

    private Colony colony() {
        if (colony == null) {
            throw new IllegalArgumentException("no colony line before this one");
        }
        return colony;
    }

    private static BlockPos position(String text) {
        String[] parts = text.split(",");
        return new BlockPos(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
    }

    private static Building building(Map<BlockPos, Building> buildings, String text) {
        Building building = buildings.get(position(text));
        if (building == null) {
            throw new IllegalArgumentException("no building at " + text);
        }
        return building;
    }

    // ---- Input ----

    /** Runs one input line and returns what the player sees: chat, then the current screen. */
    @Override
    public List<String> apply(String line) {
        output.clear();
        String[] words = line.trim().split("\\s+", 2);
        String rest = words.length > 1 ? words[1] : "";
        Screen screen = minecraft.screen;
        try {
            if (line.startsWith("/")) {
                runCommand(line.substring(1));
            } else if (words[0].equals("townhall")) {
                openTownHall();
            } else if (words[0].equals("config")) {
                ModContainer mod = mods.values().stream()
                        .filter(container -> container.getCustomExtension(IConfigScreenFactory.class).isPresent())
                        .findFirst().orElseThrow(() -> new IllegalStateException("No mod has a config screen"));
                minecraft.setScreen(mod.getCustomExtension(IConfigScreenFactory.class).get().createScreen(mod, screen));
            } else if (screen == null && List.of("click", "mouse", "scroll", "esc").contains(words[0])) {
                output.add("No screen is open.");
            } else if (words[0].equals("click")) {
                click(screen, rest);
            } else if (words[0].equals("mouse")) {
                String[] point = rest.split("\\s+");
                screen.mouseClicked(Double.parseDouble(point[0]), Double.parseDouble(point[1]), 0);
            } else if (words[0].equals("scroll")) {
                int notches = Integer.parseInt(rest);
                for (int i = 0; i < Math.abs(notches); i++) {
                    screen.mouseScrolled(screen.width / 2.0, screen.height / 2.0, 0, Math.signum(notches));
                }
            } else if (words[0].equals("esc")) {
                screen.onClose();
            } else if (!words[0].isEmpty()) {
                output.add("Unknown input: " + line);
            }
            PacketDistributor.runQueuedWork();
        } catch (RuntimeException e) {
            output.add("Error: " + e);
        }
        printScreen();
        return List.copyOf(output);
    }

    /** Runs a chat command, reporting its errors the way the game does. */
    private void runCommand(String command) {
        try {
            dispatcher.execute(command, player.createCommandSourceStack());
        } catch (CommandSyntaxException e) {
            chat.accept(CommandSourceStack.FAILURE_MARK + e.getMessage());
            if (e.getInput() != null && e.getCursor() >= 0) {
                int cursor = Math.min(e.getCursor(), e.getInput().length());
                chat.accept(CommandSourceStack.FAILURE_MARK + (cursor > 10 ? "..." : "")
                        + e.getInput().substring(Math.max(0, cursor - 10)) + "<--[HERE]");
            }
        } catch (RuntimeException e) {
            chat.accept(CommandSourceStack.FAILURE_MARK + "An unexpected error occurred trying to execute that command");
            chat.accept(CommandSourceStack.FAILURE_MARK + e);
        }
    }

    private void openTownHall() {
        IColony owned = ColonyManager.INSTANCE.getIColonyByOwner(player.level(), player);
        IBuilding townHall = owned == null ? null : owned.getServerBuildingManager().getBuildings().values().stream()
                .filter(building -> building.getBuildingDisplayName().endsWith(".townhall"))
                .findFirst().orElse(null);
        if (townHall == null) {
            output.add("There is no town hall to open.");
            return;
        }
        // The town hall view is built here straight from the server's colony, whereas in
        // MineColonies the client builds building views from data the server sends.
        new WindowMainPage(new BuildingTownHall.View(owned, townHall.getPosition())).open();
    }

    /** A BlockUI window's button by id, a screen's by label. */
    private void click(Screen screen, String name) {
        if (screen instanceof BOScreen window) {
            Pane pane = window.getWindow().findPaneByID(name);
            if (pane instanceof Button button) {
                button.click();
                return;
            }
        } else {
            for (var widget : screen.getWidgets()) {
                if (widget.getMessage().getString().equals(name)) {
                    widget.onPress();
                    return;
                }
            }
        }
        output.add("No button " + name + " on this screen.");
    }

    private void printScreen() {
        Screen screen = minecraft.screen;
        if (screen == null) {
            return;
        }
        GuiGraphics graphics = new GuiGraphics();
        screen.render(graphics, -1, -1, 0);
        output.add("+-- " + screen.getTitle().getString() + " --");
        graphics.lines().forEach(text -> output.add("| " + text));
        output.add("+--");
    }

    /** The clipboard's text, as the player would paste it. */
    public String clipboard() {
        return minecraft.keyboardHandler.getClipboard();
    }
}
