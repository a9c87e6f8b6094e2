// Stand-in for the Hytale server, not part of the plug-in: loads the plug-in that manifest.json names, lets
// one player join at 0, 64, 0, passes that player's typed lines on, and at the end of input lets the player
// leave and shuts the plug-in down. Input lines:
//   /wf open              a command typed by the player
//   {"Action":"close"}    an event from the page open on the player's client
//   move X Y Z YAW        moves the player (yaw in degrees)
//   npc ROLE X Y Z ATTITUDE   adds an NPC with that role and default attitude toward players
//   wait MS               lets the minimap tick
package com.hypixel.hytale.server.core.plugin;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.logger.HytaleLogger;
import com.hypixel.hytale.math.vector.Vector3d;
import com.hypixel.hytale.math.vector.Vector3f;
import com.hypixel.hytale.server.core.asset.type.attitude.Attitude;
import com.hypixel.hytale.server.core.entity.UUIDComponent;
import com.hypixel.hytale.server.core.entity.entities.Player;
import com.hypixel.hytale.server.core.event.events.player.PlayerDisconnectEvent;
import com.hypixel.hytale.server.core.event.events.player.PlayerReadyEvent;
import com.hypixel.hytale.server.core.io.PacketHandler;
import com.hypixel.hytale.server.core.modules.entity.component.TransformComponent;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import com.hypixel.hytale.server.npc.entities.NPCEntity;
import com.hypixel.hytale.server.npc.role.Role;
import com.hypixel.hytale.server.npc.role.support.WorldSupport;

import org.bson.BsonDocument;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

public final class Launcher {
    public static final UUID PLAYER_UUID = UUID.fromString("5b0e7c1a-2f4d-4e8b-9a61-3c7d2e9f0a11");
    private static final HytaleLogger LOGGER = HytaleLogger.forEnclosingClass();

    private Launcher() {
    }

    public static void main(String[] args) throws Exception {
        run(Path.of(args.length > 0 ? args[0] : "run"),
                new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)), System.out);
    }

    /** Runs the server over the given input and returns the player's client, as it stands at the end. */
    public static PacketHandler run(Path dataDirectory, BufferedReader input, PrintStream out) throws Exception {
        PluginManifest manifest = new PluginManifest(BsonDocument.parse(new String(
                Launcher.class.getResourceAsStream("/manifest.json").readAllBytes(), StandardCharsets.UTF_8)));
        JavaPlugin plugin = (JavaPlugin) Class.forName(manifest.getMain()).getConstructor(JavaPluginInit.class)
                .newInstance(new JavaPluginInit(manifest, dataDirectory));
        plugin.setup();
        plugin.start();

        World world = new World("default");
        Store<EntityStore> store = world.getEntityStore().getStore();
        PacketHandler client = new PacketHandler(out);
        PlayerRef playerRef = new PlayerRef(PLAYER_UUID, client);
        Player player = new Player(playerRef, world);
        Ref<EntityStore> ref = store.addEntity();
        store.putComponent(ref, Player.getComponentType(), player);
        store.putComponent(ref, PlayerRef.getComponentType(), playerRef);
        store.putComponent(ref, UUIDComponent.getComponentType(), new UUIDComponent(PLAYER_UUID));
        store.putComponent(ref, TransformComponent.getComponentType(), transform(0, 64, 0, 0));
        playerRef.setReference(ref);
        plugin.getEventRegistry().dispatch(new PlayerReadyEvent(player));
        onWorld(world, () -> { });

        for (String typed = input.readLine(); typed != null; typed = input.readLine()) {
            String line = typed.trim();
            String[] words = line.split("\\s+");
            try {
                if (line.startsWith("/")) {
                    plugin.getCommandRegistry().dispatch(player, line.substring(1)).join();
                } else if (line.startsWith("{")) {
                    player.getPageManager().handleEvent(line);
                } else if (words[0].equals("move")) {
                    onWorld(world, () -> store.putComponent(ref, TransformComponent.getComponentType(), transform(
                            number(words[1]), number(words[2]), number(words[3]), number(words[4]))));
                } else if (words[0].equals("npc")) {
                    onWorld(world, () -> {
                        Ref<EntityStore> npc = store.addEntity();
                        store.putComponent(npc, NPCEntity.getComponentType(), new NPCEntity(words[1],
                                new Role(new WorldSupport(Attitude.valueOf(words[5])))));
                        store.putComponent(npc, TransformComponent.getComponentType(),
                                transform(number(words[2]), number(words[3]), number(words[4]), 0));
                    });
                } else if (words[0].equals("wait")) {
                    Thread.sleep(Long.parseLong(words[1]));
                } else if (!line.isBlank()) {
                    LOGGER.atWarning().log("Unknown input: %s", line);
                }
                onWorld(world, () -> { });
            } catch (RuntimeException e) {
                LOGGER.atWarning().withCause(e).log("Input failed: %s", line);
            }
        }

        plugin.getEventRegistry().dispatch(new PlayerDisconnectEvent(playerRef));
        onWorld(world, () -> store.removeEntity(ref));
        playerRef.disconnect();
        plugin.shutdown();
        return client;
    }

    /** Runs a task on the world thread after what is queued there, and waits for it. */
    private static void onWorld(World world, Runnable task) {
        CompletableFuture.runAsync(task, world).join();
    }

    private static double number(String word) {
        return Double.parseDouble(word);
    }

    private static TransformComponent transform(double x, double y, double z, double yawDegrees) {
        return new TransformComponent(new Vector3d(x, y, z), new Vector3f((float) Math.toRadians(yawDegrees)));
    }
}
