package dev.telsania.craftmatic.recipemgr;

import dev.telsania.craftmatic.portable.ICraftmaticRecipe;
import dev.telsania.craftmatic.portable.ICraftmaticRecipeMgr;
import dev.telsania.craftmatic.portable.ILogger;
import dev.telsania.craftmatic.portable.IRecipeResult;
import dev.telsania.craftmatic.recipemgr.recipes.CakeRecipeResult;
import dev.telsania.craftmatic.recipemgr.recipes.CraftmaticShapedRecipe;
import dev.telsania.craftmatic.recipemgr.recipes.CraftmaticShapelessRecipe;
import dev.telsania.craftmatic.recipemgr.recipes.CraftmaticTag;
import dev.telsania.craftmatic.recipemgr.recipes.FireworkRocketRecipeResult;
import dev.telsania.craftmatic.recipemgr.recipes.FireworkStarFadeRecipeResult;
import dev.telsania.craftmatic.recipemgr.recipes.FireworkStarRecipeResult;
import dev.telsania.craftmatic.recipemgr.recipes.HoneyBlockRecipeResult;
import dev.telsania.craftmatic.recipemgr.recipes.ShieldPatternRecipeResult;
import dev.telsania.craftmatic.recipemgr.recipes.ShulkerDyeRecipeResult;
import dev.telsania.craftmatic.recipemgr.recipes.SimpleRecipeResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Server;
import org.bukkit.Tag;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionData;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.potion.PotionType;

/** Class dealing with crafting recipes. */
public final class CraftmaticRecipeMgr implements ICraftmaticRecipeMgr {
    /** Honey block itemstack used in comparisons. */
    private final static ItemStack honeyBlock = new ItemStack(Material.HONEY_BLOCK);

    /** Air itemstack used in comparisons. */
    private final static ItemStack air = new ItemStack(Material.AIR);

    /** The server instance. */
    private Server server;

    /** Custom Shaped Recipes added. */
    private List<ShapedRecipe> customShapedRecipes = new ArrayList<>();

    /** Custom Shapeless Recipes added. */
    private List<ShapelessRecipe> customShapelessRecipes = new ArrayList<>();

    /** Built-in Shaped Recipes. */
    private List<ShapedRecipe> builtinShapedRecipes = new ArrayList<>();

    /** Built-in Shapeless Recipes. */
    private List<ShapelessRecipe> builtinShapelessRecipes = new ArrayList<>();

    /** Results unique to some custom recipes. */
    private Map<ICraftmaticRecipe, IRecipeResult> customRecipeResultMap = new HashMap<>();

    /** Firework rocket partial recipe. */
    private Optional<ShapelessRecipe> fireworkRocketRecipe = Optional.empty();

    /** Firework star partial recipe. */
    private Optional<ShapelessRecipe> fireworkStarRecipe = Optional.empty();

    /** Firework star fade partial recipe. */
    private Optional<ShapelessRecipe> fireworkStarFadeRecipe = Optional.empty();

    /** Crafting recipe cache. */
    private Map<List<ItemStack>, IRecipeResult> recipeCache = new HashMap<>();

    /** Constructor.
     *
     *  @param plugin Reference to the plugin.
     *  @param logger Reference to a logger.
     *  @param enableSpecialRecipes Whether to enable special recipes.
     */
    public CraftmaticRecipeMgr(final JavaPlugin plugin, final ILogger logger, boolean enableSpecialRecipes) {
        // This must run before the special recipes are built. setServer replaces
        // customRecipeResultMap with a new map, and each make*Recipe call below adds its own
        // result handler to that map. Swapping the order would throw those handlers away.
        setServer(plugin.getServer());
        // When special recipes are off, the custom lists stay empty and the three firework
        // Optionals stay empty. The firework finders then return empty even for a grid that fits.
        if (enableSpecialRecipes) {
            customShapedRecipes = makeCustomShapedRecipes(plugin);
            customShapelessRecipes = makeCustomShapelessRecipes(plugin);
            fireworkRocketRecipe = Optional.of(makeCustomFireworkRocketRecipe(plugin));
            fireworkStarRecipe = Optional.of(makeCustomFireworkStarRecipe(plugin));
            fireworkStarFadeRecipe = Optional.of(makeCustomFireworkStarFadeRecipe(plugin));
        }
    }

    /** Get the crafting recipe (if any).
     *
     *  @param ingredients The ingredients in the crafting grid.
     *  @param _world A "world" handle. Unused.
     *  @param _player A "player" handle. Unused.
     *  @return Returns the recipe (if any), or an empty optional.
     */
    @Override
    public Optional<ICraftmaticRecipe> getCraftingRecipe(final List<ItemStack> ingredients, final World _world, final Player _player) {
        // Shaped recipes are tried before shapeless ones, so a grid that fits both gets the shaped
        // one. World and player play no part in matching.
        return findShapedRecipe(ingredients).or(() -> findShapelessRecipe(ingredients));
    }

