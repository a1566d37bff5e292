// Stand-in for the server API (no registry here serves it): a YAML file's top-level values.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

    private final Map<String, Object> values;

    // An empty configuration when the file is not there
    public FileConfiguration(File file) throws IOException {
        Map<String, Object> loaded = null;
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                loaded = new Yaml().load(in);
            }
        }
        values = loaded == null ? Map.of() : loaded;
    }

    // The value at path as text, or def when it is missing
    public String getString(String path, String def) {
        // Top-level keys only; the server also resolves dotted paths.
        Object value = values.get(path);
        return value == null ? def : value.toString();
    }
}
