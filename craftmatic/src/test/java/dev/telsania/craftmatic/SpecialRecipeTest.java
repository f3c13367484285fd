/*
 * Runs whole crafts through the plug-in's crafting block and checks what lands in the destination
 * and source inventories, then queries the recipe manager directly. Each craft test goes through
 * craft, which calls start, builds the block with the pattern in its dropper, adds the given
 * stacks to the source inventory and ticks the server before the asserts read the results. The
 * cases are empty buckets after a cake, rocket power from the gunpowder count, a name kept when a
 * shulker box is dyed, and banner patterns copied onto a shield. The last test skips the block:
 * match pads a grid to nine slots and asks getCraftingRecipe for a recipe name, once with special
 * recipes on and once with them off.
 */
package dev.telsania.craftmatic;

import static org.bukkit.Material.*;
import static org.junit.jupiter.api.Assertions.*;

import dev.telsania.craftmatic.portable.ICraftmaticRecipe;
import dev.telsania.craftmatic.portable.loggers.ColorLogger;
import dev.telsania.craftmatic.recipemgr.CraftmaticRecipeMgr;
import dev.telsania.craftmatic.recipemgr.recipes.FireworkRocketRecipeResult;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import org.bukkit.DyeColor;
import org.bukkit.block.Banner;
import org.bukkit.block.banner.Pattern;
import org.bukkit.block.banner.PatternType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BannerMeta;
import org.bukkit.inventory.meta.BlockStateMeta;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;

/** Special recipes, and the recipe manager's matching rules. */
class SpecialRecipeTest extends ServerTest {
    /** Builds a crafting block whose dropper holds the pattern, feeds the source and ticks once. */
    private void craft(ItemStack[] pattern, ItemStack... source) throws Exception {
        start();
        buildCraftingBlock(pattern);
        inventory(this.source).addItem(source);
        server.tick(20);
    }

    @Test
    void cakeGivesBackBuckets() throws Exception {
        ItemStack milk = item(MILK_BUCKET);
        ItemStack[] pattern = {milk, milk, milk, item(SUGAR), item(EGG), item(SUGAR), item(WHEAT), item(WHEAT), item(WHEAT)};
        // The source covers exactly one cake: three milk buckets, two sugar, one egg and three
        // wheat, the nine items of the pattern, so nothing is left over for a second craft.
        craft(pattern, milk, milk, milk, new ItemStack(SUGAR, 2), item(EGG), new ItemStack(WHEAT, 3));

        assertEquals(1, count(inventory(destination), CAKE));
        // Each of the three milk buckets is expected to come back empty, so three buckets land in
        // the destination beside the one cake.
        assertEquals(3, count(inventory(destination), BUCKET));
        assertEquals(0, count(inventory(source), MILK_BUCKET));
    }

    @Test
    void rocketPowerCountsGunpowder() throws Exception {
        // Two gunpowder and one paper in the source make exactly one craft of this three-slot
        // pattern.
        craft(new ItemStack[] {item(GUNPOWDER), item(GUNPOWDER), item(PAPER)}, new ItemStack(GUNPOWDER, 2), item(PAPER));

        ItemStack rocket = inventory(destination).getItem(0);
        assertEquals(FIREWORK_ROCKET, rocket.getType());
        // One craft is expected to yield three rockets, all in one stack at slot 0.
        assertEquals(3, rocket.getAmount());
        // Power follows the gunpowder count, so the two gunpowder in the grid give power 2.
        assertEquals(2, ((FireworkMeta) rocket.getItemMeta()).getPower());
        // Calls the result builder directly, with no server tick, to cover the other count: one
        // gunpowder gives power 1.
        ItemStack single = new FireworkRocketRecipeResult().getItems(new ItemStack[] {item(GUNPOWDER), item(PAPER)})[0];
        assertEquals(1, ((FireworkMeta) single.getItemMeta()).getPower());
    }

    @Test
    void dyedShulkerBoxKeepsItsName() throws Exception {
        ItemStack box = item(SHULKER_BOX);
        ItemMeta meta = box.getItemMeta();
        meta.setDisplayName("Stuff");
        box.setItemMeta(meta);
        // The pattern and the source each get their own named box, and clone keeps the source
        // stack separate from the one placed in the dropper.
        craft(new ItemStack[] {item(RED_DYE), box}, item(RED_DYE), box.clone());

        ItemStack dyed = inventory(destination).getItem(0);
        assertEquals(RED_SHULKER_BOX, dyed.getType());
        // The display name set on the plain box is expected on the red box, so the dye recipe has
        // to carry the item meta across.
        assertEquals("Stuff", dyed.getItemMeta().getDisplayName());
    }