    /** (re)-set the server reference.
     *
     *  @param server Reference to the server.
     */
    private void setServer(Server server) {
        // Any earlier result handlers are dropped here. This includes those added by the
        // make*Recipe methods, so a later call to this method leaves only the honey block and cake
        // handlers.
        this.server = server;
        this.customRecipeResultMap = new HashMap<>();

        // The server iterator is requested twice because a single pass consumes it. Each collector
        // then keeps only its own recipe kind.
        this.builtinShapedRecipes = collectBuiltinShapedRecipes(server.recipeIterator());
        this.builtinShapelessRecipes = collectBuiltinShapelessRecipes(server.recipeIterator());

        // support honey blocks
        final ItemStack honeyBottle = new ItemStack(Material.HONEY_BOTTLE);
        // This is a 2x2 block of honey bottles in the top-left of the 3x3 grid, with the other
        // slots empty. shapeItems trims it to 2 rows of 2, so it matches a 2x2 recipe shape
        // wherever the player placed it.
        final List<ItemStack> honeyBottles = new ArrayList<>(Arrays.asList(honeyBottle, honeyBottle, null, honeyBottle, honeyBottle, null, null, null, null));

        // get() throws NoSuchElementException if no built-in shaped recipe fits these bottles, so
        // construction fails. The same holds for the cake lookup below.
        final ShapedRecipe honeyBlockRecipe = findShapedRecipe(this.builtinShapedRecipes, CraftmaticRecipeMgr.shapeItems(honeyBottles)).get();
        CraftmaticShapedRecipe wrappedRecipe = new CraftmaticShapedRecipe(honeyBlockRecipe);
        // The wrapped built-in recipe becomes the map key. A later lookup in mapRecipeToResult
        // only hits if a freshly wrapped recipe is equal to this one and has the same hash.
        this.customRecipeResultMap.put(wrappedRecipe, new HoneyBlockRecipeResult());

        // support cakes
        final ItemStack milkBucket = new ItemStack(Material.MILK_BUCKET);
        final ItemStack sugar = new ItemStack(Material.SUGAR);
        final ItemStack egg = new ItemStack(Material.EGG);
        final ItemStack wheat = new ItemStack(Material.WHEAT);

        // These fill the full 3x3 grid in row order: milk across the top, sugar-egg-sugar in the
        // middle, wheat across the bottom.
        final List<ItemStack> cakeIngredients = new ArrayList<>(Arrays.asList(milkBucket, milkBucket, milkBucket, sugar, egg, sugar, wheat, wheat, wheat));

        final ShapedRecipe cakeRecipe = findShapedRecipe(this.builtinShapedRecipes, CraftmaticRecipeMgr.shapeItems(cakeIngredients)).get();
        wrappedRecipe = new CraftmaticShapedRecipe(cakeRecipe);
        this.customRecipeResultMap.put(wrappedRecipe, new CakeRecipeResult());
    }

    /** Find a shapeless recipe corresponding to the given items.
     *
     *  @param items The items (if any) to find a shapeless recipe for.
     *  @return Returns the shapeless recipe (if any) corresponding to the items.
     */
    private Optional<ICraftmaticRecipe> findShapelessRecipe(final List<ItemStack> items) {
        // remove items that are air for easier matching
        final List<ItemStack> compactedItems = items.stream()
                                                    .filter(i -> CraftmaticRecipeMgr.isItemProvided(i))
                                                    .collect(Collectors.toList());

        // Custom recipes are searched before built-in ones, so a custom recipe shadows a built-in
        // one with the same ingredients. The three firework checks come last and only count item
        // types.
        final Optional<ShapelessRecipe> recipe = this.findCustomShapelessRecipe(compactedItems)
            .or(() -> this.findBuiltinShapelessRecipe(compactedItems))
            .or(() -> this.findBuiltinFireworkRocketRecipe(compactedItems))
            .or(() -> this.findBuiltinFireworkStarRecipe(compactedItems))
            .or(() -> this.findBuiltinFireworkStarFadeRecipe(compactedItems));

        // Every match is wrapped anew, so callers get a new wrapper object each time, even for the
        // same recipe.
        return recipe.<ICraftmaticRecipe>map(r -> new CraftmaticShapelessRecipe(r));
    }

    /** Find a built-in shapeless recipe corresponding to the given items.
     *
     *  @param compactedItems The items.
     *  @return Returns the built-in shapeless recipe (if any) corresponding to the given items.
     */
    private Optional<ShapelessRecipe> findBuiltinShapelessRecipe(final List<ItemStack> compactedItems) {
        return findShapelessRecipe(this.builtinShapelessRecipes, compactedItems);
    }

    /** Find a custom shapeless recipe corresponding to the given items.
     *
     *  @param compactedItems The items.
     *  @return Returns the custom shapeless recipe (if any) corresponding to the given items.
     */
    private Optional<ShapelessRecipe> findCustomShapelessRecipe(final List<ItemStack> compactedItems) {
        return findShapelessRecipe(this.customShapelessRecipes, compactedItems);
    }

    /** Find a firework rocket recipe corresponding to the given items.
     *
     *  @param items The items used in crafting.
     *  @return Returns the firework rocket crafting recipe (if any) corresponding to the given items.
     */
    private Optional<ShapelessRecipe> findBuiltinFireworkRocketRecipe(List<ItemStack> items) {
        // The counters work on the compacted list, so empty slots never reach them.
        int gunpowder_count = 0;
        int paper_count = 0;
        int star_count = 0;

        for (ItemStack item: items) {
            if (item.getType().equals(Material.GUNPOWDER)) {
                ++gunpowder_count;
            } else if (item.getType().equals(Material.PAPER)) {
                ++paper_count;
            } else if (item.getType().equals(Material.FIREWORK_STAR)) {
                ++star_count;
            } else {
                // Any item other than gunpowder, paper or a firework star rules out the rocket at
                // once.
                return Optional.empty();
            }
        }

        // A rocket needs exactly 1 paper, 1 to 4 gunpowder, and at most 1 star. For example, paper
        // plus 3 gunpowder plus 1 star fits. Two stars, or paper alone, do not.
        if (paper_count == 1 && gunpowder_count >= 1 && gunpowder_count <= 4 && star_count <= 1) {
            return this.fireworkRocketRecipe;
        }

        return Optional.empty();
    }

