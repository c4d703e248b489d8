// Stand-in for the Tauri plugin host's command call: c holds the arguments as JSON, d builds the
// argument object from them, and resolve or reject hands the outcome back to whoever made the call.
package app.tauri.plugin;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.function.BiConsumer;

public final class Invoke {
    public final String c;
    public final Mapper d = new Mapper();
    private final BiConsumer<JSObject, String> respond;

    /** respond gets the resolved data and a null error, or a null data and the error. */
    public Invoke(String argsJson, BiConsumer<JSObject, String> respond) {
        this.c = argsJson;
        this.respond = respond;
    }

    public void resolve(JSObject data) {
        respond.accept(data, null);
    }

    public void reject(String error) {
        respond.accept(null, error);
    }

    public static final class Mapper {
        private static final ObjectMapper mapper = new ObjectMapper();

        public <T> T g(Class<T> type, String json) throws IOException {
            return mapper.readValue(json, type);
        }
    }
}
