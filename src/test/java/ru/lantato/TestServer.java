package ru.lantato;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

import standin.Console;

/** The stand-in server in-process, lantaTo started from its own plugin.yml, fed console lines. */
final class TestServer {
    private final File root;
    private final Console console;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    TestServer(File root) {
        this.root = root;
        this.console = new Console(root, new PrintStream(out, true, StandardCharsets.UTF_8));
    }

    /** Enables lantaTo and returns what the server printed meanwhile. */
    String start() throws Exception {
        out.reset();
        console.server().loadPlugin(getClass().getClassLoader());
        return out.toString(StandardCharsets.UTF_8);
    }

    /** Runs the lines and returns what the server printed meanwhile. */
    String run(String... lines) {
        out.reset();
        for (String line : lines) console.run(line);
        return out.toString(StandardCharsets.UTF_8);
    }

    File file(String path) { return new File(root, "plugins/lantaTo/" + path); }

    TestServer write(String path, String text) throws IOException {
        file(path).getParentFile().mkdirs();
        Files.writeString(file(path).toPath(), text);
        return this;
    }

    YamlConfiguration playerFile(String name) {
        return YamlConfiguration.loadConfiguration(file("players/" + new Player(name).getUniqueId() + ".yml"));
    }
}