    /** Find a firework star recipe corresponding to the given items.
     *
     *  @param items The items used in crafting.
     *  @return Returns the firework star crafting recipe (if any) corresponding to the given items.
     */
    private Optional<ShapelessRecipe> findBuiltinFireworkStarRecipe(List<ItemStack> items) {
        int diamond_count = 0;
        int dye_count = 0;
        int glowstone_count = 0;
        int gunpowder_count = 0;
        int shape_count = 0;

        for (ItemStack item: items) {
            if (item.getType().equals(Material.GUNPOWDER)) {
                ++gunpowder_count;
            } else if (item.getType().equals(Material.DIAMOND)) {
                ++diamond_count;
            } else if (item.getType().equals(Material.GLOWSTONE_DUST)) {
                ++glowstone_count;
            } else if (CraftmaticTag.dyeChoice.test(item)) {
                ++dye_count;
            } else if (CraftmaticTag.fireworkStarHeadShapeChoice.test(item)) {
                ++shape_count;
            } else if (CraftmaticTag.fireworkStarOtherShapeChoice.test(item)) {
                ++shape_count;
            } else {
                return Optional.empty();
            }
        }

        // A star needs exactly 1 gunpowder and at least one dye. It may add at most one shape
        // item, one diamond and one glowstone dust.
        if (gunpowder_count == 1 && dye_count != 0 && shape_count <= 1 && diamond_count <= 1 && glowstone_count <= 1) {
            return this.fireworkStarRecipe;
        }

        return Optional.empty();
    }

    /** Find a firework star fade recipe corresponding to the given items.
     *
     *  @param items The items used in crafting.
     *  @return Returns the firework star fade crafting recipe (if any) corresponding to the given items.
     */
    private Optional<ShapelessRecipe> findBuiltinFireworkStarFadeRecipe(List<ItemStack> items) {
        int dye_count = 0;
        int fireworkStar_count = 0;

        for (ItemStack item: items) {
            if (item.getType().equals(Material.FIREWORK_STAR)) {
                ++fireworkStar_count;
            } else if (CraftmaticTag.dyeChoice.test(item)) {
                ++dye_count;
            } else {
                return Optional.empty();
            }
        }

        // A fade needs exactly one firework star and at least one dye. The number of dyes has no
        // upper limit here.
        if (fireworkStar_count == 1 && dye_count != 0) {
            return this.fireworkStarFadeRecipe;
        }

        return Optional.empty();
    }

    /** Retrieve a matching shapeless recipe (if any).
     *
     *  @param recipes The list of shapeless recipes to search in.
     *  @param compactedItems The items (if any) to find a shapeless recipe for.
     *  @return Returns the shapeless recipe specified (if any).
     */
    private static Optional<ShapelessRecipe> findShapelessRecipe(final List<ShapelessRecipe> recipes, final List<ItemStack> compactedItems) {
        // The first recipe in list order wins when several fit.
        return recipes.stream().filter(recipe -> CraftmaticRecipeMgr.matchesShapeless(recipe, compactedItems)).findFirst();
    }

    /**  Determine if the given shapeless recipe matches the specified items.
     *
     *  @param recipe A shapeless recipe.
     *  @param compactedItems The items to compare against.
     *  @return Returns true if the recipe and items match. False otherwise.
     */
    private static boolean matchesShapeless(final ShapelessRecipe recipe, final List<ItemStack> compactedItems) {
        // quick checks of ingredients
        final List<RecipeChoice> choices = recipe.getChoiceList();
        // A shapeless match needs one item per ingredient choice, so differing counts can never
        // match.
        if (choices.size() != compactedItems.size()) {
            return false;
        }

        // This is a cheap early rejection before the exact pass: at least one item must satisfy
        // the first choice.
        final RecipeChoice firstChoice = choices.get(0);
        if (compactedItems.stream().noneMatch(i -> firstChoice.test(i))) {
            return false;
        }

        // precise check
        List<ItemStack> compactedItemsCopy = new ArrayList<>(compactedItems);

        for (RecipeChoice c: choices) {
            // Each choice takes the first unused item it accepts, and that item is removed so it
            // can't satisfy another choice. This is greedy, so the outcome can depend on the order
            // of the choices when choices overlap.
            Optional<ItemStack> matchingItem = compactedItemsCopy.stream().filter(i -> c.test(i)).findFirst();
            if (matchingItem.isEmpty()) {
                return false;
            } else {
                // List.remove drops the first element equal to the match, so one of two equal
                // stacks is removed, not both.
                compactedItemsCopy.remove(matchingItem.get());
            }
        }

        // Since the sizes were already equal and every choice removed one item, this is true
        // whenever the loop finishes.
        return compactedItemsCopy.isEmpty();
    }

