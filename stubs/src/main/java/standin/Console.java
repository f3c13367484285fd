// Stand-in server (not the real one): the console; it holds every permission and prints what it is sent.
package standin;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.command.ConsoleCommandSender;

public class Console implements ConsoleCommandSender {
    private final List<String> messages = new ArrayList<>();

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        System.out.println(message);
    }

    @Override public String getName() { return "CONSOLE"; }
    @Override public boolean isOp() { return true; }
    @Override public boolean hasPermission(String name) { return true; }
    public List<String> getMessages() { return messages; }
}
