package dev.telsania.craftmatic.bstats;

import java.util.concurrent.Callable;

import org.bstats.charts.CustomChart;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Hands on to the bStats client (org.bstats:bstats-bukkit), which the build shades into the
 * plugin jar under this package.
 */
public class Metrics {
    private final org.bstats.bukkit.Metrics metrics;

    public Metrics(JavaPlugin plugin, int serviceId) {
        this.metrics = new org.bstats.bukkit.Metrics(plugin, serviceId);
    }

    public void addCustomChart(CustomChart chart) {
        metrics.addCustomChart(chart);
    }

    public static class SimplePie extends org.bstats.charts.SimplePie {
        public SimplePie(String chartId, Callable<String> callable) {
            super(chartId, callable);
        }
    }
}