    /** Retrieve a matching shaped recipe (if any).
     *
     *  @param items The items to find a shaped recipe for.
     *  @return Returns the shaped recipe (if any).
     */
    private Optional<ICraftmaticRecipe> findShapedRecipe(final List<ItemStack> items) {
        final List<List<ItemStack>> shapedItems = CraftmaticRecipeMgr.shapeItems(items);
        // no items ==> fail
        if (shapedItems.size() == 0) {
            return Optional.empty();
        }

        final Optional<ShapedRecipe> recipe = this.findCustomShapedRecipe(shapedItems)
            .or(() -> this.findBuiltinShapedRecipe(shapedItems));

        return recipe.<ICraftmaticRecipe>map(r -> new CraftmaticShapedRecipe(r));
    }

    /** Find a built-in shaped recipe corresponding to the given items.
     *
     *  @param shapedItems The shaped items.
     *  @return Returns the found built-in shaped recipe (if any).
     */
    private Optional<ShapedRecipe> findBuiltinShapedRecipe(final List<List<ItemStack>> shapedItems) {
        return findShapedRecipe(this.builtinShapedRecipes, shapedItems);
    }

    /** Find a custom shaped recipe corresponding to the given items.
     *
     *  @param shapedItems The shaped items.
     *  @return Returns the found custom shaped recipe (if any).
     */
    private Optional<ShapedRecipe> findCustomShapedRecipe(final List<List<ItemStack>> shapedItems) {
        return findShapedRecipe(this.customShapedRecipes, shapedItems);
    }

    /** Find a custom result corresponding to a given recipe or a simple result.
     *
     *  @param recipe A recipe to get the result.
     *  @return Returns the found custom result, or a simple result if there is no special handler.
     */
    @Override
    public IRecipeResult mapRecipeToResult(final ICraftmaticRecipe recipe) {
        final ItemStack[] results = recipe.getResults();
        // A SimpleRecipeResult is built even when a custom handler exists; it is just not returned
        // then.
        return this.customRecipeResultMap.getOrDefault(recipe, new SimpleRecipeResult(results));
    }

    /** Retrieve a matching shaped recipe (if any).
     *
     *  @param recipes The list of shaped recipes to search in.
     *  @param shapedItems The items to find a shaped recipe for.
     *  @return Returns the shaped recipe (if any).
     */
    private static Optional<ShapedRecipe> findShapedRecipe(final List<ShapedRecipe> recipes, final List<List<ItemStack>> shapedItems) {
        // The first recipe in list order wins when several fit.
        return recipes.stream().filter(recipe -> CraftmaticRecipeMgr.matchesShaped(recipe, shapedItems)).findFirst();
    }

    /** Create a 2-d list out of the given 3x3 items, trimmed to the occupied rows and columns.
     *
     *  @param items A list of items, e.g. CraftItemEvent#getInventory().getMatrix().
     *  @return Returns a 2D list of the occupied rows and columns, giving a simpler representation of a recipe.
     */
    private static List<List<ItemStack>> shapeItems(final List<ItemStack> items) {
        // Determine which row to begin with
        int firstRowItemIndex = 6;
        // The grid is row-major: indices 0-2 are the top row, 3-5 the middle, 6-8 the bottom. At
        // least 9 items are required. With nothing in the top two rows the start stays at 6, the
        // bottom row.
        if (CraftmaticRecipeMgr.isItemProvided(items.get(0)) || CraftmaticRecipeMgr.isItemProvided(items.get(1)) || CraftmaticRecipeMgr.isItemProvided(items.get(2))) {
            firstRowItemIndex = 0;
        } else if (CraftmaticRecipeMgr.isItemProvided(items.get(3)) || CraftmaticRecipeMgr.isItemProvided(items.get(4)) || CraftmaticRecipeMgr.isItemProvided(items.get(5))) {
            firstRowItemIndex = 3;
        }

        // Determine which row to end on
        int lastRowItemIndex = 3;
        // Rows are scanned from the bottom. The end index is exclusive, and the default of 3
        // applies only if the bottom two rows are empty.
        if (CraftmaticRecipeMgr.isItemProvided(items.get(6)) || CraftmaticRecipeMgr.isItemProvided(items.get(7)) || CraftmaticRecipeMgr.isItemProvided(items.get(8))) {
            lastRowItemIndex = 9;
        } else if (CraftmaticRecipeMgr.isItemProvided(items.get(3)) || CraftmaticRecipeMgr.isItemProvided(items.get(4)) || CraftmaticRecipeMgr.isItemProvided(items.get(5))) {
            lastRowItemIndex = 6;
        }

        // Determine which column to begin with
        int columnIndexBegin = 2;
        // Columns are taken as offsets 0-2 within each row. If the first two columns are empty the
        // start is 2.
        if (CraftmaticRecipeMgr.isItemProvided(items.get(0)) || CraftmaticRecipeMgr.isItemProvided(items.get(3)) || CraftmaticRecipeMgr.isItemProvided(items.get(6))) {
            columnIndexBegin = 0;
        } else if (CraftmaticRecipeMgr.isItemProvided(items.get(1)) || CraftmaticRecipeMgr.isItemProvided(items.get(4)) || CraftmaticRecipeMgr.isItemProvided(items.get(7))) {
            columnIndexBegin = 1;
        }

        // Determine which column to end on
        int columnIndexEnd = 1;
        // The end offset is exclusive. Example: items only in slots 4 and 5 give rows 3..6 and
        // columns 1..3, so the result is the single row [slot 4, slot 5].
        if (CraftmaticRecipeMgr.isItemProvided(items.get(2)) || CraftmaticRecipeMgr.isItemProvided(items.get(5)) || CraftmaticRecipeMgr.isItemProvided(items.get(8))) {
            columnIndexEnd = 3;
        } else if (CraftmaticRecipeMgr.isItemProvided(items.get(1)) || CraftmaticRecipeMgr.isItemProvided(items.get(4)) || CraftmaticRecipeMgr.isItemProvided(items.get(7))) {
            columnIndexEnd = 2;
        }

        // Make a sublists of the required rows and columns
        final List<List<ItemStack>> shapedItems = new ArrayList<>(3);
        // For an empty grid the row start is 6 and the end is 3, so this loop never runs and the
        // list stays empty. Gaps inside the bounding box are kept as null or air entries.
        for (int rowIndex = firstRowItemIndex; rowIndex < lastRowItemIndex; rowIndex += 3) {
            // The sublist is copied so the result does not stay a view of the caller's list.
            List<ItemStack> row = new ArrayList<>(items.subList(rowIndex + columnIndexBegin, rowIndex + columnIndexEnd));
            shapedItems.add(row);
        }

        return shapedItems;
    }

