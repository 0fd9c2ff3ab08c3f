// Stands in for Contentful's Content Delivery API (and its Preview API): a space's locales, content types, entries and assets, in the form the Contentful java SDK reads.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.Instant;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/*
 * Paths (Remote Config contentful_endpoint = http://127.0.0.1:<port>/contentful/, contentful_preview_endpoint =
 * http://127.0.0.1:<port>/contentful-preview/; both answer from the same data) for the space stub.contentful.space
 * (default local-space, the app's space_id), environment master; header Authorization: Bearer <token>, any token
 * (none: 401):
 *   GET .../spaces/{space}                                   -> {sys, name, locales}
 *   GET .../spaces/{space}/environments/master/locales        -> Array of Locale {code, name, default, fallbackCode}
 *   GET .../spaces/{space}/environments/master/content_types  -> Array of ContentType; a type's fields are read from
 *        its entries' values (Link, Array of Links, Text, Number, Boolean, Object)
 *   GET .../spaces/{space}/environments/master/entries (and assets)  -> Array {total, skip, limit, items, includes}:
 *        sys.id, content_type, fields.<f> (equal) and fields.<f>[match] (contains, any case; needs content_type)
 *        filter; locale picks the language (absent: the default one; unknown: 400), a missing value follows the
 *        locale's fallbackCode; select (sys,fields.<f>,…) keeps those fields; include (0..10, default 1) is how
 *        many link levels are sent along in includes.Entry / includes.Asset; limit (default 100), skip.
 * Data (or addLocale, addEntry, addAsset); the space starts with the default locale "en":
 *   POST /contentful/admin/locales  {code, name, fallbackCode}
 *   POST /contentful/admin/entries  {id, contentType, locale, fields}  the fields in that locale; a link is
 *                                   {"sys": {"type": "Link", "linkType": "Entry"|"Asset", "id": ...}} (link())
 *   POST /contentful/admin/assets   {id, locale, title, url, contentType}  url as Contentful gives it ("//host/path")
 */
public final class Contentful implements LocalServer.Service {
    static final String ENVIRONMENT = "master";
    private static final String[] PREFIXES = {"/contentful/", "/contentful-preview/"};

    private final String space = System.getProperty("stub.contentful.space", "local-space");
    private final Map<String, JsonObject> locales = new LinkedHashMap<>();
    private final Map<String, Resource> resources = new LinkedHashMap<>();

    /** An entry or an asset: its fields per locale. */
    private static final class Resource {
        final String id;
        final String type;
        final String contentType;
        final String createdAt = Instant.now().toString();
        final Map<String, JsonObject> fieldsByLocale = new LinkedHashMap<>();

        Resource(String id, String type, String contentType) {
            this.id = id;
            this.type = type;
            this.contentType = contentType;
        }
    }

    @Override
    public void register(LocalServer server) {
        addLocale("en", "English", null);
        for (String prefix : PREFIXES) {
            String spacePath = prefix + "spaces/" + space;
            String environmentPath = spacePath + "/environments/" + ENVIRONMENT + "/";
            cda(server, spacePath, call -> {
                JsonObject body = new JsonObject();
                body.add("sys", sys("Space", space));
                body.addProperty("name", space);
                body.add("locales", localeArray());
                call.respond(200, body);
            });
            cda(server, environmentPath + "locales", call -> {
                JsonArray items = localeArray();
                call.respond(200, array(items, 0, 1000, items.size(), null));
            });
            cda(server, environmentPath + "content_types", this::contentTypes);
            cda(server, environmentPath + "entries", call -> resources(call, "Entry"));
            cda(server, environmentPath + "assets", call -> resources(call, "Asset"));
        }
        server.route("POST", "/contentful/admin/locales", call -> {
            JsonObject body = call.object();
            addLocale(LocalServer.string(body, "code"), LocalServer.string(body, "name"), LocalServer.string(body, "fallbackCode"));
            call.respondEmpty(204);
        });
        server.route("POST", "/contentful/admin/entries", call -> {
            JsonObject body = call.object();
            JsonElement fields = body.get("fields");
            if (fields == null || !fields.isJsonObject()) throw new LocalServer.Failure(400, "fields is required");
            addEntry(LocalServer.string(body, "locale"), LocalServer.string(body, "contentType"), LocalServer.string(body, "id"),
                    fields.getAsJsonObject());
            call.respondEmpty(204);
        });
        server.route("POST", "/contentful/admin/assets", call -> {
            JsonObject body = call.object();
            addAsset(LocalServer.string(body, "locale"), LocalServer.string(body, "id"), LocalServer.string(body, "title"),
                    LocalServer.string(body, "url"), LocalServer.string(body, "contentType"));
            call.respondEmpty(204);
        });
    }

    /** A locale of the space; the first one added is the default. fallbackCode may be null. */
    public synchronized void addLocale(String code, String name, String fallbackCode) {
        if (LocalServer.isBlank(code)) throw new LocalServer.Failure(400, "code is required");
        JsonObject locale = new JsonObject();
        locale.add("sys", sys("Locale", code));
        locale.addProperty("code", code);
        locale.addProperty("name", name == null ? code : name);
        locale.addProperty("default", locales.isEmpty() || locales.containsKey(code) && locales.get(code).get("default").getAsBoolean());
        locale.addProperty("fallbackCode", fallbackCode);
        locales.put(code, locale);
    }

    /** Sets an entry's fields in one locale (null: the default locale), replacing what that locale had. */
    public synchronized void addEntry(String locale, String contentType, String id, JsonObject fields) {
        if (LocalServer.isBlank(id) || LocalServer.isBlank(contentType)) throw new LocalServer.Failure(400, "id and contentType are required");
        Resource resource = resources.get(id);
        if (resource == null || !contentType.equals(resource.contentType)) {
            resource = new Resource(id, "Entry", contentType);
            resources.put(id, resource);
        }
        resource.fieldsByLocale.put(knownLocale(locale), fields.deepCopy());
    }

    /** Sets an asset's file in one locale (null: the default locale). */
    public synchronized void addAsset(String locale, String id, String title, String url, String contentType) {
        if (LocalServer.isBlank(id) || LocalServer.isBlank(url)) throw new LocalServer.Failure(400, "id and url are required");
        Resource resource = resources.computeIfAbsent(id, k -> new Resource(id, "Asset", null));
        JsonObject file = new JsonObject();
        file.addProperty("url", url);
        file.addProperty("fileName", url.substring(url.lastIndexOf('/') + 1));
        file.addProperty("contentType", contentType);
        JsonObject fields = new JsonObject();
        fields.addProperty("title", title);
        fields.add("file", file);
        resource.fieldsByLocale.put(knownLocale(locale), fields);
    }

    /** A link to an entry or asset, as field values hold them. */
    public static JsonObject link(String linkType, String id) {
        JsonObject sys = new JsonObject();
        sys.addProperty("type", "Link");
        sys.addProperty("linkType", linkType);
        sys.addProperty("id", id);
        JsonObject link = new JsonObject();
        link.add("sys", sys);
        return link;
    }

    private String knownLocale(String locale) {
        String code = locale == null ? defaultLocale() : locale;
        if (!locales.containsKey(code)) throw new LocalServer.Failure(400, "Unknown locale: " + code);
        return code;
    }

    private String defaultLocale() {
        for (JsonObject locale : locales.values()) {
            if (locale.get("default").getAsBoolean()) return locale.get("code").getAsString();
        }
        throw new IllegalStateException("The space has no default locale");
    }

    /** A GET path of the API: the token is checked first, and errors go out in the API's own form. */
    private static void cda(LocalServer server, String path, LocalServer.Handler handler) {
        server.route("GET", path, call -> {
            try {
                String header = call.header("Authorization");
                if (header == null || !header.startsWith("Bearer ") || header.substring(7).isBlank()) {
                    throw new CdaError(401, "AccessTokenInvalid", "The access token you sent could not be found or is invalid.");
                }
                handler.handle(call);
            } catch (CdaError e) {
                e.send(call);
            }
        });
    }

    private JsonArray localeArray() {
        JsonArray items = new JsonArray();
        synchronized (this) {
            for (JsonObject locale : locales.values()) items.add(locale.deepCopy());
        }
        return items;
    }

    private synchronized void contentTypes(LocalServer.Call call) throws IOException {
        Map<String, String> query = call.query();
        Map<String, JsonObject> types = new LinkedHashMap<>();
        for (Resource resource : resources.values()) {
            if (!"Entry".equals(resource.type)) continue;
            JsonObject type = types.computeIfAbsent(resource.contentType, id -> {
                JsonObject t = new JsonObject();
                t.add("sys", sys("ContentType", id));
                t.addProperty("name", id);
                t.addProperty("description", "");
                t.add("fields", new JsonArray());
                return t;
            });
            for (JsonObject fields : resource.fieldsByLocale.values()) {
                for (Map.Entry<String, JsonElement> field : fields.entrySet()) addFieldType(type.getAsJsonArray("fields"), field);
            }
        }
        JsonArray items = new JsonArray();
        String id = query.get("sys.id");
        for (JsonObject type : types.values()) {
            if (id == null || id.equals(type.getAsJsonObject("sys").get("id").getAsString())) items.add(type);
        }
        call.respond(200, array(items, 0, intParam(query, "limit", 100), items.size(), null));
    }

    private static void addFieldType(JsonArray fields, Map.Entry<String, JsonElement> value) {
        for (JsonElement field : fields) {
            if (field.getAsJsonObject().get("id").getAsString().equals(value.getKey())) return;
        }
        JsonElement v = value.getValue();
        // An empty list tells nothing of its items; a later value names them.
        if (v.isJsonNull() || v.isJsonArray() && v.getAsJsonArray().size() == 0) return;
        JsonObject field = new JsonObject();
        field.addProperty("id", value.getKey());
        field.addProperty("name", value.getKey());
        if (isLink(v)) {
            field.addProperty("type", "Link");
            field.addProperty("linkType", linkType(v));
        } else if (v.isJsonArray()) {
            field.addProperty("type", "Array");
            JsonObject items = new JsonObject();
            JsonArray array = v.getAsJsonArray();
            if (array.size() > 0 && isLink(array.get(0))) {
                items.addProperty("type", "Link");
                items.addProperty("linkType", linkType(array.get(0)));
            } else {
                items.addProperty("type", "Symbol");
            }
            field.add("items", items);
        } else if (v.isJsonObject()) {
            field.addProperty("type", "Object");
        } else if (v.getAsJsonPrimitive().isBoolean()) {
            field.addProperty("type", "Boolean");
        } else if (v.getAsJsonPrimitive().isNumber()) {
            field.addProperty("type", "Number");
        } else {
            field.addProperty("type", "Text");
        }
        field.addProperty("localized", true);
        field.addProperty("required", false);
        field.addProperty("disabled", false);
        fields.add(field);
    }

    private synchronized void resources(LocalServer.Call call, String type) throws IOException {
        Map<String, String> query = call.query();
        String locale = query.getOrDefault("locale", defaultLocale());
        if (!locales.containsKey(locale)) throw new CdaError(400, "BadRequest", "Unknown locale: " + locale);
        String contentType = query.get("content_type");
        Set<String> selected = selection(query.get("select"));
        int include = intParam(query, "include", 1);
        if (include < 0 || include > 10) throw new CdaError(400, "InvalidQuery", "include must be between 0 and 10");

        List<Resource> matches = new ArrayList<>();
        for (Resource resource : resources.values()) {
            if (!type.equals(resource.type)) continue;
            if (contentType != null && !contentType.equals(resource.contentType)) continue;
            if (matches(resource, locale, query, contentType != null || "Asset".equals(type))) matches.add(resource);
        }
        int skip = intParam(query, "skip", 0);
        int limit = intParam(query, "limit", 100);
        JsonArray items = new JsonArray();
        Set<String> sent = new HashSet<>();
        Deque<JsonObject> toFollow = new ArrayDeque<>();
        for (int i = skip; i < matches.size() && i < skip + limit; i++) {
            JsonObject item = render(matches.get(i), locale, selected);
            items.add(item);
            sent.add(matches.get(i).id);
            toFollow.add(item);
        }
        call.respond(200, array(items, skip, limit, matches.size(), includes(toFollow, sent, locale, include)));
    }

    private boolean matches(Resource resource, String locale, Map<String, String> query, boolean typeKnown) {
        for (Map.Entry<String, String> param : query.entrySet()) {
            String name = param.getKey();
            if (name.equals("sys.id") && !resource.id.equals(param.getValue())) return false;
            if (!name.startsWith("fields.")) continue;
            if (!typeKnown) throw new CdaError(400, "InvalidQuery", "A content_type is needed to query by fields");
            boolean match = name.endsWith("[match]");
            String field = name.substring("fields.".length(), match ? name.length() - "[match]".length() : name.length());
            JsonElement value = value(resource, field, locale);
            if (value == null || !value.isJsonPrimitive()) return false;
            String text = value.getAsString();
            if (match ? !text.toLowerCase(Locale.ROOT).contains(param.getValue().toLowerCase(Locale.ROOT)) : !text.equals(param.getValue())) {
                return false;
            }
        }
        return true;
    }

    /** The field's value in the locale, else along its fallback chain; null if none has it. */
    private JsonElement value(Resource resource, String field, String locale) {
        Set<String> seen = new HashSet<>();
        String code = locale;
        while (code != null && seen.add(code)) {
            JsonObject fields = resource.fieldsByLocale.get(code);
            if (fields != null && fields.has(field) && !fields.get(field).isJsonNull()) return fields.get(field);
            JsonObject localeObject = locales.get(code);
            code = localeObject == null ? null : LocalServer.string(localeObject, "fallbackCode");
        }
        return null;
    }

    private JsonObject render(Resource resource, String locale, Set<String> selected) {
        JsonObject sys = sys(resource.type, resource.id);
        sys.add("space", link("Space", space));
        sys.add("environment", link("Environment", ENVIRONMENT));
        sys.addProperty("createdAt", resource.createdAt);
        sys.addProperty("updatedAt", resource.createdAt);
        sys.addProperty("revision", 1);
        if (resource.contentType != null) sys.add("contentType", link("ContentType", resource.contentType));
        sys.addProperty("locale", locale);
        Set<String> names = new LinkedHashSet<>();
        for (JsonObject fields : resource.fieldsByLocale.values()) names.addAll(fields.keySet());
        JsonObject fields = new JsonObject();
        for (String name : names) {
            if (selected != null && !selected.contains(name)) continue;
            JsonElement value = value(resource, name, locale);
            if (value != null) fields.add(name, value.deepCopy());
        }
        JsonObject result = new JsonObject();
        result.add("sys", sys);
        result.add("fields", fields);
        return result;
    }

    /** Linked entries and assets, level by level, up to depth levels, each sent once. */
    private JsonObject includes(Deque<JsonObject> level, Set<String> sent, String locale, int depth) {
        JsonArray entries = new JsonArray();
        JsonArray assets = new JsonArray();
        for (int d = 0; d < depth && !level.isEmpty(); d++) {
            Deque<JsonObject> next = new ArrayDeque<>();
            for (JsonObject resource : level) {
                List<String> linked = new ArrayList<>();
                collectLinks(resource.get("fields"), linked);
                for (String id : linked) {
                    Resource target = resources.get(id);
                    if (target == null || !sent.add(id)) continue;
                    JsonObject rendered = render(target, locale, null);
                    ("Asset".equals(target.type) ? assets : entries).add(rendered);
                    next.add(rendered);
                }
            }
            level = next;
        }
        JsonObject includes = new JsonObject();
        if (entries.size() > 0) includes.add("Entry", entries);
        if (assets.size() > 0) includes.add("Asset", assets);
        return includes;
    }

    private static void collectLinks(JsonElement value, List<String> ids) {
        if (value == null || value.isJsonNull() || value.isJsonPrimitive()) return;
        if (isLink(value)) {
            String linkType = linkType(value);
            if ("Entry".equals(linkType) || "Asset".equals(linkType)) ids.add(value.getAsJsonObject().getAsJsonObject("sys").get("id").getAsString());
        } else if (value.isJsonArray()) {
            for (JsonElement element : value.getAsJsonArray()) collectLinks(element, ids);
        } else {
            for (Map.Entry<String, JsonElement> member : value.getAsJsonObject().entrySet()) collectLinks(member.getValue(), ids);
        }
    }

    private static boolean isLink(JsonElement value) {
        if (!value.isJsonObject()) return false;
        JsonElement sys = value.getAsJsonObject().get("sys");
        return sys != null && sys.isJsonObject() && "Link".equals(LocalServer.string(sys.getAsJsonObject(), "type"));
    }

    private static String linkType(JsonElement link) {
        return LocalServer.string(link.getAsJsonObject().getAsJsonObject("sys"), "linkType");
    }

    /** "sys,fields.a,fields.b" keeps fields a and b; null (no select) keeps all. */
    private static Set<String> selection(String select) {
        if (select == null) return null;
        Set<String> fields = new HashSet<>();
        for (String part : select.split(",")) {
            String p = part.trim();
            if (p.equals("fields")) return null;
            if (p.startsWith("fields.")) fields.add(p.substring("fields.".length()));
        }
        return fields;
    }

    private static int intParam(Map<String, String> query, String name, int fallback) {
        String value = query.get(name);
        if (value == null) return fallback;
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new CdaError(400, "InvalidQuery", name + " must be a number");
        }
    }

    private static JsonObject array(JsonArray items, int skip, int limit, int total, JsonObject includes) {
        JsonObject array = new JsonObject();
        JsonObject sys = new JsonObject();
        sys.addProperty("type", "Array");
        array.add("sys", sys);
        array.addProperty("total", total);
        array.addProperty("skip", skip);
        array.addProperty("limit", limit);
        array.add("items", items);
        if (includes != null && includes.size() > 0) array.add("includes", includes);
        return array;
    }

    private static JsonObject sys(String type, String id) {
        JsonObject sys = new JsonObject();
        sys.addProperty("type", type);
        sys.addProperty("id", id);
        return sys;
    }

    /** An error the way the CDA writes it: {sys: {type: Error, id}, message}. */
    private static final class CdaError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final String id;

        CdaError(int status, String id, String message) {
            super(message);
            this.status = status;
            this.id = id;
        }

        void send(LocalServer.Call call) throws IOException {
            JsonObject body = new JsonObject();
            body.add("sys", sys("Error", id));
            body.addProperty("message", getMessage());
            call.respond(status, body);
        }
    }
}
