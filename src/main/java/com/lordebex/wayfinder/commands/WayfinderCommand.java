/*
 * Registers the /wayfinder command collection, with the alias wf and the Adventure permission
 * group, and four subcommands: open, close, toggle and settings. Every subcommand follows the same
 * path. It accepts only a Player sender, requires a valid entity ref, and resolves the World from
 * the ref's store. It then returns a CompletableFuture.runAsync task that uses that World as its
 * executor, so component reads, config changes and minimap calls run on the world's thread. Open,
 * close and toggle write the visible flag to the stored config before showing or hiding the
 * minimap. Settings opens a page built from the current config. Senders that are not players get
 * an already completed future and no reply.
 */
package com.lordebex.wayfinder.commands;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.protocol.GameMode;
import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.command.system.CommandContext;
import com.hypixel.hytale.server.core.command.system.CommandSender;
import com.hypixel.hytale.server.core.command.system.basecommands.AbstractAsyncCommand;
import com.hypixel.hytale.server.core.command.system.basecommands.AbstractCommandCollection;
import com.hypixel.hytale.server.core.entity.UUIDComponent;
import com.hypixel.hytale.server.core.entity.entities.Player;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import com.lordebex.wayfinder.WayfinderPlugin;
import com.lordebex.wayfinder.config.PlayerConfig;
import com.lordebex.wayfinder.page.SettingsPage;
import com.lordebex.wayfinder.tracker.MinimapTracker;

import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import javax.annotation.Nonnull;

/**
 * Main command collection for Wayfinder minimap.
 * Usage: /wf <subcommand> or /wayfinder <subcommand>
 */
public class WayfinderCommand extends AbstractCommandCollection {

    /**
     * Kept so the subcommand tasks fetch the config storage when they run, not when the command is
     * built.
     */
    private final WayfinderPlugin plugin;

    public WayfinderCommand(@Nonnull WayfinderPlugin plugin) {
        super("wayfinder", "Minimap controls");
        this.plugin = plugin;
        this.addAliases("wf");
        this.setPermissionGroup(GameMode.Adventure);

        // Add subcommands
        this.addSubCommand(new OpenSubCommand());
        this.addSubCommand(new CloseSubCommand());
        this.addSubCommand(new ToggleSubCommand());
        this.addSubCommand(new SettingsSubCommand());
    }

    /**
     * Sets visible to true, saves it, then shows the minimap. The saved flag is what the plugin's
     * player-ready handler checks for auto-show on a later join.
     */
    private class OpenSubCommand extends AbstractAsyncCommand {

        public OpenSubCommand() {
            super("open", "Show the minimap");
        }

        @Nonnull
        @Override
        protected CompletableFuture<Void> executeAsync(@Nonnull CommandContext ctx) {
            CommandSender sender = ctx.sender();
            // A sender that is not a Player skips this block and reaches the completed future at
            // the end without any message.
            if (sender instanceof Player player) {
                Ref<EntityStore> ref = player.getReference();
                // A null or invalid ref means there is no usable entity in a world's store. The
                // command replies and ends without scheduling any work.
                if (ref == null || !ref.isValid()) {
                    ctx.sendMessage(Message.raw("You must be in a world to use this command."));
                    return CompletableFuture.completedFuture(null);
                }

                Store<EntityStore> store = ref.getStore();
                // The World is passed to runAsync as the executor, so the task body below runs on
                // that world rather than on the common pool.
                World world = store.getExternalData().getWorld();

                // The returned future completes once the task body, including the reply message,
                // has finished.
                return CompletableFuture.runAsync(() -> {
                    // The UUID and PlayerRef components are read inside the task, so these reads
                    // happen on the world's executor alongside the config and tracker calls.
                    UUID playerUuid = store.getComponent(ref, UUIDComponent.getComponentType()).getUuid();
                    PlayerRef playerRef = store.getComponent(ref, PlayerRef.getComponentType());

                    // Load player config
                    PlayerConfig config = plugin.getConfigStorage().getPlayerConfig(playerUuid);
                    // The config returned by storage is changed in place and then passed back to
                    // savePlayerConfig under the same UUID.
                    config.setVisible(true);
                    plugin.getConfigStorage().savePlayerConfig(playerUuid, config);

                    // Show minimap
                    MinimapTracker.showMinimap(playerRef, playerUuid, config);

                    ctx.sendMessage(Message.raw("Minimap opened."));
                }, world);
            }

            return CompletableFuture.completedFuture(null);
        }
    }

    /**
     * Mirrors open. It saves visible as false first, so auto-show on the next join is skipped, and
     * then hides the minimap.
     */
    private class CloseSubCommand extends AbstractAsyncCommand {

        public CloseSubCommand() {
            super("close", "Hide the minimap");
        }