    /** Verify that an ItemStack is an "item" rather than a handle to nothing.
     *
     *  @param item The item to check.
     *  @return Returns whether the item provided.
     */
    private static boolean isItemProvided(ItemStack item) {
        // Null and air both count as an empty slot.
        return (item != null) && !item.getType().equals(Material.AIR);
    }

    /** Determine if the given shaped recipe matches the specified items.
     *
     *  @param recipe A shaped recipe.
     *  @param shapedItems The items to compare against.
     *  @return Returns true if the recipe and items match. False otherwise.
     */
    private static boolean matchesShaped(final ShapedRecipe recipe, final List<List<ItemStack>> shapedItems) {
        final String[] shape = recipe.getShape();
        // rows don't match ==> fail
        if (shape.length != shapedItems.size()) {
            return false;
        }

        // columns don't match ==> fail
        if (shape[0].length() != shapedItems.get(0).size()) {
            return false;
        }

        final Map<Character, RecipeChoice> choiceMap = recipe.getChoiceMap();
        for (int rowIndex = 0; rowIndex < shape.length; ++rowIndex) {
            final String shapeRow = shape[rowIndex];
            final List<ItemStack> itemRow = shapedItems.get(rowIndex);
            for (int columnIndex = 0; columnIndex < shapeRow.length(); ++columnIndex) {
                // A shape character with no entry in the choice map gives null, which is treated
                // as a slot that must be empty.
                final RecipeChoice choice = choiceMap.get(shapeRow.charAt(columnIndex));
                ItemStack item = itemRow.get(columnIndex);
                if (item == null) {
                    // Null slots become the shared air stack, so choice.test and isItemProvided
                    // never receive null.
                    item = CraftmaticRecipeMgr.air;
                }

                // null choice means air
                if (choice == null) {
                    if (CraftmaticRecipeMgr.isItemProvided(item)) {
                        return false;
                    }
                }
                // attempt to match with choice
                else if (!choice.test(item)) {
                    return false;
                }
            }
        }

        return true;
    }

    /** Make custom shaped recipes.
     *
     *  @param plugin Reference to the plugin.
     *  @return Returns the list of custom shaped recipes made.
     */
    private static List<ShapedRecipe> makeCustomShapedRecipes(JavaPlugin plugin) {
        final ArrayList<ShapedRecipe> recipes = new ArrayList<>();
        // fire resistance
        recipes.add(makeCustomNormalTippedArrowRecipe(plugin, PotionType.FIRE_RESISTANCE));
        recipes.add(makeCustomLongTippedArrowRecipe(plugin, PotionType.FIRE_RESISTANCE));
        // instant damage
        recipes.add(makeCustomNormalTippedArrowRecipe(plugin, PotionType.INSTANT_DAMAGE));
        recipes.add(makeCustomStrongTippedArrowRecipe(plugin, PotionType.INSTANT_DAMAGE));
        // instant health
        recipes.add(makeCustomNormalTippedArrowRecipe(plugin, PotionType.INSTANT_HEAL));
        recipes.add(makeCustomStrongTippedArrowRecipe(plugin, PotionType.INSTANT_HEAL));
        // invisibility
        recipes.add(makeCustomNormalTippedArrowRecipe(plugin, PotionType.INVISIBILITY));
        recipes.add(makeCustomLongTippedArrowRecipe(plugin, PotionType.INVISIBILITY));
        // jump
        recipes.add(makeCustomNormalTippedArrowRecipe(plugin, PotionType.JUMP));
        recipes.add(makeCustomLongTippedArrowRecipe(plugin, PotionType.JUMP));
        recipes.add(makeCustomStrongTippedArrowRecipe(plugin, PotionType.JUMP));
        // luck
        recipes.add(makeCustomNormalTippedArrowRecipe(plugin, PotionType.LUCK));
        // night vision
        recipes.add(makeCustomNormalTippedArrowRecipe(plugin, PotionType.NIGHT_VISION));
        recipes.add(makeCustomLongTippedArrowRecipe(plugin, PotionType.NIGHT_VISION));
        // poison
        recipes.add(makeCustomNormalTippedArrowRecipe(plugin, PotionType.POISON));
        recipes.add(makeCustomLongTippedArrowRecipe(plugin, PotionType.POISON));
        recipes.add(makeCustomStrongTippedArrowRecipe(plugin, PotionType.POISON));
        // regeneration
        recipes.add(makeCustomNormalTippedArrowRecipe(plugin, PotionType.REGEN));
        recipes.add(makeCustomLongTippedArrowRecipe(plugin, PotionType.REGEN));
        recipes.add(makeCustomStrongTippedArrowRecipe(plugin, PotionType.REGEN));
        // slowness
        recipes.add(makeCustomNormalTippedArrowRecipe(plugin, PotionType.SLOWNESS));
        recipes.add(makeCustomLongTippedArrowRecipe(plugin, PotionType.SLOWNESS));
        recipes.add(makeCustomStrongTippedArrowRecipe(plugin, PotionType.SLOWNESS));
        // slow falling
        recipes.add(makeCustomNormalTippedArrowRecipe(plugin, PotionType.SLOW_FALLING));
        recipes.add(makeCustomLongTippedArrowRecipe(plugin, PotionType.SLOW_FALLING));
        // strength
        recipes.add(makeCustomNormalTippedArrowRecipe(plugin, PotionType.STRENGTH));
        recipes.add(makeCustomLongTippedArrowRecipe(plugin, PotionType.STRENGTH));
        recipes.add(makeCustomStrongTippedArrowRecipe(plugin, PotionType.STRENGTH));
        // swiftness/speed
        recipes.add(makeCustomNormalTippedArrowRecipe(plugin, PotionType.SPEED));
        recipes.add(makeCustomLongTippedArrowRecipe(plugin, PotionType.SPEED));
        recipes.add(makeCustomStrongTippedArrowRecipe(plugin, PotionType.SPEED));
        // turtle master
        recipes.add(makeCustomNormalTippedArrowRecipe(plugin, PotionType.TURTLE_MASTER));
        recipes.add(makeCustomLongTippedArrowRecipe(plugin, PotionType.TURTLE_MASTER));
        recipes.add(makeCustomStrongTippedArrowRecipe(plugin, PotionType.TURTLE_MASTER));
        // water breathing
        recipes.add(makeCustomNormalTippedArrowRecipe(plugin, PotionType.WATER_BREATHING));
        recipes.add(makeCustomLongTippedArrowRecipe(plugin, PotionType.WATER_BREATHING));
        // weakness
        recipes.add(makeCustomNormalTippedArrowRecipe(plugin, PotionType.WEAKNESS));
        recipes.add(makeCustomLongTippedArrowRecipe(plugin, PotionType.WEAKNESS));

        return recipes;
    }

