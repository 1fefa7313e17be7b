/*
 * On enable, creates the data folder if needed and copies the bundled default config.yml into it
 * when the file is absent. It then stores the folder in a static field, loads the config once and
 * registers the chat listener. getConfig reads the file again on every call, so it depends on
 * cartella having been set first.
 */
package it.zalranix.nicolashd;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public class Main extends Plugin {
    /**
     * Starts empty so that getConfig still returns a non-null object if the first load fails.
     */
    public static Configuration config = new Configuration();
    public static File cartella;

    @Override
    public void onEnable() {
        if(!getDataFolder().exists())
        {
            getDataFolder().mkdir();
        }
        File file = new File(getDataFolder(), "config.yml");
        // Must be set before the getConfig call below, because the load path is built from it.
        Main.cartella = getDataFolder();
        if (!file.exists())
        {
            try (InputStream in = getResourceAsStream("config.yml"))
            {
                // Files.copy throws if the target already exists, which is why this step only runs
                // when the file is missing.
                Files.copy(in, file.toPath());
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }

        Main.getConfig();
        this.getProxy().getPluginManager().registerListener(this,new List());
    }

    public static Configuration getConfig() {
        try {
            config = ConfigurationProvider.getProvider(YamlConfiguration.class).load(new File(cartella, "config.yml"));
        } catch (IOException e) {
            // On a read error, the last loaded config is returned, or an empty one if none loaded yet.
            e.printStackTrace();
        }

        return config;
    }
}