    @Test
    void shieldTakesTheBannerPattern() throws Exception {
        ItemStack banner = item(RED_BANNER);
        BannerMeta meta = (BannerMeta) banner.getItemMeta();
        List<Pattern> patterns = List.of(new Pattern(DyeColor.BLACK, PatternType.STRIPE_TOP));
        meta.setPatterns(patterns);
        banner.setItemMeta(meta);
        craft(new ItemStack[] {item(SHIELD), banner}, item(SHIELD), banner.clone());

        ItemStack shield = inventory(destination).getItem(0);
        assertEquals(SHIELD, shield.getType());
        // The shield's banner design is read back from its block-state meta as a Banner.
        Banner shieldBanner = (Banner) ((BlockStateMeta) shield.getItemMeta()).getBlockState();
        assertEquals(patterns, shieldBanner.getPatterns());
        // Only patterns were set on the banner's meta, yet the base colour is expected to be red,
        // which comes from the banner's material.
        assertEquals(DyeColor.RED, shieldBanner.getBaseColor());
    }

    /**
     * Pads the grid to nine slots with nulls, so match(mgr, paper, gunpowder) looks up [paper,
     * gunpowder, null ×7], and gives the matched recipe's name or empty.
     */
    private Optional<String> match(CraftmaticRecipeMgr recipeMgr, ItemStack... grid) {
        return recipeMgr.getCraftingRecipe(Arrays.asList(Arrays.copyOf(grid, 9)), world, null).map(ICraftmaticRecipe::getName);
    }

    @Test
    void recipeManagerMatchesShapesAndCounts() throws Exception {
        start();
        // The final true turns special recipes on; plainMgr below passes false and loses them.
        CraftmaticRecipeMgr recipeMgr = new CraftmaticRecipeMgr(plugin, new ColorLogger(plugin), true);
        ItemStack planks = item(OAK_PLANKS);
        ItemStack gunpowder = item(GUNPOWDER);
        ItemStack paper = item(PAPER);
        ItemStack star = item(FIREWORK_STAR);

        // A shaped recipe matches wherever it lies in the grid, and only in its shape.
        assertEquals(Optional.of("minecraft:stick"), match(recipeMgr, null, null, planks, null, null, planks));
        // In three rows of three, slots 2 and 5 above form one column, while slots 0 and 4 lie on
        // a diagonal, so no stick matches.
        assertEquals(Optional.empty(), match(recipeMgr, planks, null, null, null, planks));
        // Shapeless: any slot.
        assertEquals(Optional.of("minecraft:oak_planks"), match(recipeMgr, null, null, null, null, null, null, null, null, item(OAK_LOG)));
        // Rockets take one paper, one to four gunpowder and at most one star.
        assertEquals(Optional.of("craftmatic:firework_rocket"), match(recipeMgr, paper, gunpowder, star));
        // Five gunpowder is one past the limit of four, so nothing matches.
        assertEquals(Optional.empty(), match(recipeMgr, paper, gunpowder, gunpowder, gunpowder, gunpowder, gunpowder));
        // A second star breaks the rule of at most one star.
        assertEquals(Optional.empty(), match(recipeMgr, paper, gunpowder, star, star));
        // Stars take exactly one gunpowder and a dye; fades a star and a dye.
        assertEquals(Optional.of("craftmatic:firework_star"), match(recipeMgr, gunpowder, item(RED_DYE), item(DIAMOND)));
        // Two gunpowder breaks the rule of exactly one gunpowder for a star.
        assertEquals(Optional.empty(), match(recipeMgr, gunpowder, gunpowder, item(RED_DYE)));
        assertEquals(Optional.of("craftmatic:firework_star_fade"), match(recipeMgr, star, item(RED_DYE), item(BLUE_DYE)));
        // Without special recipes none of them match.
        CraftmaticRecipeMgr plainMgr = new CraftmaticRecipeMgr(plugin, new ColorLogger(plugin), false);
        // Paper and one gunpowder, which form a rocket grid when special recipes are on, find
        // nothing here.
        assertEquals(Optional.empty(), match(plainMgr, paper, gunpowder));
    }
}