    /** Make custom shapeless recipes.
     *
     *  @param plugin Reference to the plugin.
     *  @return Returns the list of custom shapeless recipes made.
     */
    private List<ShapelessRecipe> makeCustomShapelessRecipes(JavaPlugin plugin) {
        ArrayList<ShapelessRecipe> recipes = new ArrayList<>();
        recipes.add(makeCustomShieldPatternRecipe(plugin));
        recipes.add(makeCustomShulkerDyeRecipe(plugin));
        // The last argument is the effect duration in ticks. At 20 ticks per second, 80 is 4
        // seconds and 160 is 8.
        recipes.add(makeCustomSuspiciousStewRecipe(plugin, Material.ALLIUM, PotionEffectType.FIRE_RESISTANCE, 80));
        recipes.add(makeCustomSuspiciousStewRecipe(plugin, Material.AZURE_BLUET, PotionEffectType.BLINDNESS, 160));
        recipes.add(makeCustomSuspiciousStewRecipe(plugin, Material.BLUE_ORCHID, PotionEffectType.SATURATION, 7));
        recipes.add(makeCustomSuspiciousStewRecipe(plugin, Material.DANDELION, PotionEffectType.SATURATION, 7));
        recipes.add(makeCustomSuspiciousStewRecipe(plugin, Material.CORNFLOWER, PotionEffectType.JUMP, 120));
        recipes.add(makeCustomSuspiciousStewRecipe(plugin, Material.LILY_OF_THE_VALLEY, PotionEffectType.POISON, 240));
        recipes.add(makeCustomSuspiciousStewRecipe(plugin, Material.OXEYE_DAISY, PotionEffectType.REGENERATION, 160));
        recipes.add(makeCustomSuspiciousStewRecipe(plugin, Material.POPPY, PotionEffectType.NIGHT_VISION, 100));
        recipes.add(makeCustomSuspiciousStewRecipe(plugin, Material.ORANGE_TULIP, PotionEffectType.WEAKNESS, 180));
        recipes.add(makeCustomSuspiciousStewRecipe(plugin, Material.PINK_TULIP, PotionEffectType.WEAKNESS, 180));
        recipes.add(makeCustomSuspiciousStewRecipe(plugin, Material.RED_TULIP, PotionEffectType.WEAKNESS, 180));
        recipes.add(makeCustomSuspiciousStewRecipe(plugin, Material.WHITE_TULIP, PotionEffectType.WEAKNESS, 180));
        recipes.add(makeCustomSuspiciousStewRecipe(plugin, Material.WITHER_ROSE, PotionEffectType.WITHER, 160));

        return recipes;
    }

    /** Make a shapeless recipe for "shield patterns".
     *
     *  @param plugin Reference to the plugin.
     *  @return Returns a shapeless recipe for "shield patterns".
     */
    private ShapelessRecipe makeCustomShieldPatternRecipe(JavaPlugin plugin) {
        final ItemStack shield = new ItemStack(Material.SHIELD);
        // NamespacedKey ties this key to the plugin's namespace. The shield is listed first, and
        // any banner from Tag.BANNERS may be combined with it.
        final NamespacedKey key = new NamespacedKey(plugin, "shielddecoration");
        ShapelessRecipe recipe = new ShapelessRecipe(key, shield);
        recipe.addIngredient(Material.SHIELD);
        recipe.addIngredient(new RecipeChoice.MaterialChoice(Tag.BANNERS));

        CraftmaticShapelessRecipe wrappedRecipe = new CraftmaticShapelessRecipe(recipe);
        // The result handler is keyed by a wrapper of this same recipe object. Lookups later
        // depend on the wrapper's equality matching.
        this.customRecipeResultMap.put(wrappedRecipe, new ShieldPatternRecipeResult());
        return recipe;
    }

