/*
 * Groups the deferred tasks the plugin hands to its operation manager; each class captures its
 * arguments at construction and acts only when execute is called. Loading fans out in two stages:
 * AddWorld queues an AddChunk through the plugin for each chunk loaded at that moment, and
 * AddChunk adds a ReactivateItemFrame to the manager it was given for each item frame the
 * configuration recognises. Other operations reset a crafting block, register a frame a player
 * just filled, mark a block for deletion or send a chat message.
 */
package dev.telsania.craftmatic.plugin.operations;

import dev.telsania.craftmatic.plugin.CraftingBlock;
import dev.telsania.craftmatic.plugin.CraftmaticPlugin;
import dev.telsania.craftmatic.portable.IOperation;
import dev.telsania.craftmatic.portable.IOperationMgr;
import dev.telsania.craftmatic.portable.IPluginServices;

import org.bukkit.Chunk;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public final class Operation {

    public static final class ResetCraftingBlock implements IOperation {
        public ResetCraftingBlock(final CraftmaticPlugin plugin, final Block block) {
            this.plugin = plugin;
            this.block = block;
        }



        @Override
        public void execute(IOperationMgr iMgr) {
            // The block is fixed at construction, so the reset applies to whatever that block
            // holds when the operation runs.
            plugin.resetCraftingBlock(block);
        }



        private final CraftmaticPlugin plugin;
        private final Block block;
    }



    public static final class ReactivateItemFrame implements IOperation {
        public ReactivateItemFrame(CraftmaticPlugin plugin, final ItemFrame itemFrame) {
            this.plugin = plugin;
            this.itemFrame = itemFrame;
        }



        @Override
        public void execute(IOperationMgr iMgr) {
            ItemStack featuredItem = itemFrame.getItem();
            // The frame's item is read at run time, not at queue time, so a frame whose activation
            // item was removed in between is not re-registered.
            if (!plugin.isActivationItem(featuredItem)) {
                return;
            }
            plugin.setValidItemFrame(itemFrame);
        }



        private final CraftmaticPlugin plugin;
        private final ItemFrame itemFrame;
    }



    public static final class AddChunk implements IOperation {
        public AddChunk(CraftmaticPlugin plugin, final Chunk chunk) {
            this.plugin = plugin;
            this.chunk = chunk;
        }



        @Override
        public void execute(IOperationMgr iMgr) {
            // A chunk can unload between queueing and execution; such a chunk is skipped and only
            // logged at debug level.
            if (!chunk.isLoaded()) {
                plugin.debug(() -> String.format("AddChunk(%s(%d,%d)): not loaded", chunk.getWorld().getName(), chunk.getX(), chunk.getZ()));
                return;
            }
            Entity[] entities = chunk.getEntities();
            plugin.debug(() -> String.format("AddChunk(%s(%d %d))", chunk.getWorld().getName(), chunk.getX(), chunk.getZ()));
            for (Entity entity: entities) {
                // Matches go to the manager passed in rather than through the plugin's queueOp, so
                // each frame check becomes its own later operation.
                if (plugin.getPluginConfig().isItemFrame(entity)) {
                    iMgr.add(new ReactivateItemFrame(plugin, (ItemFrame)entity));
                }
            }
        }

        private final CraftmaticPlugin plugin;
        private final Chunk chunk;
    }



    public static final class AddWorld implements IOperation {

        public AddWorld(CraftmaticPlugin plugin, final World world) {
            this.plugin = plugin;
            this.world = world;
        }



        @Override
        public void execute(IOperationMgr iMgr) {
            plugin.debug(() -> String.format("AddWorld(%s)", world.getName()));

            // Entities are not inspected here; each chunk becomes a separate AddChunk operation,
            // which spreads the scan of a large world over many smaller steps.
            for (Chunk chunk: world.getLoadedChunks()) {
                AddChunk op = new AddChunk(plugin, chunk);
                plugin.queueOp(op);
            }
        }


        private final CraftmaticPlugin plugin;
        private final World world;
    }



    public static final class AddNewItemFrame implements IOperation {
        public AddNewItemFrame(CraftmaticPlugin plugin, final ItemFrame itemFrame, final Player player) {
            this.plugin = plugin;
            this.itemFrame = itemFrame;
            this.player = player;
        }

        @Override
        public void execute(IOperationMgr iMgr) {
            ItemStack item = itemFrame.getItem();
            if (!plugin.isActivationItem(item)) {
                plugin.trace(() -> String.format("AddNewItemFrame(): item frame does not contain activation item."));
                return;
            }

            CraftingBlock craftingBlock = plugin.setValidItemFrame(itemFrame);
            // A null result means the plugin did not accept the frame as a crafting block, so no
            // player is recorded and nothing is logged at info level.
            if (craftingBlock == null) {
                return;
            }
            // The creator is stored by name, not as the Player object.
            craftingBlock.setPlayer(player.getName());
            plugin.info(() -> String.format("%s created crafting block at %s", player.getName(), craftingBlock));
        }



        private final CraftmaticPlugin plugin;
        private final ItemFrame itemFrame;
        private final Player player;
    }







    public static final class UnloadCraftingBlock implements IOperation {
        public UnloadCraftingBlock(final IPluginServices pluginServices, final CraftingBlock block) {
            this.pluginServices = pluginServices;
            this.block = block;
        }

        @Override
        public void execute(IOperationMgr iMgr) {
            pluginServices.debug(() -> String.format("Marking Crafting Block %s", block));
            // This operation only flags the block through markForDeletion; nothing is removed
            // within it.
            block.markForDeletion();
        }


        private final IPluginServices pluginServices;
        private final CraftingBlock block;
    }



    public static final class NotifyPlayer implements IOperation {
        public NotifyPlayer(final Player player, final String message) {
            this.player = player;
            this.message = message;
        }

        @Override
        public void execute(IOperationMgr iMgr) {
            // The message text is fixed at construction and sent unchanged.
            player.sendMessage(message);
        }

        private final Player player;
        private final String message;
    }

}
