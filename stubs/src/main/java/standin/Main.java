// Stand-in server (not the real one): the start: java -cp stubs.jar:deps standin.Main plugin.jar
package standin;

import java.io.*;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.concurrent.*;
import org.bukkit.plugin.java.JavaPlugin;

public final class Main {
    // Loads and enables the plug-in, ticks 20 times a second and runs console lines as commands; `stop` (or EOF) ends.
    public static void main(String[] args) throws Exception {
        StandinServer server = new StandinServer(new File("."));
        JavaPlugin plugin = server.loadPlugin(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Main.class.getClassLoader()));
        server.enablePlugin(plugin);
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) {
                    lines.add(line.trim());
                }
            } catch (IOException ignored) {}
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        for (long next = System.nanoTime(); ; next += 50_000_000) {
            for (String line; (line = lines.poll()) != null; ) {
                line = line.startsWith("/") ? line.substring(1) : line;
                if (line.equals("stop")) {
                    server.disablePlugin(plugin);
                    System.exit(0);
                }
                if (!line.isEmpty()) {
                    server.dispatchCommand(server.getConsoleSender(), line);
                }
            }
            server.tick();
            TimeUnit.NANOSECONDS.sleep(next + 50_000_000 - System.nanoTime());
        }
    }
}