    /** Make a shapeless recipe for "firework rockets".
     *
     *  @param plugin Reference to the plugin.
     *  @return Returns a shapeless recipe for "firework rockets".
     */
    private ShapelessRecipe makeCustomFireworkRocketRecipe(JavaPlugin plugin) {
        final ItemStack rocket = new ItemStack(Material.FIREWORK_ROCKET);
        final NamespacedKey key = new NamespacedKey(plugin, "firework_rocket");
        ShapelessRecipe recipe = new ShapelessRecipe(key, rocket);
        // This is only a minimal shape for the map key and the lookup result. The actual fit for
        // rockets is decided by the counting in findBuiltinFireworkRocketRecipe, not by these two
        // ingredients.
        recipe.addIngredient(Material.GUNPOWDER);
        recipe.addIngredient(Material.PAPER);

        CraftmaticShapelessRecipe wrappedRecipe = new CraftmaticShapelessRecipe(recipe);
        this.customRecipeResultMap.put(wrappedRecipe, new FireworkRocketRecipeResult());
        return recipe;
    }

    /** Make a shapeless recipe for "firework stars".
     *
     *  @param plugin Reference to the plugin.
     *  @return Returns a shapeless recipe for "firework stars".
     */
    private ShapelessRecipe makeCustomFireworkStarRecipe(JavaPlugin plugin) {
        final ItemStack fireworkStar = new ItemStack(Material.FIREWORK_STAR);
        final NamespacedKey key = new NamespacedKey(plugin, "firework_star");
        ShapelessRecipe recipe = new ShapelessRecipe(key, fireworkStar);
        // As with the rocket, the star's fit is decided by findBuiltinFireworkStarRecipe. This
        // two-ingredient recipe only serves as the returned recipe and the handler key.
        recipe.addIngredient(Material.GUNPOWDER);
        recipe.addIngredient(CraftmaticTag.dyeChoice);

        CraftmaticShapelessRecipe wrappedRecipe = new CraftmaticShapelessRecipe(recipe);
        this.customRecipeResultMap.put(wrappedRecipe, new FireworkStarRecipeResult());
        return recipe;
    }

    /** Make a shapeless recipe for "firework star fadings".
     *
     *  @param plugin Reference to the plugin.
     *  @return Returns a shapeless recipe for "firework star fadings".
     */
    private ShapelessRecipe makeCustomFireworkStarFadeRecipe(JavaPlugin plugin) {
        final ItemStack fireworkStar = new ItemStack(Material.FIREWORK_STAR);
        final NamespacedKey key = new NamespacedKey(plugin, "firework_star_fade");
        ShapelessRecipe recipe = new ShapelessRecipe(key, fireworkStar);
        // The fade's fit is decided by findBuiltinFireworkStarFadeRecipe.
        recipe.addIngredient(Material.FIREWORK_STAR);
        recipe.addIngredient(CraftmaticTag.dyeChoice);

        CraftmaticShapelessRecipe wrappedRecipe = new CraftmaticShapelessRecipe(recipe);
        this.customRecipeResultMap.put(wrappedRecipe, new FireworkStarFadeRecipeResult());
        return recipe;
    }

    /** Make a shapeless recipe for Shulker Box coloring.
     *
     *  @param plugin Reference to the plugin.
     *  @return Returns a shapeless recipe for Shulker Box coloring.
     */
    private ShapelessRecipe makeCustomShulkerDyeRecipe(JavaPlugin plugin) {
        final ItemStack shulkerBox = new ItemStack(Material.SHULKER_BOX, 1);
        final NamespacedKey key = new NamespacedKey(plugin, "shulkerboxcoloring");
        ShapelessRecipe recipe = new ShapelessRecipe(key, shulkerBox);
        // The output shown is a plain shulker box. The real result comes from the
        // ShulkerDyeRecipeResult handler.
        recipe.addIngredient(CraftmaticTag.dyeChoice);
        recipe.addIngredient(CraftmaticTag.shulkerBoxChoice);

        CraftmaticShapelessRecipe wrappedRecipe = new CraftmaticShapelessRecipe(recipe);
        this.customRecipeResultMap.put(wrappedRecipe, new ShulkerDyeRecipeResult());
        return recipe;
    }

    /** Make a shapeless recipe for Suspicious Stews.
     *
     *  @param plugin Reference to the plugin.
     *  @param flower The flower to use for the cooking process.
     *  @param effectType The effect type to assign to the Suspicious Stew made.
     *  @param duration The potion effect duration, in ticks.
     *  @return Returns a shapeless recipe for Suspicious Stews.
     */
    private ShapelessRecipe makeCustomSuspiciousStewRecipe(JavaPlugin plugin, Material flower, PotionEffectType effectType, int duration) {
        ItemStack stew = ItemGenerator.generateSuspiciousStew(effectType, duration);
        // The key is formed from the lower-cased effect name, since keys allow no capitals; for
        // example an effect named X gives "x_suspiciousstew".
        NamespacedKey key = new NamespacedKey(plugin, String.format("%s_suspiciousstew", effectType.getName()).toLowerCase(Locale.ROOT));
        ShapelessRecipe recipe = new ShapelessRecipe(key, stew);
        // This is one of each mushroom, a bowl and the flower, so a match needs exactly these four
        // items.
        recipe.addIngredient(1, Material.BROWN_MUSHROOM);
        recipe.addIngredient(1, Material.RED_MUSHROOM);
        recipe.addIngredient(1, Material.BOWL);
        recipe.addIngredient(1, flower);
        return recipe;
    }