        @Nonnull
        @Override
        protected CompletableFuture<Void> executeAsync(@Nonnull CommandContext ctx) {
            CommandSender sender = ctx.sender();
            if (sender instanceof Player player) {
                Ref<EntityStore> ref = player.getReference();
                if (ref == null || !ref.isValid()) {
                    ctx.sendMessage(Message.raw("You must be in a world to use this command."));
                    return CompletableFuture.completedFuture(null);
                }

                Store<EntityStore> store = ref.getStore();
                World world = store.getExternalData().getWorld();

                return CompletableFuture.runAsync(() -> {
                    UUID playerUuid = store.getComponent(ref, UUIDComponent.getComponentType()).getUuid();
                    PlayerRef playerRef = store.getComponent(ref, PlayerRef.getComponentType());

                    // Update player config
                    PlayerConfig config = plugin.getConfigStorage().getPlayerConfig(playerUuid);
                    config.setVisible(false);
                    plugin.getConfigStorage().savePlayerConfig(playerUuid, config);

                    // Hide minimap
                    MinimapTracker.hideMinimap(playerRef, playerUuid);

                    ctx.sendMessage(Message.raw("Minimap closed."));
                }, world);
            }

            return CompletableFuture.completedFuture(null);
        }
    }

    private class ToggleSubCommand extends AbstractAsyncCommand {

        public ToggleSubCommand() {
            super("toggle", "Toggle minimap visibility");
        }

        @Nonnull
        @Override
        protected CompletableFuture<Void> executeAsync(@Nonnull CommandContext ctx) {
            CommandSender sender = ctx.sender();
            if (sender instanceof Player player) {
                Ref<EntityStore> ref = player.getReference();
                if (ref == null || !ref.isValid()) {
                    ctx.sendMessage(Message.raw("You must be in a world to use this command."));
                    return CompletableFuture.completedFuture(null);
                }

                Store<EntityStore> store = ref.getStore();
                World world = store.getExternalData().getWorld();

                return CompletableFuture.runAsync(() -> {
                    UUID playerUuid = store.getComponent(ref, UUIDComponent.getComponentType()).getUuid();
                    PlayerRef playerRef = store.getComponent(ref, PlayerRef.getComponentType());

                    // Load player config
                    PlayerConfig config = plugin.getConfigStorage().getPlayerConfig(playerUuid);

                    // Check if currently visible
                    if (MinimapTracker.hasActiveMinimap(playerUuid)) {
                        // Hide
                        config.setVisible(false);
                        // The hiding branch saves false before hiding, matching close. The show
                        // branch below matches open.
                        plugin.getConfigStorage().savePlayerConfig(playerUuid, config);
                        MinimapTracker.hideMinimap(playerRef, playerUuid);
                        ctx.sendMessage(Message.raw("Minimap hidden."));
                    } else {
                        // Show
                        config.setVisible(true);
                        plugin.getConfigStorage().savePlayerConfig(playerUuid, config);
                        MinimapTracker.showMinimap(playerRef, playerUuid, config);
                        ctx.sendMessage(Message.raw("Minimap shown."));
                    }
                }, world);
            }

            return CompletableFuture.completedFuture(null);
        }
    }

    /**
     * Does not change or save the config itself. It hands the live config object and the plugin to
     * the settings page.
     */
    private class SettingsSubCommand extends AbstractAsyncCommand {

        public SettingsSubCommand() {
            super("settings", "Open minimap settings");
        }

        @Nonnull
        @Override
        protected CompletableFuture<Void> executeAsync(@Nonnull CommandContext ctx) {
            CommandSender sender = ctx.sender();
            if (sender instanceof Player player) {
                Ref<EntityStore> ref = player.getReference();
                if (ref == null || !ref.isValid()) {
                    ctx.sendMessage(Message.raw("You must be in a world to use this command."));
                    return CompletableFuture.completedFuture(null);
                }

                Store<EntityStore> store = ref.getStore();
                World world = store.getExternalData().getWorld();

                return CompletableFuture.runAsync(() -> {
                    UUID playerUuid = store.getComponent(ref, UUIDComponent.getComponentType()).getUuid();
                    PlayerRef playerRef = store.getComponent(ref, PlayerRef.getComponentType());

                    // Get player's current config
                    PlayerConfig config = plugin.getConfigStorage().getPlayerConfig(playerUuid);

                    // Open the settings page
                    SettingsPage settingsPage = new SettingsPage(playerRef, playerUuid, config, plugin);
                    // Opened inside the world task, with the same ref and store that were checked
                    // for validity before scheduling.
                    player.getPageManager().openCustomPage(ref, store, settingsPage);
                }, world);
            }

            return CompletableFuture.completedFuture(null);
        }
    }
}
