/*
 * Cancels a player's command on the proxy when its first word matches a blocked entry for the
 * server the player is on, and sends the player the configured message. The chat handler takes the
 * first word and passes it to checkblock. If that finds no match, it tries again with any
 * "prefix:" namespace removed. Each check reloads the config from disk through Main.getConfig.
 */
package it.zalranix.nicolashd;

import java.util.Iterator;

import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.ChatEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.event.EventHandler;
import net.md_5.bungee.event.EventPriority;

public class List implements Listener{
    @EventHandler(priority = EventPriority.HIGHEST)
    public void BungeeChat(final ChatEvent event) {
        final ProxiedPlayer player = (ProxiedPlayer)event.getSender();
        String msg = event.getMessage();
        final String target = player.getServer().getInfo().getName();
        // Only the first word is kept, so "/tp bob" is tested as "/tp"; a message of one character
        // is tested as it stands.
        if (msg.length() > 1) {
            msg = msg.split(" ")[0];
        }
        boolean check = checkblock(msg, target);
        if (!check) {
            final int colon = msg.indexOf(':');
            // colon > 1 needs at least one character between the slash and the colon, so
            // "/essentials:tp" has colon at 11 and is tested again as "/tp".
            if (msg.startsWith("/") && colon > 1) {
                check = checkblock("/" + msg.substring(colon + 1), target);
            }
        }
        if (check) {
            Configuration config = Main.getConfig();
            // '&' is turned into the section sign so that colour codes written in the config show
            // as colours.
            player.sendMessage(new TextComponent(config.getString("message").replaceAll("&", "§")));
            event.setCancelled(true);
        }
    }

    // Checks the server's own blocked list first, then the global one
    public boolean checkblock(String msg, String target) {
        Configuration config = Main.getConfig();
        java.util.List<String> list = config.getStringList("server." + target);
        Iterator<String> iterator = list.iterator();
        String testo;
        while (iterator.hasNext()) {
            testo = iterator.next();
            // Entries are stored without the slash, so the entry "tp" matches "/tp" or "/TP",
            // because the comparison ignores case.
            testo = "/" + testo;
            if (testo.equalsIgnoreCase(msg)) {
                return true;
            }
        }
        list = config.getStringList("server.global");
        iterator = list.iterator();
        while (iterator.hasNext()) {
            testo = iterator.next();
            testo = "/" + testo;
            if (testo.equalsIgnoreCase(msg)) {
                return true;
            }
        }
        return false;
    }
}