    /** Make a shaped recipe for arrows tipped with the given potion/tipped arrow.
     *
     *  @param plugin Reference to the plugin.
     *  @param potionType The potion type to use in the recipe.
     *  @param extended Whether the potion type is an extended "long" variant.
     *  @param upgraded Whether the potion type is an upgraded "strong" variant.
     *  @param prefix The prefix to apply to the recipe's ID.
     *  @return Returns a shaped recipe for arrows tipped with the given potion/tipped arrow.
     */
    private static ShapedRecipe makeCustomBaseTippedArrowRecipe(JavaPlugin plugin, PotionType potionType, boolean extended, boolean upgraded, String prefix) {
        // extended selects the long variant and upgraded the strong variant. Only one of them is
        // set by the callers below.
        PotionData potionData = new PotionData(potionType, extended, upgraded);
        ItemStack potion = ItemGenerator.generateLingeringPotion(potionData);
        ItemStack tippedArrow = ItemGenerator.generateTippedArrow(potionData);
        // Eight arrows go in and eight tipped arrows come out, matching the eight 'A' slots in the
        // shape.
        tippedArrow.setAmount(8);
        // The lower-cased enum name follows the prefix. For example, PotionType.JUMP with "long_"
        // gives "long_jump_tippedarrow".
        NamespacedKey key = new NamespacedKey(plugin, String.format("%s%s_tippedarrow", prefix, potionType).toLowerCase(Locale.ROOT));
        ShapedRecipe recipe = new ShapedRecipe(key, tippedArrow);
        // The 'B' slot in the center needs a lingering potion equal to the generated one, because
        // of ExactChoice. A potion of the right type but with a different duration or level fails.
        recipe.shape("AAA", "ABA", "AAA");
        recipe.setIngredient('A', Material.ARROW);
        RecipeChoice.ExactChoice potionChoice = new RecipeChoice.ExactChoice(potion);
        recipe.setIngredient('B', potionChoice);
        return recipe;
    }

    /** Make a normal shaped recipe for arrows tipped with the given potion/tipped arrow.
     *
     *  @param plugin Reference to the plugin.
     *  @param potionType The potion type to use in the recipe.
     *  @return Returns a normal shaped recipe for arrows tipped with the given potion/tipped arrow.
     */
    private static ShapedRecipe makeCustomNormalTippedArrowRecipe(JavaPlugin plugin, PotionType potionType) {
        return makeCustomBaseTippedArrowRecipe(plugin, potionType, false, false, "");
    }

    /** Make an extended shaped recipe for arrows tipped with the given potion/tipped arrow.
     *
     *  @param plugin Reference to the plugin.
     *  @param potionType The potion type to use in the recipe.
     *  @return Returns an extended shaped recipe for arrows tipped with the given potion/tipped arrow.
     */
    private static ShapedRecipe makeCustomLongTippedArrowRecipe(JavaPlugin plugin, PotionType potionType) {
        return makeCustomBaseTippedArrowRecipe(plugin, potionType, true, false, "long_");
    }

    /** Make an upgraded shaped recipe for arrows tipped with the given potion/tipped arrow.
     *
     *  @param plugin Reference to the plugin.
     *  @param potionType The potion type to use in the recipe.
     *  @return Returns a upgraded shaped recipe for arrows tipped with the given potion/tipped arrow.
     */
    private static ShapedRecipe makeCustomStrongTippedArrowRecipe(JavaPlugin plugin, PotionType potionType) {
        return makeCustomBaseTippedArrowRecipe(plugin, potionType, false, true, "strong_");
    }

    /** Collect the built-in shaped recipes.
     *
     *  @param iterator An iterator over all the recipes.
     *  @return Returns a list containing the built-in shaped recipes.
     */
    private static List<ShapedRecipe> collectBuiltinShapedRecipes(Iterator<Recipe> iterator) {
        ArrayList<ShapedRecipe> recipes = new ArrayList<>();

        while (iterator.hasNext()) {
            Recipe recipe = iterator.next();
            // Recipes that are neither shaped nor shapeless, such as furnace recipes, are skipped
            // by both collectors.
            if (recipe instanceof ShapedRecipe) {
                recipes.add((ShapedRecipe)recipe);
            }
        }

        return recipes;
    }

    /** Collect the built-in shapeless recipes.
     *
     *  @param iterator An iterator over all the recipes.
     *  @return Returns a list containing the built-in shapeless recipes.
     */
    private static List<ShapelessRecipe> collectBuiltinShapelessRecipes(Iterator<Recipe> iterator) {
        ArrayList<ShapelessRecipe> recipes = new ArrayList<>();

        while (iterator.hasNext()) {
            Recipe recipe = iterator.next();
            if (recipe instanceof ShapelessRecipe) {
                recipes.add((ShapelessRecipe)recipe);
            }
        }

        return recipes;
    }
}
