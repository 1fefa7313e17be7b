// Stand-in for the BungeeCord proxy, which no registry serves: loads the plugin jars in a folder
// with the API's real PluginManager, then sends lines "<server> <chat text>" from standard input
// as one player on that server, printing what the player is sent and whether the line passed.
import static org.mockito.Mockito.*;

import java.io.File;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.logging.Logger;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.ChatEvent;
import net.md_5.bungee.api.plugin.PluginManager;

public class StubProxy {
    final java.util.List<String> sent = new ArrayList<>();
    final ProxiedPlayer player = mock(ProxiedPlayer.class, RETURNS_DEEP_STUBS);
    final PluginManager plugins;

    StubProxy(File folder) {
        ProxyServer proxy = mock(ProxyServer.class);
        when(proxy.getLogger()).thenReturn(Logger.getLogger("proxy"));
        when(proxy.getPluginsFolder()).thenReturn(folder);
        if (ProxyServer.getInstance() == null) {
            ProxyServer.setInstance(proxy);
        }
        plugins = new PluginManager(proxy);
        when(proxy.getPluginManager()).thenReturn(plugins);
        doAnswer(call -> sent.add(call.<BaseComponent>getArgument(0).toLegacyText()))
            .when(player).sendMessage(any(BaseComponent.class));
        plugins.detectPlugins(folder);
        plugins.loadPlugins();
        plugins.enablePlugins();
    }

    // True when a plugin cancelled the line.
    boolean chat(String server, String text) {
        when(player.getServer().getInfo().getName()).thenReturn(server);
        return plugins.callEvent(new ChatEvent(player, null, text)).isCancelled();
    }

    public static void main(String[] args) {
        StubProxy proxy = new StubProxy(new File(args.length > 0 ? args[0] : "plugins"));
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine()) {
            String[] line = in.nextLine().split(" ", 2);
            boolean blocked = proxy.chat(line[0], line.length > 1 ? line[1] : "");
            proxy.sent.forEach(System.out::println);
            proxy.sent.clear();
            System.out.println(blocked ? "blocked" : "passed");
        }
    }
}
