/*
 * Builds item stacks for recipe handling. Each generator creates a fresh stack of a fixed
 * material, fetches its item meta, sets the one property it is given, and writes the meta back
 * with setItemMeta, because changes to the fetched meta do not reach the stack otherwise. Two
 * helpers move items through YAML: one saves an object under a key, and the other reads an
 * ItemStack back from a string.
 */
package dev.telsania.craftmatic.recipemgr;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.inventory.meta.SuspiciousStewMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionData;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

class ItemGenerator
{
    // Serializes the object under the key "result" into /tmp/result.yml.
    public static void dumpObject(Object o)
    {
        final YamlConfiguration config = new YamlConfiguration();
        config.set("result", o);

        try
        {
            config.save("/tmp/result.yml");
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    public static ItemStack generateLingeringPotion(PotionData potionData)
    {
        ItemStack potion = new ItemStack(Material.LINGERING_POTION);
        // The cast holds because Bukkit supplies potion meta for lingering potions; the
        // tipped-arrow generator relies on the same.
        PotionMeta potionMeta = (PotionMeta) potion.getItemMeta();

        potionMeta.setBasePotionData(potionData);

        potion.setItemMeta(potionMeta);
        return potion;
    }

    public static ItemStack generateRocket(int power)
    {
        ItemStack rocket = new ItemStack(Material.FIREWORK_ROCKET);
        FireworkMeta rocketMeta = (FireworkMeta) rocket.getItemMeta();

        rocketMeta.setPower(power);

        rocket.setItemMeta(rocketMeta);
        return rocket;
    }

    public static ItemStack generateActivationItem(JavaPlugin plugin)
    {
        ItemStack activationItem = new ItemStack(Material.CRAFTING_TABLE);
        ItemMeta activationItemMeta = activationItem.getItemMeta();

        // Double-brace initialization creates an anonymous ArrayList subclass whose initializer
        // adds the single lore line.
        List<String> lore = new ArrayList<>()
        {{
                add("craftmatic activator");
        }};

        activationItemMeta.setLore(lore);

        PersistentDataContainer pd = activationItemMeta
                .getPersistentDataContainer();

        NamespacedKey key = new NamespacedKey(plugin, "valid");
        // The integer 1 under this plugin-namespaced "valid" key marks the item in its persistent
        // data, which is saved with the item and kept apart from its visible lore.
        pd.set(key, PersistentDataType.INTEGER, 1);

        activationItem.setItemMeta(activationItemMeta);
        return activationItem;
    }

    public static ItemStack generateTippedArrow(PotionData potionData)
    {
        ItemStack arrow = new ItemStack(Material.TIPPED_ARROW);
        PotionMeta arrowMeta = (PotionMeta) arrow.getItemMeta();

        arrowMeta.setBasePotionData(potionData);

        arrow.setItemMeta(arrowMeta);
        return arrow;
    }

    public static ItemStack generateSuspiciousStew
            (PotionEffectType effect, int duration)
    {
        ItemStack stew = new ItemStack(Material.SUSPICIOUS_STEW);
        SuspiciousStewMeta stewMeta = (SuspiciousStewMeta) stew.getItemMeta();

        // Duration is in ticks, and amplifier 0 gives the effect's first level; passing true to
        // addCustomEffect replaces any existing effect of the same type.
        PotionEffect potionEffect = new PotionEffect(
                effect,
                duration,
                0
        );

        stewMeta.addCustomEffect(potionEffect, true);
        stew.setItemMeta(stewMeta);
        return stew;
    }

    private static ItemStack deserializeYaml(String yaml, String objectName)
    {
        YamlConfiguration config = new YamlConfiguration();

        try
        {
            config.loadFromString(yaml);
        }
        catch (InvalidConfigurationException e)
        {
            e.printStackTrace();
        }

        // A parse failure is only printed, and a key that is missing after it yields null; a value
        // that is not an ItemStack makes this cast throw ClassCastException.
        return (ItemStack) config.get(objectName);
    }
}
