/*
 * Runs the built plugin jar through StubProxy: each test copies the jar into a fresh plugins
 * folder, loads it and checks the outcome. StubProxy.chat returns whether the plugin cancelled a
 * line, and its sent list collects what the player was told. Config tests edit or remove
 * config.yml between calls to see when changes are read.
 */
import static java.nio.file.StandardCopyOption.REPLACE_EXISTING;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Runs the built jar in the stand-in proxy of stubs/, as an admin and a player would.
class PluginTest {
    /**
     * JUnit creates a new empty folder for each test, so every test starts without a config.
     */
    @TempDir
    Path plugins;

    StubProxy start() throws Exception {
        // REPLACE_EXISTING lets start run more than once in a test.
        Files.copy(Paths.get("target/nicolashd-1.0.jar"), plugins.resolve("a.jar"), REPLACE_EXISTING);
        return new StubProxy(plugins.toFile());
    }

    @Test
    void startWritesTheBundledConfigAndKeepsAnEditedOne() throws Exception {
        start();
        Path config = plugins.resolve("nicolashd/config.yml");
        assertArrayEquals(Files.readAllBytes(Paths.get("src/main/resources/config.yml")), Files.readAllBytes(config));
        Files.write(config, "message: edited\n".getBytes());
        // The second start finds the edited file and must leave it unchanged.
        start();
        assertEquals("message: edited\n", new String(Files.readAllBytes(config)));
        Files.delete(config);
        // A directory in place of the file makes the config unreadable, yet getConfig must still
        // return one.
        Files.createDirectory(config);
        assertNotNull(start().plugins.getPlugin("nicolashd").getClass().getMethod("getConfig").invoke(null));
    }

    @Test
    void blocksCommandsListedForThePlayersServerOrGlobally() throws Exception {
        StubProxy proxy = start();
        assertTrue(proxy.chat("lobby", "/tp"));
        assertEquals("§f§cThis command is blocked.", proxy.sent.get(0));
        // /tp is listed only for lobby, while /plugins is blocked on every server.
        assertFalse(proxy.chat("survival", "/tp"));
        assertTrue(proxy.chat("survival", "/plugins"));
    }

    @Test
    void matchesTheFirstWordIgnoringCaseAndNamespaceButNotPlainChat() throws Exception {
        StubProxy proxy = start();
        assertTrue(proxy.chat("lobby", "/TP"));
        assertTrue(proxy.chat("lobby", "/tp Steve Alex"));
        assertTrue(proxy.chat("lobby", "/minecraft:tp"));
        // An empty namespace does not reduce to tp.
        assertFalse(proxy.chat("lobby", "/:tp"));
        assertFalse(proxy.chat("lobby", "tp"));
    }

    @Test
    void editsApplyOnTheNextLineAndTheLastConfigStaysWhenUnreadable() throws Exception {
        StubProxy proxy = start();
        assertFalse(proxy.chat("lobby", "/spawn"));
        Path config = plugins.resolve("nicolashd/config.yml");
        // No restart happens here, so the next line must already see the new global list.
        Files.write(config, "server:\n  global:\n  - spawn\n".getBytes());
        assertTrue(proxy.chat("lobby", "/spawn"));
        Files.delete(config);
        // With the file gone, the list loaded last still applies.
        assertTrue(proxy.chat("lobby", "/spawn"));
    }
}
